/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JTextArea;

/** A text area, one entry a line. */
public final class DialogComponentMultiLineString extends DialogComponentString {
    public DialogComponentMultiLineString(final SettingsModelString model, final String label) {
        super(model, label, new JTextArea(4, 30));
    }
}
