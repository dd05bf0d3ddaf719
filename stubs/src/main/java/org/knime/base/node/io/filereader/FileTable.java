/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.base.node.io.filereader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTable;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.ExecutionContext;

/** The rows of a delimited text file, as string cells. */
public final class FileTable implements DataTable {
    private final DataTableSpec m_spec;
    private final List<DataRow> m_rows = new ArrayList<>();

    public FileTable(final DataTableSpec spec, final FileReaderNodeSettings settings, final ExecutionContext exec) throws IOException {
        m_spec = spec;
        // This stub reads and splits the whole file in the constructor, whereas KNIME's FileTable
        // reads rows only as its iterator walks the file.
        final List<List<String>> rows = tokenize(settings);
        for (int r = settings.m_columnHeaders ? 1 : 0; r < rows.size(); r++) {
            final List<String> tokens = rows.get(r);
            if (tokens.size() > spec.getNumColumns() || (tokens.size() < spec.getNumColumns() && !settings.m_shortLines)) {
                throw new IOException("Row " + r + " of " + settings.m_url + " has " + tokens.size() + " fields, not " + spec.getNumColumns());
            }
            final DataCell[] cells = new DataCell[spec.getNumColumns()];
            for (int c = 0; c < cells.length; c++) {
                cells[c] = c < tokens.size() ? new StringCell(tokens.get(c)) : org.knime.core.data.DataType.getMissingCell();
            }
            m_rows.add(new DefaultRow(new RowKey("Row" + m_rows.size()), cells));
        }
    }

    /** Splits the file's lines at the delimiter, outside quotes; comment and blank lines are skipped. */
    static List<List<String>> tokenize(final FileReaderNodeSettings settings) throws IOException {
        final List<List<String>> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(settings.m_url.openStream(), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().isEmpty() || (settings.m_comment != null && line.startsWith(settings.m_comment))) {
                    continue;
                }
                final List<String> tokens = new ArrayList<>();
                final StringBuilder token = new StringBuilder();
                boolean quoted = false;
                for (int i = 0; i < line.length(); i++) {
                    if (settings.m_quote != null && line.startsWith(settings.m_quote, i)) {
                        quoted = !quoted;
                    } else if (!quoted && line.startsWith(settings.m_delimiter, i)) {
                        tokens.add(token.toString());
                        token.setLength(0);
                        i += settings.m_delimiter.length() - 1;
                    } else {
                        token.append(line.charAt(i));
                    }
                }
                tokens.add(token.toString());
                rows.add(tokens);
            }
        }
        return rows;
    }

    @Override
    public DataTableSpec getDataTableSpec() {
        return m_spec;
    }

    @Override
    public Iterator<DataRow> iterator() {
        return m_rows.iterator();
    }
}
