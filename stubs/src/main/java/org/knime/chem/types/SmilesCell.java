/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.chem.types;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataType;

/** A cell holding a SMILES string. */
public final class SmilesCell extends DataCell {
    public static final DataType TYPE = DataType.getType(SmilesCell.class);

    private final String m_smiles;

    public SmilesCell(final String smiles) {
        m_smiles = smiles;
    }

    public String getStringValue() {
        return m_smiles;
    }

    @Override
    public String toString() {
        return m_smiles;
    }
}
