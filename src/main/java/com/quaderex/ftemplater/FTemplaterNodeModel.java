/*
 * Sets up the command-line run that finds templates shared by a set of input molecules. The
 * overrides give the base class the binary's relative locations, the positional argument (the
 * written molecule file) and two extra option strings. They also turn the program's output file
 * back into a single SDF table. configure declares that table's spec from the input's main column
 * name and the tag specs, so downstream nodes see the columns before execution.
 */
package com.quaderex.ftemplater;

import com.quaderex.CommandLineNodeModel;
import com.quaderex.Port;
import com.quaderex.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.knime.base.node.io.filereader.InterruptedExecutionException;
import org.knime.chem.base.util.MolSyntaxException;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.def.IntCell;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.InvalidSettingsException;

/**
 * Runs fieldtemplater to find the templates common to the input molecules, and returns the
 * templates.
 */
final class FTemplaterNodeModel extends CommandLineNodeModel<FTemplaterPorts, FTemplaterOptions> {

    FTemplaterNodeModel() {
        super(new FTemplaterPorts(), new FTemplaterOptions());
    }

    @Override
    public void addTags() {
        // Molecules (int) and Members (string) are always declared. The two log columns are added
        // only when logTag is checked, so toggling that option changes the output columns.
        addTag("Molecules", IntCell.TYPE);
        addTag("Members", StringCell.TYPE);
        if (getOptions().logTag.model.getBooleanValue()) {
            addTag("Molecule_Log", StringCell.TYPE);
            addTag("Template_Log", StringCell.TYPE);
        }
    }

    @Override
    public List<String[]> linuxPath() {
        // One candidate location for the binary, given as path segments rather than a joined path
        // string.
        return Collections.singletonList(new String[] { "FieldTemplater", "bin", "fieldtemplater" });
    }

    @Override
    public List<String[]> windowsPath() {
        return Collections.singletonList(new String[] { "FieldTemplater", "fieldtemplater.exe" });
    }

    @Override
    public String environmentVariableForBinary() {
        return "CRESSET_FIELDTEMPLATER_EXE";
    }

    @Override
    public String prefix() {
        return "fieldtemplater";
    }

    @Override
    public List<String> createArgsString(BufferedDataTable[] inData, ExecutionContext exec) throws CanceledExecutionException {
        // The input table's molecule column is written out, and the resulting name, passed through
        // sanitiseArgument, is the only positional argument.
        return Collections.singletonList(Util.sanitiseArgument(Util.writeTable(getPorts().input(0), inData[0])));
    }

    /**
     * The options that the options class groups: the molecules per template and the atom constraints.
     */
    @Override
    protected List<String> createAdditionalOptionString(BufferedDataTable[] inData) throws IOException, CanceledExecutionException {
        List<String> options = new ArrayList<>();
        // Both entries are always added, in this order. The constraints string is trimmed, and if
        // it is empty after trimming an empty string is still added as the second entry.
        options.add(getOptions().getMoleculesPerTemplateOption());
        options.add(getOptions().getAtomConstraintsOption().trim());
        return options;
    }

    @Override
    protected void populateOutputTableForPorts(BufferedDataTable[] inData, ExecutionContext exec, Port[] ports, String outputName,
            String errName, BufferedDataTable[] outputTables) throws IOException, MolSyntaxException, InterruptedExecutionException, CanceledExecutionException {
        // Only output 0 exists. Its molecule column takes the input's main column name, which is
        // the same name configure uses for the declared spec.
        outputTables[0] = createOutputTables(exec, Util.getMainColumnName(getPorts().input(0)), outputName);
    }

    @Override
    protected void configure(DataTableSpec[] inSpecs, DataTableSpec[] outTables) throws InvalidSettingsException {
        // Uses the same column name and tag specs as the execute-time table, so the declared spec
        // matches what execution produces.
        outTables[0] = Util.createSdfSpec(Util.getMainColumnName(getPorts().input(0)), getTagSpecs());
    }

    @Override
    protected void validateInSpecs(DataTableSpec[] inSpecs) throws InvalidSettingsException {
        // No input-spec checks are made, so any table the port definition accepts is allowed.
        return;
    }
}
