/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.workflow;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.knime.chem.base.util.sdf.SDFAnalyzer;
import org.knime.chem.types.SdfCell;
import org.knime.chem.types.SdfCellFactory;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.Node;
import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeSettings;

/**
 * Does the host's part for the nodes that plugin.xml registers, and no more.
 *
 * <pre>
 * run WORKFLOW                      runs the workflow and prints each output table
 * run [WORKFLOW] --dialog NODE REF… opens NODE's dialog on the specs of the REFs; OK prints its settings
 * </pre>
 *
 * A workflow has one node a line, {@code NAME = NODE key=value … in=REF[,REF]}: NODE is a factory's
 * class name without "NodeFactory"; a REF is an earlier NAME (its port 0), NAME.N (port N), an .sdf
 * file (read into one "Molecule" column) or "-" (not connected). A value may be quoted, and "\n" in it
 * is a line break. A key matches a setting's whatever spaces surround it. Lines starting with # are
 * comments.
 */
public final class Runner {
    private static final Pattern LINE = Pattern.compile("\\s*(\\S+)\\s*=\\s*(\\S+)(.*)");
    private static final Pattern SETTING = Pattern.compile("([^\\s=]+)=(\"[^\"]*\"|\\S*)");

    private final Map<String, NodeFactory<?>> m_factories = new HashMap<>();
    private final Map<String, BufferedDataTable[]> m_outputs = new HashMap<>();
    private final ExecutionContext m_exec = new ExecutionContext();

    private Runner() throws Exception {
        try (InputStream in = Runner.class.getResourceAsStream("/plugin.xml")) {
            final Matcher m = Pattern.compile("factory-class=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) {
                final String name = m.group(1).replaceFirst(".*\\.", "").replaceFirst("NodeFactory$", "");
                m_factories.put(name, (NodeFactory<?>)Class.forName(m.group(1)).getDeclaredConstructor().newInstance());
            }
        }
    }

    public static void main(final String[] args) throws Exception {
        final Runner runner = new Runner();
        int arg = 0;
        try {
            if (arg < args.length && !args[arg].equals("--dialog")) {
                runner.runWorkflow(new File(args[arg++]));
            }
            if (arg + 1 < args.length && args[arg].equals("--dialog")) {
                final List<String> refs = new ArrayList<>();
                for (int i = arg + 2; i < args.length; i++) {
                    refs.add(args[i]);
                }
                runner.openDialog(args[arg + 1], refs);
            } else if (arg != args.length || args.length == 0) {
                System.err.println("usage: run WORKFLOW | run [WORKFLOW] --dialog NODE [REF…]");
                System.exit(2);
            }
        } catch (final Exception e) {
            System.err.println(e.getMessage() == null ? e.toString() : e.getMessage());
            System.exit(1);
        }
    }

    private NodeFactory<?> factory(final String name) throws Exception {
        final NodeFactory<?> factory = m_factories.get(name);
        if (factory == null) {
            throw new Exception("Unknown node " + name + "; plugin.xml registers " + m_factories.keySet());
        }
        return factory;
    }

    private void runWorkflow(final File workflow) throws Exception {
        try (BufferedReader in = new BufferedReader(new FileReader(workflow, StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                    continue;
                }
                final Matcher m = LINE.matcher(line);
                if (!m.matches()) {
                    throw new Exception("Not a workflow line: " + line);
                }
                runNode(m.group(1), m.group(2), m.group(3));
            }
        }
    }

