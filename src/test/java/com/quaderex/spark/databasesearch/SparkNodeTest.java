/*
 * Runs the Database Search node from SparkNodeFactory through KNIME's Node wrapper: once as a real
 * search, and otherwise only through its settings, its configure step and its command-line
 * options. The @BeforeAll step first writes a database file under SPARK_DB with Generate Database,
 * and the search test then reads that file by name. search() turns key and value pairs into loaded
 * settings, and inputs come either from the Fragment Selector helper or from starter().
 */
package com.quaderex.spark.databasesearch;

import static com.quaderex.TestTables.EXEC;
import static com.quaderex.TestTables.molecule;
import static com.quaderex.TestTables.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderex.spark.fragmentselector.SparkSelectorNodeTest;
import com.quaderex.spark.generatedatabase.GenDbNodeTest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.knime.chem.types.SdfCellFactory;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.Node;
import org.knime.core.node.NodeSettings;

/**
 * Database Search over a database that Generate Database writes into SPARK_DB.
 */
class SparkNodeTest {
    /**
     * Must match in three places: the file written before the tests, the default database name of
     * SparkOptions (asserted in sizeAndSpeedDecideWhatIsWritten), and the Database column of the
     * search output.
     */
    private static final String DATABASE = "Common_test";

    @BeforeAll
    static void generateTheDatabase() throws Exception {
        // SPARK_DB must be set, because System.getenv otherwise gives null, the File constructor
        // throws NullPointerException, and no test in the class runs.
        final File dir = new File(System.getenv("SPARK_DB"));
        dir.mkdirs();
        final File database = new File(dir, DATABASE + ".fsd");
        // Removes a file left by an earlier run; the boolean result is ignored, so a missing file
        // is no error.
        database.delete();
        GenDbNodeTest.generate(database, GenDbNodeTest.namedMolecules());
    }

    /**
     * Settings arrive as alternating key and value, so search("db", "") sets db to an empty
     * string. Keys that are not named keep the node's defaults, and an odd count throws
     * ArrayIndexOutOfBoundsException at settings[i + 1].
     */
    private static Node search(final String... settings) throws Exception {
        final Node node = new Node(new SparkNodeFactory());
        final NodeSettings values = node.getSettings();
        for (int i = 0; i < settings.length; i += 2) {
            values.set(settings[i], settings[i + 1]);
        }
        node.loadSettings(values);
        return node;
    }

    private static BufferedDataTable starter() {
        return table(List.of("Molecule"), List.of(List.of(SdfCellFactory.create(molecule("propanol", "C", "C", "C", "O")))));
    }

    @Test
    void findsTheDatabaseEntriesForTheSelectorsBonds() throws Exception {
        final Node node = search();
        // Port 0 takes the Fragment Selector's output for propanol and port 1 stays empty; only
        // the first output table is read.
        final BufferedDataTable out = node.execute(new BufferedDataTable[] {SparkSelectorNodeTest.select(molecule("propanol", "C", "C", "C", "O")), null}, EXEC)[0];

        final DataTableSpec spec = out.getDataTableSpec();
        final List<String> found = new ArrayList<>();
        for (final DataRow row : out) {
            found.add(row.getCell(spec.findColumnIndex("Parent Title")) + " " + row.getCell(spec.findColumnIndex("Fragment SMILES"))
                + " " + row.getCell(spec.findColumnIndex("Database")));
        }
        // List equality fixes the row order as ethanol before methylamine, with the Name values
        // from generation as titles.
        assertEquals(List.of("ethanol [Fm]CCO " + DATABASE, "methylamine [Fm]CN " + DATABASE), found);
        assertFalse(List.of(spec.getColumnNames()).contains("FieldStere_Log"));
    }

    @Test
    void theSelectionAndFiltersReachTheCommandLine() throws Exception {
        final SparkNodeModel model = (SparkNodeModel)search("starter_molecule_selection_input", SparkOptions.BREAK_BONDS,
            "selected_atoms_or_bonds", " 1,2\n\n3,4 ", "filter_nitrogen", "Yes", "filter_halogen", "No").getModel();
        // Blank lines and surrounding spaces in the selection are dropped, and each remaining line
        // becomes one -i option. The first element is always the filter list: here N for nitrogen
        // Yes, !Hal for halogen No, and !Nasties from the default toxophore filter.
        assertEquals(List.of("-F N,!Hal,!Nasties", "-i 1,2", "-i 3,4"), model.createAdditionalOptionString(new BufferedDataTable[] {starter(), null}));

        final SparkNodeModel atoms = (SparkNodeModel)search("starter_molecule_selection_input", SparkOptions.REPLACE_ATOMS,
            "selected_atoms_or_bonds", "3,4,5", "filter_toxophores", "Any").getModel();
        // The template option appears because port 1 holds a table. replaceFirst masks its path
        // after " /", so the path must start with a slash. Toxophores Any, with the other filters
        // at their defaults, leaves the filter element empty.
        assertEquals(List.of("", "-S 3,4,5", "--template " + "x"), atoms.createAdditionalOptionString(new BufferedDataTable[] {starter(), starter()})
            .stream().map(o -> o.replaceFirst(" /.*", " x")).toList());
    }

    @Test
    void theInputMethodMustMatchWhatPortZeroHolds() throws Exception {
        final DataTableSpec plain = starter().getDataTableSpec();
        // A plain molecule table with no selector output is refused unless the settings choose
        // bonds or atoms and name a non-blank selection; an empty db is refused as well.
        assertThrows(InvalidSettingsException.class, () -> search().configure(new DataTableSpec[] {plain, null}));
        assertThrows(InvalidSettingsException.class,
            () -> search("starter_molecule_selection_input", SparkOptions.BREAK_BONDS, "selected_atoms_or_bonds", " ").configure(new DataTableSpec[] {plain, null}));
        assertThrows(InvalidSettingsException.class,
            () -> search("starter_molecule_selection_input", SparkOptions.REPLACE_ATOMS).configure(new DataTableSpec[] {plain, null}));
        assertThrows(InvalidSettingsException.class, () -> search("db", "").configure(new DataTableSpec[] {plain, null}));
        assertEquals(1, search("starter_molecule_selection_input", SparkOptions.REPLACE_ATOMS, "selected_atoms_or_bonds", "2")
            .configure(new DataTableSpec[] {plain, null}).length);
    }

    @Test
    void sizeAndSpeedDecideWhatIsWritten() {
        final SparkOptions opt = new SparkOptions();
        assertEquals(List.of(DATABASE), List.of(opt.db.model.getStringArrayValue()));
        // Joining the options lets the check find -M inside any one of them.
        assertFalse(String.join(" ", opt.commandLine()).contains("-M "));
        opt.constraintFragmentSize.model.setBooleanValue(false);
        // Switching constraintFragmentSize off is what brings -M 250 in.
        assertTrue(opt.commandLine().containsAll(List.of("-M 250", "-n 15", "-s 0.5", "-m 500")));

        opt.speed.model.setStringValue("Exhaustive");
        assertTrue(opt.commandLine().contains("-m 1000"));
        final SparkOptions quick = new SparkOptions();
        quick.speed.model.setStringValue("Quick");
        assertFalse(String.join(" ", quick.commandLine()).contains("-s "));
    }
}
