/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.chem.base.util.sdf;

/** The molfile part of an SDF record. */
public final class MolfileBlock {
    private final String m_title;

    MolfileBlock(final String title) {
        m_title = title;
    }

    public String getTitle() {
        return m_title;
    }
}
