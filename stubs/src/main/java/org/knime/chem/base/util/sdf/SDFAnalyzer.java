/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.chem.base.util.sdf;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.knime.chem.base.util.MolSyntaxException;

/** Splits SDF text into records at "$$$$" lines, and reads a record's title and properties. */
public final class SDFAnalyzer {
    private static final Pattern PROPERTY_HEADER = Pattern.compile("^>.*?<([^>]*)>.*$");

    private final BufferedReader m_in;
    private boolean m_closed;

    public SDFAnalyzer(final BufferedReader in) {
        m_in = in;
    }

    /** The next record, its "$$$$" line included, or null at the end. */
    public String nextMolecule() throws IOException {
        if (m_closed) {
            return null;
        }
        final StringBuilder record = new StringBuilder();
        for (String line = m_in.readLine(); line != null; line = m_in.readLine()) {
            record.append(line).append('\n');
            if (line.trim().equals("$$$$")) {
                return record.toString();
            }
        }
        m_in.close();
        m_closed = true;
        return record.toString().trim().isEmpty() ? null : record.append("$$$$\n").toString();
    }

    public static SDFBlock analyzeSDF(final String record) throws MolSyntaxException {
        final String[] lines = record.split("\r?\n", -1);
        int line = 0;
        while (line < lines.length && !lines[line].startsWith("M  END")) {
            line++;
        }
        if (line >= lines.length || lines.length < 4) {
            throw new MolSyntaxException("No \"M  END\" line in the record \"" + lines[0] + "\"");
        }
        final Map<String, DataItem> properties = new LinkedHashMap<>();
        for (line++; line < lines.length && !lines[line].trim().equals("$$$$"); line++) {
            final Matcher header = PROPERTY_HEADER.matcher(lines[line]);
            if (!header.matches()) {
                continue;
            }
            final StringBuilder value = new StringBuilder();
            for (line++; line < lines.length && !lines[line].trim().isEmpty() && !lines[line].trim().equals("$$$$"); line++) {
                value.append(value.length() == 0 ? "" : "\n").append(lines[line]);
            }
            properties.put(header.group(1), new DataItem(value.toString()));
        }
        return new SDFBlock(new MolfileBlock(lines[0]), properties);
    }
}
