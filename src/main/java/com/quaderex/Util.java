/*
 * Static helpers for KNIME nodes that run an external command-line program over molecule tables.
 * findBinaryPath locates the executable and setupCommand wraps a command line in a shell.
 * writeTable or doBatches then write input rows to temporary SDF or mol2 files, tagging each SDF
 * record with a unique ID. runProgram waits for the process while honouring cancellation, and
 * populateContainerFromSDFFile with addMolToContainer reads the resulting SDF back into rows laid
 * out as createSdfSpec describes, so the spec builder and the row builder must agree on column
 * order. Further helpers build CSV reader settings, move ForgeProjectCell bytes to and from files,
 * and create temporary files and directories.
 */
package com.quaderex;

import com.quaderex.forgereader.ForgeProjectCell;
import com.quaderex.forgereader.ForgeProjectValue;
import com.quaderex.spark.fragmentselector.SparkSelectorCell;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.knime.base.node.io.filereader.ColProperty;
import org.knime.base.node.io.filereader.FileAnalyzer;
import org.knime.base.node.io.filereader.FileReaderNodeSettings;
import org.knime.base.node.io.filereader.FileTable;
import org.knime.base.node.io.filereader.InterruptedExecutionException;
import org.knime.base.node.util.BufferedFileReader;
import org.knime.chem.base.util.MolSyntaxException;
import org.knime.chem.base.util.sdf.DataItem;
import org.knime.chem.base.util.sdf.SDFAnalyzer;
import org.knime.chem.base.util.sdf.SDFBlock;
import org.knime.chem.types.Mol2Value;
import org.knime.chem.types.SdfCell;
import org.knime.chem.types.SdfCellFactory;
import org.knime.chem.types.SdfValue;
import org.knime.chem.types.SmilesCell;
import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.DataType;
import org.knime.core.data.DataValue;
import org.knime.core.data.RowKey;
import org.knime.core.data.container.CloseableRowIterator;
import org.knime.core.data.def.BooleanCell;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.def.DoubleCell;
import org.knime.core.data.def.IntCell;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.NodeLogger;
import org.knime.core.node.defaultnodesettings.SettingsModelBoolean;
import org.knime.core.node.defaultnodesettings.SettingsModelDoubleBounded;
import org.knime.core.node.defaultnodesettings.SettingsModelIntegerBounded;
import org.knime.core.node.defaultnodesettings.SettingsModelString;
import org.knime.core.util.tokenizer.SettingsStatus;

public final class Util {
	/**
	 * Platform line separator, used by slurp and by writeSdfRow when it builds tag blocks.
	 */
	public static final String LINE_SEP = System.getProperty("line.separator");
	private static final NodeLogger logger = NodeLogger.getLogger(Util.class);

	/**
	 * Name of the environment variable holding the install root that getAbsoluteExecutablePathName
	 * resolves local executable paths against.
	 */
	public static final String CRESSET_HOME_ENV = "CRESSET_HOME";

	/**
	 * Private so the class cannot be instantiated; every member is static.
	 */
	private Util() {
	}

    /**
     * Debug dump at warn level: row count, spec name, column count, one line per column spec and
     * one per row key, so it walks the whole table.
     */
    public static void logTable(final BufferedDataTable dataTable) {
        logger.warn("num rows = " + dataTable.getRowCount());
        DataTableSpec tableSpec = dataTable.getDataTableSpec();
        logger.warn("table spec name = " + tableSpec.getName());
        logger.warn("num columns = " + tableSpec.getNumColumns());
        for (final DataColumnSpec colSpec : tableSpec) {
            logger.warn("column spec: " + colSpec.toString());
        }
        for (final DataRow row : dataTable) {
            RowKey rowKey = row.getKey();
            logger.warn("Row key = " + rowKey.getString());
        }
    }

	/**
	 * Escapes whitespace and parentheses so a path survives being embedded in a shell command
	 * line; other characters pass through, and on any other OS the argument is unchanged.
	 */
	public static String sanitiseArgument(final String arg) {
		// Each matched character is wrapped in double quotes, so "a b" becomes a" "b, which cmd
		// reads as one argument.
		if (onWindows()) return arg.replaceAll("([\\s\\(\\)])", "\"$1\"");
		// The replacement puts a literal backslash before each matched character, so "a b" becomes
		// a\ b for /bin/sh.
		if (onLinux()) return arg.replaceAll("([\\s\\(\\)])", "\\\\$1");
		return arg;
	}

	/**
	 * Returns an empty string when the variable is unset, otherwise the canonical path it names;
	 * despite the name, no escaping happens here, and findBinaryPath does that later.
	 */
	public static String absoluteSanitisedEnvironmentPath(final String envVar)
		throws InterruptedExecutionException, IOException {

		final String envValue = System.getenv(envVar);
		if (envValue == null) return new String();

		final File pathToBinary = new File(envValue);
		final String bin = pathToBinary.getCanonicalPath();
		// Existence is checked on the original File, and the canonical form is used only in the
		// message and the result.
		if (!pathToBinary.exists()) {
			throw new InterruptedExecutionException("The executable " + bin + " from $" + envVar + " does not exist");
		}
		return bin;

	}

	/**
	 * The environment variable takes priority; if it is unset, each local path is resolved through
	 * getAbsoluteExecutablePathName in list order and the first existing file wins, returned
	 * escaped by sanitiseArgument.
	 */
	public static String findBinaryPath(final List<String> localPathsToBinary, final String environmentVariable) throws
		InterruptedExecutionException, IOException {
		String bin    = absoluteSanitisedEnvironmentPath(environmentVariable);
		// Collects every location tried so that the failure message can list the whole search
		// path.
		String searchPath = "%" + environmentVariable + "%=" + bin + "\n";

		if (bin.isEmpty()) {
			// not in the environment - run it locally
			for (final String path : localPathsToBinary) {
				final File exe = getAbsoluteExecutablePathName(path);
				searchPath += exe.getCanonicalPath() + "\n";
				if (exe.exists()) {
					return sanitiseArgument(exe.getCanonicalPath());
				}
			}

			// Reached only when the variable is unset and no local candidate exists; an empty list
			// also ends here.
			throw new InterruptedExecutionException("Cannot find the binary file, please check the product " +
					"is installed. The file search path is:\n" + searchPath);
		}
		return sanitiseArgument(bin);
	}

