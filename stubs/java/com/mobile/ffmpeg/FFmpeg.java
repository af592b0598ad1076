// Stand-in for the mobile-ffmpeg FFmpeg class (not served by any registry): runs Debian's
// /usr/bin/ffmpeg with the given arguments, feeds the "time=" it reports to the statistics callback
// set through Config, keeps its output for Config.getLastCommandOutput and returns its exit code.
package com.mobile.ffmpeg;

import com.arthenica.mobileffmpeg.Config;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");
    private static volatile Process process;

    public static int execute(String[] args) {
        List<String> cmd = new ArrayList<>();
        cmd.add("/usr/bin/ffmpeg");
        cmd.add("-nostdin"); // never waits for a key or an overwrite answer
        cmd.addAll(Arrays.asList(args));
        StringBuilder output = new StringBuilder();
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            process = p;
            Reader reader = new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                output.append((char) c);
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher m = TIME.matcher(line);
                StatisticsCallback callback = Config.statisticsCallback;
                if (m.find() && callback != null) {
                    long ms = ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60
                            + Long.parseLong(m.group(3))) * 1000
                            + Math.round(Double.parseDouble("0." + m.group(4)) * 1000);
                    callback.apply(new Statistics((int) ms));
                }
                line.setLength(0);
            }
            return p.waitFor();
        } catch (Exception e) {
            output.append(e);
            return 255;
        } finally {
            process = null;
            Config.lastCommandOutput = output.toString();
        }
    }

    /**
     * A cancelled run returns the killed process's exit code, not 255 as the library does.
     */
    public static void cancel() {
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }
}
