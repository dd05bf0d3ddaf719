/*
 * Specialises the shared command-line model for scoring. The project table on port 1 is written to
 * a temporary project file and the molecules on port 0 to a table file, and both paths go to the
 * binary. configure and populateOutputTableForPorts both reuse port 0's main column name, so the
 * output keeps the molecules' column plus one predicted-activity column.
 */
package com.quaderex.fscore;

import com.quaderex.CommandLineNodeModel;
import com.quaderex.Port;
import com.quaderex.Util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.knime.base.node.io.filereader.InterruptedExecutionException;
import org.knime.chem.base.util.MolSyntaxException;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.def.DoubleCell;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.InvalidSettingsException;

/**
 * Runs fscore with the QSAR model of the Forge project on port 1 over the aligned molecules on
 * port 0, and returns each molecule with its predicted activity.
 */
final class FScoreNodeModel extends CommandLineNodeModel<FScorePorts, FScoreOptions>
{
    FScoreNodeModel()
    {
        super(new FScorePorts(), new FScoreOptions());
    }

    @Override
    public void addTags()
    {
        // The only tag read back, as a double column.
        addTag("Predicted Activity", DoubleCell.TYPE);
    }

    @Override
    public List<String[]> linuxPath()
    {
        return Collections.singletonList(new String[] {"Forge", "bin", "fscore"});
    }

    @Override
    public List<String[]> windowsPath()
    {
        return Collections.singletonList(new String[] {"Forge", "fscore.exe"});
    }

    @Override
    public String environmentVariableForBinary()
    {
        return "CRESSET_FORGESCORE_EXE";
    }

    @Override
    public String prefix()
    {
        return "fscore";
    }

    /**
     * The project goes after --project, then the file of the molecules to score.
     */
    @Override
    public List<String> createArgsString(BufferedDataTable[] inData, ExecutionContext exec) throws CanceledExecutionException, IOException
    {
        // A fresh temporary project file for each run; the binary is given its absolute path.
        File forgeProject = Util.createTempFile("ForgeProject", "fqj");
        // The project is written before the molecules, and it comes from port 1, not port 0.
        Util.writeForgeProject(getPorts().input(1), inData[1], forgeProject);
        String molsName = Util.writeTable(getPorts().input(0), inData[0]);
        // The argument order is fixed: --project and its path, then the molecules file last.
        return Arrays.asList("--project", Util.sanitiseArgument(forgeProject.getAbsolutePath()), Util.sanitiseArgument(molsName));
    }

    @Override
    protected void populateOutputTableForPorts(BufferedDataTable[] inData, ExecutionContext exec, Port[] ports, String outputName, String errName, BufferedDataTable[] outputTables) throws IOException, MolSyntaxException, InterruptedExecutionException, CanceledExecutionException
    {
        // Port 0 supplies the column name because the output rows are the scored molecules.
        outputTables[0] = createOutputTables(exec, Util.getMainColumnName(getPorts().input(0)), outputName);
    }

    @Override
    protected void configure(DataTableSpec[] inSpecs, DataTableSpec[] outTables) throws InvalidSettingsException
    {
        outTables[0] = Util.createSdfSpec(Util.getMainColumnName(getPorts().input(0)), getTagSpecs());
    }

    @Override
    protected List<String> createAdditionalOptionString(BufferedDataTable[] inData) throws IOException, CanceledExecutionException
    {
        // There is no optional input, so nothing is added after the main arguments.
        return Collections.emptyList();
    }

    @Override
    protected void validateInSpecs(DataTableSpec[] inSpecs) throws InvalidSettingsException
    {
        return;
    }
}
