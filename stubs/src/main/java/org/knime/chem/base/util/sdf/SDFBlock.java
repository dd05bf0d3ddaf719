/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.chem.base.util.sdf;

import java.util.Map;

/** One SDF record: its molfile block and its properties in record order. */
public final class SDFBlock {
    private final MolfileBlock m_molfile;
    private final Map<String, DataItem> m_properties;

    SDFBlock(final MolfileBlock molfile, final Map<String, DataItem> properties) {
        m_molfile = molfile;
        m_properties = properties;
    }

    public MolfileBlock getMolfileBlock() {
        return m_molfile;
    }

    public Map<String, DataItem> getProperties() {
        return m_properties;
    }
}
