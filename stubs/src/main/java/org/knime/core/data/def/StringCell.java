/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.data.def;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataType;

/** A text cell. */
public final class StringCell extends DataCell {
    public static final DataType TYPE = DataType.getType(StringCell.class);

    private final String m_value;

    public StringCell(final String value) {
        // Null is kept here, where KNIME's StringCell throws NullPointerException.
        m_value = value;
    }

    public String getStringValue() {
        return m_value;
    }

    @Override
    public String toString() {
        return m_value;
    }
}
