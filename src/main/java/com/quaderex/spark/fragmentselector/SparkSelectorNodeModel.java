/*
 * Wraps the fragment-selector program as a node. Before the run, createArgsString trims the input
 * to its first row and writes that row out as the program's only argument; there are no extra
 * options and no tags. After the run, populateOutputTableForPorts reads the whole output file,
 * trims it, and lets Util attach the selection to the input rows. The output table uses the spec
 * that configure declares up front from the input spec.
 */
package com.quaderex.spark.fragmentselector;

import com.quaderex.CommandLineNodeModel;
import com.quaderex.EditableTableData;
import com.quaderex.Port;
import com.quaderex.Util;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.knime.base.node.io.filereader.InterruptedExecutionException;
import org.knime.chem.base.util.MolSyntaxException;
import org.knime.core.data.DataTableSpec;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.InvalidSettingsException;

/**
 * Runs the Spark fragment selector on the first molecule of the input; the program's output is the
 * selection of bonds to break, which is added to the input row as "Bonds to break".
 */
final class SparkSelectorNodeModel extends CommandLineNodeModel<SparkSelectorPorts, SparkSelectorOptions>
{
    SparkSelectorNodeModel()
    {
        super(new SparkSelectorPorts(), new SparkSelectorOptions());
    }

    @Override
    public void addTags()
    {
        // No tag columns are declared; the output columns come from createSparkSelectorSpec
        // instead.
        return;
    }

    @Override
    public List<String[]> linuxPath()
    {
        return Collections.singletonList(new String[] {"Spark", "bin", "sparkselector"});
    }

    @Override
    public List<String[]> windowsPath()
    {
        return Collections.singletonList(new String[] {"Spark", "SparkSelector.exe"});
    }

    @Override
    public String environmentVariableForBinary()
    {
        return "CRESSET_SPARKSELECTOR_EXE";
    }

    @Override
    public String prefix()
    {
        return "sparkselector";
    }

    /**
     * Only the first molecule is written; its file is the only argument.
     */
    @Override
    public List<String> createArgsString(BufferedDataTable[] inData, ExecutionContext exec) throws CanceledExecutionException, IOException
    {
        // Rows are dropped from the end one at a time until one remains. For a five-row table,
        // rows 4, 3, 2 and 1 are removed, leaving row 0. An empty or one-row input is written as
        // it is.
        EditableTableData oneRow = new EditableTableData(inData[0], EditableTableData.UniqueRowNames.USE_UNIQUE_ROW_NAMES);
        while (oneRow.numberOfRows() > 1) oneRow.removeRow(oneRow.numberOfRows() - 1);
        return Collections.singletonList(Util.sanitiseArgument(Util.writeTable(getPorts().input(0), oneRow.createTable(exec))));
    }

    @Override
    protected void populateOutputTableForPorts(BufferedDataTable[] inData, ExecutionContext exec, Port[] ports, String outputName, String errName, BufferedDataTable[] outputTables) throws IOException, MolSyntaxException, InterruptedExecutionException, CanceledExecutionException
    {
        // The container uses the same spec that configure declares, so the executed table matches
        // what downstream nodes were promised.
        BufferedDataContainer container = exec.createDataContainer(Util.createSparkSelectorSpec(inData[0].getDataTableSpec()));
        // Trimming removes leading and trailing whitespace, such as a final newline, before Util
        // uses the text.
        Util.populateContainerSparkSelector(Util.slurp(outputName).trim(), inData, container);
        // The container must be closed before getTable can return the finished table.
        container.close();
        outputTables[0] = container.getTable();
    }

    @Override
    protected void configure(DataTableSpec[] inSpecs, DataTableSpec[] outTables) throws InvalidSettingsException
    {
        outTables[0] = Util.createSparkSelectorSpec(inSpecs[0]);
    }

    @Override
    protected List<String> createAdditionalOptionString(BufferedDataTable[] inData) throws IOException, CanceledExecutionException
    {
        // Returns no extra option strings, which matches the empty options class.
        return Collections.emptyList();
    }

    @Override
    protected void validateInSpecs(DataTableSpec[] inSpecs) throws InvalidSettingsException
    {
        return;
    }
}
