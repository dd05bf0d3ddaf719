/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.base.node.io.filereader;

/** Execution stopped by what was found on the way. */
public class InterruptedExecutionException extends Exception {
    private static final long serialVersionUID = 1L;

    public InterruptedExecutionException(final String message) {
        super(message);
    }
}
