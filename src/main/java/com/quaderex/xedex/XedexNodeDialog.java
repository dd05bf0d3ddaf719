/*
 * Lays out the settings dialog for the xedex node. The Basic tab holds the input port and the
 * conformation options, and the Advanced tab holds the ring and force field options. Components go
 * into the most recently created tab and group, so the order of the calls fixes the layout.
 */
package com.quaderex.xedex;

import com.quaderex.NodeDialog;

/**
 * Node dialog for configuring the XedeX conformer options.
 */
final class XedexNodeDialog extends NodeDialog {

    XedexNodeDialog() {
        XedexPorts ports = new XedexPorts();
        XedexOptions opt = new XedexOptions();

        setDefaultTabTitle("Basic");
        createNewGroup("Ports");
        addPorts(ports);
        createNewGroup("Conformations");
        addOption(opt.maxConfs);
        addOption(opt.energyWindow);
        addOption(opt.conformationFilterRMS);
        addOption(opt.secondaryAmide);
        addOption(opt.addEnants);

        createNewTab("Advanced");
        createNewGroup("Flexible rings");
        addOption(opt.ringLibrary);
        addOption(opt.ringDynamics);
        createNewGroup("Force field");
        addOption(opt.altFF);
        addOption(opt.rmsBailout);
    }
}
