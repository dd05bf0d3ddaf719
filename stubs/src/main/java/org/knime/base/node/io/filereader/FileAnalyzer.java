/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.base.node.io.filereader;

import java.io.IOException;
import java.util.List;

import org.knime.core.data.def.StringCell;
import org.knime.core.node.ExecutionContext;

/** Finds the columns of a file: their names from the header row, or Col0, Col1, ... */
public final class FileAnalyzer {
    private FileAnalyzer() {
    }

    public static FileReaderNodeSettings analyze(final FileReaderNodeSettings settings, final ExecutionContext exec) throws IOException {
        final List<List<String>> rows = FileTable.tokenize(settings);
        if (rows.isEmpty()) {
            settings.m_status.addError("The file " + settings.m_url + " holds no rows");
            return settings;
        }
        final List<String> first = rows.get(0);
        for (int i = 0; i < first.size(); i++) {
            // Every column gets the string type here, whereas KNIME's analyzer guesses integer,
            // double or string from the values.
            settings.getColumnProperties().add(new ColProperty(settings.m_columnHeaders ? first.get(i) : "Col" + i, StringCell.TYPE));
        }
        return settings;
    }
}
