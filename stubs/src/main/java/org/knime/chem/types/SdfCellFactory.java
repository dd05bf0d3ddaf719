/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.chem.types;

import org.knime.core.data.DataCell;

/** Makes SDF cells. */
public final class SdfCellFactory {
    public static final String LINE_SEP = "\n";

    private SdfCellFactory() {
    }

    public static DataCell create(final String sdf) {
        return new SdfCell(sdf);
    }
}
