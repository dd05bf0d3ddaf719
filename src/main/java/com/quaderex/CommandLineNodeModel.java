/*
 * Base model for nodes that wrap a command-line program. execute builds one line in a fixed order:
 * the binary found from the platform's path candidates and the environment variable, the
 * subclass's arguments, the options' command line, the subclass's additional options, then
 * redirection of output and error to new temporary files. The column setting of every input port
 * and every option's model travel together through getMembers for saving and loading, while
 * validation asks each port and each option. configure runs validateInSpecs before the subclass
 * fills the output specs, and tag specs are rebuilt from addTags on every request.
 */
package com.quaderex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.knime.base.node.io.filereader.InterruptedExecutionException;
import org.knime.chem.base.util.MolSyntaxException;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.DataType;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeModel;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.defaultnodesettings.SettingsModel;

/**
 * A node that runs an outside program on its input tables. The program is found through its
 * environment variable, else under CRESSET_HOME, and run as one shell line: the program, the
 * arguments, the included options and the additional options, with its output and error streams
 * sent to files that populateOutputTableForPorts turns into the output tables.
 */
public abstract class CommandLineNodeModel<P extends Ports, O extends CommandLineOptions> extends NodeModel {
    private final P m_ports;
    private final O m_options;
    /**
     * Shared scratch list: getTagSpecs clears it and calls addTags, which appends through addTag.
     */
    private final List<TagSpec> m_tagSpecs = new ArrayList<>();

    protected CommandLineNodeModel(final P ports, final O options) {
        // The port counts fix how many input and output tables the framework hands this node.
        super(ports.inputs().length, ports.outputs().length);
        m_ports = ports;
        m_options = options;
    }

    /**
     * Adds, through addTag, the SDF tags that the program writes and the output table shows.
     */
    public abstract void addTags();

    /**
     * Each String[] is a sequence of path parts that Util.catFile joins into one candidate.
     */
    public abstract List<String[]> linuxPath();

    public abstract List<String[]> windowsPath();

    public abstract String environmentVariableForBinary();

    /**
     * Starts the names of the program's output and error files.
     */
    public abstract String prefix();

    public abstract List<String> createArgsString(BufferedDataTable[] inData, ExecutionContext exec)
            throws CanceledExecutionException, IOException;

    protected abstract List<String> createAdditionalOptionString(BufferedDataTable[] inData)
            throws IOException, CanceledExecutionException;

    protected abstract void populateOutputTableForPorts(BufferedDataTable[] inData, ExecutionContext exec, Port[] ports,
            String outputName, String errName, BufferedDataTable[] outputTables)
            throws IOException, MolSyntaxException, InterruptedExecutionException, CanceledExecutionException;

    protected abstract void configure(DataTableSpec[] inSpecs, DataTableSpec[] outTables) throws InvalidSettingsException;

    protected abstract void validateInSpecs(DataTableSpec[] inSpecs) throws InvalidSettingsException;

    public P getPorts() {
        return m_ports;
    }

    public O getOptions() {
        return m_options;
    }

    protected void addTag(final String name, final DataType type) {
        m_tagSpecs.add(new TagSpec(name, type));
    }

    /**
     * The tags for the current settings.
     */
    public List<TagSpec> getTagSpecs() {
        // Cleared first so repeated calls do not duplicate tags; the returned copy lets callers
        // keep their list while later calls rebuild the shared one.
        m_tagSpecs.clear();
        addTags();
        return new ArrayList<>(m_tagSpecs);
    }

    /**
     * The settings models: the column of each input port, then the options'.
     */
    public List<SettingsModel> getMembers() {
        final List<SettingsModel> members = new ArrayList<>();
        // Input ports come first and option models follow in registration order; saving and
        // loading walk this same list.
        for (final Port port : m_ports.inputs()) {
            members.add(port.columnModel());
        }
        members.addAll(m_options.models());
        return members;
    }

    /**
     * Writes the table of an extra input port to a file, passed as "--id file".
     */
    protected String createPortOptionString(final Port port, final BufferedDataTable table) throws CanceledExecutionException {
        // For example, a port with id "ref" gives "--ref" followed by the sanitised name of the
        // file its table was written to.
        return "--" + port.modelKey() + " " + Util.sanitiseArgument(Util.writeTable(port, table));
    }

