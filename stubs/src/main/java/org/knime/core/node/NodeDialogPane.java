/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node;

import javax.swing.JTabbedPane;

import org.knime.core.data.DataTableSpec;

/** A node's configuration dialog: tabs, loaded from and saved to the node's settings. */
public abstract class NodeDialogPane {
    private final JTabbedPane m_tabs = new JTabbedPane();

    public JTabbedPane getPanel() {
        return m_tabs;
    }

    public abstract void loadSettingsFrom(NodeSettingsRO settings, DataTableSpec[] specs) throws NotConfigurableException;

    public abstract void saveSettingsTo(NodeSettingsWO settings) throws InvalidSettingsException;
}
