package com.quaderex;

import java.util.ArrayList;
import java.util.List;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.ExecutionContext;

/**
 * A table that can be changed, cell by cell, and made into a new table. Rows are found by ID: with
 * unique row names, row i of table T has the ID Util.formatUniqueRowNames(T's id, i), the ID that
 * Util.writeMoleculeTable writes into each molecule; otherwise a row's ID is its key.
 */
public final class EditableTableData {
    public enum UniqueRowNames {
        USE_UNIQUE_ROW_NAMES, USE_DATA_TABLE_ROW_NAMES
    }

    public static final EditableTableData EMPTY_TABLE = new EditableTableData(new DataTableSpec(), UniqueRowNames.USE_UNIQUE_ROW_NAMES);

    private final List<DataColumnSpec> m_columns = new ArrayList<>();
    private final UniqueRowNames m_uniqueRowNames;
    private final List<String> m_ids = new ArrayList<>();
    private final List<String> m_keys = new ArrayList<>();
    private final List<List<DataCell>> m_rows = new ArrayList<>();

    public EditableTableData(final DataTableSpec spec) {
        this(spec, UniqueRowNames.USE_DATA_TABLE_ROW_NAMES);
    }

    private EditableTableData(final DataTableSpec spec, final UniqueRowNames uniqueRowNames) {
        for (final DataColumnSpec column : spec) {
            m_columns.add(column);
        }
        m_uniqueRowNames = uniqueRowNames;
    }

    public EditableTableData(final BufferedDataTable table, final UniqueRowNames uniqueRowNames) {
        this(table.getDataTableSpec(), uniqueRowNames);
        for (final DataRow row : table) {
            final List<DataCell> cells = new ArrayList<>();
            for (int i = 0; i < row.getNumCells(); i++) {
                cells.add(row.getCell(i));
            }
            m_ids.add(uniqueRowNames == UniqueRowNames.USE_UNIQUE_ROW_NAMES
                ? Util.formatUniqueRowNames(table.getBufferedTableId(), m_ids.size()) : row.getKey().getString());
            m_keys.add(row.getKey().getString());
            m_rows.add(cells);
        }
    }

    public UniqueRowNames isTableUsingUniqueRowNames() {
        return m_uniqueRowNames;
    }

    public List<DataColumnSpec> getSpec() {
        return new ArrayList<>(m_columns);
    }

    public int getColumnIndex(final String name) {
        for (int i = 0; i < m_columns.size(); i++) {
            if (m_columns.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the column of that name, if there is one.
     */
    public void removeColumn(final String name) {
        final int index = getColumnIndex(name);
        if (index >= 0) {
            m_columns.remove(index);
            for (final List<DataCell> row : m_rows) {
                row.remove(index);
            }
        }
    }

    public int numberOfRows() {
        return m_rows.size();
    }

    /**
     * The cells of the row with that ID, or null.
     */
    public List<DataCell> getRow(final String id) {
        final int index = m_ids.indexOf(id);
        return index < 0 ? null : m_rows.get(index);
    }

    /**
     * Adds a row whose ID and key are the given key.
     */
    public void addRow(final String key, final List<? extends DataCell> cells) {
        m_ids.add(key);
        m_keys.add(key);
        m_rows.add(new ArrayList<>(cells));
    }

    public DataCell getCell(final int row, final int column) {
        return m_rows.get(row).get(column);
    }

    public void setCell(final int row, final int column, final DataCell cell) {
        m_rows.get(row).set(column, cell);
    }

    public void removeRow(final int row) {
        m_ids.remove(row);
        m_keys.remove(row);
        m_rows.remove(row);
    }

    /**
     * A new table of the rows as they stand, each under its row key.
     */
    public BufferedDataTable createTable(final ExecutionContext exec) {
        final BufferedDataContainer container = exec.createDataContainer(new DataTableSpec(m_columns.toArray(new DataColumnSpec[0])));
        for (int i = 0; i < m_rows.size(); i++) {
            container.addRowToTable(new DefaultRow(new RowKey(m_keys.get(i)), m_rows.get(i)));
        }
        container.close();
        return container.getTable();
    }
}
