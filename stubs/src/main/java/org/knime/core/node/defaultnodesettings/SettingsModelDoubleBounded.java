/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/** A floating-point setting within its bounds. */
public final class SettingsModelDoubleBounded extends SettingsModel {
    private final double m_min;
    private final double m_max;
    private double m_value;

    public SettingsModelDoubleBounded(final String key, final double defaultValue, final double min, final double max) {
        super(key);
        m_min = min;
        m_max = max;
        m_value = check(defaultValue);
    }

    public double getDoubleValue() {
        return m_value;
    }

    public double getLowerBound() {
        return m_min;
    }

    public double getUpperBound() {
        return m_max;
    }

    public void setDoubleValue(final double value) {
        if (check(value) != m_value) {
            m_value = value;
            notifyChangeListeners();
        }
    }

    private double check(final double value) {
        if (value < m_min || value > m_max) {
            throw new IllegalArgumentException("\"" + getKey() + "\": " + value + " is outside " + m_min + " to " + m_max);
        }
        return value;
    }

    @Override
    public void saveSettingsTo(final NodeSettingsWO settings) {
        // Writes the value alone, without the enabled status that KNIME's models save next to it.
        settings.addDouble(getKey(), m_value);
    }

    @Override
    public void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        try {
            check(settings.getDouble(getKey()));
        } catch (final IllegalArgumentException e) {
            throw new InvalidSettingsException(e.getMessage());
        }
    }

    @Override
    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        validateSettings(settings);
        setDoubleValue(settings.getDouble(getKey()));
    }
}
