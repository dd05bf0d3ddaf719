/*
 * Tests the Fragment Selector node, and gives SparkNodeTest its select() helper for building
 * Database Search input. select() loads the node's default settings, tags every molecule with the
 * Series value lead, and executes the node on a Molecule and Series table.
 */
package com.quaderex.spark.fragmentselector;

import static com.quaderex.TestTables.EXEC;
import static com.quaderex.TestTables.molecule;
import static com.quaderex.TestTables.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.knime.chem.types.SdfCellFactory;
import org.knime.core.data.DataRow;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.Node;

public class SparkSelectorNodeTest {

    /**
     * The Fragment Selector, as the runner drives it, on the given molecules.
     */
    public static BufferedDataTable select(final String... molecules) throws Exception {
        final Node node = new Node(new SparkSelectorNodeFactory());
        node.loadSettings(node.getSettings());
        final List<List<org.knime.core.data.DataCell>> rows = new java.util.ArrayList<>();
        for (final String molecule : molecules) {
            rows.add(List.of(SdfCellFactory.create(molecule), new StringCell("lead")));
        }
        return node.execute(new BufferedDataTable[] {table(List.of("Molecule", "Series"), rows)}, EXEC)[0];
    }

    @Test
    void givesTheFirstRowWithItsBondsToBreak() throws Exception {
        final BufferedDataTable out = select(molecule("ethanol", "C", "C", "O"), molecule("water", "O"));

        assertEquals(List.of("Molecule", "Series", "Bonds to break"), List.of(out.getDataTableSpec().getColumnNames()));
        // Two molecules go in but only one row comes out; it keeps both input columns and adds a
        // bonds column.
        assertEquals(1, out.getRowCount());
        final DataRow row = out.iterator().next();
        assertEquals("lead", row.getCell(1).toString());
        assertEquals(SparkSelectorCell.TYPE, row.getCell(2).getType());
        // The selector cell prints its bonds as a comma-separated list, here 2,3 for ethanol.
        assertEquals("2,3", row.getCell(2).toString());
    }

    @Test
    void refusesAnEmptySelection() {
        // For water the node finds nothing to select and throws IllegalStateException rather than
        // emit an empty selection.
        assertThrows(IllegalStateException.class, () -> select(molecule("water", "O")));
    }
}
