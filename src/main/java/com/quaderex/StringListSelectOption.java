/*
 * Multi-select option that keeps the offered strings and the chosen strings apart. The offered
 * list lives in m_values and feeds the dialog's list component. The string-array settings model
 * holds the selection, which optionString turns into one switch per chosen value. Replacing the
 * offered list through setOptionValue never touches the model, so a selection can outlive the
 * values that were offered with it.
 */
package com.quaderex;

import java.util.ArrayList;
import java.util.List;

import org.knime.core.node.defaultnodesettings.DialogComponent;
import org.knime.core.node.defaultnodesettings.DialogComponentStringListSelection;
import org.knime.core.node.defaultnodesettings.SettingsModelStringArray;

/**
 * A choice of several values from a list. Each selected value goes on the command line behind its
 * own switch, so selecting A and B gives "-d A -d B".
 */
public final class StringListSelectOption extends AbstractOption<String[]> {
    public final SettingsModelStringArray model;
    private final List<String> m_values;

    private StringListSelectOption(final Builder builder) {
        super(builder);
        // Copied, so values added to the builder after create() do not reach this option.
        m_values = new ArrayList<>(builder.m_values);
        // A null default becomes an empty array, so a fresh option selects nothing and writes an
        // empty string.
        model = new SettingsModelStringArray(getModelId(), getDefaultValue() == null ? new String[0] : getDefaultValue());
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Offers these values; the selection is kept.
     */
    public void setOptionValue(final List<String> values) {
        m_values.clear();
        m_values.addAll(values);
    }

    public void setOptionValue(final List<String> values, final String[] selected) {
        setOptionValue(values);
        // The list is replaced before the selection is set, and the selected strings are not
        // checked against the new values.
        model.setStringArrayValue(selected);
    }

    @Override
    protected void setValue(final String[] value) {
        model.setStringArrayValue(value);
    }

    @Override
    public SettingsModelStringArray getModel() {
        return model;
    }

    @Override
    public String optionString() {
        final List<String> options = new ArrayList<>();
        for (final String value : model.getStringArrayValue()) {
            options.add(getOptionSwitch() + " " + Util.sanitiseArgument(value));
        }
        // An empty selection gives an empty list, which joins to "".
        return String.join(" ", options);
    }

    @Override
    protected DialogComponent createDialogComponent() {
        return new DialogComponentStringListSelection(model, getLabel(), m_values);
    }

    public static final class Builder extends AbstractOption.Builder<Builder, String[]> {
        private final List<String> m_values = new ArrayList<>();

        /**
         * Values keep the order they are added in, and that is the order the dialog shows them.
         */
        public Builder optionValue(final String value) {
            m_values.add(value);
            return this;
        }

        @Override
        public StringListSelectOption create() {
            return new StringListSelectOption(this);
        }
    }
}
