/*
 * Turns the input molecules into a database file by running an external program. validateInSpecs
 * fills the title and the two extra-tag options with the input's column names plus a blank choice.
 * At run time, createArgsString writes the molecules with one custom tag per chosen column, and
 * createAdditionalOptionString announces each written tag to the program under the same fixed
 * name. loadValidatedSettingsFrom narrows each column option's choices to its saved value, so
 * restoring settings works before a spec has been seen. configure checks only the output file
 * path, because there is no output table to fill.
 */
package com.quaderex.spark.generatedatabase;

import com.quaderex.CommandLineNodeModel;
import com.quaderex.CustomMoleculeTag;
import com.quaderex.CustomMoleculeTagWriter;
import com.quaderex.Port;
import com.quaderex.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.knime.base.node.io.filereader.InterruptedExecutionException;
import org.knime.chem.base.util.MolSyntaxException;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.defaultnodesettings.SettingsModel;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * Node that writes the first input table to a molecule file and runs the sparkdb binary on it. Up
 * to three chosen columns travel with each molecule as custom tags.
 */
final class GenDbNodeModel extends CommandLineNodeModel<GenDbPorts, GenDbOptions> {

    /**
     * These tag names link the two halves of the call. The same constant is written as the tag
     * name on each molecule and passed to the binary after the option's switch.
     */
    private static final String TITLE_TAG = "_cresset_gendb_title";
    /**
     * Pairs with extraTag1 in the same way TITLE_TAG pairs with title: its writer stores the tag
     * under this name, and this name follows extraTag1's switch on the command line.
     */
    private static final String EXTRA_TAG_1 = "_cresset_gendb_extra_tag_1";
    /**
     * Pairs with extraTag2 in the same way: used by the second extra column's writer and after
     * that option's switch.
     */
    private static final String EXTRA_TAG_2 = "_cresset_gendb_extra_tag_2";

    protected GenDbNodeModel() {
        super(new GenDbPorts(), new GenDbOptions());
    }

    /**
     * No tag columns are declared, which fits a node that has no output port.
     */
    @Override
    public void addTags() {

    }

    @Override
    public List<String[]> linuxPath() {
        // The binary is looked up as Spark/bin/sparkdb on Linux and Spark/sparkdb.exe on Windows.
        return Collections.singletonList(new String[] { "Spark", "bin", "sparkdb" });
    }

    @Override
    public List<String[]> windowsPath() {
        return Collections.singletonList(new String[] { "Spark", "sparkdb.exe" });
    }

    @Override
    public String environmentVariableForBinary() {
        return "CRESSET_SPARKDB_EXE";
    }

    @Override
    public String prefix() {
        return "sparkdb";
    }

    /**
     * Example: if only extraTag2 names a column, the list is the filter option followed by one
     * element holding extraTag2's switch, a space and EXTRA_TAG_2. Title and extraTag1 add
     * nothing.
     */
    @Override
    public List<String> createAdditionalOptionString(final BufferedDataTable[] inData) throws IOException, CanceledExecutionException {
        GenDbOptions opt = getOptions();
        List<String> options = new ArrayList<>();
        // The filter option always comes first. The tag options below are added only for non-blank
        // selections.
        options.add(opt.getFilterOption());

        // This must use the same trimmed-blank test as createArgsString. Otherwise the binary
        // would be told about a tag that was never written, or a written tag would go unannounced.
        if (!opt.title.model.getStringValue()
                        .trim()
                        .isEmpty()) {
            // The switch and the tag name go in as one element separated by a space, not as two
            // list entries.
            options.add(opt.title.getOptionSwitch() + " " + TITLE_TAG);
        }

        // Same test and the same single-element form as the title, for the first extra column.
        if (!opt.extraTag1.model.getStringValue()
                        .trim()
                        .isEmpty()) {
            options.add(opt.extraTag1.getOptionSwitch() + " " + EXTRA_TAG_1);
        }

        // Same again for the second extra column; this one always comes last when present.
        if (!opt.extraTag2.model.getStringValue()
                        .trim()
                        .isEmpty()) {
            options.add(opt.extraTag2.getOptionSwitch() + " " + EXTRA_TAG_2);
        }

        return options;
    }

