/*
 * Runs the sparkcl command-line program as a KNIME node. It locates the binary, builds the
 * argument list from the options and input tables, and rewrites the output table. The base
 * CommandLineNodeModel drives the calls, and this class supplies the binary paths, output tags,
 * extra options and argument file. The first input table supplies the starter molecule, and only
 * its first row is written out. validateInSpecs checks that the database selection and the chosen
 * starter-molecule input method agree with the inputs.
 */
package com.quaderex.spark.databasesearch;

import com.quaderex.CommandLineNodeModel;
import com.quaderex.EditableTableData;
import com.quaderex.Port;
import com.quaderex.Util;
import com.quaderex.spark.fragmentselector.SparkSelectorValue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.knime.base.node.io.filereader.InterruptedExecutionException;
import org.knime.chem.base.util.MolSyntaxException;
import org.knime.chem.types.SmilesCell;
import org.knime.core.data.DataCell;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.def.BooleanCell;
import org.knime.core.data.def.DoubleCell;
import org.knime.core.data.def.IntCell;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeLogger;

/**
 * getOptions() and getPorts() return the SparkOptions and SparkPorts passed to super in the
 * constructor, typed by the generic parameters.
 */
final class SparkNodeModel extends CommandLineNodeModel<SparkPorts, SparkOptions> {
private final static NodeLogger logger = NodeLogger.getLogger(SparkNodeModel.class);
/**
 * Repeated once per bond token, so each bond becomes its own "-i <bond>" argument.
 */
private static final String BREAK_BONDS_SWITCH = "-i";
/**
 * Used once, followed by the whole trimmed atom list as a single argument.
 */
private static final String REPLACE_ATOMS_SWITCH = "-S";

    /**
     * Constructor for the node model.
     */
    SparkNodeModel() {
        super(new SparkPorts(), new SparkOptions());
    }

    /*
     * (non-Javadoc)
     * @see com.quaderex.CommandLineNodeModel#addTags()
     */
    @Override
    public void addTags() {
        // Each tag pairs an output column name with its cell type, and configure builds the output
        // spec from getTagSpecs().
        addTag("2D sim", DoubleCell.TYPE);
        addTag("BIF%", IntCell.TYPE);
        addTag("Cluster SMILES", SmilesCell.TYPE);
        addTag("Database", StringCell.TYPE);
        addTag("Field Score", DoubleCell.TYPE);
        addTag("Frag ID", IntCell.TYPE);
        addTag("Fragment SMILES", SmilesCell.TYPE);
        addTag("Frequency", IntCell.TYPE);
        addTag("Score", DoubleCell.TYPE);
        addTag("Shape Score", DoubleCell.TYPE);
        addTag("Unstable", BooleanCell.TYPE);
        addTag("Attachment types", StringCell.TYPE);
        addTag("Parent Title", StringCell.TYPE);
        addTag("Parent Aux1", StringCell.TYPE);
        addTag("Parent Aux2", StringCell.TYPE);
        
        //Handle the log option(s).
        if (getOptions().log.model.getBooleanValue()) addTag("FieldStere_Log", StringCell.TYPE);
    }
    
    @Override
    public List<String[]> linuxPath() {
        // Each platform lists a single candidate path, given as an array of path segments.
        return Collections.singletonList(new String[] { "Spark", "bin", "sparkcl" });
    }

    @Override
    public List<String[]> windowsPath() {
        return Collections.singletonList(new String[] { "Spark", "Sparkcl.exe" });
    }

    @Override
    public String environmentVariableForBinary() {
        return "CRESSET_SPARKCL_EXE";
    }

    @Override
    public String prefix() {
        return "sparkcl";
    }

    @Override
    public List<String> createAdditionalOptionString(BufferedDataTable[] inData)
            throws IOException, CanceledExecutionException {
    	// Argument order is the filter option first, then the starter-molecule selection switches,
    	// then the template table option if a table is connected.
    	List<String> options = new ArrayList<>();
        options.add(getOptions().getFilterOption());
    	options.addAll(findSelectionOptions(inData));
    	
        // Add the option for the table in port 1, if one is connected.
    	if(inData[1] != null) {  // Template port
            options.add(createPortOptionString(getPorts().input(1), inData[1]));
    	}
        return options;
    }
    
