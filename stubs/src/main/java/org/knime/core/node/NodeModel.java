/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node;

import org.knime.core.data.DataTableSpec;

/** What a node does; the host calls it through {@link Node}. */
public abstract class NodeModel {
    private final int m_nrIn;
    private final int m_nrOut;

    protected NodeModel(final int nrInDataPorts, final int nrOutDataPorts) {
        m_nrIn = nrInDataPorts;
        m_nrOut = nrOutDataPorts;
    }

    public final int getNrInPorts() {
        return m_nrIn;
    }

    public final int getNrOutPorts() {
        return m_nrOut;
    }

    protected abstract DataTableSpec[] configure(DataTableSpec[] inSpecs) throws InvalidSettingsException;

    protected abstract BufferedDataTable[] execute(BufferedDataTable[] inData, ExecutionContext exec) throws Exception;

    protected abstract void saveSettingsTo(NodeSettingsWO settings);

    protected abstract void validateSettings(NodeSettingsRO settings) throws InvalidSettingsException;

    protected abstract void loadValidatedSettingsFrom(NodeSettingsRO settings) throws InvalidSettingsException;

    protected abstract void reset();
}
