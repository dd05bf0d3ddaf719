/*
 * Writes a two-row table to SDF, stores the records in reverse order in a temporary file, and
 * reads them back through EditableTableData. This shows that each molecule brings back the
 * Activity value of the row it was written from, even when the file order differs from the table
 * order.
 */
package com.quaderex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.knime.chem.types.SdfCellFactory;
import org.knime.chem.types.SdfValue;
import org.knime.core.data.DataRow;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.ExecutionContext;

class EditableTableDataTest {

    /**
     * The molecules come back from a program in another order; each finds its row's other columns
     * again through the unique ID that writeTable wrote into it.
     */
    @Test
    void uniqueRowIdsJoinTheWrittenMoleculesToTheirRows() throws Exception {
        final ExecutionContext exec = TestTables.EXEC;
        final BufferedDataTable table = TestTables.table(List.of("Molecule", "Activity"), List.of(
            List.of(SdfCellFactory.create(TestTables.molecule("first", "C")), new StringCell("1.5")),
            List.of(SdfCellFactory.create(TestTables.molecule("second", "O")), new StringCell("7.0"))));

        final Port port = Port.builder().id("molecules").addValue(SdfValue.class).create();
        // The lookbehind splits just after each $$$$ line. Every record keeps its own terminator,
        // so joining records again still gives a valid SDF file.
        final List<String> records = List.of(Util.slurp(Util.writeTable(port, table)).split("(?<=\\$\\$\\$\\$\n)"));
        final java.io.File reversed = Util.createTempFile("reversed", "sdf");
        // Writes the records as second then first, the reverse of the table's Row0 and Row1.
        java.nio.file.Files.writeString(reversed.toPath(), records.get(1) + records.get(0));

        final EditableTableData data = new EditableTableData(table, EditableTableData.UniqueRowNames.USE_UNIQUE_ROW_NAMES);
        final BufferedDataContainer out = exec.createDataContainer(Util.createSdfSpec("Molecule", List.of(), data));
        Util.populateContainerFromSDFFile(reversed.getPath(), out, List.of(), data, new java.util.HashSet<>());
        out.close();

        final StringBuilder joined = new StringBuilder();
        for (final DataRow row : out.getTable()) {
            joined.append(row.getKey()).append('=').append(row.getCell(2)).append(' ');
        }
        // The keys follow the file order and the molecule titles rather than Row0 and Row1. Cell 2
        // holds the Activity of the source row, so second pairs with 7.0.
        assertEquals("second=7.0 first=1.5 ", joined.toString());
    }
}