    private List<String> findSelectionOptions(BufferedDataTable[] inData)
            throws CanceledExecutionException {
    	// The selected input method decides whether the bond or atom list comes from the selector
    	// table or from the dialog text.
    	String inputOption = getOptions().starterMoleculeInput.model.getStringValue();
    	logger.info("Spark input option is \"" + inputOption +"\"");
    	List<String> options = new ArrayList<>();
    	if (inputOption.equals(SparkOptions.SELECTOR)) {
        	// Reads only the first row's "Bonds to break" cell as text; when this method is
        	// selected, validateInSpecs requires this column with a selector-compatible type.
        	String value = inData[0].iterator().next().getCell(inData[0].getSpec().findColumnIndex("Bonds to break")).toString();
        	options.addAll(findBreakBondOptions(value));
    	} else if (inputOption.equals(SparkOptions.BREAK_BONDS)) {
            String value = getOptions().starterMolecule.model.getStringValue().trim();
        	options.addAll(findBreakBondOptions(value));
    	} else if (inputOption.equals(SparkOptions.REPLACE_ATOMS)) {
        	// Unlike bonds, the atom list goes out as one argument "-S <list>", with any inner
        	// spaces kept.
        	options.add(REPLACE_ATOMS_SWITCH + " " + getOptions().starterMolecule.model.getStringValue().trim());
    	} else {
    		logger.error("Unknown Spark input option " + inputOption);
    	}
    	// An unknown method or a blank bond list only logs errors and returns an empty list, so
    	// validateInSpecs is what stops those settings.
    	if (options.isEmpty()) logger.error("Failed to find the section of the molecule to replace for the input option \"" + inputOption + "\"");
    	return options;
    }        
    
    private List<String> findBreakBondOptions(String breakBonds) {
    	List<String> options = new ArrayList<>();
    	// Splits on single whitespace characters, so runs of spaces give empty tokens, which are
    	// skipped: "1-2  5-6" yields "-i 1-2" and "-i 5-6".
    	for (String token : breakBonds.split("\\s")) {
    		if (token.length() > 0) options.add(BREAK_BONDS_SWITCH + " " + token);
    	}
    	return options;
    }    

    @Override
    protected void configure(DataTableSpec[] inSpecs, DataTableSpec[] outTables) throws InvalidSettingsException {
        // The output spec reuses port 0's main column name and adds the columns registered in
        // addTags.
        outTables[0] = Util.createSdfSpec(Util.getMainColumnName(getPorts().input(0)), getTagSpecs());
    }

    /*
     * (non-Javadoc)
     * @see com.quaderex.CommandLineNodeModel#createArgsString(org.knime.core.node.BufferedDataTable[], org.knime.core.node.ExecutionContext)
     */
    @Override
    public List<String> createArgsString(BufferedDataTable[] inData, ExecutionContext exec) throws CanceledExecutionException {
        // Rejects a missing or empty starter table before anything is written.
        if (inData[0] == null || inData[0].getRowCount() == 0) {
            throw new IllegalStateException("The input table is empty");
        }
        
        if (inData[0].getRowCount() > 1) {
        	logger.warn("Found more than one molecule in the input table, only the first molecule in the file will be used.");
        }
        // The copy is editable so that extra rows can be dropped; with 3 rows the loop removes row
        // 2 and then row 1, leaving only row 0.
        EditableTableData oneRow = new EditableTableData(inData[0], EditableTableData.UniqueRowNames.USE_UNIQUE_ROW_NAMES);
        
        while (oneRow.numberOfRows() > 1) oneRow.removeRow(oneRow.numberOfRows() - 1);
        
        // The name returned for the written single-row table becomes the only positional argument.
        String molsName = Util.writeTable(getPorts().input(0), oneRow.createTable(exec));
        return Collections.singletonList(molsName);
    }

