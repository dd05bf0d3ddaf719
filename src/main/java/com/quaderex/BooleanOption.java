/*
 * Check-box option: a SettingsModelBoolean shown with its label, whose command-line text is left
 * to Util.booleanOption.
 */
package com.quaderex;

import org.knime.core.node.defaultnodesettings.DialogComponent;
import org.knime.core.node.defaultnodesettings.DialogComponentBoolean;
import org.knime.core.node.defaultnodesettings.SettingsModelBoolean;

/**
 * A check box; while it is ticked the switch alone goes on the command line.
 */
public final class BooleanOption extends AbstractOption<Boolean> {
    public final SettingsModelBoolean model;

    private BooleanOption(final Builder builder) {
        super(builder);
        // A null default becomes false instead of failing on unboxing.
        model = new SettingsModelBoolean(getModelId(), getDefaultValue() != null && getDefaultValue());
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void setValue(final Boolean value) {
        model.setBooleanValue(value);
    }

    @Override
    public SettingsModelBoolean getModel() {
        return model;
    }

    @Override
    public String optionString() {
        // Util.booleanOption works out the text from the switch and the model's current value.
        return Util.booleanOption(getOptionSwitch(), model);
    }

    @Override
    protected DialogComponent createDialogComponent() {
        return new DialogComponentBoolean(model, getLabel());
    }

    /**
     * Adds nothing to the shared builder calls; create() is its only member.
     */
    public static final class Builder extends AbstractOption.Builder<Builder, Boolean> {
        @Override
        public BooleanOption create() {
            return new BooleanOption(this);
        }
    }
}
