/*
 * Builds the molecules and tables that the node tests feed in. These are minimal SDF records and
 * in-memory tables with predictable row keys, all created through one shared execution context.
 */
package com.quaderex;

import java.util.List;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.ExecutionContext;

/**
 * Molecules and tables for the tests.
 */
public final class TestTables {
    public static final ExecutionContext EXEC = new ExecutionContext();

    private TestTables() {
    }

    /**
     * An SDF record of a chain of the given atoms, each bonded to the next.
     */
    public static String molecule(final String title, final String... elements) {
        final StringBuilder sdf = new StringBuilder(title + "\n  test\n\n"
            + String.format("%3d%3d  0  0  0  0  0  0  0  0999 V2000%n", elements.length, Math.max(0, elements.length - 1)));
        for (int i = 0; i < elements.length; i++) {
            // Atom i sits at x = 1.5*i on a straight line, with its element left-justified in
            // three characters.
            sdf.append(String.format("%10.4f    0.0000    0.0000 %-3s 0  0%n", 1.5 * i, elements[i]));
        }
        for (int i = 1; i < elements.length; i++) {
            // Bond i joins atoms i and i+1 (counted from one) with bond type 1, a single bond.
            sdf.append(String.format("%3d%3d  1  0%n", i, i + 1));
        }
        return sdf.append("M  END\n$$$$\n").toString();
    }

    /**
     * A table of the named columns, one row a list of cells, keyed Row0, Row1, ...
     */
    public static BufferedDataTable table(final List<String> columns, final List<List<DataCell>> rows) {
        final DataColumnSpec[] specs = new DataColumnSpec[columns.size()];
        for (int i = 0; i < specs.length; i++) {
            // Each column's type comes from the first row's cell. The rows must therefore not be
            // empty, and every row must match those types in column order.
            specs[i] = new DataColumnSpecCreator(columns.get(i), rows.get(0).get(i).getType()).createSpec();
        }
        final BufferedDataContainer container = EXEC.createDataContainer(new DataTableSpec(specs));
        for (int i = 0; i < rows.size(); i++) {
            container.addRowToTable(new DefaultRow(new RowKey("Row" + i), rows.get(i)));
        }
        container.close();
        return container.getTable();
    }
}
