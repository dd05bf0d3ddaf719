/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.chem.base.util.sdf;

/** The value of one SDF property. */
public final class DataItem {
    private final String m_text;

    DataItem(final String text) {
        m_text = text;
    }

    /** A Number where the text is an integer or a decimal number, else the text. */
    public Object getValue() {
        final String text = m_text.trim();
        try {
            return Integer.valueOf(text);
        } catch (final NumberFormatException e) {
            try {
                return Double.valueOf(text);
            } catch (final NumberFormatException f) {
                return m_text;
            }
        }
    }

    public String getUnparsedValue() {
        return m_text;
    }
}
