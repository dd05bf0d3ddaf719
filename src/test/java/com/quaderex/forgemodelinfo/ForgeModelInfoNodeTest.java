/*
 * Runs Forge Reader and then Forge Model Info on a small text project. The checks cover the two
 * tables the info node returns: the log, line for line, and the model statistics rows it could
 * parse.
 */
package com.quaderex.forgemodelinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quaderex.forgereader.ForgeReaderNodeTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.knime.core.data.DataRow;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.Node;

/**
 * Forge Reader, then Forge Model Info, which runs the fscore stand-in under CRESSET_HOME.
 */
class ForgeModelInfoNodeTest {
    /**
     * The component count followed by seven statistics, separated by tabs.
     */
    private static final String HEADER = "Comps\tR^2\tQ^2\tTest R^2\tRMSE\tRMSEpred\tTau\tTau-pred";

    private static BufferedDataTable[] info(final Path dir, final List<String> log) throws Exception {
        final Path project = Files.write(dir.resolve("model.fqj"), log);
        final BufferedDataTable projectTable = ForgeReaderNodeTest.read(project.toString());

        final Node node = new Node(new ForgeModelInfoNodeFactory());
        node.loadSettings(node.getSettings());
        return node.execute(new BufferedDataTable[] {projectTable}, new ExecutionContext());
    }

    /**
     * Flattens each row to its key followed by every cell, joined by |, so whole rows can be
     * compared as strings.
     */
    private static List<String> rows(final BufferedDataTable table) {
        final List<String> rows = new ArrayList<>();
        for (final DataRow row : table) {
            final StringBuilder text = new StringBuilder(row.getKey().getString());
            for (int i = 0; i < row.getNumCells(); i++) {
                text.append('|').append(row.getCell(i));
            }
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    void givesTheLogLineForLineAndTheWellFormedStatistics(@TempDir final Path dir) throws Exception {
        // Only rows 1, 2* and 5 are well formed, and 2* gives 2 components flagged true. The nan?
        // line, the two-field line, the blank line and the text line are left out, while 5, after
        // the second header, is kept.
        final List<String> log = List.of("QSAR model", HEADER, "1\t0.5\t0.4\t0.3\t1.2\t1.3\t0.6\t0.5", "2*\t0.7\t0.6\t0.5\t1.0\t1.1\t0.7\t0.6",
            "3\t0.8\tnan?\t0.5\t1.0\t1.1\t0.7\t0.6", "4\t0.9", "", "not statistics\t1\t2\t3\t4\t5\t6\t7", HEADER, "5\t0.9\t0.8\t0.7\t0.6\t0.5\t0.4\t0.3");

        final BufferedDataTable[] out = info(dir, log);

        final List<String> logRows = rows(out[0]);
        assertEquals(log.size(), logRows.size());
        for (int i = 0; i < log.size(); i++) {
            assertEquals("Line " + (i + 1) + "|" + log.get(i), logRows.get(i));
        }
        // Statistics rows are keyed by component count. Each then holds the count, the seven
        // values and the asterisk flag, nine columns in all.
        assertEquals(List.of("1|1|0.5|0.4|0.3|1.2|1.3|0.6|0.5|false", "2|2|0.7|0.6|0.5|1.0|1.1|0.7|0.6|true",
            "5|5|0.9|0.8|0.7|0.6|0.5|0.4|0.3|false"), rows(out[1]));
    }

    @Test
    void aLogWithoutStatisticsGivesAnEmptyStatisticsTable(@TempDir final Path dir) throws Exception {
        final BufferedDataTable[] out = info(dir, List.of("No QSAR model in this project"));

        assertEquals(1, out[0].getRowCount());
        assertEquals(0, out[1].getRowCount());
        // The statistics table keeps its nine columns even when it has no rows.
        assertEquals(9, out[1].getDataTableSpec().getNumColumns());
    }
}
