/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JCheckBox;

/** A check box. */
public final class DialogComponentBoolean extends DialogComponent {
    private final JCheckBox m_box;

    public DialogComponentBoolean(final SettingsModelBoolean model, final String label) {
        super(model);
        m_box = new JCheckBox(label);
        m_box.addActionListener(e -> model.setBooleanValue(m_box.isSelected()));
        layout(null, m_box);
    }

    @Override
    protected void updateComponent() {
        m_box.setSelected(((SettingsModelBoolean)getModel()).getBooleanValue());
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
