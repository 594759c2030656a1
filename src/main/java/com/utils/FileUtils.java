/*
 * Whole-file reads and writes through java.nio. Text is always written as UTF-8.
 */
package com.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Files of the SDK. */
public class FileUtils {
    /** Collapses repeated separators, e.g. "/a//b.jpg" to "/a/b.jpg". */
    public static String filePathFormat(String path) {
        return path == null ? null : path.replaceAll("/{2,}", "/");
    }

    public static byte[] readSDFile(String path) throws IOException {
        // Reads the entire file into memory, and a missing file throws.
        return Files.readAllBytes(new File(path).toPath());
    }

    public static void writeSDFile(String path, String text) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creates any missing parent folders first. The result is ignored, so a failure shows
            // up as the write's IOException.
            file.getParentFile().mkdirs();
        }
        // Replaces any existing content of the file.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
