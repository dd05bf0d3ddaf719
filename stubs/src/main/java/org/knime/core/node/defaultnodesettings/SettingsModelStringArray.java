/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import java.util.Arrays;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/** A setting of several strings. */
public final class SettingsModelStringArray extends SettingsModel {
    private String[] m_value;

    public SettingsModelStringArray(final String key, final String[] defaultValue) {
        super(key);
        m_value = defaultValue.clone();
    }

    public String[] getStringArrayValue() {
        return m_value.clone();
    }

    public void setStringArrayValue(final String[] value) {
        if (!Arrays.equals(value, m_value)) {
            m_value = value.clone();
            notifyChangeListeners();
        }
    }

    @Override
    public void saveSettingsTo(final NodeSettingsWO settings) {
        // Writes the array alone, without the enabled status that KNIME's models save next to it.
        settings.addStringArray(getKey(), m_value);
    }

    @Override
    public void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        settings.getStringArray(getKey());
    }

    @Override
    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        setStringArrayValue(settings.getStringArray(getKey()));
    }
}
