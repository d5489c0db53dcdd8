// Stand-in for ExoPlayer 2 (not the real library): the data source types; nothing is ever read.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