    /**
     * Sometimes the output table will need to be edited. Since the table
     * class is read-only, the node model needs to create a new table with
     * any changes. This method does that.
     */
	@Override
	protected void populateOutputTableForPorts(BufferedDataTable[] inData,
			ExecutionContext exec, Port[] ports, String outputName,
			String errName, BufferedDataTable[] outputTables)
			throws IOException, MolSyntaxException,
			InterruptedExecutionException, CanceledExecutionException {
                // Reads the program output named by outputName into a table, using port 0's main
                // column name.
                BufferedDataTable out = this.createOutputTables(exec, Util.getMainColumnName(getPorts().input(0)), outputName);
                EditableTableData edit = new EditableTableData(out, EditableTableData.UniqueRowNames.USE_DATA_TABLE_ROW_NAMES);
                int fragmentSmilesIndex = edit.getColumnIndex("Fragment SMILES");
               	// Without a Fragment SMILES column, the parsed table goes out unchanged.
               	if (fragmentSmilesIndex >= 0) {
               		for (int row =0; row < edit.numberOfRows(); row++) {
               			DataCell cell = edit.getCell(row,fragmentSmilesIndex);
               			// Cells of any other type, including missing cells, are left as they are.
               			if (cell instanceof SmilesCell) {
               				SmilesCell smilesCell = (SmilesCell) cell;
                   			String smilesString = smilesCell.getStringValue();

                   			// Wrap bare Fm atom symbols in brackets.
                   			smilesString = smilesString.replaceAll("(?<!\\[)Fm(?!\\])", "[Fm]");

                   			// The lookarounds skip symbols that are already bracketed: "CC(Fm)"
                   			// becomes "CC([Fm])", while "[Fm]C" stays the same.
                   			edit.setCell(row, fragmentSmilesIndex, new SmilesCell(smilesString));
               			}
               		}
               		out = edit.createTable(exec);
               	} 
                // Only the first output port receives a table here.
                outputTables[0] = out;
	}

    
    /* (non-Javadoc)
     * @see com.quaderex.CommandLineNodeModel#validateInSpecs(org.knime.core.data.DataTableSpec[])
     */
    @Override
    protected void validateInSpecs(DataTableSpec[] inSpecs) throws InvalidSettingsException {
    	String inputOption = getOptions().starterMoleculeInput.model.getStringValue();
    	// An empty array fails, and so does a single INVALID_DATABASE entry, which is reported as
    	// no databases having been found.
    	String[] selectedDatabases = getOptions().db.model.getStringArrayValue()
;    	
    	if (selectedDatabases.length == 0) {
    		throw new InvalidSettingsException("At least one database must be selected");
    	}
    	if (selectedDatabases.length == 1 && SparkOptions.INVALID_DATABASE.equals(selectedDatabases[0])) {
    		throw new InvalidSettingsException("Failed to find any databases in SPARK_CRESSET_DB, SPARK_DB or CRESSET_HOME" + File.separator + "Spark" + File.separator + "databases");
    	}
    	
    	// Each input method needs its own source: the selector method needs a compatible "Bonds to
    	// break" column on port 0, and the other two need a non-blank list in the dialog.
    	if (inputOption.equals(SparkOptions.SELECTOR)) {
    		if (inSpecs == null || inSpecs.length == 0 || inSpecs[0] == null || inSpecs[0].findColumnIndex("Bonds to break") < 0 || 
    			!inSpecs[0].getColumnSpec("Bonds to break").getType().isCompatible(SparkSelectorValue.class))
    		{
    			throw new InvalidSettingsException("A spark selector node must be connected to port 0 as the \"Spark Fragment Selector\" input method has been selected");
    		}
    	} else if (inputOption.equals(SparkOptions.BREAK_BONDS)) {
    		if (getOptions().starterMolecule.model.getStringValue() == null || getOptions().starterMolecule.model.getStringValue().trim().length() == 0) {
    			throw new InvalidSettingsException("A list of bonds to break must be listed in the configuration dialog as the \"Specify bonds to break\" input method has been selected");
    		}
    	} else if (inputOption.equals(SparkOptions.REPLACE_ATOMS)) {
    		if (getOptions().starterMolecule.model.getStringValue() == null || getOptions().starterMolecule.model.getStringValue().trim().length() == 0) {
    			throw new InvalidSettingsException("A list of atoms to replace must be listed in the configuration dialog as the \"Specify the atoms to replace\" input method has been selected");
    		}    		
    	} else {
			throw new InvalidSettingsException("An invalid input method has been selected");    		
    	}
    	if(((getOptions().db.model.getStringArrayValue()) == null) || (getOptions().db.model.getStringArrayValue().length == 0)) throw new InvalidSettingsException("At least one database should be selected to search in");
    	
    	// For the other methods, selector data on port 0 is not an error, only a warning; the
    	// warning is also logged when no port 0 spec is available.
    	if (inputOption.equals(SparkOptions.SELECTOR)) return;
    	if (inSpecs == null || inSpecs.length == 0 || inSpecs[0] == null || inSpecs[0].containsCompatibleType(SparkSelectorValue.class)) {
    		// we return without error, but we log a warning
    		logger.warn("The input is from a spark selector node but the input method has not been set to \"Spark Fragment Selector\". Therefore the selection from the spark selector node will be ignored.");
    	}
    }
}
