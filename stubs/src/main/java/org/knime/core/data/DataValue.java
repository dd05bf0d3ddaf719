/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.data;

/** Marker of what a cell offers; a cell type is compatible with the values its class implements. */
public interface DataValue {
}
