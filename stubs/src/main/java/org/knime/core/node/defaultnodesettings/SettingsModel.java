/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/** One setting under its key: it is saved, validated and loaded, and tells its listeners of changes. */
public abstract class SettingsModel {
    private final String m_key;
    private final List<ChangeListener> m_listeners = new ArrayList<>();
    private boolean m_enabled = true;

    protected SettingsModel(final String key) {
        m_key = key;
    }

    public String getKey() {
        return m_key;
    }

    public void addChangeListener(final ChangeListener listener) {
        m_listeners.add(listener);
    }

    protected void notifyChangeListeners() {
        for (final ChangeListener listener : new ArrayList<>(m_listeners)) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    public void setEnabled(final boolean enabled) {
        if (enabled != m_enabled) {
            m_enabled = enabled;
            notifyChangeListeners();
        }
    }

    public abstract void saveSettingsTo(NodeSettingsWO settings);

    /** Reads the value and checks it, without taking it. */
    public abstract void validateSettings(NodeSettingsRO settings) throws InvalidSettingsException;

    public abstract void loadSettingsFrom(NodeSettingsRO settings) throws InvalidSettingsException;
}
