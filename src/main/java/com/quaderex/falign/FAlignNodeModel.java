/*
 * Specialises the shared command-line model for the alignment binary. It gives the binary's
 * install paths and environment variable, declares the SDF tags that are read back as columns, and
 * builds the arguments from the input tables. configure and populateOutputTableForPorts both take
 * the output's main column name from input port 1, so the aligned table keeps the column name of
 * the molecules being aligned. The optional protein table is added through
 * createAdditionalOptionString only when it is present.
 */
package com.quaderex.falign;

import com.quaderex.CommandLineNodeModel;
import com.quaderex.Port;
import com.quaderex.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.knime.base.node.io.filereader.InterruptedExecutionException;
import org.knime.chem.base.util.MolSyntaxException;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.def.DoubleCell;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.InvalidSettingsException;

/**
 * Runs forgealign to align the molecules of port 1 to the references of port 0, with the protein of
 * port 2 when one is connected, and returns the aligned molecules with their scores.
 */
final class FAlignNodeModel extends CommandLineNodeModel<FAlignPorts, FAlignOptions> {

    FAlignNodeModel() {
        super(new FAlignPorts(), new FAlignOptions());
    }

    @Override
    public void addTags() {
        addTag("Sim", DoubleCell.TYPE);
        addTag("Reference", StringCell.TYPE);
        // The log column is declared only when the logTag option is ticked in this model's own
        // options.
        if (getOptions().logTag.model.getBooleanValue()) addTag("ForgeAlign_Log", StringCell.TYPE);
    }

    @Override
    public List<String[]> linuxPath() {
        return Collections.singletonList(new String[] { "Forge", "bin", "forgealign" });
    }

    @Override
    public List<String[]> windowsPath() {
        return Collections.singletonList(new String[] { "Forge", "forgealign.exe" });
    }

    @Override
    public String environmentVariableForBinary() {
        // Names the environment variable that is consulted for the binary's location.
        return "CRESSET_FORGEALIGN_EXE";
    }

    @Override
    public String prefix() {
        return "forgealign";
    }

    /**
     * The references go after --reference, then the file of the molecules to align.
     */
    @Override
    public List<String> createArgsString(BufferedDataTable[] inData, ExecutionContext exec) throws CanceledExecutionException {
        // Each table is written to a file and its name is returned. The references must follow
        // --reference, and the molecules file comes last as the bare argument.
        String references = Util.writeTable(getPorts().input(0), inData[0]);
        String molecules = Util.writeTable(getPorts().input(1), inData[1]);
        return Arrays.asList("--reference", Util.sanitiseArgument(references), Util.sanitiseArgument(molecules));
    }

    @Override
    protected List<String> createAdditionalOptionString(BufferedDataTable[] inData) throws IOException, CanceledExecutionException {
        List<String> options = new ArrayList<>();
        // An unconnected optional port arrives as null. The length check keeps index 2 from
        // throwing when only two tables are passed.
        if (inData.length > 2 && inData[2] != null) {
            // The protein is written in whatever form createPortOptionString gives for port 2.
            options.add(createPortOptionString(getPorts().input(2), inData[2]));
        }
        return options;
    }

    @Override
    protected void populateOutputTableForPorts(BufferedDataTable[] inData, ExecutionContext exec, Port[] ports, String outputName,
            String errName, BufferedDataTable[] outputTables) throws IOException, MolSyntaxException, InterruptedExecutionException, CanceledExecutionException {
        // Only output 0 is filled, from the results named by outputName, under the molecules' main
        // column name.
        outputTables[0] = createOutputTables(exec, Util.getMainColumnName(getPorts().input(1)), outputName);
    }

    @Override
    protected void configure(DataTableSpec[] inSpecs, DataTableSpec[] outTables) throws InvalidSettingsException {
        // Must use the same column name and tag specs as execution, so the configured spec matches
        // the table that is produced.
        outTables[0] = Util.createSdfSpec(Util.getMainColumnName(getPorts().input(1)), getTagSpecs());
    }

    @Override
    protected void validateInSpecs(DataTableSpec[] inSpecs) throws InvalidSettingsException {
        return;
    }
}
