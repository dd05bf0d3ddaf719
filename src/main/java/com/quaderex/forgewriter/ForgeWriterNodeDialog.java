/*
 * One Basic tab with the input port's column choice and the output-file chooser, built from fresh
 * ports and options like the model's.
 */
package com.quaderex.forgewriter;

import com.quaderex.NodeDialog;

final class ForgeWriterNodeDialog extends NodeDialog
{
    ForgeWriterNodeDialog()
    {
        ForgeWriterPorts ports = new ForgeWriterPorts();
        ForgeWriterOptions opt = new ForgeWriterOptions();
        setDefaultTabTitle("Basic");
        createNewGroup("Ports");
        addPorts(ports);
        createNewGroup("Forge project");
        // Shares the "file" model id with the model's options, which is how the dialog and the
        // model exchange the chosen path.
        addOption(opt.file);
    }
}
