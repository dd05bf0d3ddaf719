/*
 * One Basic tab holding only the project-file chooser; the reader has no ports to list.
 */
package com.quaderex.forgereader;

import com.quaderex.NodeDialog;

final class ForgeReaderNodeDialog extends NodeDialog
{
    ForgeReaderNodeDialog()
    {
        ForgeReaderOptions opt = new ForgeReaderOptions();
        setDefaultTabTitle("Basic");
        createNewGroup("Forge project");
        addOption(opt.file);
    }
}
