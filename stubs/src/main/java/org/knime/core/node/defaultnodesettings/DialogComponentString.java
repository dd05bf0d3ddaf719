/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/** A text field; {@link DialogComponentMultiLineString} and the file chooser share its workings. */
public class DialogComponentString extends DialogComponent {
    private final JTextComponent m_text;
    private boolean m_updating;

    public DialogComponentString(final SettingsModelString model, final String label) {
        this(model, label, new JTextField(20));
    }

    DialogComponentString(final SettingsModelString model, final String label, final JTextComponent text) {
        super(model);
        m_text = text;
        m_text.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            @Override
            public void insertUpdate(final javax.swing.event.DocumentEvent e) {
                commit();
            }

            @Override
            public void removeUpdate(final javax.swing.event.DocumentEvent e) {
                commit();
            }

            @Override
            public void changedUpdate(final javax.swing.event.DocumentEvent e) {
                commit();
            }

            private void commit() {
                if (!m_updating && !m_text.getText().equals(model.getStringValue())) {
                    model.setStringValue(m_text.getText());
                }
            }
        });
        layout(label, m_text);
    }

    final JTextComponent text() {
        return m_text;
    }

    @Override
    protected void updateComponent() {
        final String value = ((SettingsModelString)getModel()).getStringValue();
        if (!m_text.getText().equals(value)) {
            m_updating = true;
            m_text.setText(value);
            m_updating = false;
        }
    }

    @Override
    protected void setEnabledComponents(final boolean enabled) {
        m_text.setEnabled(enabled);
    }

    @Override
    public void setToolTipText(final String text) {
        m_text.setToolTipText(text);
    }
}
