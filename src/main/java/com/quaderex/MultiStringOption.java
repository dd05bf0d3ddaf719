/*
 * Multi-line text option in which every non-blank line becomes a separate switch and value pair.
 * Lines are split on \n, \r\n or a lone \r, then trimmed and sanitised one by one. Validation adds
 * a required check that reads the incoming settings directly.
 */
package com.quaderex;

import java.util.ArrayList;
import java.util.List;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.defaultnodesettings.DialogComponent;
import org.knime.core.node.defaultnodesettings.DialogComponentMultiLineString;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * Several lines of text. Each non-blank line goes on the command line behind its own switch, so
 * "1,2.5" and "3,1.0" on two lines give "-f 1,2.5 -f 3,1.0". A required option refuses settings
 * without a non-blank line.
 */
public final class MultiStringOption extends AbstractOption<String> {
    public final SettingsModelString model;
    private final boolean m_required;

    private MultiStringOption(final Builder builder) {
        super(builder);
        // A null default becomes "", which a required option then refuses at validation.
        model = new SettingsModelString(getModelId(), getDefaultValue() == null ? "" : getDefaultValue());
        m_required = builder.m_required;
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
        final List<String> options = new ArrayList<>();
        // The pattern tries \r\n before a lone \r, so Windows line ends split once and leave no
        // empty line; for example, "a\r\nb" gives ["a", "b"].
        for (final String line : model.getStringValue().split("\\r?\\n|\\r")) {
            // Blank lines, including lines of spaces only, add nothing; if every line is blank the
            // result is "", and commandLine drops it.
            if (!line.trim().isEmpty()) {
                // Each line is trimmed and then sanitised on its own before the switch is put in
                // front of it.
                options.add(getOptionSwitch() + " " + Util.sanitiseArgument(line.trim()));
            }
        }
        return String.join(" ", options);
    }

    @Override
    protected void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        // The base check runs first, so settings without this key fail there before getString is
        // reached.
        super.validateSettings(settings);
        // Reads the incoming settings rather than the model, since validation runs before loading;
        // a value of spaces only counts as missing.
        if (m_required && settings.getString(getModelId()).trim().isEmpty()) {
            throw new InvalidSettingsException("\"" + getLabel() + "\" must be given");
        }
    }

    @Override
    protected DialogComponent createDialogComponent() {
        return new DialogComponentMultiLineString(model, getLabel());
    }

    public static final class Builder extends AbstractOption.Builder<Builder, String> {
        /**
         * Not required unless required(true) is called.
         */
        private boolean m_required;

        public Builder required(final boolean required) {
            m_required = required;
            return this;
        }

        @Override
        public MultiStringOption create() {
            return new MultiStringOption(this);
        }
    }
}
