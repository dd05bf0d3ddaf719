/*
 * Callback given the whole molecule table and one of its rows, returning the tag to write for that
 * row.
 */
package com.quaderex;

import org.knime.core.data.DataRow;
import org.knime.core.node.BufferedDataTable;

/**
 * Makes the tag that Util.writeTable adds to the molecule of each row.
 */
public interface CustomMoleculeTagWriter {
    CustomMoleculeTag addCustomTag(BufferedDataTable molTable, DataRow row);
}
