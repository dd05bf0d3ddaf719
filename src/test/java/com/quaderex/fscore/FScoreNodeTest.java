/*
 * Tests the FScore node, which reads a linear QSAR model from a project table and predicts an
 * activity for each molecule. It also checks that a project table without a project column is
 * refused.
 */
package com.quaderex.fscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import static com.quaderex.TestTables.EXEC;
import static com.quaderex.TestTables.molecule;
import static com.quaderex.TestTables.table;

import com.quaderex.forgereader.ForgeReaderNodeTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.knime.chem.types.SdfCell;
import org.knime.chem.types.SdfCellFactory;
import org.knime.core.data.DataRow;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.Node;
import org.knime.core.node.NodeSettings;

/**
 * FScore runs the fscore stand-in, whose linear model the project's QSAR lines give.
 */
class FScoreNodeTest {
    /**
     * Both cases score the same two molecules, ethanol (C, C, O) and methylamine (C, N). The
     * molecule column is chosen through the aligned_mols key.
     */
    private static BufferedDataTable[] score(final BufferedDataTable project) throws Exception {
        final Node node = new Node(new FScoreNodeFactory());
        final NodeSettings settings = node.getSettings();
        settings.set("aligned_mols", "Molecule");
        node.loadSettings(settings);
        final BufferedDataTable molecules = table(List.of("Molecule"), List.of(List.of(SdfCellFactory.create(molecule("ethanol", "C", "C", "O"))),
            List.of(SdfCellFactory.create(molecule("methylamine", "C", "N")))));
        // The molecules go in first and the project second.
        return node.execute(new BufferedDataTable[] {molecules, project}, EXEC);
    }

    @Test
    void scoresEachMoleculeWithTheProjectsModel(@TempDir final Path dir) throws Exception {
        // The model is an intercept plus a weight per element, summed over the atoms. Ethanol
        // gives 1.5 + 2*0.25 - 0.5 = 1.5, and methylamine gives 1.5 + 0.25 + 2 = 3.75.
        final Path project = Files.write(dir.resolve("qsar.fqj"), List.of("QSAR intercept 1.5", "QSAR C 0.25", "QSAR O -0.5", "QSAR N 2"));

        final BufferedDataTable out = score(ForgeReaderNodeTest.read(project.toString()))[0];

        assertEquals(List.of("Molecule", "Molecule name", "Predicted Activity"), List.of(out.getDataTableSpec().getColumnNames()));
        final StringBuilder rows = new StringBuilder();
        for (final DataRow row : out) {
            // The molecule cell keeps the SDF type, and cell 1 holds the molecule's title.
            assertEquals(SdfCell.TYPE, row.getCell(0).getType());
            rows.append(row.getCell(1)).append('=').append(row.getCell(2)).append(' ');
        }
        assertEquals("ethanol=1.5 methylamine=3.75 ", rows.toString());
    }

    @Test
    void refusesAProjectTableWithoutAProjectColumn() {
        // The failure comes as a CanceledExecutionException with this message, not as an invalid
        // settings error.
        assertEquals("Input table does not have a column containing a Forge project",
            assertThrows(CanceledExecutionException.class, () -> score(table(List.of("Project"), List.of(List.of(new StringCell("model.fqj")))))).getMessage());
    }
}
