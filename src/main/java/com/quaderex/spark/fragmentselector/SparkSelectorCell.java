/*
 * A data cell that stores a selection as a string and returns it unchanged from toString.
 */
package com.quaderex.spark.fragmentselector;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataType;

/**
 * A cell holding a Spark Fragment Selector selection, as its text.
 */
public final class SparkSelectorCell extends DataCell implements SparkSelectorValue {
    /**
     * The KNIME data type for this cell class, used when declaring columns that hold these cells.
     */
    public static final DataType TYPE = DataType.getType(SparkSelectorCell.class);

    private final String m_selection;

    public SparkSelectorCell(final String selection) {
        m_selection = selection;
    }

    @Override
    public String toString() {
        return m_selection;
    }
}
