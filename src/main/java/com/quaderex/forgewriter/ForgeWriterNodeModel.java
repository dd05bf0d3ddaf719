/*
 * Sink node with one input and no outputs. configure only requires a non-blank path. execute hands
 * the input port, its table and the trimmed path to Util.writeForgeProject. Saving, validating and
 * loading settings each handle the port's column model first and then the options, always in that
 * order.
 */
package com.quaderex.forgewriter;

import com.quaderex.Util;

import java.io.File;

import org.knime.core.data.DataTableSpec;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeModel;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/**
 * Writes the Forge project of the input table's first row into a file. There is no output table.
 */
final class ForgeWriterNodeModel extends NodeModel
{
    private final ForgeWriterPorts m_ports = new ForgeWriterPorts();
    private final ForgeWriterOptions m_options = new ForgeWriterOptions();

    ForgeWriterNodeModel()
    {
        super(1, 0);
    }

    @Override
    protected DataTableSpec[] configure(final DataTableSpec[] inSpecs) throws InvalidSettingsException
    {
        // The file need not exist yet, so only a blank path is refused here.
        if (m_options.file.model.getStringValue().trim().isEmpty())
        {
            throw new InvalidSettingsException("No Forge project file selected to write");
        }
        // Empty, matching the zero output ports.
        return new DataTableSpec[0];
    }

    @Override
    protected BufferedDataTable[] execute(final BufferedDataTable[] inData, final ExecutionContext exec) throws Exception
    {
        Util.writeForgeProject(m_ports.input(0), inData[0], new File(m_options.file.model.getStringValue().trim()));
        return new BufferedDataTable[0];
    }

    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings)
    {
        // The column model goes first, then the options; validateSettings and
        // loadValidatedSettingsFrom follow the same order on the same settings.
        m_ports.input(0).columnModel().saveSettingsTo(settings);
        m_options.saveSettingsTo(settings);
    }

    @Override
    protected void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException
    {
        m_ports.input(0).columnModel().validateSettings(settings);
        m_options.validateSettings(settings);
    }

    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException
    {
        m_ports.input(0).columnModel().loadSettingsFrom(settings);
        m_options.loadSettingsFrom(settings);
    }

    @Override
    protected void reset()
    {
        return;
    }
}