	/**
	 * os.name values such as "Windows 10" match by prefix.
	 */
	public static boolean onWindows() {
		return os().startsWith("Windows");
	}

	/**
	 * Needs an exact match, so macOS and other systems fall through to the unsupported branch in
	 * setupCommand.
	 */
	public static boolean onLinux() {
		return os().equals("Linux");
	}

	public static String os() {
		return System.getProperty("os.name");
	}

	/**
	 * Builds {shell, flag, program} so the whole program string is run by a shell, which lets it
	 * contain redirections such as "2> err.txt" that runProgram later parses.
	 */
	public static String[] setupCommand(final String program) throws
		InterruptedExecutionException {

		// Slots 0 and 1 are filled by the OS-specific helper before slot 2 is set below.
		String[] command = new String[3];

		if (onWindows()) setupWindowsCommand(command);
		else if (onLinux()) setupLinuxCommand(command);
		else {
			throw new InterruptedExecutionException("Unable to run " + program + ": operating system " + os() + " is not supported");
		}

		command[2] = program;
		return command;
	}

	public static void setupWindowsCommand(final String[] command) {
		command[0] = "cmd";
		command[1] = "/c";
	}

	public static void setupLinuxCommand(final String[] command) {
		command[0] = "/bin/sh";
		command[1] = "-c";
	}

	/**
	 * Renders an option and its value separated by one space, e.g. "-n" with 5 gives "-n 5".
	 */
	public static String intOption(final String option, final SettingsModelIntegerBounded boundedInt) {
		return option + " " + boundedInt.getIntValue();
	}

	public static String doubleOption(final String option, final SettingsModelDoubleBounded boundedDouble) {
		return option + " " + boundedDouble.getDoubleValue();
	}

	/**
	 * Returns the bare flag when set and an empty string otherwise, so callers can always
	 * concatenate the result.
	 */
	public static String booleanOption(final String option, final SettingsModelBoolean booleanModel) {
		if (booleanModel.getBooleanValue()) {
			return option;
		} else {
			return "";
		}
	}

	/**
	 * Resolves the setting to an absolute path and escapes it, e.g. "-o" with "out file.sdf" on
	 * Linux gives "-o /cwd/out\ file.sdf".
	 */
	public static String filenameOption(final String option, final SettingsModelString filename) {
		File file = new File(filename.getStringValue());
		return option + " " + sanitiseArgument(file.getAbsolutePath());
	}
	
	/**
	 * Column order is structure (SdfCell), "Molecule name", one column per tag spec in list order,
	 * then the remaining additionalData columns; addMolToContainer fills cells in exactly this
	 * order.
	 */
	public static DataTableSpec createSdfSpec(final String molsStructureColumnName, final List<TagSpec> tagSpecs, 
			final EditableTableData additionalData) {
		if (molsStructureColumnName == null || molsStructureColumnName.trim().length() == 0) {
			throw new IllegalArgumentException("The molsStructureColumnName must be set");
		}

		// Remove the data that we are going to set in order to stop duplicates.
		for (TagSpec tagSpec : tagSpecs) {
			additionalData.removeColumn(tagSpec.getColumnName());
		}
		additionalData.removeColumn(molsStructureColumnName);
		additionalData.removeColumn("Molecule name");
		List<DataColumnSpec> colSpecs = new ArrayList<DataColumnSpec>();
		colSpecs.add(new DataColumnSpecCreator(molsStructureColumnName, SdfCell.TYPE).createSpec());
		colSpecs.add(new DataColumnSpecCreator("Molecule name", StringCell.TYPE).createSpec());
		for (final TagSpec tagSpec : tagSpecs) {
			colSpecs.add(new DataColumnSpecCreator(tagSpec.getColumnName(), tagSpec.getDataType()).createSpec());
		}
		// Whatever columns additionalData still has come last, after the fixed and tag columns.
		colSpecs.addAll(additionalData.getSpec()); 
		return new DataTableSpec(colSpecs.toArray(new DataColumnSpec[colSpecs.size()]));
	}
	
	/**
	 * Convenience overload with no additional columns.
	 */
	public static DataTableSpec createSdfSpec(final String molsStructureColumnName, final List<TagSpec> tagSpecs) {
		return createSdfSpec(molsStructureColumnName, tagSpecs, EditableTableData.EMPTY_TABLE);
	}
	
	/**
	 * Copies every input column unchanged and appends a "Bonds to break" column only if none
	 * exists, so input column indexes stay valid in the output, which
	 * populateContainerSparkSelector relies on.
	 */
	public static DataTableSpec createSparkSelectorSpec(final DataTableSpec inSpec){
		List<DataColumnSpec> colSpecs = new ArrayList<DataColumnSpec>();
		boolean alreadyAdded = false;
		for (DataColumnSpec spec : inSpec) {
			colSpecs.add(new DataColumnSpecCreator(spec.getName(), spec.getType()).createSpec());
			if(spec.getName().equals("Bonds to break")) {
				alreadyAdded = true;
			}
		}
		if(!alreadyAdded) {
			colSpecs.add(new DataColumnSpecCreator("Bonds to break", SparkSelectorCell.TYPE).createSpec());
		}
		return new DataTableSpec(colSpecs.toArray(new DataColumnSpec[colSpecs.size()]));
	}
	
	/**
	 * Same as the full overload with no custom tags.
	 */
	public static final String writeTable(final Port port, final BufferedDataTable molsTable) throws CanceledExecutionException {
		return writeTable(port, molsTable, Collections.<CustomMoleculeTagWriter>emptyList());
	}
	
