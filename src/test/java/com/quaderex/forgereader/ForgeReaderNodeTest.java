/*
 * Tests the Forge Reader node, which has no inputs and puts a whole project file into one cell. It
 * also offers read for the other tests that need a project table.
 */
package com.quaderex.forgereader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.Node;
import org.knime.core.node.NodeSettings;

public class ForgeReaderNodeTest {

    /** Runs a Forge Reader, as the runner does, on the given file name; returns its one table. */
    public static BufferedDataTable read(final String fileName) throws Exception {
        final Node node = new Node(new ForgeReaderNodeFactory());
        final NodeSettings settings = node.getSettings();
        settings.set("file", fileName);
        node.loadSettings(settings);
        // There are no input tables; the reader's single output table is returned.
        return node.execute(new BufferedDataTable[0], new ExecutionContext())[0];
    }

    @Test
    void readsTheProjectFileIntoOneRow(@TempDir final Path dir) throws Exception {
        // A zero byte and 0xff are included so the test fails if the file is handled as text
        // instead of raw bytes.
        final byte[] bytes = {'l', 'o', 'g', '\n', 0, (byte)0xff};
        final Path project = Files.write(dir.resolve("model.fqj"), bytes);

        final BufferedDataTable table = read(project.toString());

        assertEquals(1, table.getRowCount());
        assertEquals("Forge Project", table.getDataTableSpec().getColumnSpec(0).getName());
        assertArrayEquals(bytes, ((ForgeProjectValue)table.iterator().next().getCell(0)).getForgeProject());
    }

    @Test
    void refusesAnEmptyOrMissingFileName(@TempDir final Path dir) {
        // A blank name counts as empty and gets its own message; a missing file is refused too,
        // with any message.
        assertEquals("No Forge project file selected", assertThrows(InvalidSettingsException.class, () -> read(" ")).getMessage());
        assertThrows(InvalidSettingsException.class, () -> read(dir.resolve("none.fqj").toString()));
    }
}
