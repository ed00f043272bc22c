// Stand-in for the pen maker's lib102 library's LogUtils, written from this app's callers: logs to logcat and
// appends the line to a log file on external storage (minobex_102/log-MM-dd-HH-mm.txt, one file a
// process), as "HH:mm:ss.SSS D/tag: msg", the form service/HIDService reads back from such a file.
package com.minobex.lib102.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUtils {
    private static final String DEFAULT_TAG = "lib102";
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();
    private static File logFile;

    public static void file(String msg) {
        file(DEFAULT_TAG, msg);
    }

    public static void file(String tag, String msg) {
        Log.d(tag, msg);
        final String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date())
                + " D/" + tag + ": " + msg + "\n";
        WRITER.execute(() -> append(line));
    }

    private static void append(String line) {
        if (logFile == null) {
            File dir = new File(Environment.getExternalStorageDirectory(), "minobex_102");
            String name = "log-" + new SimpleDateFormat("MM-dd-HH-mm", Locale.US).format(new Date()) + ".txt";
            logFile = new File(dir, name);
        }
        File dir = logFile.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) return;
        try (Writer out = new FileWriter(logFile, true)) {
            out.write(line);
        } catch (IOException ignored) {
            // No storage or no permission: the line stays in logcat only.
        }
    }
}