    /**
     * Writers are added in the order title, extra 1, extra 2. Column names are trimmed before
     * lookup with the same trim used in the blank test, so a stored name with surrounding spaces
     * still matches, and findColumn ignores case when matching.
     */
    @Override
    public List<String> createArgsString(final BufferedDataTable[] inData, final ExecutionContext exec)
                    throws CanceledExecutionException {
        GenDbOptions opt = getOptions();
        // Each selected column adds one writer. Util.writeTable then attaches the tags the writers
        // produce to the molecules it writes.
        List<CustomMoleculeTagWriter> customTags = new ArrayList<>();

        if (!opt.title.model.getStringValue()
                        .trim()
                        .isEmpty()) {
            // The column index is resolved once here, outside the per-row callback, so the lookup
            // is not repeated for every row.
            final int titleColumnIndex =
                            findColumn(inData[0].getSpec(), opt.title.model.getStringValue()
                                            .trim());
            // The writer receives each row and reads only the captured column of that row; the
            // table argument is not used.
            customTags.add(new CustomMoleculeTagWriter() {
                @Override
                public CustomMoleculeTag addCustomTag(final BufferedDataTable molTable, final DataRow row) {
                    // The cell's toString() text becomes the tag value.
                    return new CustomMoleculeTag(TITLE_TAG,
                                    row.getCell(titleColumnIndex)
                                                    .toString());
                }
            });
        }

        if (!opt.extraTag1.model.getStringValue()
                        .trim()
                        .isEmpty()) {
            final int extraTag1ColumnIndex =
                            findColumn(inData[0].getSpec(),
                                       opt.extraTag1.model.getStringValue()
                                                       .trim());
            // Same pattern as the title writer, reading the first extra column into EXTRA_TAG_1.
            customTags.add(new CustomMoleculeTagWriter() {
                @Override
                public CustomMoleculeTag addCustomTag(final BufferedDataTable molTable, final DataRow row) {
                    return new CustomMoleculeTag(EXTRA_TAG_1,
                                    row.getCell(extraTag1ColumnIndex)
                                                    .toString());
                }
            });
        }

        if (!opt.extraTag2.model.getStringValue()
                        .trim()
                        .isEmpty()) {
            final int extraTag2ColumnIndex =
                            findColumn(inData[0].getSpec(),
                                       opt.extraTag2.model.getStringValue()
                                                       .trim());
            // Same pattern again, reading the second extra column into EXTRA_TAG_2.
            customTags.add(new CustomMoleculeTagWriter() {
                @Override
                public CustomMoleculeTag addCustomTag(final BufferedDataTable molTable, final DataRow row) {
                    return new CustomMoleculeTag(EXTRA_TAG_2,
                                    row.getCell(extraTag2ColumnIndex)
                                                    .toString());
                }
            });
        }

        // When no column is selected, the writer list is empty, and createAdditionalOptionString
        // then announces no tags either.
        String moleculesName = Util.writeTable(getPorts().input(0), inData[0], customTags);

        // The only positional argument is the name returned for the written molecule file.
        return Arrays.asList(moleculesName);
    }

