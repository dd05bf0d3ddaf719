/*
 * Builds the configuration dialog for the Spark database search node. It lays out the port
 * settings and the options of a fresh SparkOptions across four tabs: Basic, Starter Molecule,
 * Filters and Advanced. Groups and tabs are opened in the order shown, and each addOption call
 * follows the group or tab it is meant to sit under.
 */
package com.quaderex.spark.databasesearch;

import com.quaderex.NodeDialog;

final class SparkNodeDialog extends NodeDialog {
    protected SparkNodeDialog() {
        // The dialog builds its own SparkPorts and SparkOptions pair; the node model constructs a
        // separate pair in its constructor.
        SparkPorts ports = new SparkPorts();
        SparkOptions opt = new SparkOptions();
        
        // Renames the first tab, which holds everything added before the first createNewTab call.
        setDefaultTabTitle("Basic");
        
        createNewGroup("Ports");
        addPorts(ports);

        createNewGroup("Quality and logging");
        addOption(opt.speed);
        addOption(opt.log);        
        
        createNewGroup("Database(s) to search");
        addOption(opt.db);
        
        //Starter molecule tab.
        createNewTab("Starter Molecule");
        // Chooses how the starter molecule is given; the text option below holds the bond or atom
        // list used by two of those methods.
        addOption(opt.starterMoleculeInput);
        createNewGroup("Specify the bonds/atoms of your starter molecule that you would like to break or replace");
        addOption(opt.starterMolecule);
        
        // The filter options tab.
        createNewTab("Filters");
        addOption(opt.filterRing);
        addOption(opt.filterAromaticRing);
        addOption(opt.filterNonRingAtom);
        addOption(opt.filterNonRingBond);
        addOption(opt.filterIsChiral);
        addOption(opt.filterpveAtom);
        addOption(opt.filternveAtom);
        addOption(opt.filterHDonor);
        addOption(opt.filterHAcceptor);
        addOption(opt.filterNitrogen);
        addOption(opt.filterOxygen);
        addOption(opt.filterSulfur);
        addOption(opt.filterHalogen);
        addOption(opt.filterThioether);
        addOption(opt.filterToxophores);

        createNewTab("Advanced");
        
        createNewGroup("Scoring");
        addOption(opt.maxResults);
        addOption(opt.shapewt);
        
        createNewGroup("Size criteria");
        addOption(opt.constraintFragmentSize);
        addOption(opt.maxmw);
        addOption(opt.maxnh);
        addOption(opt.maxrb);
        
        createNewGroup("Engines");
        addOption(opt.localEngines);
    }
}
