package com.lantario.sxb.utils.tsd;

import java.io.DataOutputStream;

/**
 * Runs a shell command (as root with isRoot) and returns its exit code, or -1 when it could not run.
 */
public class ShellUtils {

    public static int execCommand(String command, boolean isRoot) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            os.writeBytes("\nexit\n");
            os.flush();
            return process.waitFor();
        } catch (Exception e) {
            return -1;
        } finally {
            if (process != null) process.destroy();
        }
    }
}
