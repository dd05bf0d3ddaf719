/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.knime.core.data.DataRow;
import org.knime.core.data.DataTable;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.container.CloseableRowIterator;

/** A finished table: its rows in memory, and an ID of its own. */
public final class BufferedDataTable implements DataTable {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final DataTableSpec m_spec;
    /**
     * This stub holds every row in memory, while KNIME may keep a buffered table's rows on disk.
     */
    private final List<DataRow> m_rows;
    private final int m_id = NEXT_ID.getAndIncrement();

    BufferedDataTable(final DataTableSpec spec, final List<DataRow> rows) {
        m_spec = spec;
        m_rows = rows;
    }

    @Override
    public DataTableSpec getDataTableSpec() {
        return m_spec;
    }

    public DataTableSpec getSpec() {
        return m_spec;
    }

    public int getRowCount() {
        return m_rows.size();
    }

    public int getBufferedTableId() {
        return m_id;
    }

    @Override
    public CloseableRowIterator iterator() {
        final Iterator<DataRow> rows = m_rows.iterator();
        return new CloseableRowIterator() {
            @Override
            public boolean hasNext() {
                return rows.hasNext();
            }

            @Override
            public DataRow next() {
                return rows.next();
            }
        };
    }
}
