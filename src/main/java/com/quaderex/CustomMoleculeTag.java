/*
 * Immutable name and value pair for one tag added to a molecule's SDF record; a
 * CustomMoleculeTagWriter makes one per row.
 */
package com.quaderex;

/**
 * A tag written into a molecule's SDF record.
 */
public final class CustomMoleculeTag {
    private final String m_name;
    private final String m_value;

    public CustomMoleculeTag(final String name, final String value) {
        m_name = name;
        m_value = value;
    }

    public String getTagName() {
        return m_name;
    }

    public String getTagValue() {
        return m_value;
    }
}
