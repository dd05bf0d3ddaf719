/*
 * Dialog for the Forge model-info node, with a "Basic" tab holding a "Ports" group built from this
 * node's port definitions.
 */
package com.quaderex.forgemodelinfo;

import com.quaderex.NodeDialog;

final class ForgeModelInfoNodeDialog extends NodeDialog
{
    ForgeModelInfoNodeDialog()
    {
        ForgeModelInfoPorts ports = new ForgeModelInfoPorts();
        setDefaultTabTitle("Basic");
        createNewGroup("Ports");
        addPorts(ports);
    }
}
