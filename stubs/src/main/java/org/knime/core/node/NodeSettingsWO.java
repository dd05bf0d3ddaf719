/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node;

/** Settings written by a node. */
public interface NodeSettingsWO {
    void addString(String key, String value);

    void addStringArray(String key, String... value);

    void addBoolean(String key, boolean value);

    void addInt(String key, int value);

    void addDouble(String key, double value);
}
