/*
 * Source node with no inputs and one output. configure checks that the chosen path is an existing
 * file and returns the project-table spec. execute reads that same trimmed path into a table
 * through Util. Saving, validating and loading settings all go straight to the options object,
 * which holds only the file path.
 */
package com.quaderex.forgereader;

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
 * Reads a Forge project file into a one-row table of its project cell.
 */
final class ForgeReaderNodeModel extends NodeModel
{
    private final ForgeReaderOptions m_options = new ForgeReaderOptions();

    ForgeReaderNodeModel()
    {
        super(0, 1);
    }

    @Override
    protected DataTableSpec[] configure(final DataTableSpec[] inSpecs) throws InvalidSettingsException
    {
        // Trimmed so stray spaces are ignored; execute trims the same way, so both check the same
        // path.
        final String fileName = m_options.file.model.getStringValue().trim();
        if (fileName.isEmpty())
        {
            throw new InvalidSettingsException("No Forge project file selected");
        }
        // isFile rejects directories as well as missing paths, so configure fails before execute
        // tries to read one.
        if (!new File(fileName).isFile())
        {
            throw new InvalidSettingsException("The Forge project file " + fileName + " does not exist");
        }
        return new DataTableSpec[] {Util.createForgeProjectSpec()};
    }

    @Override
    protected BufferedDataTable[] execute(final BufferedDataTable[] inData, final ExecutionContext exec) throws Exception
    {
        // The file is read again here, so its contents are whatever they are at execute time, not
        // when configure ran.
        return new BufferedDataTable[] {Util.createForgeProjectTable(exec, new File(m_options.file.model.getStringValue().trim()))};
    }

    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings)
    {
        m_options.saveSettingsTo(settings);
    }

    @Override
    protected void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException
    {
        m_options.validateSettings(settings);
    }

    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException
    {
        m_options.loadSettingsFrom(settings);
    }

    @Override
    protected void reset()
    {
        // The model keeps no results between runs, so there is nothing to clear.
        return;
    }
}
