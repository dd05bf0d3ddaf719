/*
 * Single-choice option whose dialog shows labels while the settings model stores the values they
 * map to. m_values maps each label to its value in insertion order, and the constructor, setValue,
 * optionString and the combo box all read it. setOptionValues can replace the map after
 * construction and then refreshes the dialog if one has been built. createDialogComponent builds
 * that component and keeps a reference to it so later refreshes can reach it.
 */
package com.quaderex;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;

import org.knime.core.node.defaultnodesettings.DialogComponent;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * A choice among labelled values. The dialog shows the labels and the model holds the value, so
 * "Force amides trans" is saved and written as "trans". A blank value writes nothing, and an empty
 * switch writes the value alone: "Maximum" with switch "" and value "--max-score" gives
 * "--max-score".
 */
public class StringSelectOption extends AbstractOption<String> {
    public final SettingsModelString model;
    private final Map<String, String> m_values;
    private SelectComponent m_component;

    protected StringSelectOption(final Builder<?> builder) {
        super(builder);
        m_values = new LinkedHashMap<>(builder.m_values);
        // Without a builder default, the first value offered becomes the initial selection. With
        // no values it is "", which optionString writes as nothing.
        final String first = m_values.isEmpty() ? "" : m_values.values().iterator().next();
        model = new SettingsModelString(getModelId(), getDefaultValue() == null ? first : getDefaultValue());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Builder<?> builder() {
        return new Builder();
    }

    /**
     * Offers the values, each its own label, and selects the given one; null keeps the value held.
     */
    public void setOptionValues(final Collection<String> values, final String selected) {
        // The old labels are dropped entirely, so a label taken from the builder is gone after
        // this call.
        m_values.clear();
        for (final String value : values) {
            m_values.put(value, value);
        }
        if (selected != null) {
            model.setStringValue(selected);
        }
        // Null until createDialogComponent has run; before then there is no box to refresh.
        if (m_component != null) {
            m_component.updateComponent();
        }
    }

    /**
     * A preset value that is not one of the values leaves the option as it is.
     */
    @Override
    protected void setValue(final String value) {
        // containsValue checks values, not labels, so a preset must give "trans" rather than
        // "Force amides trans".
        if (m_values.containsValue(value)) {
            model.setStringValue(value);
        }
    }

    @Override
    public SettingsModelString getModel() {
        return model;
    }

    @Override
    public String optionString() {
        final String value = model.getStringValue();
        // Blank includes whitespace-only values such as "  ".
        if (value == null || value.trim().isEmpty()) {
            return "";
        }
        return getOptionSwitch().isEmpty() ? value : getOptionSwitch() + " " + Util.sanitiseArgument(value);
    }

    @Override
    protected DialogComponent createDialogComponent() {
        m_component = new SelectComponent();
        return m_component;
    }

    /**
     * A combo box of the labels over the model's value.
     */
    private final class SelectComponent extends DialogComponent {
        private final JComboBox<String> m_box = new JComboBox<>();
        /**
         * Set while updateComponent rebuilds the box. removeAllItems and addItem fire action
         * events, and without this flag the listener would write whatever label the box passes
         * through into the model.
         */
        private boolean m_updating;

        SelectComponent() {
            super(model);
            m_box.addActionListener(e -> {
                if (!m_updating && m_box.getSelectedItem() != null) {
                    // The box holds labels, so the selected label is mapped back to its value
                    // before it is stored.
                    model.setStringValue(m_values.get(m_box.getSelectedItem()));
                }
            });
            layout(getLabel(), m_box);
        }

        @Override
        protected void updateComponent() {
            m_updating = true;
            m_box.removeAllItems();
            String selected = null;
            for (final Map.Entry<String, String> entry : m_values.entrySet()) {
                m_box.addItem(entry.getKey());
                // Picks the label whose value equals the model's. If several labels share that
                // value the last one wins, and with no match the selection is set to null.
                if (entry.getValue().equals(model.getStringValue())) {
                    selected = entry.getKey();
                }
            }
            m_box.setSelectedItem(selected);
            m_updating = false;
        }

        @Override
        protected void setEnabledComponents(final boolean enabled) {
            m_box.setEnabled(enabled);
        }

        @Override
        public void setToolTipText(final String text) {
            m_box.setToolTipText(text);
        }
    }

    /**
     * Self-typed, so subclass builders such as SpeedOption.Builder keep their own type when
     * chaining after optionValue.
     */
    public static class Builder<B extends Builder<B>> extends AbstractOption.Builder<B, String> {
        private final Map<String, String> m_values = new LinkedHashMap<>();

        /**
         * A repeated label replaces the earlier value but keeps its first position, as
         * LinkedHashMap does.
         */
        public B optionValue(final String label, final String value) {
            m_values.put(label, value);
            return self();
        }

        @Override
        public StringSelectOption create() {
            return new StringSelectOption(this);
        }
    }
}
