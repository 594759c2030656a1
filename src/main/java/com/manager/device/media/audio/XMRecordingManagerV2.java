/*
 * Captures audio at 8000 Hz on a worker thread and passes each block of samples to a recording
 * listener along with the elapsed seconds. When a time limit is set, it also appends the samples
 * to one buffer that is handed over when the capture ends. startRecording creates the inner
 * thread, whose startCapture builds the recorder and starts the read loop; stopRecording sets the
 * shared stop flag and waits for that thread. The outer object holds the recorder, stop flag,
 * start time and thread reference, which the inner thread reads and clears, so one capture runs at
 * a time. Each block also yields a decibel value for an optional decibel listener.
 */
package com.manager.device.media.audio;

import android.media.AudioRecord;
import android.os.SystemClock;

import java.nio.ShortBuffer;

public class XMRecordingManagerV2 {
    public static final int BIT_RATE = 320;
    protected OnAudioDecibelListener audioDecibelListener;
    private AudioRecord audioRecord;
    /**
     * Holds -1 for no limit, otherwise whole seconds; the loop stops once elapsed seconds exceed
     * it, so a limit of 10 ends during the eleventh second.
     */
    private int maxDurationSeconds;
    private long startTime;
    private boolean stopRequested;
    private RecordingThread theading;
    private OnRecordingListener xmRecordingListener;
    /**
     * Stays null when unlimited; otherwise it holds i * 1048576 shorts, so a limit of 2 gives
     * 2,097,152 slots.
     */
    private ShortBuffer recordBuffer = null;
    /**
     * Set on the first successful start only, then kept for later starts as the sample count of
     * each read.
     */
    private int bufferSize = 0;

    public interface OnRecordingListener {
        /**
         * Receives the flipped buffer and the number of samples written to it.
         */
        void onComplete(ShortBuffer shortBuffer, int i);

        /**
         * Receives elapsed seconds, the sample array (reused for every read) and how many of its
         * samples are valid.
         */
        void onRecording(int i, short[] sArr, int i2);
    }

    public XMRecordingManagerV2(OnRecordingListener onRecordingListener, int i, boolean z) {
        this.stopRequested = false;
        this.audioRecord = null;
        this.maxDurationSeconds = Integer.MAX_VALUE;
        this.xmRecordingListener = onRecordingListener;
        if (z) {
            // no time limit and no buffered recording
            this.maxDurationSeconds = -1;
        } else {
            this.maxDurationSeconds = i;
            this.recordBuffer = ShortBuffer.allocate(i * 1048576);
        }
    }

    public boolean isRecording() {
        // True from the moment startRecording creates a thread until that thread finishes or
        // stopRecording clears the reference.
        return this.theading != null;
    }

    public void setAudioDecibelListener(OnAudioDecibelListener onAudioDecibelListener) {
        this.audioDecibelListener = onAudioDecibelListener;
    }

    public boolean startRecording() {
        ShortBuffer shortBuffer = this.recordBuffer;
        if (shortBuffer != null) {
            shortBuffer.clear();
        }
        if (this.theading == null) {
            this.theading = new RecordingThread();
            // False when the recorder fails to initialise; in that case startCapture has already
            // cleared the thread reference.
            return this.theading.startCapture();
        }
        return false;
    }

