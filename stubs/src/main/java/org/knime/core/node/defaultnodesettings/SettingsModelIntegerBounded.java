/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/** An integer setting within its bounds. */
public final class SettingsModelIntegerBounded extends SettingsModel {
    private final int m_min;
    private final int m_max;
    private int m_value;

    public SettingsModelIntegerBounded(final String key, final int defaultValue, final int min, final int max) {
        super(key);
        m_min = min;
        m_max = max;
        m_value = check(defaultValue);
    }

    public int getIntValue() {
        return m_value;
    }

    public int getLowerBound() {
        return m_min;
    }

    public int getUpperBound() {
        return m_max;
    }

    public void setIntValue(final int value) {
        if (check(value) != m_value) {
            m_value = value;
            notifyChangeListeners();
        }
    }

    private int check(final int value) {
        if (value < m_min || value > m_max) {
            throw new IllegalArgumentException("\"" + getKey() + "\": " + value + " is outside " + m_min + " to " + m_max);
        }
        return value;
    }

    @Override
    public void saveSettingsTo(final NodeSettingsWO settings) {
        // Writes the value alone, without the enabled status that KNIME's models save next to it.
        settings.addInt(getKey(), m_value);
    }

    @Override
    public void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        try {
            check(settings.getInt(getKey()));
        } catch (final IllegalArgumentException e) {
            throw new InvalidSettingsException(e.getMessage());
        }
    }

    @Override
    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        validateSettings(settings);
        setIntValue(settings.getInt(getKey()));
    }
}
