/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.base.node.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A reader of the file behind a URL. */
public final class BufferedFileReader extends BufferedReader {
    private BufferedFileReader(final URL url) throws IOException {
        // Only the raw stream is read here, while KNIME's reader also unpacks gzip and zip files.
        super(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8));
    }

    public static BufferedFileReader createNewReader(final URL url) throws IOException {
        return new BufferedFileReader(url);
    }
}
