/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** A list of which several entries may be selected. */
public final class DialogComponentStringListSelection extends DialogComponent {
    private final JList<String> m_list;
    private boolean m_updating;

    public DialogComponentStringListSelection(final SettingsModelStringArray model, final String label, final Collection<String> list) {
        super(model);
        m_list = new JList<>(list.toArray(new String[0]));
        m_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_list.addListSelectionListener(e -> {
            if (!m_updating) {
                model.setStringArrayValue(m_list.getSelectedValuesList().toArray(new String[0]));
            }
        });
        layout(label, new JScrollPane(m_list));
    }

    /** Selects the model's values; the list's own selection events are not written back meanwhile. */
    @Override
    protected void updateComponent() {
        final java.util.List<String> selected = Arrays.asList(((SettingsModelStringArray)getModel()).getStringArrayValue());
        m_updating = true;
        m_list.clearSelection();
        for (int i = 0; i < m_list.getModel().getSize(); i++) {
            if (selected.contains(m_list.getModel().getElementAt(i))) {
                m_list.addSelectionInterval(i, i);
            }
        }
        m_updating = false;
    }

    @Override
    protected void setEnabledComponents(final boolean enabled) {
        m_list.setEnabled(enabled);
    }

    @Override
    public void setToolTipText(final String text) {
        m_list.setToolTipText(text);
    }
}
