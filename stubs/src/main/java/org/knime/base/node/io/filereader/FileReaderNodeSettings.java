/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.base.node.io.filereader;

import java.net.URL;
import java.util.Vector;

import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataTableSpec;
import org.knime.core.util.tokenizer.SettingsStatus;

/**
 * How a delimited text file is read: one column delimiter, one quote character, one comment start,
 * newline-delimited rows and an optional header row.
 */
public final class FileReaderNodeSettings {
    URL m_url;
    String m_delimiter = ",";
    String m_quote;
    String m_comment;
    boolean m_columnHeaders;
    boolean m_shortLines;
    final SettingsStatus m_status = new SettingsStatus();
    private final Vector<ColProperty> m_columns = new Vector<>();

    public void setDataFileLocationAndUpdateTableName(final URL url) {
        m_url = url;
    }

    public void addDelimiterPattern(final String delimiter, final boolean combineMultiple, final boolean returnAsToken,
            final boolean includeInToken) {
        m_delimiter = delimiter;
    }

    /**
     * Ignored in this stub, where rows always end at line breaks and blank lines are always
     * skipped; KNIME registers the delimiter and honours skipEmptyRows.
     */
    public void addRowDelimiter(final String delimiter, final boolean skipEmptyRows) {
    }

    public void addQuotePattern(final String left, final String right) {
        m_quote = left;
    }

    public void addSingleLineCommentPattern(final String start, final boolean returnAsSeparateToken, final boolean includeInToken) {
        m_comment = start;
    }

    public void setDelimiterUserSet(final boolean userSet) {
    }

    public void setQuoteUserSet(final boolean userSet) {
    }

    public void setCommentUserSet(final boolean userSet) {
    }

    public void setWhiteSpaceUserSet(final boolean userSet) {
    }

    public void setFileHasColumnHeaders(final boolean headers) {
        m_columnHeaders = headers;
    }

    public void setFileHasColumnHeadersUserSet(final boolean userSet) {
    }

    /**
     * Ignored here, so row keys stay Row0, Row1 and so on, whereas KNIME takes the first column as
     * the row key.
     */
    public void setFileHasRowHeaders(final boolean headers) {
    }

    public void setFileHasRowHeadersUserSet(final boolean userSet) {
    }

    public void setSupportShortLines(final boolean support) {
        m_shortLines = support;
    }

    public Vector<ColProperty> getColumnProperties() {
        return m_columns;
    }

    public SettingsStatus getStatusOfSettings() {
        return m_status;
    }

    public DataTableSpec createDataTableSpec() {
        return new DataTableSpec(m_columns.stream().map(ColProperty::createSpec).toArray(DataColumnSpec[]::new));
    }
}
