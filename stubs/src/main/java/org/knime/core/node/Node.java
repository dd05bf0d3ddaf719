/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node;

import org.knime.core.data.DataTableSpec;

/** A node in a workflow: the model its factory made, driven the way the host drives it. */
public final class Node {
    private final NodeModel m_model;

    public Node(final NodeFactory<?> factory) {
        m_model = factory.createNodeModel();
    }

    public NodeModel getModel() {
        return m_model;
    }

    /** The model's settings as they stand, to be changed and loaded back. */
    public NodeSettings getSettings() {
        final NodeSettings settings = new NodeSettings();
        m_model.saveSettingsTo(settings);
        return settings;
    }

    public void loadSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        m_model.validateSettings(settings);
        m_model.loadValidatedSettingsFrom(settings);
    }

    public DataTableSpec[] configure(final DataTableSpec[] inSpecs) throws InvalidSettingsException {
        return m_model.configure(inSpecs);
    }

    /** Configures with the tables' specs, then executes. */
    public BufferedDataTable[] execute(final BufferedDataTable[] inData, final ExecutionContext exec) throws Exception {
        final DataTableSpec[] specs = new DataTableSpec[inData.length];
        for (int i = 0; i < inData.length; i++) {
            specs[i] = inData[i] == null ? null : inData[i].getDataTableSpec();
        }
        m_model.reset();
        configure(specs);
        return m_model.execute(inData, exec);
    }
}
