/*
 * Bounded decimal option: a SettingsModelDoubleBounded edited with a number spinner at the
 * builder's step size, with the command-line text built by Util.doubleOption.
 */
package com.quaderex;

import org.knime.core.node.defaultnodesettings.DialogComponent;
import org.knime.core.node.defaultnodesettings.DialogComponentNumber;
import org.knime.core.node.defaultnodesettings.SettingsModelDoubleBounded;

/**
 * A number within its bounds, written as "switch value".
 */
public final class DoubleOption extends AbstractOption<Double> {
    public final SettingsModelDoubleBounded model;
    private final double m_stepSize;

    private DoubleOption(final Builder builder) {
        super(builder);
        // The default is unboxed here, so the builder must be given defaultValue before create();
        // the bounded model also refuses a default outside the bounds.
        model = new SettingsModelDoubleBounded(getModelId(), getDefaultValue(), builder.m_minValue, builder.m_maxValue);
        m_stepSize = builder.m_stepSize;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void setValue(final Double value) {
        // Preset values go through the same bounded model, so they must lie within the bounds as
        // well.
        model.setDoubleValue(value);
    }

    @Override
    public SettingsModelDoubleBounded getModel() {
        return model;
    }

    @Override
    public String optionString() {
        return Util.doubleOption(getOptionSwitch(), model);
    }

    @Override
    protected DialogComponent createDialogComponent() {
        return new DialogComponentNumber(model, getLabel(), m_stepSize);
    }

    public static final class Builder extends AbstractOption.Builder<Builder, Double> {
        /**
         * -Double.MAX_VALUE, not Double.MIN_VALUE, which is the smallest positive double; together
         * these two defaults leave the value unbounded.
         */
        private double m_minValue = -Double.MAX_VALUE;
        private double m_maxValue = Double.MAX_VALUE;
        /**
         * One unit per spinner step unless stepSize is called.
         */
        private double m_stepSize = 1;

        public Builder minValue(final double minValue) {
            m_minValue = minValue;
            return this;
        }

        public Builder maxValue(final double maxValue) {
            m_maxValue = maxValue;
            return this;
        }

        public Builder stepSize(final double stepSize) {
            m_stepSize = stepSize;
            return this;
        }

        @Override
        public DoubleOption create() {
            return new DoubleOption(this);
        }
    }
}