	/**
	 * Writes the structure column of the table to a temp file and returns its absolute path; the
	 * column is found by the configured name, or else the first column compatible with the port's
	 * supported value types.
	 */
	public static final String writeTable(final Port port, final BufferedDataTable molsTable, final List<CustomMoleculeTagWriter> customTags) throws CanceledExecutionException {
		// A missing table is allowed only on optional ports, and then the empty string stands for
		// "no file".
		if (molsTable == null){
			if(port.isOptional()) {
				return "";
			} else {
				throw new CanceledExecutionException("Port " + port.modelKey() + " is not optional, table may not be null");
			}
		}
		
		final DataTableSpec spec = molsTable.getDataTableSpec();
		int structureIndex = spec.findColumnIndex(getMainColumnName(port));
		if(structureIndex < 0) {
			// Fallback search; it picks the first column in spec order whose type is compatible
			// with any supported value class.
			structureIndex = spec.findColumnIndex(findMainColumnName(molsTable.getSpec(), port.getSupportedDataValues()));
			if (structureIndex < 0) {
				throw new CanceledExecutionException("Failed to find the column \""+getMainColumnName(port)
						+"\" which should have contained the molecule or Forge project. Select the correct column for the \"" 
						+ port.getLabel() + "\" option in the configuration dialog.");
			}
			logger.warn("Failed to find the column \"" + getMainColumnName(port) 
					+ "\" which should have contained the molecule or Forge project. The \""+ findMainColumnName(molsTable.getSpec(), port.getSupportedDataValues())
					+ "\" column will be used instead. If this is incorrect then select the correct column for the \"" 
					+ port.getLabel() + "\" option in the configuration dialog.");
		}
		
		// I/O failures are rethrown as CanceledExecutionException so that callers only deal with
		// the node's cancellation type.
		try {
			return writeMoleculeTable(molsTable, structureIndex, port.modelKey(), customTags);
		} catch (IOException e) {
			throw new CanceledExecutionException(e.getMessage());
		}
	}
	
	/**
	 * A null configured name is replaced by a fixed placeholder, so the lookup in writeTable fails
	 * and falls back to type-based search unless some column has that exact name.
	 */
	public static String getMainColumnName(final Port port) {
		String molsStructureColumnName = port.molColumnName();
		if (molsStructureColumnName == null) {
			molsStructureColumnName = "_Cresset_Molecule_New_Name_";
		}
		return molsStructureColumnName;
	}
	
	
	/**
	 * Returns the name of the first column whose type is compatible with any of the supplied
	 * classes, or null when none is, which findColumnIndex then turns into -1.
	 */
	public static String findMainColumnName(final DataTableSpec inTable, final List<Class<? extends DataValue>> supportedValues) {
		
		for (DataColumnSpec col : inTable) {
			for (final Class<? extends DataValue> clazz : supportedValues) {
				if (col.getType().isCompatible(clazz)) {
					return col.getName();
				}
			}
		}
		return null;
	}
	
	/**
	 * The file extension comes from the first row's cell type. Each row gets the custom tags plus
	 * a unique-ID tag, then goes to writeMoleculeRow, which drops rows with a missing structure.
	 */
	public static String writeMoleculeTable(final BufferedDataTable molTable, final int structureIndex, final String prefix, final List<CustomMoleculeTagWriter> customTags) throws IOException, CanceledExecutionException {
		// Checked before the file is created so that an unsupported type fails without leaving a
		// file behind.
		String ext = getExt(molTable, structureIndex);
		final File file = createTempFile(prefix, ext);
		PrintWriter writer = new PrintWriter(file);
		int index = 0;
		try {
			for(final DataRow row : molTable) {
				final List<CustomMoleculeTag> tags = new ArrayList<CustomMoleculeTag>();
			
				for (final CustomMoleculeTagWriter customTagWriter: customTags) {
					tags.add(customTagWriter.addCustomTag(molTable, row));
				}
				// The ID has the form "tableId-rowIndex", e.g. table 42, third row gives "42-2";
				// addMolToContainer later reads it back to match output records to additionalData
				// rows.
				final CustomMoleculeTag tag = new CustomMoleculeTag(Util.UNIQUE_ID_TAG_NAME, formatUniqueRowNames(molTable.getBufferedTableId(), index));
				// Incremented for every row, including rows later skipped for a missing structure,
				// so the ID always reflects the row's position in the table.
				index++;
				tags.add(tag);
				writeMoleculeRow(structureIndex, writer, row, tags);
			}
		} finally {
			writer.close();
		}
		return file.getAbsolutePath();
	}
	
	public static String createTempFileName(final String prefix, final String ext) throws IOException {
		return createTempFile(prefix, ext).getAbsolutePath();
	}
	
	/**
	 * The file is scheduled for deletion when the JVM exits, so results stay readable for the rest
	 * of the session.
	 */
	public static File createTempFile(final String prefix, final String ext) throws IOException {
		// Produces names like "prefix.12345.sdf"; the dot added to the prefix also lets a
		// two-letter prefix meet the three-character minimum of File.createTempFile.
		final File file = File.createTempFile(prefix + ".", "." + ext);
		file.deleteOnExit();
		return file;
	}
	
	/**
	 * Only the first row decides the format ("sdf" or "mol2"), and every row is assumed to share
	 * it; an empty table gets "tmp".
	 */
	public static String getExt(final BufferedDataTable molTable, final int structureIndex) throws CanceledExecutionException{
		if(molTable.getRowCount() == 0) {
			return "tmp";
		}
		// The loop always returns or throws on its first pass, so it only ever looks at one row.
		for(final DataRow row : molTable) {
			DataCell cell = row.getCell(structureIndex);
			final DataType type = cell.getType();
			if (type.isCompatible(SdfValue.class)) {
				return "sdf";
			}
			if (type.isCompatible(Mol2Value.class)) {
				return "mol2";
			}
			throw new CanceledExecutionException("Cell type " + type + " is not compatible with either mol2 or sdf");
		}
		return null;
	}
	
