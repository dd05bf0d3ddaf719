/*
 * Tests the Forge Writer node by reading a project with the Forge Reader and writing it back byte
 * for byte. It also checks that an empty file name is refused with its own message.
 */
package com.quaderex.forgewriter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quaderex.forgereader.ForgeReaderNodeTest;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.Node;
import org.knime.core.node.NodeSettings;

class ForgeWriterNodeTest {

    private static void write(final BufferedDataTable project, final String fileName) throws Exception {
        final Node node = new Node(new ForgeWriterNodeFactory());
        final NodeSettings settings = node.getSettings();
        settings.set("file", fileName);
        node.loadSettings(settings);
        // The writer only writes a file, so it returns no output tables.
        assertEquals(0, node.execute(new BufferedDataTable[] {project}, new ExecutionContext()).length);
    }

    @Test
    void writesTheBytesThatTheReaderRead(@TempDir final Path dir) throws Exception {
        // 0x80 and a zero byte make sure the bytes pass through unchanged rather than as text.
        final byte[] bytes = {'Q', 'S', 'A', 'R', '\n', 0, (byte)0x80, 7};
        final Path in = Files.write(dir.resolve("in.fqj"), bytes);

        write(ForgeReaderNodeTest.read(in.toString()), dir.resolve("out.fqj").toString());

        assertArrayEquals(bytes, Files.readAllBytes(dir.resolve("out.fqj")));
    }

    @Test
    void refusesAnEmptyFileName(@TempDir final Path dir) throws Exception {
        // A valid one-byte project is read first, so the only thing wrong is the empty output
        // name.
        final BufferedDataTable project = ForgeReaderNodeTest.read(Files.write(dir.resolve("in.fqj"), new byte[] {1}).toString());
        assertEquals("No Forge project file selected to write",
            assertThrows(InvalidSettingsException.class, () -> write(project, "")).getMessage());
    }
}
