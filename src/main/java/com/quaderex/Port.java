/*
 * Describes one table port of a node and is built through a reusable Builder. A port with an id
 * owns a string settings model under that id that holds the chosen column; NodeDialog shows it as
 * a column selector and CommandLineNodeModel saves and loads it. A port without an id has no such
 * model. The accepted value classes limit which columns the selector offers.
 */
package com.quaderex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.knime.core.data.DataValue;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * One input or output table of a node: its id, the kinds of value it takes and, for an input, the
 * column chosen in the dialog, saved under the id.
 */
public final class Port {
    public enum Type {
        MANDATORY, OPTIONAL
    }

    private final String m_id;
    private final Type m_type;
    private final String m_label;
    private final String m_toolTip;
    private final List<Class<? extends DataValue>> m_values;
    private final SettingsModelString m_column;

    private Port(final Builder builder) {
        m_id = builder.m_id;
        m_type = builder.m_type;
        m_label = builder.m_label;
        m_toolTip = builder.m_toolTip;
        // Wraps the builder's list without copying it; create() then gives the builder a fresh
        // list, so later addValue calls do not change this port.
        m_values = Collections.unmodifiableList(builder.m_values);
        // No id means no column setting, and molColumnName then returns null.
        m_column = m_id == null ? null : new SettingsModelString(m_id, "");
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isOptional() {
        return m_type == Type.OPTIONAL;
    }

    public String modelKey() {
        return m_id;
    }

    /**
     * The column chosen in the dialog, or null when none is.
     */
    public String molColumnName() {
        // The empty string, which is the model's starting value, is reported as null too, so
        // callers need only test for null.
        final String column = m_column == null ? null : m_column.getStringValue();
        return column == null || column.isEmpty() ? null : column;
    }

    public String getLabel() {
        return m_label;
    }

    String getToolTip() {
        return m_toolTip;
    }

    public List<Class<? extends DataValue>> getSupportedDataValues() {
        return m_values;
    }

    /**
     * The setting of the column chosen for an input port, saved under the port's id.
     */
    public SettingsModelString columnModel() {
        return m_column;
    }

    /**
     * Builds ports one after another: create() hands over the port and starts the next one afresh.
     */
    public static final class Builder {
        private String m_id;
        /**
         * Ports are mandatory unless type(OPTIONAL) is called.
         */
        private Type m_type = Type.MANDATORY;
        private String m_label;
        private String m_toolTip;
        private List<Class<? extends DataValue>> m_values = new ArrayList<>();

        public Builder id(final String id) {
            m_id = id;
            return this;
        }

        public Builder type(final Type type) {
            m_type = type;
            return this;
        }

        public Builder label(final String label) {
            m_label = label;
            return this;
        }

        public Builder toolTip(final String toolTip) {
            m_toolTip = toolTip;
            return this;
        }

        public Builder addValue(final Class<? extends DataValue> value) {
            m_values.add(value);
            return this;
        }

        public Port create() {
            final Port port = new Port(this);
            // Every field is reset so the next port starts from the same defaults; for example,
            // two create() calls after one addValue give a second port with no value classes.
            m_id = null;
            m_type = Type.MANDATORY;
            m_label = null;
            m_toolTip = null;
            // A new list rather than clear(), because the port just created still wraps the old
            // one.
            m_values = new ArrayList<>();
            return port;
        }
    }
}
