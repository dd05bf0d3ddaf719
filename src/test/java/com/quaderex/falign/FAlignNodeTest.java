/*
 * Tests the FAlign node end to end, along with its options. The tests cover aligning molecules to
 * references, how skipping the conformation hunt and the speed presets change the options, and how
 * a dialog choice reaches the command line. Each test runs a real Node with settings set by key
 * and tables built by TestTables.
 */
package com.quaderex.falign;

import static com.quaderex.TestTables.EXEC;
import static com.quaderex.TestTables.molecule;
import static com.quaderex.TestTables.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.knime.chem.types.SdfCellFactory;
import org.knime.core.data.DataCell;
import org.knime.core.data.DataRow;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.Node;
import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeSettings;

class FAlignNodeTest {

    /**
     * Builds a one-column table named Molecule, with one SDF cell per record, keyed Row0 onward.
     */
    private static BufferedDataTable molecules(final String... records) {
        final List<List<DataCell>> rows = new ArrayList<>();
        for (final String record : records) {
            rows.add(List.of(SdfCellFactory.create(record)));
        }
        return table(List.of("Molecule"), rows);
    }

    @Test
    void alignsEachMoleculeToTheReferences() throws Exception {
        final Node node = new Node(new FAlignNodeFactory());
        final NodeSettings settings = node.getSettings();
        settings.set("molecules", "Molecule");
        node.loadSettings(settings);
        final BufferedDataTable references = molecules(molecule("ethanol", "C", "C", "O"), molecule("methanol", "C", "O"));
        final BufferedDataTable aligned = molecules(molecule("propanol", "C", "C", "C", "O"), molecule("ethane", "C", "C"));

        // The inputs are the references, the molecules to align, and null for the third port,
        // which this test leaves unconnected.
        final BufferedDataTable out = node.execute(new BufferedDataTable[] {references, aligned, null}, EXEC)[0];

        // Each Sim is the mean of the two similarities in the comment below: (3/4 + 2/4)/2 = 0.625
        // and (2/3 + 1/3)/2 = 0.5. Reference names the closer reference, ethanol both times.
        final List<String> rows = new ArrayList<>();
        for (final DataRow row : out) {
            // Cell 2 is Sim and cell 3 is Reference, per the column names checked below; the row
            // key is the molecule title.
            rows.add(row.getKey() + " " + row.getCell(2) + " " + row.getCell(3));
        }
        // propanol: 3/4 to ethanol, 2/4 to methanol; ethane: 2/3 and 1/3
        assertEquals(List.of("propanol 0.625 ethanol", "ethane 0.5 ethanol"), rows);
        assertEquals(List.of("Molecule", "Molecule name", "Sim", "Reference"), List.of(out.getDataTableSpec().getColumnNames()));
    }

    @Test
    void skippingTheConformationHuntTakesItsOptionsOffTheCommandLine() {
        final FAlignOptions opt = new FAlignOptions();
        opt.coulombics.model.setBooleanValue(true);
        // These are the hunt options at their default values, plus -c because coulombics was just
        // turned on.
        final List<String> hunt = List.of("-c", "-m 100", "-F 0.5", "--dynamics-runs 5", "--gradient-cutoff 0.5", "--energy-window 6.0", "--secondary-amides trans");
        assertTrue(opt.commandLine().containsAll(hunt));

        opt.skipConformationHunt.model.setBooleanValue(true);
        assertTrue(opt.commandLine().contains("--readmode fixed_confs"));
        // Skipping removes every hunt option, -c included, adds the fixed-conformation read mode,
        // and disables the maxConfs settings model.
        assertTrue(opt.commandLine().stream().noneMatch(hunt::contains));
        assertFalse(opt.maxConfs.model.isEnabled());
    }

    @Test
    void choosingAHardProteinInTheDialogPassesHard() throws Exception {
        final Node node = new Node(new FAlignNodeFactory());
        final NodeDialogPane dialog = new FAlignNodeFactory().createNodeDialogPane();
        // Three null specs, one per input port, are enough for the dialog to load.
        dialog.loadSettingsFrom(node.getSettings(), new org.knime.core.data.DataTableSpec[3]);
        // Finds the combo box by its item rather than by its position, so a reordered dialog does
        // not break the test.
        comboWith("Hard", dialog.getPanel()).setSelectedItem("Hard");
        final NodeSettings settings = new NodeSettings();
        // The choice goes from dialog to settings to node, the same path a user's choice takes.
        dialog.saveSettingsTo(settings);
        node.loadSettings(settings);
        assertTrue(((FAlignNodeModel)node.getModel()).getOptions().commandLine().contains("-R hard"));
    }

    /**
     * Searches the Swing component tree depth first for the first combo box whose model holds
     * item, and returns null when none does. The cast requires every combo box met on the way to
     * use DefaultComboBoxModel.
     */
    private static JComboBox<?> comboWith(final String item, final Container container) {
        for (final Component child : container.getComponents()) {
            if (child instanceof JComboBox<?> box && ((javax.swing.DefaultComboBoxModel<?>)box.getModel()).getIndexOf(item) >= 0) {
                return box;
            }
            final JComboBox<?> found = child instanceof Container inner ? comboWith(item, inner) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void theSpeedSetsThePresetDefaults() {
        final FAlignOptions opt = new FAlignOptions();
        assertEquals(100, opt.maxConfs.model.getIntValue());
        // Changing only the speed model updates the preset defaults, with no explicit
        // presetChanged call like the one OptionsTest makes.
        opt.speed.model.setStringValue("Quick");
        assertEquals(50, opt.maxConfs.model.getIntValue());
        assertEquals(0.7, opt.filterRms.model.getDoubleValue());
        opt.speed.model.setStringValue("Exhaustive");
        assertEquals(200, opt.maxConfs.model.getIntValue());
        assertEquals(10, opt.dynamicsRuns.model.getIntValue());
    }
}
