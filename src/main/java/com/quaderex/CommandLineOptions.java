/*
 * Keeps a node's options in one list: registerOptions fills it through register, and every other
 * method walks it in that order. Saving and loading use the bare models, while validation asks
 * each option, so subclass checks apply. commandLine keeps only the strings of included options
 * that have a switch and write something.
 */
package com.quaderex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.defaultnodesettings.SettingsModel;

/**
 * The options of one node, in the order they are registered: their settings are saved, validated
 * and loaded together, and the included ones that have a switch make up the command line.
 */
public abstract class CommandLineOptions {
    /**
     * Empty until registerOptions runs; this class never calls that method itself, so it must run
     * before the lists below are read.
     */
    private final List<AbstractOption<?>> m_options = new ArrayList<>();

    public abstract void registerOptions();

    protected void register(final AbstractOption<?> option) {
        // There is no duplicate check: an option registered twice is saved and written twice.
        m_options.add(option);
    }

    public List<AbstractOption<?>> all() {
        // A read-only view; later registrations still show through it.
        return Collections.unmodifiableList(m_options);
    }

    public List<SettingsModel> models() {
        final List<SettingsModel> models = new ArrayList<>();
        for (final AbstractOption<?> option : m_options) {
            models.add(option.getModel());
        }
        return models;
    }

    public void saveSettingsTo(final NodeSettingsWO settings) {
        for (final SettingsModel model : models()) {
            model.saveSettingsTo(settings);
        }
    }

    public void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        // Walks the options rather than models(), so overrides such as MultiStringOption's
        // required check run.
        for (final AbstractOption<?> option : m_options) {
            option.validateSettings(settings);
        }
    }

    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        for (final SettingsModel model : models()) {
            model.loadSettingsFrom(settings);
        }
    }

    /**
     * The non-empty option strings of the included options that have a switch.
     */
    public List<String> commandLine() {
        final List<String> line = new ArrayList<>();
        for (final AbstractOption<?> option : m_options) {
            // An option with a null switch stays off the line even while it is included.
            if (option.isIncludedOnCommandLine() && option.getOptionSwitch() != null) {
                final String string = option.optionString();
                // Empty strings are dropped, for example from a multi-line option whose lines are
                // all blank.
                if (!string.isEmpty()) {
                    line.add(string);
                }
            }
        }
        return line;
    }
}
