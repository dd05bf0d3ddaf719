/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.knime.core.data.DataTableSpec;
import org.knime.core.node.NotConfigurableException;

/**
 * A Swing control on a settings model: it shows the model's value and enabled state, and writes the
 * user's edits straight into the model.
 */
public abstract class DialogComponent {
    private final SettingsModel m_model;
    private final JPanel m_panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    protected DialogComponent(final SettingsModel model) {
        m_model = model;
        model.addChangeListener(e -> {
            updateComponent();
            setEnabledComponents(model.isEnabled());
        });
    }

    public final SettingsModel getModel() {
        return m_model;
    }

    public final JPanel getComponentPanel() {
        return m_panel;
    }

    /** Adds a label and the control to the panel. */
    protected final void layout(final String label, final JComponent control) {
        if (label != null && !label.isEmpty()) {
            m_panel.add(new JLabel(label));
        }
        m_panel.add(control);
        updateComponent();
        setEnabledComponents(m_model.isEnabled());
    }

    /** Shows the model's value. */
    protected abstract void updateComponent();

    protected abstract void setEnabledComponents(boolean enabled);

    public abstract void setToolTipText(String text);

    /** Called with the input specs before the settings are loaded. */
    protected void checkConfigurabilityBeforeLoad(final DataTableSpec[] specs) throws NotConfigurableException {
    }
}