    /**
     * Returns the index of the first column whose name matches tagName ignoring case. It returns
     * -1 when tagName is empty or when no column matches.
     */
    private int findColumn(final DataTableSpec tableSpec, final String tagName) {
        // Example: for columns Name, Title and Score with tagName "title", the loop counts past
        // Name, matches Title ignoring case and returns 1. A later column with the same name would
        // never be reached.
        int colId = -1;
        if (tagName.length() > 0) {
            int count = 0;
            for (DataColumnSpec spec : tableSpec) {
                if (spec.getName().equalsIgnoreCase(tagName)) {
                    colId = count;
                    break;
                } else {
                    ++count;
                }
            }
        }
        return colId;
    }

    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        // Iterates every settings model of the node, not only the three column options. The equals
        // tests pick out those three, and every model, matched or not, is then loaded.
        for (SettingsModel settingsModel : this.getMembers()) {
            // Before the model itself is loaded below, the option's choices are narrowed to the
            // saved column name. This keeps the stored selection among the choices even when no
            // input spec has been seen yet.
            if (settingsModel.equals(getOptions().title.model)) {
                SettingsModelString settingsModelString = (SettingsModelString) settingsModel;
                // Reads the saved string directly by the model's key, before the model loads it.
                // NodeSettingsRO.getString throws InvalidSettingsException for a missing key, and
                // that exception leaves this method.
                String value = settings.getString(settingsModelString.getKey());
                // The saved value becomes both the only choice and the selection. validateInSpecs
                // sets the full column list whenever it receives a spec.
                getOptions().title.setOptionValues(Collections.singleton(value), value);
            }

            if (settingsModel.equals(getOptions().extraTag1.model)) {
                SettingsModelString settingsModelString = (SettingsModelString) settingsModel;
                String value = settings.getString(settingsModelString.getKey());
                // Same narrowing for the first extra column option.
                getOptions().extraTag1.setOptionValues(Collections.singleton(value), value);
            }

            if (settingsModel.equals(getOptions().extraTag2.model)) {
                SettingsModelString settingsModelString = (SettingsModelString) settingsModel;
                String value = settings.getString(settingsModelString.getKey());
                // Same narrowing for the second extra column option.
                getOptions().extraTag2.setOptionValues(Collections.singleton(value), value);
            }
            // This runs after the choice lists are set, so the saved value is loaded against
            // choices that contain it.
            settingsModel.loadSettingsFrom(settings);
        }
    }

    /**
     * Nothing to fill: GenDbPorts declares no outputs, so outputTables is left untouched.
     */
    @Override
    protected void populateOutputTableForPorts(final BufferedDataTable[] inData, final ExecutionContext exec,
                    final Port[] ports, final String outputName, final String errName,
                    final BufferedDataTable[] outputTables) throws IOException, MolSyntaxException,
                    InterruptedExecutionException, CanceledExecutionException {
    }

    /**
     * Validates the database path only; no output spec is assigned because there are no outputs.
     * Examples: "out.db" has no parent, so it skips the directory check. "dir/out.db" fails with
     * "Invalid file path" when dir is not a directory. An existing, unwritable "dir/out.db" fails
     * with the permissions message.
     */
    @Override
    protected void configure(final DataTableSpec[] inSpecs, final DataTableSpec[] outTables)
                    throws InvalidSettingsException {
        GenDbOptions opt = getOptions();
        // Trimmed, so a path made only of spaces counts as blank, and leading or trailing spaces
        // are never part of the file name.
        final String filePath = opt.db.model.getStringValue()
                        .trim();
        // A path that is blank after trimming is rejected before any File is built.
        if (filePath.length() == 0) {
            throw new InvalidSettingsException("No output file selected");
        }
        // java.io.File resolves a relative path against the process working directory, and every
        // check below uses that resolution.
        File file = new File(filePath);
        // A bare file name has no parent, so no directory check is made for it.
        if (file.getParentFile() != null) {
            if (!file.getParentFile()
                            .isDirectory()) {
                throw new InvalidSettingsException("Invalid file path");
            }
        }
        // An existing directory is treated the same as having no file selected.
        if (file.exists() && file.isDirectory()) {
            throw new InvalidSettingsException("No output file selected");
        }
        // Only an existing file is checked for write permission. A new file's directory is checked
        // only for existence above.
        if (file.exists() && !file.canWrite()) {
            throw new InvalidSettingsException(
                            "File exists and can't be overwritten, check the file permissions");
        }
    }

    @Override
    protected void validateInSpecs(DataTableSpec[] inSpecs) throws InvalidSettingsException {
        GenDbOptions opt = getOptions();
        // With no spec on the first port, the column choices are left as they were.
        if (inSpecs[0] != null) {
            // A new list is built from the current spec on every call, so columns that have
            // disappeared upstream are not carried over.
            String[] columnNames = inSpecs[0].getColumnNames();
            List<String> columnNamesList = new ArrayList<>();
            // The leading " " entry is the "no column" choice. It trims to empty, so selecting it
            // skips that tag in both the option and the argument building.
            columnNamesList.add(" ");
            for (String name : columnNames) {
                columnNamesList.add(name);
            }

            // All three options receive the same list object, ordered with the blank entry first
            // and then the spec's columns in their own order.
            opt.title.setOptionValues(columnNamesList, null);
            opt.extraTag1.setOptionValues(columnNamesList, null);
            opt.extraTag2.setOptionValues(columnNamesList, null);
        }
    }

}
