/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.chem.types;

import org.knime.core.data.DataValue;

/** A molecule as an SDF record. */
public interface SdfValue extends DataValue {
    String getSdfValue();
}
