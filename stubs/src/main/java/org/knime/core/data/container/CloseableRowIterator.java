/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.data.container;

import java.util.Iterator;

import org.knime.core.data.DataRow;

/** Iterates the rows of a table. */
public abstract class CloseableRowIterator implements Iterator<DataRow> {
    /**
     * Does nothing here; in KNIME, closing frees what the iterator holds.
     */
    public void close() {
    }
}
