/*
 * Runs an external xedex executable over the molecules of the single input table and reads its
 * conformers back as one SDF table. The base class drives the run through these overrides.
 * createArgsString writes the input molecules to a file whose path is the only argument, and
 * populateOutputTableForPorts turns the program's output file into the output table. configure
 * builds the same table shape ahead of execution: an SDF column named after the input port's main
 * column, plus the tag specs. This keeps the spec seen before a run in line with the data the run
 * produces.
 */
package com.quaderex.xedex;

import com.quaderex.CommandLineNodeModel;
import com.quaderex.Port;
import com.quaderex.Util;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.knime.base.node.io.filereader.InterruptedExecutionException;
import org.knime.chem.base.util.MolSyntaxException;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.def.DoubleCell;
import org.knime.core.data.def.IntCell;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.InvalidSettingsException;

/**
 * Runs xedex to generate conformers of each input molecule, and returns the
 * conformers.
 */
final class XedexNodeModel extends CommandLineNodeModel<XedexPorts, XedexOptions> {

    XedexNodeModel() {
        super(new XedexPorts(), new XedexOptions());
    }

    @Override
    public void addTags() {
        addTag("Conformer", IntCell.TYPE);
        addTag("Energy", DoubleCell.TYPE);
    }

    @Override
    public List<String[]> linuxPath() {
        // Each candidate location is given as separate path parts rather than one string, and the
        // list holds a single candidate for each platform.
        return Collections.singletonList(new String[] { "XedeX", "bin", "xedex" });
    }

    @Override
    public List<String[]> windowsPath() {
        return Collections.singletonList(new String[] { "XedeX", "xedex.exe" });
    }

    @Override
    public String environmentVariableForBinary() {
        return "CRESSET_XEDEX_EXE";
    }

    @Override
    public String prefix() {
        return "xedex";
    }

    @Override
    public List<String> createArgsString(BufferedDataTable[] inData, ExecutionContext exec) throws CanceledExecutionException {
        // The input file is written as a side effect of building the arguments. Its path, after
        // sanitiseArgument, is the sole argument, and exec is not used.
        return Collections.singletonList(Util.sanitiseArgument(Util.writeTable(getPorts().input(0), inData[0])));
    }

    @Override
    protected List<String> createAdditionalOptionString(BufferedDataTable[] inData) throws IOException, CanceledExecutionException {
        return Collections.emptyList();
    }

    @Override
    protected void populateOutputTableForPorts(BufferedDataTable[] inData, ExecutionContext exec, Port[] ports, String outputName,
            String errName, BufferedDataTable[] outputTables) throws IOException, MolSyntaxException, InterruptedExecutionException, CanceledExecutionException {
        // Only the first output table is filled, from outputName, and errName is not read here.
        // The molecule column takes the input port's main column name, as in configure, so the
        // result matches the configured spec.
        outputTables[0] = createOutputTables(exec, Util.getMainColumnName(getPorts().input(0)), outputName);
    }

    @Override
    protected void configure(DataTableSpec[] inSpecs, DataTableSpec[] outTables) throws InvalidSettingsException {
        outTables[0] = Util.createSdfSpec(Util.getMainColumnName(getPorts().input(0)), getTagSpecs());
    }

    @Override
    protected void validateInSpecs(DataTableSpec[] inSpecs) throws InvalidSettingsException {
        return;
    }
}
