package com.quaderex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.knime.chem.types.SdfCell;
import org.knime.chem.types.SdfCellFactory;
import org.knime.chem.types.SdfValue;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.ExecutionContext;

class EditableTableDataTest {

    private static String molecule(final String title) {
        return title + "\n  test\n\n  1  0  0  0  0  0  0  0  0  0999 V2000\n    0.0000    0.0000    0.0000 C   0  0\nM  END\n$$$$\n";
    }

    /**
     * The molecules come back from a program in another order; each finds its row's other columns
     * again through the unique ID that writeTable wrote into it.
     */
    @Test
    void uniqueRowIdsJoinTheWrittenMoleculesToTheirRows() throws Exception {
        final ExecutionContext exec = new ExecutionContext();
        final BufferedDataContainer in = exec.createDataContainer(new DataTableSpec(new DataColumnSpecCreator("Molecule", SdfCell.TYPE).createSpec(),
            new DataColumnSpecCreator("Activity", StringCell.TYPE).createSpec()));
        in.addRowToTable(new DefaultRow(new RowKey("a"), SdfCellFactory.create(molecule("first")), new StringCell("1.5")));
        in.addRowToTable(new DefaultRow(new RowKey("b"), SdfCellFactory.create(molecule("second")), new StringCell("7.0")));
        in.close();
        final BufferedDataTable table = in.getTable();

        final Port port = Port.builder().id("molecules").addValue(SdfValue.class).create();
        final List<String> records = List.of(Util.slurp(Util.writeTable(port, table)).split("(?<=\\$\\$\\$\\$\n)"));
        final java.io.File reversed = Util.createTempFile("reversed", "sdf");
        java.nio.file.Files.writeString(reversed.toPath(), records.get(1) + records.get(0));

        final EditableTableData data = new EditableTableData(table, EditableTableData.UniqueRowNames.USE_UNIQUE_ROW_NAMES);
        final BufferedDataContainer out = exec.createDataContainer(Util.createSdfSpec("Molecule", List.of(), data));
        Util.populateContainerFromSDFFile(reversed.getPath(), out, List.of(), data);
        out.close();

        final StringBuilder joined = new StringBuilder();
        for (final DataRow row : out.getTable()) {
            joined.append(row.getKey()).append('=').append(row.getCell(2)).append(' ');
        }
        assertEquals("second=7.0 first=1.5 ", joined.toString());
    }
}
