/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/** A true or false setting. */
public final class SettingsModelBoolean extends SettingsModel {
    private boolean m_value;

    public SettingsModelBoolean(final String key, final boolean defaultValue) {
        super(key);
        m_value = defaultValue;
    }

    public boolean getBooleanValue() {
        return m_value;
    }

    public void setBooleanValue(final boolean value) {
        if (value != m_value) {
            m_value = value;
            notifyChangeListeners();
        }
    }

    @Override
    public void saveSettingsTo(final NodeSettingsWO settings) {
        // Only the value is written under the key. KNIME's models also save, beside it, an entry
        // with the model's type ID and enabled status, so here a setEnabled call never reaches the
        // saved settings.
        settings.addBoolean(getKey(), m_value);
    }

    @Override
    public void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        settings.getBoolean(getKey());
    }

    @Override
    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        setBooleanValue(settings.getBoolean(getKey()));
    }
}
