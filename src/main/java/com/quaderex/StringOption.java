/*
 * Single free-text option backed by a string settings model. The builder's default seeds the
 * model, and preset defaults overwrite it through setValue.
 */
package com.quaderex;

import org.knime.core.node.defaultnodesettings.DialogComponent;
import org.knime.core.node.defaultnodesettings.DialogComponentString;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * Free text, written as "switch text" with the text escaped for the shell.
 */
public final class StringOption extends AbstractOption<String> {
    public final SettingsModelString model;

    private StringOption(final Builder builder) {
        super(builder);
        // A null default becomes the empty string, so a fresh option starts with empty text rather
        // than null.
        model = new SettingsModelString(getModelId(), getDefaultValue() == null ? "" : getDefaultValue());
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void setValue(final String value) {
        model.setStringValue(value);
    }

    @Override
    public SettingsModelString getModel() {
        return model;
    }

    @Override
    public String optionString() {
        // The switch is always written, even when the text is empty.
        return getOptionSwitch() + " " + Util.sanitiseArgument(model.getStringValue());
    }

    @Override
    protected DialogComponent createDialogComponent() {
        return new DialogComponentString(model, getLabel());
    }

    public static final class Builder extends AbstractOption.Builder<Builder, String> {
        @Override
        public StringOption create() {
            return new StringOption(this);
        }
    }
}
