/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.data.def;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataType;

/** A true or false cell. */
public final class BooleanCell extends DataCell {
    public static final DataType TYPE = DataType.getType(BooleanCell.class);
    public static final BooleanCell TRUE = new BooleanCell(true);
    public static final BooleanCell FALSE = new BooleanCell(false);

    private final boolean m_value;

    private BooleanCell(final boolean value) {
        m_value = value;
    }

    public static BooleanCell get(final boolean value) {
        return value ? TRUE : FALSE;
    }

    public boolean getBooleanValue() {
        return m_value;
    }

    @Override
    public String toString() {
        return Boolean.toString(m_value);
    }
}
