/*
 * Tests the Xedex node from XedexNodeFactory: one run with max_confs set to 2 on two molecules,
 * and the default command line of XedexOptions.
 */
package com.quaderex.xedex;

import static com.quaderex.TestTables.EXEC;
import static com.quaderex.TestTables.molecule;
import static com.quaderex.TestTables.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.knime.chem.types.SdfCellFactory;
import org.knime.core.data.DataRow;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.Node;
import org.knime.core.node.NodeSettings;

class XedexNodeTest {

    @Test
    void writesUpToTheMaximumConformersOfEachMolecule() throws Exception {
        final Node node = new Node(new XedexNodeFactory());
        final NodeSettings settings = node.getSettings();
        settings.set("max_confs", "2");
        node.loadSettings(settings);
        final BufferedDataTable in = table(List.of("Molecule"), List.of(List.of(SdfCellFactory.create(molecule("propanol", "C", "C", "C", "O"))),
            List.of(SdfCellFactory.create(molecule("water", "O")))));

        final BufferedDataTable out = node.execute(new BufferedDataTable[] {in}, EXEC)[0];

        final List<String> conformers = new ArrayList<>();
        for (final DataRow row : out) {
            conformers.add(row.getKey() + " " + row.getCell(2) + " " + row.getCell(3));
        }
        // Propanol yields two rows and water one, so max_confs caps the count rather than fixing
        // it. A molecule's second row gets the key suffix #1, and columns 2 and 3 read 1, 0.0 and
        // then 2, 1.5.
        assertEquals(List.of("propanol 1 0.0", "propanol #1 2 1.5", "water 1 0.0"), conformers);
        assertTrue(out.iterator().next().getCell(0).toString().contains("\n    0.0000"));
    }

    @Test
    void theRingLibraryStaysOffTheCommandLine() {
        final XedexOptions opt = new XedexOptions();
        assertTrue(opt.ringLibrary.model.getBooleanValue());
        // The ring library is on by default yet adds no option; exact list equality also fixes the
        // order of all six options.
        assertEquals(List.of("-A", "-D 10", "-E 6.0", "-f 0.5", "-m 100", "-r 0.5"), opt.commandLine());
    }
}