    /**
     * Reads the program's SDF output into a table of the molecule, its name and the tags.
     */
    protected BufferedDataTable createOutputTables(final ExecutionContext exec, final String mainColumnName, final String outputName)
            throws IOException, MolSyntaxException, InterruptedExecutionException {
        // Fetched once, so the table spec and the parsing use the same tag list.
        final List<TagSpec> tagSpecs = getTagSpecs();
        final BufferedDataContainer container = exec.createDataContainer(Util.createSdfSpec(mainColumnName, tagSpecs));
        Util.populateContainerFromSDFFile(outputName, container, tagSpecs, EditableTableData.EMPTY_TABLE, new HashSet<String>());
        // The container must be closed before getTable can return its table.
        container.close();
        return container.getTable();
    }

    @Override
    protected final DataTableSpec[] configure(final DataTableSpec[] inSpecs) throws InvalidSettingsException {
        // Validation runs before any output spec is made, so an InvalidSettingsException ends
        // configure without returning partial specs.
        validateInSpecs(inSpecs);
        // Sized to the output ports; any entry the subclass leaves unset stays null.
        final DataTableSpec[] outSpecs = new DataTableSpec[m_ports.outputs().length];
        configure(inSpecs, outSpecs);
        return outSpecs;
    }

    @Override
    protected BufferedDataTable[] execute(final BufferedDataTable[] inData, final ExecutionContext exec) throws Exception {
        final List<String> paths = new ArrayList<>();
        // The path list is chosen by platform, and each entry becomes one candidate path.
        for (final String[] path : Util.onWindows() ? windowsPath() : linuxPath()) {
            paths.add(Util.catFile(path));
        }
        // Util.findBinaryPath picks from the candidates and the environment variable, and its
        // result starts the line.
        final StringBuilder line = new StringBuilder(Util.findBinaryPath(paths, environmentVariableForBinary()));
        // Copied so that adding the option parts does not change the list the subclass returned.
        final List<String> parts = new ArrayList<>(createArgsString(inData, exec));
        parts.addAll(m_options.commandLine());
        parts.addAll(createAdditionalOptionString(inData));
        for (final String part : parts) {
            // Empty parts are skipped so they leave no double spaces; for example, parts
            // ["in.sdf", "", "-n 5"] after binary "prog" give "prog in.sdf -n 5".
            if (!part.isEmpty()) {
                line.append(' ').append(part);
            }
        }
        // Separate temporary names for standard output and error, both starting with prefix().
        final String outputName = Util.createTempFileName(prefix(), "out");
        final String errName = Util.createTempFileName(prefix(), "err");
        // Both file names are sanitised like the other arguments, because the line runs as one
        // shell line in which > and 2> redirect the two streams.
        line.append(" > ").append(Util.sanitiseArgument(outputName)).append(" 2> ").append(Util.sanitiseArgument(errName));
        // The error file name is passed along as well; the output files are read only after this
        // call returns.
        Util.runProgram(Util.setupCommand(line.toString()), errName, exec);

        // The subclass fills this array, one table per output port, in the order of outputs().
        final BufferedDataTable[] outputTables = new BufferedDataTable[m_ports.outputs().length];
        populateOutputTableForPorts(inData, exec, m_ports.outputs(), outputName, errName, outputTables);
        return outputTables;
    }

    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings) {
        // Uses the same member list and order as loadValidatedSettingsFrom.
        for (final SettingsModel member : getMembers()) {
            member.saveSettingsTo(settings);
        }
    }

    @Override
    protected void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        // Validation goes port by port and then option by option, so option checks such as a
        // required MultiStringOption run too; loading uses the bare models.
        for (final Port port : m_ports.inputs()) {
            port.columnModel().validateSettings(settings);
        }
        m_options.validateSettings(settings);
    }

    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        for (final SettingsModel member : getMembers()) {
            member.loadSettingsFrom(settings);
        }
    }

    @Override
    protected void reset() {
    }
}
