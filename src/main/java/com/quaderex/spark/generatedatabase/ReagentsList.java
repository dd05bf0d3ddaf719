/*
 * Static helper that reads the reagent list file and returns its non-blank lines, trimmed, in file
 * order.
 */
package com.quaderex.spark.generatedatabase;

import com.quaderex.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The reagent types that sparkdb can import, read from the list its installation ships:
 * Spark/reagents.txt under CRESSET_HOME, one type a line.
 */
final class ReagentsList {
    /**
     * Private, because the class offers only the static getReagents.
     */
    private ReagentsList() {
    }

    /**
     * Any failure to locate or read the file is thrown as the declared Exception; no partial list
     * is returned.
     */
    static List<String> getReagents() throws Exception {
        final List<String> reagents = new ArrayList<>();
        for (final String line : Util.readLines(Util.getAbsoluteExecutablePathName(Util.catFile("Spark", "reagents.txt")).getPath())) {
            // Whitespace-only lines are skipped and duplicates are kept, so the lines "  A ", ""
            // and "A" yield [A, A].
            if (!line.trim().isEmpty()) {
                reagents.add(line.trim());
            }
        }
        return reagents;
    }
}
