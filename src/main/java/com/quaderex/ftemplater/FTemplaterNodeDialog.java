/*
 * Builds the options dialog from a fresh set of ports and a fresh FTemplaterOptions. Each
 * addOption call follows the createNewGroup or createNewTab call it belongs under, and the tabs
 * are created in the order shown.
 */
package com.quaderex.ftemplater;

import com.quaderex.NodeDialog;

/**
 * Node dialog for configuring the FieldTemplater options.
 * 
 */
final class FTemplaterNodeDialog extends NodeDialog{

	/**
	 * New dialog pane for configuring the node, with the options split
	 * over several tabs.
	 */
	protected FTemplaterNodeDialog(){ 
		super();
		FTemplaterPorts ports = new FTemplaterPorts();
		// This is a new options object, so the preset and min/max listeners wired in its
		// constructor already act on these models before any option is added to the dialog.
		FTemplaterOptions opt = new FTemplaterOptions(); 
		
		// The name is set before the first group is created, so the ports and the two
		// configuration options sit under a tab titled "Basic".
		setDefaultTabTitle("Basic"); 
		createNewGroup("Ports");
		addPorts(ports);
		createNewGroup("Configuration");
		addOption(opt.speed);
		addOption(opt.recharge);

		createNewTab("Conformer Hunt");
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
		addOption(opt.atomConstraints);
		
		createNewTab("Templating");
		addOption(opt.minMoleculesTemplate);
		addOption(opt.maxMoleculesTemplate);
		addOption(opt.maxComparisons);
		addOption(opt.maxScore);
		addOption(opt.minLinkDensity);
		addOption(opt.filterTemplateRMS);
		
		createNewTab("Advanced");
		addOption(opt.localEngines);
		addOption(opt.logTag);
		 
	}
}
