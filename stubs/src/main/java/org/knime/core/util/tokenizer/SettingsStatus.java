/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.util.tokenizer;

import java.util.ArrayList;
import java.util.List;

/** The errors found in reader settings. */
public final class SettingsStatus {
    private final List<String> m_errors = new ArrayList<>();

    public void addError(final String message) {
        m_errors.add(message);
    }

    public int getNumOfErrors() {
        return m_errors.size();
    }

    public String getErrorMessage(final int index) {
        return m_errors.get(index);
    }
}
