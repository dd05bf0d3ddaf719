/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.data;

/** The type of a column: the class of its cells. */
public final class DataType {
    private static final DataCell MISSING = new DataCell() {
        @Override
        public boolean isMissing() {
            return true;
        }

        @Override
        public String toString() {
            return "?";
        }
    };

    private final Class<? extends DataCell> m_cellClass;

    private DataType(final Class<? extends DataCell> cellClass) {
        m_cellClass = cellClass;
    }

    /**
     * Makes a new object on each call here, where KNIME keeps one per cell class; equals still
     * matches them by class.
     */
    public static DataType getType(final Class<? extends DataCell> cellClass) {
        return new DataType(cellClass);
    }

    public static DataCell getMissingCell() {
        return MISSING;
    }

    public boolean isCompatible(final Class<? extends DataValue> valueClass) {
        return valueClass.isAssignableFrom(m_cellClass);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof DataType && ((DataType)other).m_cellClass.equals(m_cellClass);
    }

    @Override
    public int hashCode() {
        return m_cellClass.hashCode();
    }

    @Override
    public String toString() {
        return m_cellClass.getSimpleName();
    }
}
