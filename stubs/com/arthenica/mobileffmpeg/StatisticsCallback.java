// Stand-in for mobile-ffmpeg's StatisticsCallback (not the real library): receives ffmpeg progress.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {

    void apply(Statistics statistics);
}
