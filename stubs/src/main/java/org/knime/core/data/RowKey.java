/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.data;

/** The key of a row. */
public final class RowKey {
    private final String m_key;

    public RowKey(final String key) {
        m_key = key;
    }

    public String getString() {
        return m_key;
    }

    @Override
    public String toString() {
        return m_key;
    }
}