	/**
	 * Writes the raw mol2 text of every row to a new temp file and returns its path; each
	 * structure cell is cast to Mol2Value.
	 */
	public static String writeMol2(final BufferedDataTable molTable, final int structureIndex) throws IOException, FileNotFoundException{
		final File file = File.createTempFile("mol2", ".mol2");
		file.deleteOnExit();
		final String fileName = file.getAbsolutePath();
		PrintWriter writer = new PrintWriter(file.getAbsoluteFile());
		try {
			for(final DataRow row : molTable) {
				writeMol2Row(structureIndex, writer, row);
			}
		} finally {
			writer.close();
		}
		return fileName;
	}
	
	/**
	 * Prints the mol2 text as stored, adding no separator, so records must already end with their
	 * own line break.
	 */
	public static void writeMol2Row(final int structureIndex, final PrintWriter writer, final DataRow row) {
		Mol2Value mol2Value = (Mol2Value) row.getCell(structureIndex);
		String mol2Str = mol2Value.getMol2Value();
		writer.print(mol2Str);
	}
	
	/**
	 * Dispatches on the cell type; additionalTags are applied only to SDF records, and mol2
	 * records are written without them.
	 */
	public static void writeMoleculeRow(final int structureIndex, final PrintWriter writer, final DataRow row, final List<CustomMoleculeTag> additionalTags) throws CanceledExecutionException {
		DataCell cell = row.getCell(structureIndex);
		final DataType type = cell.getType();
		// A missing structure is logged and skipped, so the written file can hold fewer records
		// than the table has rows.
		if (!cell.isMissing()) {
			if (type.isCompatible(SdfValue.class)) {
				writeSdfRow(writer, row, structureIndex, additionalTags);
			} else if (type.isCompatible(Mol2Value.class)) {
				writeMol2Row(structureIndex, writer, row);
			} else {
				throw new CanceledExecutionException("Cell type " + type + " is not compatible with either mol2 or sdf");
			}
		} else {
			logger.info("Skipping row \"" + row.getKey().getString() + "\" as it has a missing molecule structure.");
		}
	}
	
	/**
	 * Upserts each tag into the record's data section: a tag that is already present is replaced
	 * up to the next tag header, and a new tag is inserted before the "$$$$" terminator.
	 */
	public static void writeSdfRow(final PrintWriter writer, final DataRow row, final int structureIndex, final List<CustomMoleculeTag> additionalTags) {
		SdfValue sdfValue = (SdfValue) row.getCell(structureIndex);
		StringBuilder sdfStr = new StringBuilder(sdfValue.getSdfValue());
		for (CustomMoleculeTag customTag : additionalTags) {
			// Both positions are looked up again for every tag because earlier inserts shift the
			// offsets in the builder.
			int insertPoint = sdfStr.lastIndexOf(">  <"+customTag.getTagName()+">");
			// The record must contain "$$$$"; lastIndexOf picks the terminator of this one record.
			final int endOfRecord = sdfStr.lastIndexOf("$$$$");
			final String strValue = ">  <" + customTag.getTagName() + ">" + LINE_SEP + customTag.getTagValue() + LINE_SEP + LINE_SEP;
			// Example: tag A=2 on a record with no A header inserts ">  <A>", "2" and a blank line
			// just before "$$$$".
			if (insertPoint == -1) {
				sdfStr.insert(endOfRecord, strValue);
			} else {
				// The replaced span runs from the old header up to the next header, or to "$$$$"
				// for the last tag, so an old value of ">  <A>\n1\n\n" becomes ">  <A>\n2\n\n".
				int endpoint = sdfStr.indexOf(">  <", insertPoint+1);
				if (endpoint == -1) {
					endpoint = endOfRecord;
				}
				sdfStr.replace(insertPoint, endpoint, strValue);
			}
		}
		writer.print(sdfStr.toString());
	}
	
	/**
	 * The last command element is the shell command line. A non-zero exit throws a
	 * CanceledExecutionException carrying the exit code and the whole contents of the errName
	 * file.
	 */
	public static void runProgram(final String[] command, final String errName, final ExecutionContext exec)
		throws IOException, InterruptedException, CanceledExecutionException {

		Process process = new ProcessBuilder(command).start();
		int exitCode = waitWithCancel(process, exec);
		if (exitCode != 0) {
			// With setupCommand's layout this is the program string at index 2.
			final String commandLine = command[command.length - 1];
			final String msg = "Error (exit code "+exitCode+") running "+commandLine + ": " + Util.slurp(errName);
			Util.logger.error(msg);
			throw new CanceledExecutionException(msg);
		}
	}
	
	/**
	 * Same as the overload above, but the stderr file is found by parsing a "2> file" redirection
	 * from the command line itself.
	 */
	public static void runProgram(final String[] command, final ExecutionContext exec)
			throws IOException, InterruptedException, CanceledExecutionException {

		Process process = new ProcessBuilder(command).start();
		int exitCode = waitWithCancel(process, exec);
		if (exitCode != 0) {
			final String commandLine = command[command.length - 1];
			String errContents = "";
			// Needs whitespace after "2>"; "prog > out.sdf 2> err.txt" yields "err.txt", while
			// "2>err.txt" does not match, and the message then carries no error text.
			final Pattern pattern = Pattern.compile("2>\\s+(\\S+)(?:\\s|$)");
			final Matcher matcher = pattern.matcher(commandLine);
			if(matcher.find()) {
				String errName = matcher.group(1);
				errContents = Util.slurp(errName);
			}
			
			final String msg = "Error (exit code "+exitCode+") running "+commandLine + (errContents.isEmpty() ? "" : ": " + errContents);
			Util.logger.error(msg);
			throw new CanceledExecutionException(msg);
		}
	}
	
