/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.knime.core.data.DataTableSpec;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.NotConfigurableException;

/** A dialog laid out as tabs and groups of dialog components, each on its settings model. */
public class DefaultNodeSettingsPane extends NodeDialogPane {
    private final List<DialogComponent> m_components = new ArrayList<>();
    private JPanel m_tab;
    private JPanel m_group;

    public DefaultNodeSettingsPane() {
        createNewTab("Options");
    }

    public final void setDefaultTabTitle(final String title) {
        getPanel().setTitleAt(0, title);
    }

    public final void createNewTab(final String title) {
        m_tab = column();
        m_group = null;
        getPanel().addTab(title, new JScrollPane(m_tab));
    }

    public final void createNewGroup(final String title) {
        m_group = column();
        m_group.setBorder(BorderFactory.createTitledBorder(title));
        m_tab.add(m_group);
    }

    private static JPanel column() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        return panel;
    }

    public final void addDialogComponent(final DialogComponent component) {
        m_components.add(component);
        (m_group == null ? m_tab : m_group).add(component.getComponentPanel());
    }

    @Override
    public final void loadSettingsFrom(final NodeSettingsRO settings, final DataTableSpec[] specs) throws NotConfigurableException {
        for (final DialogComponent component : m_components) {
            component.checkConfigurabilityBeforeLoad(specs);
            try {
                component.getModel().loadSettingsFrom(settings);
            } catch (final InvalidSettingsException e) {
                // not saved yet: the component keeps its default
            }
        }
        loadAdditionalSettingsFrom(settings, specs);
    }

    @Override
    public final void saveSettingsTo(final NodeSettingsWO settings) throws InvalidSettingsException {
        for (final DialogComponent component : m_components) {
            // Components are not asked to validate before saving here; in KNIME each one checks
            // its value first, so a required column selection with nothing chosen is rejected.
            component.getModel().saveSettingsTo(settings);
        }
    }

    public void loadAdditionalSettingsFrom(final NodeSettingsRO settings, final DataTableSpec[] specs) throws NotConfigurableException {
    }
}
