package welvanor.folderGallery.audiocutter.soundfile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * An MP3 (MPEG audio layer III) file seen as a list of frames: each frame's byte offset and size,
 * and a gain (the highest global_gain in its side info) that the waveform draws. Only the frame
 * headers and side info are read, no audio is decoded, so parsing is fast. WriteFile copies a run
 * of whole frames into a new, playable MP3.
 */
public class CheapSoundFileSophiaElizabeth {

    public interface ProgressListener {
        /**
         * Gets the fraction of the file parsed so far; returning false stops the parse.
         */
        boolean reportProgress(double fractionComplete);
    }

    private static final int[] BITRATES_MPEG1_L3 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] BITRATES_MPEG2_L3 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    private static final int[][] SAMPLE_RATES = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};

    private final File inputFile;
    private int numFrames;
    private int[] frameOffsets = new int[1024];
    private int[] frameLens = new int[1024];
    private int[] frameGains = new int[1024];
    private int sampleRate;
    private int samplesPerFrame;

    private CheapSoundFileSophiaElizabeth(File inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Parses the file by its extension; returns null for an extension it cannot read (only
     * ".mp3").
     */
    public static CheapSoundFileSophiaElizabeth create(String fileName, ProgressListener progressListener) throws FileNotFoundException, IOException {
        if (!fileName.toLowerCase().endsWith(".mp3")) {
            return null;
        }
        CheapSoundFileSophiaElizabeth soundFile = new CheapSoundFileSophiaElizabeth(new File(fileName));
        soundFile.readFile(progressListener);
        return soundFile;
    }

    private void readFile(ProgressListener progressListener) throws IOException {
        byte[] data = new byte[(int) inputFile.length()];
        RandomAccessFile in = new RandomAccessFile(inputFile, "r");
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        int pos = 0;
        // An ID3v2 tag ("ID3", version, flags, 4-byte syncsafe size) comes before the first frame.
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
            if ((data[5] & 0x10) != 0) {
                pos += 10;
            }
        }
        int version = -1;
        while (pos + 4 <= data.length) {
            int b1 = data[pos + 1] & 0xff;
            int b2 = data[pos + 2] & 0xff;
            int b3 = data[pos + 3] & 0xff;
            int frameVersion = (b1 >> 3) & 3;
            int bitrateIndex = b2 >> 4;
            int rateIndex = (b2 >> 2) & 3;
            // Frame sync (11 set bits), layer III, a listed bitrate and sample rate; after the first
            // frame the MPEG version and sample rate must stay the same.
            boolean isFrame = (data[pos] & 0xff) == 0xff && (b1 & 0xe0) == 0xe0 && ((b1 >> 1) & 3) == 1
                    && frameVersion != 1 && bitrateIndex != 0 && bitrateIndex != 15 && rateIndex != 3
                    && (version == -1 || (version == frameVersion && sampleRate == SAMPLE_RATES[frameVersion][rateIndex]));
            if (!isFrame) {
                pos++;
                continue;
            }
            boolean mpeg1 = frameVersion == 3;
            version = frameVersion;
            sampleRate = SAMPLE_RATES[frameVersion][rateIndex];
            samplesPerFrame = mpeg1 ? 1152 : 576;
            int bitrate = (mpeg1 ? BITRATES_MPEG1_L3 : BITRATES_MPEG2_L3)[bitrateIndex] * 1000;
            int frameLen = (mpeg1 ? 144 : 72) * bitrate / sampleRate + ((b2 >> 1) & 1);
            if (pos + frameLen > data.length) {
                break;
            }
            addFrame(pos, frameLen, readGain(data, pos, mpeg1, (b1 & 1) == 0, (b3 >> 6) == 3 ? 1 : 2));
            pos += frameLen;
            if (progressListener != null && !progressListener.reportProgress((double) pos / data.length)) {
                break;
            }
        }
    }

    /**
     * The highest global_gain (8 bits, after part2_3_length and big_values) over the granules and
     * channels of the frame's side info.
     */
    private static int readGain(byte[] data, int framePos, boolean mpeg1, boolean hasCrc, int channels) {
        int bit = (framePos + 4 + (hasCrc ? 2 : 0)) * 8;
        int granules;
        int bitsPerGranule;
        if (mpeg1) {
            bit += 9 + (channels == 1 ? 5 : 3) + 4 * channels;
            granules = 2;
            bitsPerGranule = 59;
        } else {
            bit += 8 + (channels == 1 ? 1 : 2);
            granules = 1;
            bitsPerGranule = 63;
        }
        int gain = 0;
        for (int i = 0; i < granules * channels; i++) {
            gain = Math.max(gain, readBits(data, bit + i * bitsPerGranule + 21, 8));
        }
        return gain;
    }

    private static int readBits(byte[] data, int bit, int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bit++) {
            value = (value << 1) | ((data[bit >> 3] >> (7 - (bit & 7))) & 1);
        }
        return value;
    }

    private void addFrame(int offset, int len, int gain) {
        if (numFrames == frameOffsets.length) {
            frameOffsets = Arrays.copyOf(frameOffsets, numFrames * 2);
            frameLens = Arrays.copyOf(frameLens, numFrames * 2);
            frameGains = Arrays.copyOf(frameGains, numFrames * 2);
        }
        frameOffsets[numFrames] = offset;
        frameLens[numFrames] = len;
        frameGains[numFrames] = gain;
        numFrames++;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /**
     * The byte offset where a frame starts (for numFrames, where the last frame ends), or -1 past
     * that.
     */
    public int getSeekableFrameOffset(int frame) {
        if (frame < 0 || frame > numFrames || numFrames == 0) {
            return -1;
        }
        if (frame == numFrames) {
            return frameOffsets[numFrames - 1] + frameLens[numFrames - 1];
        }
        return frameOffsets[frame];
    }

    /**
     * Writes frames startFrame .. startFrame + numFrames - 1 (cut at the end of the file) to
     * outputFile.
     */
    public void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int endFrame = Math.min(startFrame + numFrames, this.numFrames);
        RandomAccessFile in = new RandomAccessFile(inputFile, "r");
        FileOutputStream out = new FileOutputStream(outputFile);
        try {
            byte[] buffer = new byte[4096];
            for (int i = Math.max(startFrame, 0); i < endFrame; i++) {
                in.seek(frameOffsets[i]);
                in.readFully(buffer, 0, frameLens[i]);
                out.write(buffer, 0, frameLens[i]);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
