// Stand-in for the pen maker's lib102 library's FileIOUtils, written from this app's callers (service/HIDService).
package com.minobex.lib102.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class FileIOUtils {
    /** The file's lines (UTF-8), or null when it is missing or cannot be read. */
    public static List<String> readFile2List(File file) {
        if (file == null || !file.isFile()) return null;
        try {
            return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