	/**
	 * Polls the process once a second until it exits, returning its exit code; if the node is
	 * cancelled meanwhile, the process is destroyed and the cancellation is rethrown.
	 */
	public static int waitWithCancel(final Process process, final ExecutionContext exec) throws CanceledExecutionException {
		while (true) {
            try {
                // exitValue throws IllegalThreadStateException while the process is still running,
                // and that is how a running process is detected.
                return process.exitValue();
            } catch (IllegalThreadStateException e) {
                // Kinda busy wait..
                try {
                    // Cancellation is noticed within about one second of the user's request.
                    exec.checkCanceled();
                } catch (CanceledExecutionException ce) {
                    process.destroy();
                    throw ce;
                }
                try {
                    // Interrupts are swallowed, so only process exit or node cancellation ends the
                    // loop.
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    // ignore this one
                }
            }
        }
	}
	
	/**
	 * Runs one chunk: the command must write its results as SDF to outputName, which are then
	 * appended to outContainer with keys checked against duplicateChecker.
	 */
	public static void processChunk(final DataTableSpec outSpec, final BufferedDataContainer outContainer, final String outputName, final String errName,
		final String bin,  final String program, final String[] command, final ExecutionContext exec, final List<TagSpec> tagSpecs,
		final Set<String> duplicateChecker) throws IOException, InterruptedException, CanceledExecutionException, Exception {

		Util.runProgram(command, errName, exec);
		populateContainerFromSDFFile(outputName, outContainer, tagSpecs, EditableTableData.EMPTY_TABLE, duplicateChecker);
	}
	
	/**
	 * duplicateChecker holds the row keys already used in outContainer, so keys stay unique across
	 * every file that fills it.
	 */
	public static void populateContainerFromSDFFile(final String filename, final BufferedDataContainer outContainer, final List<TagSpec> tagSpecs, final EditableTableData additionalData,
			final Set<String> duplicateChecker) throws IOException, MolSyntaxException, InterruptedExecutionException {
		// The path is turned into a URL because BufferedFileReader.createNewReader takes one.
		URL url = new File(filename).toURI().toURL();
		BufferedFileReader in = BufferedFileReader.createNewReader(url);
		
		SDFAnalyzer analyzer = new SDFAnalyzer(in);
		String mol;
		try {
			// nextMolecule returns one SDF record at a time and null at end of file; the reader is
			// closed even if a record fails to parse.
			while((mol = analyzer.nextMolecule()) != null) {
				addMolToContainer(outContainer, tagSpecs, mol, additionalData, duplicateChecker);
			}
		} finally {
			in.close();
		}
	}
	
	/**
	 * Emits one row: the first input row's cells, with the "Bonds to break" column set to the
	 * selection. An empty selection is an error, and a missing or empty input table only logs.
	 */
	public static void populateContainerSparkSelector(final String selection, final BufferedDataTable[] inData, final BufferedDataContainer outContainer)
			throws IOException, MolSyntaxException, InterruptedExecutionException {
		logger.info("Spark Fragment Selector output = \"" + selection + "\"");
		if(selection.length() == 0) {
			throw new IllegalStateException("Either none of the atoms were selected, all the atoms were selected or the dialog was canceled.");
		}
		
		if(inData.length == 0 || inData[0] == null || inData[0].getRowCount() == 0) {
			logger.error("Missing input table");
			return;
		}
		// Only the first input row is used; any later rows are ignored.
		final DataRow row = inData[0].iterator().next();
		List<DataCell> cells = new ArrayList<DataCell>();
		// Output and input cells are paired by position, which holds when the output spec came
		// from createSparkSelectorSpec on the same input.
		for(int i  = 0; i < outContainer.getTableSpec().getNumColumns(); i++) {
			if (outContainer.getTableSpec().getColumnSpec(i).getName().equals("Bonds to break")) {
				cells.add(new SparkSelectorCell(selection));
			} else {
				cells.add(row.getCell(i));
			}
		}
		final RowKey rowKey = row.getKey();
		outContainer.addRowToTable(new DefaultRow(rowKey, cells));
	}
	
	/**
	 * Helper method which extracts the values from the MOL block and the tags from the SDF record and then adds
	 * them to the table.
	 * 
	 * @param container			The container the new row is added to.
	 * @param tagSpecs		The list of tags to extract from the SDF file and add to the table.
	 * @param sdfMol			A single SDF record.
	 * @param additionalData	Extra columns matched to the record by its unique ID tag.
	 * @param duplicateChecker	Row keys already used, so that new keys are unique.
	 * @throws MolSyntaxException 
	 */
	public static void addMolToContainer(final BufferedDataContainer container, final List<TagSpec> tagSpecs,
			final String sdfMol, final EditableTableData additionalData, final Set<String> duplicateChecker) throws MolSyntaxException, InterruptedExecutionException {
		// additionalData must be keyed by the unique-ID strings that writeMoleculeTable writes,
		// not by table row keys.
		if (additionalData.isTableUsingUniqueRowNames().equals(EditableTableData.UniqueRowNames.USE_DATA_TABLE_ROW_NAMES)) {
			throw new IllegalStateException("additionalData was not created with useTableUniqueRowNames set to USE_UNIQUE_ROW_NAMES");
		}
		
		// Sized for the structure and title cells plus one cell per tag.
		List<DataCell> cells = new ArrayList<DataCell>(tagSpecs.size()+2);

		final SDFBlock sdfBlock = SDFAnalyzer.analyzeSDF(sdfMol);
		
		cells.add(SdfCellFactory.create(sdfMol));
		final String molTitle = sdfBlock.getMolfileBlock().getTitle();
		cells.add(new StringCell(molTitle));
		addSDFPropertiesToCells(sdfBlock, tagSpecs, cells);
		
		// Extra columns are filled only when there is extra data; the record must then carry the
		// UNIQUE_ID_TAG_NAME tag for its row to be found.
		if(additionalData.numberOfRows() > 0) {
			final String id = sdfBlock.getProperties().get(Util.UNIQUE_ID_TAG_NAME).getValue().toString();
			final List<DataCell> additionalRow = additionalData.getRow(id);
			// Starts just after the tag cells and fills every remaining spec column by name, with
			// a missing cell where additionalData lacks that column.
			for(int i = cells.size(); i < container.getTableSpec().getNumColumns(); i++) {
				final DataColumnSpec spec = container.getTableSpec().getColumnSpec(i);
				final int index = additionalData.getColumnIndex(spec.getName());
				if (index >= 0) {
					cells.add(additionalRow.get(index));
				} else {
					cells.add(DataType.getMissingCell());
				}
			}
		}
		
		String rowTitle = molTitle;
		int i = 1;
		// Row keys come from the molecule title, made unique with a counter: three records titled
		// "Mol" give "Mol", "Mol #1" and "Mol #2".
		while(duplicateChecker.contains(rowTitle)) {
			rowTitle = molTitle + " #" + i;
			i++;
		}
		duplicateChecker.add(rowTitle);
		final RowKey rowKey = new RowKey(rowTitle);
		container.addRowToTable(new DefaultRow(rowKey, cells));
	}
	
