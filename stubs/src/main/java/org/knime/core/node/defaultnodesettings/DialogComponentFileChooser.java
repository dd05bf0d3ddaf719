/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/** A file name field with a browse button that offers the given extensions. */
public final class DialogComponentFileChooser extends DialogComponentString {
    public DialogComponentFileChooser(final SettingsModelString model, final String historyId, final String... extensions) {
        // historyId is ignored and the field is plain, unlike KNIME, whose combo box lists files
        // chosen earlier under that id.
        super(model, null, new JTextField(30));
        final JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> {
            final JFileChooser chooser = new JFileChooser();
            if (extensions.length > 0) {
                final String[] bare = new String[extensions.length];
                for (int i = 0; i < bare.length; i++) {
                    bare[i] = extensions[i].replaceFirst("^\\.", "");
                }
                chooser.setFileFilter(new FileNameExtensionFilter(String.join(", ", extensions), bare));
            }
            if (chooser.showDialog(browse, "OK") == JFileChooser.APPROVE_OPTION) {
                text().setText(chooser.getSelectedFile().getAbsolutePath());
            }
        });
        getComponentPanel().add(browse);
    }
}
