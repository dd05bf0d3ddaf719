/*
 * Builds the alignment node's dialog from a fresh ports object and a fresh options object. The
 * controls are spread over the Basic, Conformer Hunt, Alignment and Advanced tabs. Each addOption
 * follows the latest createNewTab or createNewGroup, so moving a line moves its control.
 */
package com.quaderex.falign;

import com.quaderex.NodeDialog;

/**
 * Node dialog for configuring the ForgeAlign options, over several tabs.
 */
final class FAlignNodeDialog extends NodeDialog {

    FAlignNodeDialog() {
        FAlignPorts ports = new FAlignPorts();
        // A fresh options object per dialog; its constructor wires the speed-preset and
        // conformation-hunt listeners that the controls added below depend on.
        FAlignOptions opt = new FAlignOptions();

        setDefaultTabTitle("Basic");
        createNewGroup("Ports");
        addPorts(ports);
        createNewGroup("Configuration");
        addOption(opt.speed);
        addOption(opt.recharge);
        addOption(opt.alignments);
        addOption(opt.maxScore);

        createNewTab("Conformer Hunt");
        addOption(opt.skipConformationHunt);
        addOption(opt.maxConfs);
        addOption(opt.dynamicsRuns);
        addOption(opt.gradientCutoff);
        addOption(opt.energyWindow);
        addOption(opt.filterRms);
        addOption(opt.secondaryAmides);
        addOption(opt.coulombics);

        createNewTab("Alignment");
        addOption(opt.shapeWeight);
        addOption(opt.invertAchiral);
        addOption(opt.immobile);
        addOption(opt.proteinHardness);
        addOption(opt.fieldConstraints);
        // The group opens inside the Alignment tab, so the two substructure options sit below the
        // other alignment controls.
        createNewGroup("Maximum common substructure");
        addOption(opt.mcs);
        addOption(opt.mcsStatic);

        createNewTab("Advanced");
        addOption(opt.localEngines);
        addOption(opt.logTag);
    }
}