	/**
	 * Appends exactly one cell per tag spec, either a value or a missing cell, so the cells stay
	 * aligned with the tag columns of createSdfSpec.
	 */
	public static void addSDFPropertiesToCells(final SDFBlock sdfBlock, final List<TagSpec> tagSpecs, final List<DataCell> cells) throws InterruptedExecutionException {
		final Map<String, DataItem> props = sdfBlock.getProperties();
		for (final TagSpec tagSpec : tagSpecs) {
			boolean added = false;
			for (final Map.Entry<String, DataItem> prop : props.entrySet()) {
				// String.matches needs the whole property name to match, either the pattern
				// followed by the fixed suffix or the pattern alone; if several properties match,
				// map iteration order decides which one is used.
				if (prop.getKey().matches(tagSpec.getTagNamePattern() + "_cresset") || prop.getKey().matches(tagSpec.getTagNamePattern())) {
					DataType type = tagSpec.getDataType();
					cells.add(cellForItem(prop.getValue(), type));
					added = true;
					break;
				}
			}
			if(!added) {
				cells.add(DataType.getMissingCell());
			}
		}
	}
	
	/**
	 * Converts an SD property into a cell of the requested type; a null item or null value gives a
	 * missing cell, and an unsupported type throws.
	 */
	public static DataCell cellForItem(final DataItem item, final DataType type) throws InterruptedExecutionException {
		if (item == null) {
			return DataType.getMissingCell();
		}
		
		final Object value = item.getValue();
		if (value == null) {
			return DataType.getMissingCell();
		}

		if (type.equals(IntCell.TYPE)) {
			// Integer and double columns expect a Number; intValue truncates, so 3.7 becomes 3.
			final Number number = (Number)value;
			return new IntCell(number.intValue());
		}
		if (type.equals(DoubleCell.TYPE)) {
			final Number number = (Number)value;
			return new DoubleCell(number.doubleValue());
		}
		if (type.equals(StringCell.TYPE)) {
			final String text = value.toString();
			return new StringCell(text);
		}
		if (type.equals(BooleanCell.TYPE)) {
			// Boolean.valueOf gives true only for "true" in any case, so "TRUE" is true and "yes"
			// is false.
			final Boolean flag = Boolean.valueOf((String)value);
			return BooleanCell.get(flag);
		}
		if (type.equals(SmilesCell.TYPE)) {
			final String text = (String) value;
			return new SmilesCell(text);
		}
		throw new InterruptedExecutionException("Don't know how to get a cell for an item of type " + type);
	}
	
	/**
	 * Returns the file's lines without line terminators; read failures surface as
	 * RuntimeException.
	 */
	public static List<String> readLines(final String filename) {
		final List<String> lines = new ArrayList<String>();
		FileIO.read(filename, new FileFunctor() {

			@Override
			public void apply(final String line) {
				lines.add(line);
			}
			
		});
		return lines;
	}
	
	/**
	 * Returns the whole file with every line ending replaced by LINE_SEP, including one after the
	 * last line, so on Linux "a\r\nb" becomes "a\nb\n".
	 */
	public static String slurp(final String filename) {
		final StringBuilder buffer = new StringBuilder();
		FileIO.read(filename, new FileFunctor() {

			@Override
			public void apply(final String line) {
				buffer.append(line).append(LINE_SEP);
				
			}
		});
		return buffer.toString();
	}
	
	/**
	 * Callback receiving each line, letting readLines and slurp share one reading loop.
	 */
	private static interface FileFunctor {
		public void apply(final String line);
	}
	
