/*
 * Builds the database generation node's dialog by laying out ports and GenDbOptions fields across
 * tabs and groups in the constructor. The title and two extra-tag options pick columns from the
 * first input table, so loadAdditionalSettingsFrom fills their choices and restores the stored
 * selections whenever settings load.
 */
package com.quaderex.spark.generatedatabase;

import com.quaderex.NodeDialog;

import java.util.ArrayList;
import java.util.List;

import org.knime.core.data.DataTableSpec;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NotConfigurableException;

final class GenDbNodeDialog extends NodeDialog
{
    /**
     * The single options instance shared by the constructor, which registers its fields, and
     * loadAdditionalSettingsFrom, which later fills the column choices of three of them.
     */
    private final GenDbOptions opt = new GenDbOptions();
	
	protected GenDbNodeDialog()
	{	
	    GenDbPorts ports = new GenDbPorts();
	    setDefaultTabTitle("Basic");
        createNewGroup("Ports");
        addPorts(ports);
		addOption(opt.title);	// these are special as they also use port data
		addOption(opt.extraTag1);
		addOption(opt.extraTag2);
        createNewGroup("Database Settings");
        addOption(opt.db);
        addOption(opt.category);
        addOption(opt.subcategory);
        addOption(opt.description);
        createNewGroup("Configuration");
		addOption(opt.speed);
        createNewTab("Fragmentation Method");
        addOption(opt.importMode);
        createNewGroup(GenDbOptions.IMPORT_MODE_MOLECULE);
        addOption(opt.pieces);
        createNewGroup(GenDbOptions.IMPORT_MODE_FRAGMENT);
        addOption(opt.attachmentPoint);
        createNewGroup(GenDbOptions.IMPORT_MODE_REAGENT);
        addOption(opt.allReagents);
        addOption(opt.reagent);
        createNewTab("Fragmentation Settings");
        createNewGroup("Fragmentation Settings");
        addOption(opt.maxAttach);
        addOption(opt.ringsOnly);
        addOption(opt.tautomers);
        addOption(opt.alreadySeen);
        addOption(opt.commitSize);
        createNewGroup("Fragmentation Size");
        addOption(opt.maxnh);
        addOption(opt.maxmw);
        addOption(opt.maxrb);
        addOption(opt.balance);
        createNewTab("Conformer Hunt");
        addOption(opt.filterConfs);
        addOption(opt.confs);
        addOption(opt.dynamicsRuns);
        addOption(opt.gradientCutoff);
        addOption(opt.energyWindow);
        addOption(opt.secondaryAmides);
        addOption(opt.coulombics);
        createNewTab("Ignore Existing Fragments");
        addOption(opt.filterFlag);
        addOption(opt.filter);
        createNewTab("Advanced");
        addOption(opt.localEngines);
	}
	
	@Override
    public void loadAdditionalSettingsFrom(NodeSettingsRO settings, DataTableSpec[] specs) throws NotConfigurableException
    {
        // With no spec for the first input there are no column names, so the three pickers are
        // left as they were.
        if(specs[0] == null)
            return;
        String[] columnNames = specs[0].getColumnNames();
        List<String> columnNamesList = new ArrayList<>();
        // A single-space entry heads the list, giving the pickers a choice that names no column;
        // with columns A and B the list becomes " ", A, B.
        columnNamesList.add(" ");
        for(String s : columnNames)
            columnNamesList.add(s);
        try
        {
            // Each saved value is read by the option's key, and a missing key raises
            // InvalidSettingsException, which is rethrown below as NotConfigurableException
            // carrying the same message, so the dialog cannot open.
            opt.title.setOptionValues(columnNamesList, settings.getString(opt.title.model.getKey()));
            opt.extraTag1.setOptionValues(columnNamesList, settings.getString(opt.extraTag1.model.getKey()));
            opt.extraTag2.setOptionValues(columnNamesList, settings.getString(opt.extraTag2.model.getKey()));
        }
        catch(InvalidSettingsException e)
        {
            throw new NotConfigurableException(e.getMessage());
        }
    }
}
