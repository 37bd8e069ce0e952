package com.path.video.extractor;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Wraps a MediaCodec and pumps samples through its queue and dequeue API.
 * When you have finished pumping samples, call the
 * {@link #stopAndRelease()} method.
 * <p/>
 * Instances are created through the static factory methods.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class MediaCodecWrapper {
    MediaCodec codec;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private BufferInfo[] outputBufferInfos;
    private Queue<Integer> availableInputIndices, availableOutputIndices;

    static MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();

    public static interface OutputSampleListener {
        public void onOutputSample(MediaCodecWrapper sender, BufferInfo info, ByteBuffer buffer);
    }

    public static interface OutputFormatChangedListener {
        public void onOutputFormatChanged(MediaCodecWrapper sender, MediaFormat format);
    }

    private Handler mHandler;
    private OutputSampleListener outputSampleListener;
    OutputFormatChangedListener outputFormatChangedListener = null;

    // Set once the end of stream is queued; no sample may follow it.
    boolean inputEnded;

    /**
     * Starts the codec, so it must already be configured. The buffer arrays are fetched once here
     * and refreshed only when the codec reports that its output buffers changed.
     */
    private MediaCodecWrapper(MediaCodec codec) {
        this.codec = codec;

        codec.start();
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        outputBufferInfos = new MediaCodec.BufferInfo[outputBuffers.length];
        availableInputIndices = new ArrayDeque<Integer>(outputBuffers.length);
        availableOutputIndices = new ArrayDeque<Integer>(inputBuffers.length);
    }

    /**
     * codec is null afterwards, so the wrapper must not be used again.
     */
    public void stopAndRelease() {
        codec.stop();
        codec.release();
        codec = null;
        mHandler = null;
    }

    /**
     * Factory method to create a media codec that pumps video. The output of
     * the video decoding is rendered on the provided surface.
     *
     * @param mediaFormat
     * @param surface
     * @return the wrapper, or null if the format is not video
     * @throws java.io.IOException
     */
    public static MediaCodecWrapper createVideoWrapper(MediaFormat mediaFormat, Surface surface) throws IOException {
        String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
        MediaCodec codec = null;

        // Any other MIME type yields null instead of an exception.
        if (mime.contains("video/")) {
            codec = MediaCodec.createDecoderByType(mime);
            try {
                codec.configure(mediaFormat, surface, null, 0);
            } catch (RuntimeException e) {
                codec.release();
                throw e;
            }
        }

        if (codec != null) {
            return new MediaCodecWrapper(codec);
        }
        else {
            return null;
        }
    }

    /**
     * Factory method to create a media codec that pumps Audio.
     *
     * @param mediaFormat
     * @return the wrapper, or null if the format is not audio
     * @throws java.io.IOException
     */
    public static MediaCodecWrapper createAudioWrapper(MediaFormat mediaFormat) throws IOException {
        String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
        MediaCodec codec = null;

        if (mime.contains("audio/")) {
            codec = MediaCodec.createDecoderByType(mime);
            try {
                codec.configure(mediaFormat, null, null, 0);
            } catch (RuntimeException e) {
                codec.release();
                throw e;
            }
        }

        if (codec != null) {
            return new MediaCodecWrapper(codec);
        }
        else {
            return null;
        }
    }

    /**
     * @param extractor
     * @param isSecure
     * @return true if a sample was queued
     * @see android.media.MediaCodec#queueSecureInputBuffer(int, int,
     * android.media.MediaCodec.CryptoInfo, long, int)
     */
    public boolean queueInputSample(MediaExtractor extractor, boolean isSecure, long time, int flags) {
        boolean advanced = false;

        // Only indices already collected by update() are used. update() runs only in
        // peekOutputBuffer and releaseOutput, so nothing can be queued before one of those has
        // run.
        if (!availableInputIndices.isEmpty()) {
            int index = availableInputIndices.remove();
            advanced = true;

            int sampleSize = extractor.readSampleData(inputBuffers[index], 0);
            // readSampleData returns a negative size at the end of the data. That call is queued
            // empty with the end-of-stream flag so the codec can flush.
            if (sampleSize <= 0) {
                sampleSize = 0;
                flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                inputEnded = true;
            }

            if (!isSecure) {
                codec.queueInputBuffer(index, 0, sampleSize, time, flags);
            }
            else {
                // Fills the shared static CryptoInfo from the current sample.
                extractor.getSampleCryptoInfo(cryptoInfo);

                codec.queueSecureInputBuffer(index, 0, cryptoInfo, time, flags);
            }
        }

        return advanced;
    }

    /**
     * Returns the oldest pending output buffer without removing it, or null if there is none; out
     * receives its info. Repeated calls return the same buffer until releaseOutput.
     */
    public ByteBuffer peekOutputBuffer(BufferInfo out) {
        update();

        ByteBuffer sample = null;
        if (!availableOutputIndices.isEmpty()) {
            int index = availableOutputIndices.peek();

            BufferInfo info = outputBufferInfos[index];
            out.set(info.offset, info.size, info.presentationTimeUs, info.flags);

            sample = outputBuffers[index];
        }

        return sample;
    }

    /**
     * Hands the oldest pending output back to the codec. With render true it is drawn to the
     * configured surface, if there is one.
     */
    public void releaseOutput(boolean render) {
        update();

        if (!availableOutputIndices.isEmpty()) {
            int index = availableOutputIndices.remove();
            ByteBuffer sample = outputBuffers[index];
            if (render && outputSampleListener != null) {
                BufferInfo info = outputBufferInfos[index];
                outputSampleListener.onOutputSample(this, info, sample);
            }

            codec.releaseOutputBuffer(index, render);
        }
    }

    /**
     * Collects the codec's currently available input and output buffer
     * indices into the local queues.
     */
    private void update() {
        // A timeout of 0 keeps both loops from blocking; each stops at INFO_TRY_AGAIN_LATER.
        while (true) {
            int inputIndex = codec.dequeueInputBuffer(0);
            if (inputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            }
            availableInputIndices.add(inputIndex);
        }

        BufferInfo outInfo = new BufferInfo();
        while (true) {
            final int outIndex = codec.dequeueOutputBuffer(outInfo, 0);
            switch (outIndex) {
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    return;

                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    // Indices queued before this point refer to the old array, so they are
                    // dropped.
                    outputBuffers = codec.getOutputBuffers();
                    outputBufferInfos = new MediaCodec.BufferInfo[outputBuffers.length];
                    availableOutputIndices.clear();
                    break;

                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    if (outputFormatChangedListener != null) {
                        // Posting requires mHandler to be non-null whenever a listener is set.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                outputFormatChangedListener.onOutputFormatChanged(MediaCodecWrapper.this, codec.getOutputFormat());
                            }
                        });
                    }
                    break;

                default:
                    // Any other negative status is not one of the codes handled above.
                    if (outIndex < 0) {
                        throw new IllegalStateException("Unknown status from dequeueOutputBuffer");
                    }

                    outputBufferInfos[outIndex] = outInfo;
                    availableOutputIndices.add(outIndex);
                    // Each output index keeps its own info object.
                    outInfo = new BufferInfo();
                    break;
            }
        }
    }
}
