/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.data;

/** One cell of a table. */
public abstract class DataCell {

    public DataType getType() {
        return DataType.getType(getClass());
    }

    public boolean isMissing() {
        return false;
    }

    /**
     * No value equality here: cells compare as objects, unlike KNIME, where equal cells of one
     * type are equal.
     */
    @Override
    public abstract String toString();
}
