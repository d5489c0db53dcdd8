package welvanor.utils;

/**
 * Progress of a slideshow build: the frame (image) phase, the video phase, then the output path.
 */
public interface OnProgressReceiverHailey {
    void onImageProgressFrameUpdate(float progress);

    void onVideoProgressFrameUpdate(float progress);

    void onProgressFinish(String outFile);
}
