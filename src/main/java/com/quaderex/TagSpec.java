/*
 * Pairs an SDF property name with the KNIME data type of the column it fills.
 */
package com.quaderex;

import java.util.regex.Pattern;

import org.knime.core.data.DataType;

/**
 * An SDF tag that becomes an output column of the same name.
 */
public final class TagSpec {
    private final String m_name;
    private final DataType m_type;

    public TagSpec(final String name, final DataType type) {
        m_name = name;
        m_type = type;
    }

    public String getColumnName() {
        return m_name;
    }

    public DataType getDataType() {
        return m_type;
    }

    /**
     * The regular expression that matches the whole property name: the name itself, taken literally.
     */
    public String getTagNamePattern() {
        // Quoting makes a name such as "Sim (max)" match itself, rather than being read as a regex
        // group.
        return Pattern.quote(m_name);
    }
}
