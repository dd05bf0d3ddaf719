/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import java.util.Objects;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/** A text setting. */
public final class SettingsModelString extends SettingsModel {
    private String m_value;

    public SettingsModelString(final String key, final String defaultValue) {
        super(key);
        m_value = defaultValue;
    }

    public String getStringValue() {
        return m_value;
    }

    public void setStringValue(final String value) {
        if (!Objects.equals(value, m_value)) {
            m_value = value;
            notifyChangeListeners();
        }
    }

    @Override
    public void saveSettingsTo(final NodeSettingsWO settings) {
        // Writes the value alone, without the enabled status that KNIME's models save next to it.
        settings.addString(getKey(), m_value);
    }

    @Override
    public void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        settings.getString(getKey());
    }

    @Override
    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        setStringValue(settings.getString(getKey()));
    }
}
