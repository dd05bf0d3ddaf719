/*
 * Holds one node setting and ties its three uses together: the settings model that saves and loads
 * the value, the dialog component that edits it, and the option string for the command line. Each
 * concrete kind builds itself from a Builder whose fields the constructor copies once, so builder
 * calls made after create() do not reach a created option. A preset change goes through setValue
 * into the subclass's model. dialogComponent wraps createDialogComponent to attach the tooltip.
 */
package com.quaderex;

import java.util.EnumMap;
import java.util.Map;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.defaultnodesettings.DialogComponent;
import org.knime.core.node.defaultnodesettings.SettingsModel;

/**
 * One setting of a node: a settings model saved under the model id, a dialog component labelled for
 * the user, and, while it is included and has a switch, a part of the program's command line. Each
 * kind of option holds its own model, public as {@code model}, and writes its own option string.
 */
public abstract class AbstractOption<T> {
    private final String m_modelId;
    private final String m_optionSwitch;
    private final String m_label;
    private final String m_toolTip;
    private final T m_defaultValue;
    private final Map<Preset, T> m_presetValues;
    /**
     * Starts true, so a new option goes on the command line unless setIncludeOnCommandLine(false)
     * is called; CommandLineOptions.commandLine checks this flag together with a non-null switch.
     */
    private boolean m_includeOnCommandLine = true;

    protected AbstractOption(final Builder<?, T> builder) {
        m_modelId = builder.m_modelId;
        m_optionSwitch = builder.m_optionSwitch;
        m_label = builder.m_label;
        m_toolTip = builder.m_toolTip;
        m_defaultValue = builder.m_defaultValue;
        // Copied into a fresh map so presets set on the builder after create() do not change this
        // option. At run time the builder's map is an EnumMap, so the copy works even when no
        // preset was set.
        m_presetValues = new EnumMap<>(builder.m_presetValues);
    }

    protected final String getModelId() {
        return m_modelId;
    }

    protected final String getLabel() {
        return m_label;
    }

    protected final T getDefaultValue() {
        return m_defaultValue;
    }

    /**
     * The switch, or null for an option that is never written on the command line.
     */
    public String getOptionSwitch() {
        return m_optionSwitch;
    }

    public boolean isIncludedOnCommandLine() {
        return m_includeOnCommandLine;
    }

    public void setIncludeOnCommandLine(final boolean include) {
        m_includeOnCommandLine = include;
    }

    /**
     * Takes the default that this option gives for the preset; an option without one keeps its value.
     */
    public void presetChanged(final Preset preset) {
        // Only presets given through Builder.setDefaultValue are in the map; their value then
        // reaches the subclass's model through setValue.
        if (m_presetValues.containsKey(preset)) {
            setValue(m_presetValues.get(preset));
        }
    }

    /**
     * Writes into the subclass's own settings model; presetChanged calls it.
     */
    protected abstract void setValue(T value);

    public abstract SettingsModel getModel();

    /**
     * The switch and value as they go on the command line, or "" where the value writes nothing. This
     * does not ask whether the option is included: {@link CommandLineOptions} does.
     */
    public abstract String optionString();

    protected abstract DialogComponent createDialogComponent();

    /**
     * Each call makes a new component bound to the same model, and sets a tooltip only when one
     * was given to the builder.
     */
    DialogComponent dialogComponent() {
        final DialogComponent component = createDialogComponent();
        if (m_toolTip != null) {
            component.setToolTipText(m_toolTip);
        }
        return component;
    }

    /**
     * By default this is only the model's own check; MultiStringOption adds its required rule on
     * top.
     */
    protected void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        getModel().validateSettings(settings);
    }

    /**
     * The calls shared by every kind of option; each kind adds its own and its create().
     */
    public abstract static class Builder<B extends Builder<B, T>, T> {
        private String m_modelId;
        private String m_optionSwitch;
        /**
         * The label starts as "" rather than null, so a component built without label() gets an
         * empty caption; the switch and tooltip stay null.
         */
        private String m_label = "";
        private String m_toolTip;
        private T m_defaultValue;
        /**
         * Keyed by Preset.class, so the map the option copies is always an EnumMap.
         */
        private final Map<Preset, T> m_presetValues = new EnumMap<>(Preset.class);

        public B modelId(final String modelId) {
            m_modelId = modelId;
            return self();
        }

        public B optionSwitch(final String optionSwitch) {
            m_optionSwitch = optionSwitch;
            return self();
        }

        public B label(final String label) {
            m_label = label;
            return self();
        }

        public B toolTip(final String toolTip) {
            m_toolTip = toolTip;
            return self();
        }

        public B defaultValue(final T defaultValue) {
            m_defaultValue = defaultValue;
            return self();
        }

        /**
         * Records the value that presetChanged applies for this preset; calling it twice for one
         * preset keeps the later value. The model's starting value comes from defaultValue
         * instead.
         */
        public B setDefaultValue(final Preset preset, final T value) {
            m_presetValues.put(preset, value);
            return self();
        }

        @SuppressWarnings("unchecked")
        protected final B self() {
            return (B)this;
        }

        public abstract AbstractOption<T> create();
    }
}
