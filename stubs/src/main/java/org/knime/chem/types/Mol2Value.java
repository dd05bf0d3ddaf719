/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.chem.types;

import org.knime.core.data.DataValue;

/** A molecule as a Mol2 record. */
public interface Mol2Value extends DataValue {
    String getMol2Value();
}
