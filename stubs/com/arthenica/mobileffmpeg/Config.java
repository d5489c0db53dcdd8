// Stand-in for mobile-ffmpeg's Config (not the real library): holds the statistics callback that the
// FFmpeg stand-in calls with ffmpeg's progress.
package com.arthenica.mobileffmpeg;

public class Config {

    static volatile StatisticsCallback statisticsCallback;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }
}
