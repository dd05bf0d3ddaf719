/*
 * File-name option: a string model edited through a file chooser, whose history id and extension
 * filters come from the builder, with the command-line text built by Util.filenameOption.
 */
package com.quaderex;

import javax.swing.BorderFactory;

import org.knime.core.node.defaultnodesettings.DialogComponent;
import org.knime.core.node.defaultnodesettings.DialogComponentFileChooser;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * A file name chosen in a file dialog, written as "switch absolute-path".
 */
public final class DialogComponentFileChooserOption extends AbstractOption<String> {
    public final SettingsModelString model;
    private final String m_historyId;
    private final String[] m_extensions;

    private DialogComponentFileChooserOption(final Builder builder) {
        super(builder);
        // A null default becomes the empty string, so the model never starts out null.
        model = new SettingsModelString(getModelId(), getDefaultValue() == null ? "" : getDefaultValue());
        m_historyId = builder.m_historyId;
        // When the builder sets no extensions this is an empty array, not null.
        m_extensions = builder.m_extensions;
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
        // Util.filenameOption works out the text from the switch and the model's current value.
        return Util.filenameOption(getOptionSwitch(), model);
    }

    /**
     * The label titles the chooser's border.
     */
    @Override
    protected DialogComponent createDialogComponent() {
        final DialogComponent component = new DialogComponentFileChooser(model, m_historyId, m_extensions);
        // DialogComponentFileChooser takes no label argument, so the label is shown as the titled
        // border of its panel.
        component.getComponentPanel().setBorder(BorderFactory.createTitledBorder(getLabel()));
        return component;
    }

    public static final class Builder extends AbstractOption.Builder<Builder, String> {
        private String m_historyId;
        private String[] m_extensions = new String[0];

        /**
         * Passed on unchanged to the chooser; it stays null unless set.
         */
        public Builder historyId(final String historyId) {
            m_historyId = historyId;
            return this;
        }

        /**
         * Varargs, so extensions(".sdf", ".mol2") gives two filters, and a call with no arguments
         * sets an empty array.
         */
        public Builder extensions(final String... extensions) {
            m_extensions = extensions;
            return this;
        }

        @Override
        public DialogComponentFileChooserOption create() {
            return new DialogComponentFileChooserOption(this);
        }
    }
}
