/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.data;

import java.util.Arrays;
import java.util.Iterator;

/** The columns of a table, in order. */
public final class DataTableSpec implements Iterable<DataColumnSpec> {
    private final String m_name;
    private final DataColumnSpec[] m_columns;

    public DataTableSpec(final DataColumnSpec... columns) {
        this("default", columns);
    }

    public DataTableSpec(final String name, final DataColumnSpec... columns) {
        m_name = name;
        // There is no check for duplicate names here, unlike KNIME, which rejects two columns of
        // one name; with duplicates, findColumnIndex gives the first.
        m_columns = columns.clone();
    }

    public static DataColumnSpec[] createColumnSpecs(final String[] names, final DataType[] types) {
        final DataColumnSpec[] specs = new DataColumnSpec[names.length];
        for (int i = 0; i < names.length; i++) {
            specs[i] = new DataColumnSpec(names[i], types[i]);
        }
        return specs;
    }

    public String getName() {
        return m_name;
    }

    public int getNumColumns() {
        return m_columns.length;
    }

    public DataColumnSpec getColumnSpec(final int index) {
        return m_columns[index];
    }

    public DataColumnSpec getColumnSpec(final String name) {
        final int index = findColumnIndex(name);
        return index < 0 ? null : m_columns[index];
    }

    public int findColumnIndex(final String name) {
        for (int i = 0; i < m_columns.length; i++) {
            if (m_columns[i].getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public String[] getColumnNames() {
        return Arrays.stream(m_columns).map(DataColumnSpec::getName).toArray(String[]::new);
    }

    public boolean containsCompatibleType(final Class<? extends DataValue> valueClass) {
        return Arrays.stream(m_columns).anyMatch(c -> c.getType().isCompatible(valueClass));
    }

    @Override
    public Iterator<DataColumnSpec> iterator() {
        return Arrays.asList(m_columns).iterator();
    }
}
