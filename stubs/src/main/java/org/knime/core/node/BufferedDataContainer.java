/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;

/** Collects rows into a table; row keys must be unique and rows as wide as the spec. */
public final class BufferedDataContainer {
    private final DataTableSpec m_spec;
    private final List<DataRow> m_rows = new ArrayList<>();
    private final Set<String> m_keys = new HashSet<>();
    private BufferedDataTable m_table;

    BufferedDataContainer(final DataTableSpec spec) {
        m_spec = spec;
    }

    public DataTableSpec getTableSpec() {
        return m_spec;
    }

    public void addRowToTable(final DataRow row) {
        if (m_table != null) {
            throw new IllegalStateException("The container is closed");
        }
        if (row.getNumCells() != m_spec.getNumColumns()) {
            throw new IllegalArgumentException("Row \"" + row.getKey() + "\" has " + row.getNumCells()
                + " cells, the table " + m_spec.getNumColumns() + " columns");
        }
        if (!m_keys.add(row.getKey().getString())) {
            throw new IllegalArgumentException("Duplicate row key \"" + row.getKey() + "\"");
        }
        // Cell types are not checked against the column types here, while KNIME's container
        // rejects a cell whose type does not fit its column.
        m_rows.add(row);
    }

    public void close() {
        if (m_table == null) {
            m_table = new BufferedDataTable(m_spec, m_rows);
        }
    }

    public BufferedDataTable getTable() {
        if (m_table == null) {
            throw new IllegalStateException("The container is not closed");
        }
        return m_table;
    }
}
