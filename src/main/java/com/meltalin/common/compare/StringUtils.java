/*
 * Small string helpers: draining an input stream into a UTF-8 string and joining strings with a
 * comma and space.
 */
package com.meltalin.common.compare;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String readStream(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 only at the end of the stream, and each pass copies exactly the
            // bytes read, so a short final read adds no stale buffer bytes.
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading or decoding throws.
            stream.close();
        }
    }

    /**
     * Joins the parts with ", ", so ["22", "36"] gives "22, 36".
     */
    public static String join(List<String> parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // A separator goes before every part but the first; because this checks length, an
            // empty first part adds no separator, so ["", "a"] gives "a".
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
