/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.DataValue;
import org.knime.core.node.NotConfigurableException;

/** A choice of the input table's columns whose type is compatible with one of the given values. */
public final class DialogComponentColumnNameSelection extends DialogComponent {
    private final JComboBox<String> m_box = new JComboBox<>();
    private final int m_specIndex;
    private final boolean m_required;
    private final List<Class<? extends DataValue>> m_values;

    @SafeVarargs
    public DialogComponentColumnNameSelection(final SettingsModelString model, final String label, final int specIndex,
            final boolean required, final Class<? extends DataValue>... values) {
        super(model);
        m_specIndex = specIndex;
        m_required = required;
        m_values = Arrays.asList(values);
        m_box.addActionListener(e -> {
            if (m_box.getSelectedItem() != null) {
                model.setStringValue((String)m_box.getSelectedItem());
            }
        });
        layout(label, m_box);
    }

    @Override
    protected void checkConfigurabilityBeforeLoad(final DataTableSpec[] specs) throws NotConfigurableException {
        m_box.removeAllItems();
        final DataTableSpec spec = specs == null || specs.length <= m_specIndex ? null : specs[m_specIndex];
        if (spec != null) {
            for (final DataColumnSpec column : spec) {
                if (m_values.stream().anyMatch(v -> column.getType().isCompatible(v))) {
                    m_box.addItem(column.getName());
                }
            }
        }
        if (m_required && spec != null && m_box.getItemCount() == 0) {
            throw new NotConfigurableException("No column in input " + m_specIndex + " holds " + m_values);
        }
        updateComponent();
    }

    /** Shows the model's column; where it is not on offer, the column shown becomes the model's. */
    @Override
    protected void updateComponent() {
        final SettingsModelString model = (SettingsModelString)getModel();
        m_box.setSelectedItem(model.getStringValue());
        if (m_box.getSelectedItem() != null && !m_box.getSelectedItem().equals(model.getStringValue())) {
            model.setStringValue((String)m_box.getSelectedItem());
        }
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
