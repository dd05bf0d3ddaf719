/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.base.node.io.filereader;

import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataType;

/** The name and type of a column read from a file. */
public final class ColProperty {
    private final String m_name;
    private DataType m_type;

    ColProperty(final String name, final DataType type) {
        m_name = name;
        m_type = type;
    }

    public void changeColumnType(final DataType type) {
        m_type = type;
    }

    DataColumnSpec createSpec() {
        return new DataColumnSpecCreator(m_name, m_type).createSpec();
    }
}