	private static class FileIO {
		/**
		 * Reads the file line by line and closes it in all cases; IOException is wrapped
		 * unchecked, so callers such as runProgram need no extra throws clause.
		 */
		private static void read(final String filename, final FileFunctor fileFunctor) {
			try {
				final BufferedReader in = new BufferedReader(new FileReader(new File(filename).getAbsoluteFile()));
				try {
					String line;
					while ((line = in.readLine()) != null) {
						fileFunctor.apply(line);
					}
				} finally {
					in.close();
				}
			} catch (final IOException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Copies every SDF record into a new temp file, adding a newTag tag whose value is the
	 * unparsed value of the existing tag, and returns the new path.
	 */
	public static String addTagToSDFFile(final String fileName, final String tag, final String newTag) throws IOException, MolSyntaxException {
		// Shadows the class field so the added lines use the SDF cell factory's separator.
		final String LINE_SEP = SdfCellFactory.LINE_SEP;
		final File outFile = createTempFile("falign", "sdf");
		final PrintWriter writer = new PrintWriter(outFile);
		final URL url = new File(fileName).toURI().toURL();
		final BufferedFileReader in = BufferedFileReader.createNewReader(url);
		final SDFAnalyzer analyzer = new SDFAnalyzer(in);
		String mol;
		try {
			while((mol = analyzer.nextMolecule()) != null) {
				final SDFBlock sdfBlock = SDFAnalyzer.analyzeSDF(mol);
				final Map<String, DataItem> props = sdfBlock.getProperties();
				// Inserts the new tag block just before the record terminator; each record is
				// expected to hold one "$$$$".
				mol = mol.replace("$$$$", ">  <" + newTag + ">" + LINE_SEP + props.get(tag).getUnparsedValue() + LINE_SEP + LINE_SEP + "$$$$");
				writer.print(mol);
			}
		} finally {
			in.close();
			writer.close();
		}
		return outFile.getAbsolutePath();
	}

	/**
	 * Streams rows into molsFile and runs the program once per batchSize rows; a batchSize of 0
	 * gives a single run over all rows. duplicateChecker is shared by every chunk so row keys stay
	 * unique across batches.
	 */
	public static void doBatches(final ExecutionContext exec, final String outputName, final String errName,
		final String bin, final BufferedDataTable molsTable, final int structureIndex, final File molsFile,
		final String program, final String[] command, final DataTableSpec outSpec, final
		BufferedDataContainer outContainer, final int batchSize, List<TagSpec> tagSpecs)
		throws FileNotFoundException, CanceledExecutionException, IOException,
		InterruptedException, Exception {

		int batchCount = 0;
		int processed = 0;
		int numMols = molsTable.getRowCount();
		final CloseableRowIterator iterator = molsTable.iterator();
		File absMolFile = molsFile.getAbsoluteFile();
		PrintWriter moveMolsWriter = new PrintWriter(absMolFile);
		final Set<String> duplicateChecker = new HashSet<String>();
		while (iterator.hasNext()) {

			processed++;
			batchCount++;
			final DataRow row = iterator.next();

			Util.writeMoleculeRow(structureIndex, moveMolsWriter, row, Collections.<CustomMoleculeTag>emptyList());

			// Rows with a missing structure count toward the batch even though writeMoleculeRow
			// skips them, so a batch can hold fewer molecules.
			if (batchSize > 0 && batchCount == batchSize) {
				moveMolsWriter.close();
				Util.processChunk(outSpec, outContainer, outputName, errName, bin, program, command, exec, tagSpecs, duplicateChecker);
				batchCount = 0;
				// Reopening the same path truncates it, so each chunk sees only its own rows.
				moveMolsWriter = new PrintWriter(absMolFile);
				exec.setProgress((double)processed / numMols);
			}
		}
		iterator.close();
		moveMolsWriter.close();

		// Example: 10 rows with batchSize 4 run after rows 4 and 8, then here for the last 2; 8
		// rows run only twice; batchSize 0 always runs here once, even for an empty table.
		if (batchSize == 0 || batchCount != 0) {
			// we have a chunk we've not yet ran
			Util.processChunk(outSpec, outContainer, outputName, errName, bin, program, command, exec, tagSpecs, duplicateChecker);
		}
	}
	
	/**
	 * Canonical path of the process working directory; an IOException is rethrown unchecked.
	 */
	public static String pwd() {
		try {
			return new File(".").getCanonicalPath();
		} catch (final IOException e) {
			throw new RuntimeException(e);
	    }
	}

	/**
	 * Joins parts with the platform separator, e.g. ("a", "b", "c") gives "a/b/c" on Linux; no
	 * arguments give an empty string.
	 */
	public static String catFile(final String... names) {
		if (names.length == 0) return "";
		final StringBuilder builder = new StringBuilder(names[0]);
		for (int i = 1; i != names.length; ++i) {
			builder.append(File.separatorChar).append(names[i]);
		}
		return builder.toString();
	}
	
	/**
	 * Checks for exe inside the directory path.
	 */
	public static boolean fileExists(final String path, final String exe) throws IOException {
		File pathToFile = new File(path, exe);
		return pathToFile.exists();
	}

	/**
	 * Resolves localPathName under the directory named by CRESSET_HOME_ENV. On Windows, if that
	 * variable is unset, a fixed subfolder of each Program Files location is tried in turn and the
	 * first that contains the file is used.
	 */
	public static File getAbsoluteExecutablePathName(final String localPathName) throws InterruptedExecutionException, IOException {
		String cressetHome = System.getenv(CRESSET_HOME_ENV);
		if (cressetHome == null && Util.onWindows()) {
			
			// Entries can be null when a variable is undefined, which the loop below skips.
			final List<String> programFiles = Arrays.asList(new String[] {System.getenv("ProgramW6432"), System.getenv("ProgramFiles"), System.getenv("ProgramFiles(x86)")});
			for (String programFilesPath : programFiles) {
				if (programFilesPath != null) {
					logger.info("Trying CRESSET_HOME as " + programFilesPath + "\\Cresset-BMD exists:" + fileExists(programFilesPath+"\\Cresset-BMD", localPathName) );
					if (fileExists(programFilesPath+"\\Cresset-BMD", localPathName)) {
						cressetHome = programFilesPath + "\\Cresset-BMD";
						break;
					}
				}
			}
		} else if (cressetHome == null) {
			// Outside Windows the variable is required.
			throw new InterruptedExecutionException("The " + CRESSET_HOME_ENV + " environment variable has not been set");
		}
		
		
		// If no Windows candidate matched, cressetHome is still null, and File then treats
		// localPathName as a path on its own.
		return new File(cressetHome, localPathName);
	}

	/**
	 * Builds reader settings for a comma-separated file with a header row, double-quote quoting
	 * and '#' line comments, then lets FileAnalyzer infer the columns.
	 */
	public static FileReaderNodeSettings createCsvSettingsFromFile(final URL url)
			throws CanceledExecutionException, IOException {
		FileReaderNodeSettings settings = new FileReaderNodeSettings();
		settings.setDataFileLocationAndUpdateTableName(url);
		final String colDel = ",";
		settings.addDelimiterPattern(colDel, false, false, false);
		settings.setDelimiterUserSet(true);
		final String rowDel = "\n";
		settings.addRowDelimiter(rowDel, true);
		final String quote = "\"";
		settings.addQuotePattern(quote, quote);
		settings.setQuoteUserSet(true);
		final String commentStart = "#";
		settings.addSingleLineCommentPattern(commentStart, false, false);
		settings.setCommentUserSet(true);
		final boolean hasColHeader = true;
		settings.setFileHasColumnHeaders(hasColHeader);
		settings.setFileHasColumnHeadersUserSet(true);
		final boolean hasRowHeader = false;
		settings.setFileHasRowHeaders(hasRowHeader);
		settings.setFileHasRowHeadersUserSet(true);
		settings.setWhiteSpaceUserSet(true);
		final boolean supportShortLines = false;
		settings.setSupportShortLines(supportShortLines);
		
		// The analyzer receives no execution monitor, so this step cannot be cancelled or report
		// progress.
		settings = FileAnalyzer.analyze(settings, null);
		
		// Make every column a string column
		for (final ColProperty p : settings.getColumnProperties()) {
			p.changeColumnType(DataType.getType(StringCell.class));
		}

		// Only the first error is reported.
		final SettingsStatus status = settings.getStatusOfSettings();
		if(status.getNumOfErrors() > 0) {
			throw new IllegalStateException(status.getErrorMessage(0));
		}
		return settings;
	}
	
	/**
	 * Reads the file described by settings into a buffered table using the given spec.
	 */
	public static BufferedDataTable createTableFromFileSettings(final FileReaderNodeSettings settings, final ExecutionContext exec, final DataTableSpec specs) throws CanceledExecutionException, IOException {
		final FileTable fTable = new FileTable(specs, settings, exec);
		return exec.createBufferedDataTable(fTable, exec);
	}
	
	/**
	 * Uses the spec implied by the settings themselves.
	 */
	public static BufferedDataTable createTableFromFileSettings(final FileReaderNodeSettings settings, final ExecutionContext exec) throws CanceledExecutionException, IOException {
		return createTableFromFileSettings(settings, exec, settings.createDataTableSpec());
	}
	
	/**
	 * One-column spec whose single column holds a ForgeProjectCell.
	 */
	public static DataTableSpec createForgeProjectSpec() {
		return new DataTableSpec(DataTableSpec.createColumnSpecs(
				new String[] {"Forge Project"}, new DataType[] {ForgeProjectCell.TYPE}));
	}
	
	/**
	 * Loads the whole file into a byte array sized to the file length and wraps it as a single-row
	 * table with the key "Forge Project".
	 */
	public static BufferedDataTable createForgeProjectTable(final ExecutionContext exec, final File forgeProject) throws IOException {
		// The length is cast to int, which bounds the file sizes this can load.
		final byte[] buffer = new byte[(int) forgeProject.length()];
		BufferedInputStream in = null;
		try {
		    in = new BufferedInputStream(new FileInputStream(forgeProject));
		    final int bytesRead = in.read(buffer);
		    assert bytesRead == (int) forgeProject.length();
		} finally {
		    if (in != null) {
		        in.close();
		    }
		}
		final DataCell cell = new ForgeProjectCell(buffer);
		final DataTableSpec outSpec = createForgeProjectSpec();
		final BufferedDataContainer outContainer = exec.createDataContainer(outSpec);
		final RowKey rowKey = new RowKey("Forge Project");
		outContainer.addRowToTable(new DefaultRow(rowKey, new DataCell[]{cell}));
		outContainer.close();
		return outContainer.getTable();
	}
	
	/**
	 * Writes the ForgeProjectCell bytes from the first row of inData to forgeProject, overwriting
	 * the file; later rows are ignored.
	 */
	public static void writeForgeProject(final Port port, final BufferedDataTable inData, final File forgeProject) throws IOException, CanceledExecutionException {
		
		if(inData.getRowCount() == 0) {
			throw new CanceledExecutionException("Input table is is missing a row");
		}
		final DataRow row = inData.iterator().next();
		
		if(row.getNumCells() == 0) {
			throw new CanceledExecutionException("Input table is missing a column");
		}
		final DataTableSpec spec = inData.getDataTableSpec();
		// The column lookup mirrors writeTable: the configured name first, then the first column
		// compatible with ForgeProjectValue.
		int structureIndex = spec.findColumnIndex(getMainColumnName(port));
		if(structureIndex < 0) {
			structureIndex = spec.findColumnIndex(findMainColumnName(spec, Arrays.<Class<? extends DataValue>>asList(ForgeProjectValue.class)));
		}
		
		
		if(structureIndex < 0) {
			throw new CanceledExecutionException("Input table does not have a column containing a Forge project");
		}
		
		// The cell is cast to ForgeProjectCell directly, so the chosen column must hold exactly
		// that type.
		final ForgeProjectCell cell = (ForgeProjectCell) row.getCell(structureIndex);
		BufferedOutputStream out = null;
		try {
		    out = new BufferedOutputStream(new FileOutputStream(forgeProject));
		    out.write(cell.getForgeProject());
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
	
	
	/**
	 * Creates a temp file, deletes it and makes a directory at the same path, which yields a new
	 * unique directory name; a nanoTime suffix is added to the name.
	 */
	public static File createTempDirectory(final String directoryName) throws CanceledExecutionException {
		try {
			final File temp = File.createTempFile(directoryName, Long.toString(System.nanoTime()));

			// Each failure step is reported as a cancellation so the node stops.
			if(!(temp.delete())) {
				throw new CanceledExecutionException("Could not delete temp file: " + temp.getAbsolutePath());
			}

			if(!(temp.mkdir())) {
				throw new CanceledExecutionException("Could not create temp directory: " + temp.getAbsolutePath());
			}
			// deleteOnExit removes the directory only if it is empty when the JVM exits, because
			// File deletion does not remove contents.
			temp.deleteOnExit();
			return temp;
		} catch (IOException e) {
			throw new CanceledExecutionException(e.getMessage());
		}

	}
	
	/**
	 * SD tag name of the per-row ID that writeMoleculeTable writes and addMolToContainer reads
	 * back.
	 */
	public static final String UNIQUE_ID_TAG_NAME = "Cresset KNIME Nodes Unique ID";

	/**
	 * Formats an ID as "tableId-index", e.g. (42, 3) gives "42-3".
	 */
	public static String formatUniqueRowNames(int bufferedTableId, int i) {
		return bufferedTableId + "-" + i;
	}
}
