/*
 * Immutable KNIME cell holding project-file bytes. Both the constructor and the getter clone the
 * array, so no caller can change the stored bytes; a null array throws on clone.
 */
package com.quaderex.forgereader;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataType;

/**
 * A cell holding a Forge project file's bytes.
 */
public final class ForgeProjectCell extends DataCell implements ForgeProjectValue {
    /**
     * The KNIME type used for columns of these cells.
     */
    public static final DataType TYPE = DataType.getType(ForgeProjectCell.class);

    private final byte[] m_project;

    public ForgeProjectCell(final byte[] project) {
        m_project = project.clone();
    }

    @Override
    public byte[] getForgeProject() {
        return m_project.clone();
    }

    @Override
    public String toString() {
        return "Forge project (" + m_project.length + " bytes)";
    }
}
