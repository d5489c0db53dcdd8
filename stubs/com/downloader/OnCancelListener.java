// Stand-in for PRDownloader's OnCancelListener (not the real library): listener slot for a cancelled download (this stand-in has no cancel).
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}
