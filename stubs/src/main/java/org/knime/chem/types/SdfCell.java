/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.chem.types;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataType;

/** A cell holding one SDF record, "$$$$" line included. */
public final class SdfCell extends DataCell implements SdfValue {
    public static final DataType TYPE = DataType.getType(SdfCell.class);

    private final String m_sdf;

    SdfCell(final String sdf) {
        m_sdf = sdf;
    }

    @Override
    public String getSdfValue() {
        return m_sdf;
    }

    @Override
    public String toString() {
        return m_sdf;
    }
}
