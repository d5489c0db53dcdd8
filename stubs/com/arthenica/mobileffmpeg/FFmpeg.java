// Stand-in for mobile-ffmpeg's FFmpeg (not the real library): runs Debian's /usr/bin/ffmpeg with the
// same arguments, feeds its progress to the statistics callback and returns ffmpeg's exit code.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    public static int execute(String command) {
        return execute(command.trim().split(" +"));
    }

    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-nostdin", "-nostats", "-progress", "pipe:1"));
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                // "out_time_ms" is ffmpeg's progress position, in microseconds despite its name.
                if (line.matches("out_time_ms=\\d+")) {
                    if (Config.statisticsCallback != null) {
                        Config.statisticsCallback.apply(new Statistics((int) (Long.parseLong(line.substring(12)) / 1000)));
                    }
                } else {
                    Log.d("mobile-ffmpeg", line);
                }
            }
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            Log.e("mobile-ffmpeg", "ffmpeg did not run", e);
            return 1;
        }
    }
}