    public void stopRecording() {
        RecordingThread recordingThread = this.theading;
        if (recordingThread != null) {
            recordingThread.stopCapture();
            // The old thread finishes and releases its recorder before startRecording can create
            // a new one, so the two never share the recorder, the stop flag or this reference. A
            // stop from a listener on that thread cannot wait for it.
            try {
                if (recordingThread != Thread.currentThread()) {
                    recordingThread.join();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            this.theading = null;
        }
    }

    class RecordingThread extends Thread {
        RecordingThread() {
        }

        public synchronized boolean startCapture() {
            boolean z = false;
            // A Thread can be started only once, so a thread that is already running refuses a
            // second start.
            if (isAlive()) {
                return false;
            }
            // Resetting the flag before the thread starts keeps a stop left over from an earlier
            // capture from ending the new loop at once.
            XMRecordingManagerV2.this.stopRequested = false;
            int minBufferSize = AudioRecord.getMinBufferSize(8000, 2, 2);
            XMRecordingManagerV2.this.audioRecord = new AudioRecord(1, 8000, 2, 2, minBufferSize);
            // State 0 means the recorder failed to initialise; then it is released, the thread is
            // never started and false is returned, so a later start may try again.
            if (XMRecordingManagerV2.this.audioRecord.getState() == 0) {
                XMRecordingManagerV2.this.audioRecord.release();
                XMRecordingManagerV2.this.audioRecord = null;
                XMRecordingManagerV2.this.theading = null;
            } else {
                if (XMRecordingManagerV2.this.bufferSize == 0) {
                    // The minimum size is in bytes and each sample is a 16-bit short, so 640 bytes
                    // gives reads of 320 samples.
                    XMRecordingManagerV2.this.bufferSize = minBufferSize / 2;
                }
                // Baseline for the elapsed whole seconds that the loop reports and checks against
                // the limit.
                XMRecordingManagerV2.this.startTime = System.currentTimeMillis();
                super.start();
                z = true;
            }
            return z;
        }

        public synchronized void stopCapture() {
            XMRecordingManagerV2.this.stopRequested = true;
        }

        @Override
        public void run() {
            if (XMRecordingManagerV2.this.audioRecord == null) {
                return;
            }
            XMRecordingManagerV2.this.audioRecord.startRecording();
            short[] sArr = new short[XMRecordingManagerV2.this.bufferSize];
            while (true) {
                if (!XMRecordingManagerV2.this.stopRequested && XMRecordingManagerV2.this.audioRecord != null) {
                    // Truncated to whole seconds and taken before the read, so a block is stamped
                    // with the time its read began.
                    int currentTimeMillis = (int) ((System.currentTimeMillis() - XMRecordingManagerV2.this.startTime) / 1000);
                    int read = XMRecordingManagerV2.this.audioRecord.read(sArr, 0, XMRecordingManagerV2.this.bufferSize);
                    if (read <= 0) {
                        // A read of zero or an error code yields no samples; the short sleep keeps
                        // the loop from spinning until data arrives or a stop is requested.
                        SystemClock.sleep(5L);
                    } else {
                        XMRecordingManagerV2.this.toLevel(sArr[0]);
                        if (XMRecordingManagerV2.this.recordBuffer != null) {
                            XMRecordingManagerV2.this.recordBuffer.put(sArr, 0, read);
                        }
                        // The limit is checked after the block is stored, so the last block
                        // reaches the buffer but not onRecording or the volume listener.
                        if (XMRecordingManagerV2.this.maxDurationSeconds != -1 && currentTimeMillis > XMRecordingManagerV2.this.maxDurationSeconds) {
                            XMRecordingManagerV2.this.stopRequested = true;
                            break;
                        } else if (XMRecordingManagerV2.this.xmRecordingListener != null && !XMRecordingManagerV2.this.stopRequested) {
                            XMRecordingManagerV2.this.xmRecordingListener.onRecording(currentTimeMillis, sArr, read);
                        }
                        XMRecordingManagerV2.this.dispatchVolume(sArr, read);
                    }
                } else {
                    break;
                }
            }
            if (XMRecordingManagerV2.this.audioRecord != null) {
                if (XMRecordingManagerV2.this.audioRecord.getState() == 3) {
                    XMRecordingManagerV2.this.audioRecord.stop();
                }
                // Released and nulled on every exit from the loop, so the next startCapture builds
                // a fresh recorder.
                XMRecordingManagerV2.this.audioRecord.release();
                XMRecordingManagerV2.this.audioRecord = null;
                if (XMRecordingManagerV2.this.xmRecordingListener != null && XMRecordingManagerV2.this.recordBuffer != null) {
                    // Position equals the samples written; flip makes that the limit and rewinds
                    // to zero, so three reads of 320 give a listener 960 readable samples.
                    int position = XMRecordingManagerV2.this.recordBuffer.position();
                    XMRecordingManagerV2.this.recordBuffer.flip();
                    XMRecordingManagerV2.this.xmRecordingListener.onComplete(XMRecordingManagerV2.this.recordBuffer, position);
                }
            }
            // Clearing the reference makes isRecording false and lets startRecording create a new
            // thread.
            XMRecordingManagerV2.this.theading = null;
        }
    }

    private final int toLevel(short s) {
        // Maps the unsigned sample to about -127..128: a sample of 16384 gives (16384 - 32767) /
        // 256 = -63, which is far from 127, so the result is 127 + (-190 * 5) = -823.
        int i = ((s & 65535) - 32767) / 256;
        // Values within 5 of 127 either way, such as the -127 from a sample of 0, collapse to 127.
        return Math.abs(Math.abs(i) - 127) < 5 ? 127 : 127 + ((i - 127) * 5);
    }

    private void dispatchVolume(short[] sArr, int i) {
        double d = 0.0d;
        double d2 = 0.0d;
        // Sums absolute values over every element of the array, then divides by the read count
        // passed in.
        for (short s : sArr) {
            d2 += Math.abs((int) s);
        }
        double d3 = i;
        Double.isNaN(d3);
        // Half the mean magnitude; a sum of 64000 over 320 samples gives 100, which becomes 20 *
        // log10(100) = 40 dB.
        double d4 = (d2 / d3) / 2.0d;
        // Silence gives a mean of zero, and this guard reports 0 dB instead of negative infinity.
        if (d4 > 0.0d) {
            d = Math.log10(d4) * 20.0d;
        }
        OnAudioDecibelListener onAudioDecibelListener = this.audioDecibelListener;
        if (onAudioDecibelListener != null) {
            onAudioDecibelListener.onVolume(d);
        }
    }
}
