/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.chem.base.util;

/** A molecule record that can't be read. */
public class MolSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    public MolSyntaxException(final String message) {
        super(message);
    }
}