    private void runNode(final String name, final String nodeName, final String rest) throws Exception {
        final Node node = new Node(factory(nodeName));
        final NodeSettings settings = node.getSettings();
        final List<String> refs = new ArrayList<>();
        final Matcher m = SETTING.matcher(rest);
        while (m.find()) {
            final String value = m.group(2).replaceAll("^\"|\"$", "").replace("\\n", "\n");
            final String key = settings.values().keySet().stream().filter(k -> k.trim().equals(m.group(1))).findFirst().orElse(null);
            if (m.group(1).equals("in")) {
                refs.addAll(List.of(value.split(",")));
            } else if (key == null) {
                throw new Exception(name + ": " + nodeName + " has no setting " + m.group(1) + "; it has " + settings.values().keySet());
            } else {
                settings.set(key, value);
            }
        }
        final BufferedDataTable[] inData = new BufferedDataTable[node.getModel().getNrInPorts()];
        // REFs beyond the node's port count are dropped, and a port with no REF or with "-" stays
        // null, but the node still executes. The KNIME host does not execute a node whose required
        // input is unconnected.
        for (int i = 0; i < inData.length && i < refs.size(); i++) {
            inData[i] = table(refs.get(i));
        }
        final BufferedDataTable[] outData;
        try {
            node.loadSettings(settings);
            outData = node.execute(inData, m_exec);
        } catch (final Exception e) {
            throw new Exception(name + " (" + nodeName + ") failed: " + (e.getMessage() == null ? e.toString() : e.getMessage()), e);
        }
        m_outputs.put(name, outData);
        for (int port = 0; port < outData.length; port++) {
            System.out.println("== " + name + "." + port + " (" + outData[port].getRowCount() + " rows)");
            System.out.println("Row ID\t" + String.join("\t", outData[port].getDataTableSpec().getColumnNames()));
            for (final DataRow row : outData[port]) {
                final StringBuilder text = new StringBuilder(row.getKey().getString());
                for (int i = 0; i < row.getNumCells(); i++) {
                    final String cell = row.getCell(i).toString();
                    final String[] lines = cell.split("\n");
                    text.append('\t').append(lines.length > 1 ? lines[0] + " (+" + (lines.length - 1) + " lines)" : cell);
                }
                System.out.println(text);
            }
        }
    }

    private BufferedDataTable table(final String ref) throws Exception {
        if (ref.equals("-")) {
            return null;
        }
        if (ref.endsWith(".sdf")) {
            final BufferedDataContainer container = m_exec.createDataContainer(new DataTableSpec(new DataColumnSpecCreator("Molecule", SdfCell.TYPE).createSpec()));
            final SDFAnalyzer analyzer = new SDFAnalyzer(new BufferedReader(new FileReader(ref, StandardCharsets.UTF_8)));
            int row = 0;
            for (String mol = analyzer.nextMolecule(); mol != null; mol = analyzer.nextMolecule()) {
                container.addRowToTable(new DefaultRow(new RowKey("Row" + row++), SdfCellFactory.create(mol)));
            }
            container.close();
            return container.getTable();
        }
        final String[] parts = ref.split("\\.");
        final BufferedDataTable[] outputs = m_outputs.get(parts[0]);
        final int port = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        if (outputs == null || port >= outputs.length) {
            throw new Exception("Unknown input " + ref);
        }
        return outputs[port];
    }

    private void openDialog(final String nodeName, final List<String> refs) throws Exception {
        final NodeFactory<?> factory = factory(nodeName);
        final Node node = new Node(factory);
        final DataTableSpec[] specs = new DataTableSpec[node.getModel().getNrInPorts()];
        // Specs are taken from tables the REFs actually produce. An .sdf file is read in full, and
        // a NAME must already have run in the given workflow. KNIME instead gives a dialog the
        // specs its predecessors' configure step yields, without executing them.
        for (int i = 0; i < specs.length && i < refs.size(); i++) {
            final BufferedDataTable table = table(refs.get(i));
            specs[i] = table == null ? null : table.getDataTableSpec();
        }
        final NodeDialogPane dialog = factory.createNodeDialogPane();
        dialog.loadSettingsFrom(node.getSettings(), specs);

        final JFrame frame = new JFrame(nodeName);
        final JButton ok = new JButton("OK");
        final JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> {
            final NodeSettings settings = new NodeSettings();
            try {
                dialog.saveSettingsTo(settings);
                node.loadSettings(settings);
            } catch (final Exception ex) {
                System.err.println(ex.getMessage());
                return;
            }
            settings.values().forEach((key, value) -> {
                final String text = value == null ? "" : value.replace("\n", "\\n");
                System.out.println(key.trim() + "=" + (text.matches(".*\\s.*") ? "\"" + text + "\"" : text));
            });
            System.exit(0);
        });
        cancel.addActionListener(e -> System.exit(1));
        final JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        frame.getContentPane().add(dialog.getPanel(), BorderLayout.CENTER);
        frame.getContentPane().add(buttons, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
