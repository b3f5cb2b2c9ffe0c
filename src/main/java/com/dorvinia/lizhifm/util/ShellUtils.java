/*
 * Feeds commands to one sh process through its standard input and collects its standard output
 * line by line.
 */
package com.dorvinia.lizhifm.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ShellUtils {
  /** Runs the commands in one shell and returns the lines it printed. */
  public static List<String> execute(String[] commands) throws IOException, InterruptedException {
    Process process = Runtime.getRuntime().exec("sh");
    OutputStream in = process.getOutputStream();
    for (String command : commands) {
      in.write((command + "\n").getBytes("UTF-8"));
    }
    // The final exit and the closed stream end the shell, so the read loop below reaches end of
    // stream instead of waiting.
    in.write("exit\n".getBytes("UTF-8"));
    in.close();
    List<String> lines = new ArrayList<String>();
    BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
    for (String line; (line = out.readLine()) != null; ) {
      lines.add(line);
    }
    out.close();
    process.waitFor();
    return lines;
  }
}
