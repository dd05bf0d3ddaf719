/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.data;

/** Rows under one spec. */
public interface DataTable extends Iterable<DataRow> {
    DataTableSpec getDataTableSpec();
}
