// Stand-in for mobile-ffmpeg's Statistics (not the real library): the position ffmpeg has reached.
package com.arthenica.mobileffmpeg;

public class Statistics {

    private final int time;

    Statistics(int time) {
        this.time = time;
    }

    /** Output position reached so far, in milliseconds. */
    public int getTime() {
        return time;
    }
}
