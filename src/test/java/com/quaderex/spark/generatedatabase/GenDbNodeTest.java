/*
 * Tests the Generate Database node, and gives SparkNodeTest its generate() and namedMolecules()
 * helpers. generate() points the node at a file, takes titles from the Name column and executes
 * it; the node writes that file and returns no tables. The other tests check the GenDbOptions
 * command line and the messages configure gives for unusable output paths.
 */
package com.quaderex.spark.generatedatabase;

import static com.quaderex.TestTables.EXEC;
import static com.quaderex.TestTables.molecule;
import static com.quaderex.TestTables.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderex.Util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.knime.chem.types.SdfCellFactory;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.Node;
import org.knime.core.node.NodeSettings;

public class GenDbNodeTest {

    /**
     * Generate Database, as the runner drives it, on molecules with a "Name" column as the title.
     */
    public static void generate(final File database, final BufferedDataTable molecules) throws Exception {
        final Node node = new Node(new GenDbNodeFactory());
        final NodeSettings settings = node.getSettings();
        settings.set("db", database.getPath());
        settings.set("title", "Name");
        node.loadSettings(settings);
        // The node has no output port, so a successful run returns an empty array.
        assertEquals(0, node.execute(new BufferedDataTable[] {molecules}, EXEC).length);
    }

    public static BufferedDataTable namedMolecules() {
        // Each molecule's own title (mol1, mol2) differs from its Name value, so the written
        // entries show which of the two the title setting picked.
        return table(List.of("Molecule", "Name"), List.of(
            List.of(SdfCellFactory.create(molecule("mol1", "C", "C", "O")), new StringCell("ethanol")),
            List.of(SdfCellFactory.create(molecule("mol2", "C", "N")), new StringCell("methylamine"))));
    }

    @Test
    void writesADatabaseEntryForEachMoleculeUnderItsTitleColumn(@TempDir final Path dir) throws Exception {
        final File database = dir.resolve("frags.fsd").toFile();
        generate(database, namedMolecules());
        // Running twice still leaves two entries, so the node replaces the file rather than
        // appending to it.
        generate(database, namedMolecules());

        final String entries = Util.slurp(database.getPath());
        // Counts $$$$ separators. For "A$$$$\nB$$$$\n", split gives three pieces, and 3 - 1 = 2.
        // If the file ended right after the last $$$$, split would drop the trailing empty piece
        // and the count would come out one short.
        assertEquals(2, entries.split("\\$\\$\\$\\$").length - 1);
        assertTrue(entries.startsWith("ethanol\n"));
        assertTrue(entries.contains("$$$$\nmethylamine\n"));
    }

    @Test
    void optionsFollowTheImportModeAndTheConformerHunt() {
        final GenDbOptions opt = new GenDbOptions();
        assertTrue(opt.commandLine().contains("--pieces 5"));
        assertTrue(opt.commandLine().contains("--dynamics-runs 2"));

        opt.importMode.model.setStringValue(GenDbOptions.IMPORT_MODE_REAGENT);
        assertFalse(opt.commandLine().contains("--pieces 5"));
        assertTrue(opt.commandLine().contains("--reagent Amines"));
        // All reagents replaces the single reagent option rather than adding to it.
        opt.allReagents.model.setBooleanValue(true);
        assertFalse(opt.commandLine().contains("--reagent Amines"));
        assertTrue(opt.commandLine().contains("--all-reagents"));
        opt.importMode.model.setStringValue(GenDbOptions.IMPORT_MODE_FRAGMENT);
        assertTrue(opt.commandLine().contains("--import 52"));
        // Back in fragment mode the all-reagents flag stays true, but its option is dropped.
        assertFalse(opt.commandLine().contains("--all-reagents"));

        opt.confs.model.setIntValue(0);
        // With zero conformers the whole group of conformer-hunt options vanishes, while
        // --filter-confs 0.7 stays.
        assertEquals(List.of(), opt.commandLine().stream().filter(o -> o.matches("--(dynamics-runs|gradient-cutoff|energy-window|secondary-amides|coulombics).*")).toList());
        assertTrue(opt.commandLine().contains("--filter-confs 0.7"));
    }

    @Test
    void configureRefusesAFileThatCannotBeWritten(@TempDir final Path dir) throws Exception {
        assertEquals("No output file selected", configure(" "));
        assertEquals("Invalid file path", configure(dir.resolve("none/frags.fsd").toString()));
        assertEquals("No output file selected", configure(dir.toString()));
        final File readOnly = Files.createFile(dir.resolve("old.fsd")).toFile();
        readOnly.setWritable(false);
        // setWritable(false) may have no effect, for instance for a superuser, so the permission
        // message is checked only when the file really became read-only.
        if (!readOnly.canWrite()) {
            assertEquals("File exists and can't be overwritten, check the file permissions", configure(readOnly.getPath()));
        }
    }

    /**
     * Sets only db, leaving the title at its default, and fails the calling test if configure
     * doesn't throw; it returns the exception message.
     */
    private static String configure(final String database) throws Exception {
        final Node node = new Node(new GenDbNodeFactory());
        final NodeSettings settings = node.getSettings();
        settings.set("db", database);
        node.loadSettings(settings);
        return assertThrows(InvalidSettingsException.class, () -> node.configure(new org.knime.core.data.DataTableSpec[] {namedMolecules().getSpec()})).getMessage();
    }
}
