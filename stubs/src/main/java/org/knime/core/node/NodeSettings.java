/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings as text: key=value lines of a workflow set them, and a string array is its values
 * joined by commas.
 */
public final class NodeSettings implements NodeSettingsRO, NodeSettingsWO {
    private final Map<String, String> m_values = new LinkedHashMap<>();

    public Map<String, String> values() {
        return m_values;
    }

    public void set(final String key, final String value) {
        m_values.put(key, value);
    }

    @Override
    public boolean containsKey(final String key) {
        return m_values.containsKey(key);
    }

    @Override
    public String getString(final String key) throws InvalidSettingsException {
        if (!m_values.containsKey(key)) {
            throw new InvalidSettingsException("No setting for \"" + key + "\"");
        }
        return m_values.get(key);
    }

    @Override
    public String[] getStringArray(final String key) throws InvalidSettingsException {
        final String value = getString(key);
        // Elements holding commas split on reading, and one empty string reads back as no element;
        // KNIME stores elements separately, so both round-trip.
        return value == null || value.isEmpty() ? new String[0] : value.split(",");
    }

    @Override
    public boolean getBoolean(final String key) throws InvalidSettingsException {
        // Any text but true, in any case, gives false here; KNIME throws where the entry is no
        // boolean.
        return Boolean.parseBoolean(getString(key));
    }

    @Override
    public int getInt(final String key) throws InvalidSettingsException {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (final NumberFormatException e) {
            throw new InvalidSettingsException("\"" + key + "\" is not an integer: " + e.getMessage());
        }
    }

    @Override
    public double getDouble(final String key) throws InvalidSettingsException {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (final NumberFormatException e) {
            throw new InvalidSettingsException("\"" + key + "\" is not a number: " + e.getMessage());
        }
    }

    @Override
    public void addString(final String key, final String value) {
        m_values.put(key, value);
    }

    @Override
    public void addStringArray(final String key, final String... value) {
        m_values.put(key, String.join(",", value));
    }

    @Override
    public void addBoolean(final String key, final boolean value) {
        m_values.put(key, Boolean.toString(value));
    }

    @Override
    public void addInt(final String key, final int value) {
        m_values.put(key, Integer.toString(value));
    }

    @Override
    public void addDouble(final String key, final double value) {
        m_values.put(key, Double.toString(value));
    }
}
