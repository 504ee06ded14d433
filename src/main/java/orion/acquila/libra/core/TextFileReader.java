/*
 * Reads a text file into an array of its lines with the line terminators dropped, returning null
 * if opening or reading fails at any point; an empty file gives an empty array.
 */
package orion.acquila.libra.core;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class TextFileReader {

    public static String[] readLines(String path) {
        ArrayList<String> items = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            // Each line is encoded with the platform default charset and decoded as UTF-8, which
            // leaves the text unchanged only when the default charset is UTF-8.
            for (String line; (line = reader.readLine()) != null; items.add(new String(line.getBytes(), StandardCharsets.UTF_8)));
        } catch (Exception ignored) {
            // Any failure returns null, never a partial list of the lines read so far.
            return null;
        }
        items.trimToSize();
        String[] result = new String[items.size()];
        items.toArray(result);
        return result;
    }
}
