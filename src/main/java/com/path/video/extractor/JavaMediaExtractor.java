package com.path.video.extractor;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import com.path.common.util.ApiVersions;
import com.path.common.util.Ln;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Decodes with the platform MediaExtractor and MediaCodec. The constructor only reads track
 * formats; decoding starts in startTracks.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class JavaMediaExtractor implements PathMediaExtractor {
    private File sourceFile;
    private int videoRotation;

    private volatile boolean isStopped = false;

    private MediaExtractor videoExtractor, audioExtractor;
    private MediaCodecWrapper videoWrapper, audioWrapper;
    private int videoTrackIndex = -1, audioTrackIndex = -1;

    private MediaFormat videoFormat;
    private MediaFormat audioFormat;

    private int audioSampleRate, audioNumChannels, audioBitRate;
    private int audioEncodingBits;
    private int videoWidth, videoHeight, videoColorFormat;

    /**
     * Failures while reading the file are logged, not thrown. The track indices then stay -1, so
     * hasVideo and hasAudio report false and every dimension stays 0.
     */
    public JavaMediaExtractor(File file) throws IOException {
        this.sourceFile = file;
        MediaExtractor extractor = new MediaExtractor();
        try {
            String sourcePath = sourceFile.toString();
            extractor.setDataSource(sourcePath);
            int nTracks = extractor.getTrackCount();

            // Begin looking for video (and audio) tracks.
            for (int i = 0; i < nTracks; i++) {
                // Only the first video track and the first audio track are kept; later tracks of
                // either kind are ignored.
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);

                // Look for the first video track, remember its index and dimensions.
                if (videoTrackIndex < 0 && mime != null && mime.startsWith("video/")) {
                    videoTrackIndex = i;
                    videoFormat = format;

                    if (videoFormat.containsKey(MediaFormat.KEY_WIDTH)) {
                        videoWidth = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                    }

                    if (videoFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
                        videoHeight = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    }

                    if (videoFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
                        videoColorFormat = videoFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    }
                }
                // Look for the first audio track, remember it's sample rate,
                // and channel count.
                else if (audioTrackIndex < 0 && mime != null && mime.startsWith("audio/")) {
                    audioTrackIndex = i;
                    audioFormat = format;

                    if (audioFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        audioSampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }

                    if (audioFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                        audioBitRate = audioFormat.getInteger(MediaFormat.KEY_BIT_RATE);
                    }

                    if (audioFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        audioNumChannels = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }

                    // Assume 16 bits per sample.
                    audioEncodingBits = 16;
                }
            }
        }
        catch (Throwable t) {
            Ln.e(t);
        }
        finally {
            // This extractor is only used to read the formats and is always released. startTracks
            // opens its own extractor for each track.
            extractor.release();
        }

        // Rotation metadata is read only on API 17 and up; below that getVideoRotation returns 0.
        if (ApiVersions.aboveEq(Build.VERSION_CODES.JELLY_BEAN_MR1))
            readVideoRotation(file);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void readVideoRotation(File file) throws IOException {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

        try {
            metadataRetriever.setDataSource(file.toString());
            String rotation = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Ln.d("video rotation : %s", rotation);
            // A missing or empty value leaves rotation at 0. A non-numeric value throws, and the
            // exception is caught and logged.
            if (!TextUtils.isEmpty(rotation))
                videoRotation = Integer.parseInt(rotation);
        }
        catch (Throwable t) {
            Ln.e(t);
        }
        finally {
            metadataRetriever.release();
        }
    }

    /**
     * Returns the MIME type of the first video track, or null when there is none or the file
     * cannot be read.
     */
    public static String getMimeType(File file) {
        String mime = null;

        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(file.toString());
            int nTracks = extractor.getTrackCount();

            // Look for the first video track.
            for (int i = 0; i < nTracks; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String trackMime = format.getString(MediaFormat.KEY_MIME);

                if (trackMime != null && trackMime.startsWith("video/")) {
                    mime = trackMime;
                    break;
                }
            }
        }
        catch (Throwable t) {
            Ln.e(t);
        }
        finally {
            extractor.release();
        }

        return mime;
    }

    public boolean hasVideo() {
        return videoTrackIndex >= 0;
    }

    public boolean hasAudio() {
        return audioTrackIndex >= 0;
    }

    public int getVideoRotation() {
        return videoRotation;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioNumChannels() {
        return audioNumChannels;
    }

    public int getAudioEncodingBits() {
        return audioEncodingBits;
    }

    private long startTimeMs;

    @Override
    public synchronized void stopAndRelease() {
        // Set first so the consume loops stop after their current step.
        isStopped = true;

        if (videoWrapper != null) {
            videoWrapper.stopAndRelease();
            videoWrapper = null;
        }

        if (audioWrapper != null) {
            audioWrapper.stopAndRelease();
            audioWrapper = null;
        }

        if (videoExtractor != null) {
            videoExtractor.release();
            videoExtractor = null;
        }

        if (audioExtractor  != null) {
            audioExtractor.release();
            audioExtractor = null;
        }
    }

    @Override
    public boolean isAudioEncodingNeeded() {
        return true;
    }

    @Override
    public void startTracks(Surface surface) {
        try {
            if (videoTrackIndex >= 0) {
                videoWrapper = MediaCodecWrapper.createVideoWrapper(videoFormat, surface);
                videoExtractor = new MediaExtractor();
                videoExtractor.setDataSource(sourceFile.getAbsolutePath());
                videoExtractor.selectTrack(videoTrackIndex);
            }

            if (audioTrackIndex >= 0) {
                audioWrapper = MediaCodecWrapper.createAudioWrapper(audioFormat);
                audioExtractor = new MediaExtractor();
                audioExtractor.setDataSource(sourceFile.getAbsolutePath());
                audioExtractor.selectTrack(audioTrackIndex);
            }
        }
        catch (Throwable t) {
            Ln.e(t);
            stopAndRelease();
            throw new RuntimeException(t);
        }
    }

    /**
     * Drains the whole video track before starting on audio. Both loops stop once stopAndRelease
     * sets isStopped or the thread is interrupted. startTimeMs is the reference point for pacing
     * video frames.
     */
    public void consumeVideo(boolean initialConsume, final Consumer videoConsumer, boolean initialAudioConsume, final Consumer audioConsumer) {
        startTimeMs = System.currentTimeMillis();

        boolean videoAvail = hasVideo();
        while (videoAvail && !isStopped && !Thread.currentThread().isInterrupted())
            videoAvail = readVideoData(initialConsume, videoConsumer);

        boolean audioAvail = hasAudio();
        while (audioAvail && !isStopped && !Thread.currentThread().isInterrupted())
            audioAvail = readAudioData(initialAudioConsume, audioConsumer);
    }

    public boolean readVideoData(boolean initialConsume, Consumer consumer) {
        // Video always passes no consumer, so its frames only go to the surface, paced to their
        // timestamps.
        return pumpSamples(videoExtractor, videoWrapper, null);
    }

    public boolean readAudioData(boolean initialConsume, Consumer consumer) {
        return pumpSamples(audioExtractor, audioWrapper, consumer);
    }

    /**
     * One step queues at most one input sample and handles at most one output buffer. At the end of
     * the track it queues the end of stream once, so the codec hands out the frames it still holds.
     * It returns false only once the codec's own end-of-stream output has come, and that ends the
     * caller's loop.
     */
    private synchronized boolean pumpSamples(MediaExtractor extractor, MediaCodecWrapper wrapper, final Consumer consumer) {
        if (isStopped)
            return false;
        boolean advanced = false;

        boolean sawEOS = (extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        if (!wrapper.inputEnded) {
            // If no input buffer is free, the extractor stays on this sample and the next step
            // tries it again. At the end of the track the empty read queues the end of stream.
            boolean queued = wrapper.queueInputSample(extractor, false, extractor.getSampleTime(), sawEOS ? 0 : extractor.getSampleFlags());
            if (queued) {
                advanced = true;
                extractor.advance();
            }
        }

        MediaCodec.BufferInfo outInfo = new MediaCodec.BufferInfo();
        ByteBuffer sample = wrapper.peekOutputBuffer(outInfo);

        // Until the codec's end of stream this runs even when no output is ready; nothing is
        // released then, and an output that comes after the peek waits for the next step.
        if (outInfo.size > 0 || (outInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
            if (consumer == null) {
                // Without a consumer, pace the rendering to the presentation time.
                while (outInfo.presentationTimeUs / 1000 > System.currentTimeMillis() - startTimeMs) {
                    // Example: a frame at 2,500,000 us waits until 2500 ms have passed since
                    // startTimeMs, checking every 10 ms.
                    try {
                        Thread.sleep(10);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
            else {
                if (sample != null) {
                    // 40,000 us goes out as 40,000,000 ns. The cast to Buffer binds to
                    // Buffer.rewind, which every Java runtime has, and resets the position to 0
                    // before release.
                    consumer.consume(sample, outInfo.offset, outInfo.size, outInfo.presentationTimeUs * 1000);
                    ((Buffer) sample).rewind();
                }
                else {
                    Ln.d("buffer is null");
                }
            }

            // Releases the peeked output with render true. Video frames are drawn to the surface;
            // audio buffers are simply returned to the codec.
            if (sample != null)
                wrapper.releaseOutput(true);
            advanced = (outInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0;
        }
        return advanced;
    }
}
