/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node;

/** Logs to the standard error stream; debug and info lines only when the property knime.log.debug is set. */
public final class NodeLogger {
    /**
     * Read once when the class loads; in KNIME, log levels come from its preferences and log4j
     * setup instead.
     */
    private static final boolean DEBUG = Boolean.getBoolean("knime.log.debug");

    private final String m_name;

    private NodeLogger(final String name) {
        m_name = name;
    }

    public static NodeLogger getLogger(final Class<?> c) {
        return new NodeLogger(c.getSimpleName());
    }

    public void debug(final Object message) {
        if (DEBUG) {
            log("DEBUG", message, null);
        }
    }

    public void info(final Object message) {
        if (DEBUG) {
            log("INFO", message, null);
        }
    }

    public void warn(final Object message) {
        log("WARN", message, null);
    }

    public void warn(final Object message, final Throwable t) {
        log("WARN", message, t);
    }

    public void error(final Object message) {
        log("ERROR", message, null);
    }

    private void log(final String level, final Object message, final Throwable t) {
        System.err.println(level + " " + m_name + ": " + message + (t == null ? "" : " (" + t + ")"));
    }
}
