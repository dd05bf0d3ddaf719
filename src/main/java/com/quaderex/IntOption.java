/*
 * Bounded integer option, the integer form of DoubleOption: a SettingsModelIntegerBounded edited
 * with a spinner, with the command-line text built by Util.intOption.
 */
package com.quaderex;

import org.knime.core.node.defaultnodesettings.DialogComponent;
import org.knime.core.node.defaultnodesettings.DialogComponentNumber;
import org.knime.core.node.defaultnodesettings.SettingsModelIntegerBounded;

/**
 * An integer within its bounds, written as "switch value".
 */
public final class IntOption extends AbstractOption<Integer> {
    public final SettingsModelIntegerBounded model;
    private final int m_stepSize;

    private IntOption(final Builder builder) {
        super(builder);
        // Unboxing the default means defaultValue must be set before create(), and minValue and
        // maxValue must enclose it.
        model = new SettingsModelIntegerBounded(getModelId(), getDefaultValue(), builder.m_minValue, builder.m_maxValue);
        m_stepSize = builder.m_stepSize;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void setValue(final Integer value) {
        // Preset values pass through the bounded model, so they must lie within the bounds too.
        model.setIntValue(value);
    }

    @Override
    public SettingsModelIntegerBounded getModel() {
        return model;
    }

    @Override
    public String optionString() {
        return Util.intOption(getOptionSwitch(), model);
    }

    @Override
    protected DialogComponent createDialogComponent() {
        return new DialogComponentNumber(model, getLabel(), m_stepSize);
    }

    public static final class Builder extends AbstractOption.Builder<Builder, Integer> {
        /**
         * The bounds start at the full int range, so an option without minValue or maxValue
         * accepts any int.
         */
        private int m_minValue = Integer.MIN_VALUE;
        private int m_maxValue = Integer.MAX_VALUE;
        /**
         * The spinner moves by 1 unless stepSize is called.
         */
        private int m_stepSize = 1;

        public Builder minValue(final int minValue) {
            m_minValue = minValue;
            return this;
        }

        public Builder maxValue(final int maxValue) {
            m_maxValue = maxValue;
            return this;
        }

        /**
         * Only the dialog spinner uses the step; the saved value may be any int within the bounds.
         */
        public Builder stepSize(final int stepSize) {
            m_stepSize = stepSize;
            return this;
        }

        @Override
        public IntOption create() {
            return new IntOption(this);
        }
    }
}
