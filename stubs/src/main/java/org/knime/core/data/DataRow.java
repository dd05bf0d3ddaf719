/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.data;

/** One row of a table: its key and its cells. */
public interface DataRow {
    RowKey getKey();

    int getNumCells();

    DataCell getCell(int index);
}
