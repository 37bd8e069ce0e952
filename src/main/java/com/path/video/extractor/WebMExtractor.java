/*
 * Opens a WebM file with the libwebm parser, records the first-found properties of its audio and
 * video tracks, and walks the segment's clusters separately for each track to hand out frames one
 * at a time. Each track keeps its own cursor (cluster, block entry, block, frame index), so audio
 * and video advance independently over the same reader. readFrame returns the next frame's bytes
 * to a Consumer, optionally decoding video with libvpx and drawing it through the native renderer.
 * When a block runs out, readFrame calls seekNextFrame for the next block of the same track. The
 * constructor positions both cursors; startTracks must run before decoded frames can be drawn, and
 * stopAndRelease closes the reader, decoder and renderer.
 */
package com.path.video.extractor;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Surface;

import com.google.libvpx.LibVpxDec;
import com.google.libvpx.LibVpxException;
import com.google.libwebm.mkvparser.AudioTrack;
import com.google.libwebm.mkvparser.Block;
import com.google.libwebm.mkvparser.BlockEntry;
import com.google.libwebm.mkvparser.Cluster;
import com.google.libwebm.mkvparser.EbmlHeader;
import com.google.libwebm.mkvparser.Frame;
import com.google.libwebm.mkvparser.MkvReader;
import com.google.libwebm.mkvparser.Segment;
import com.google.libwebm.mkvparser.Track;
import com.google.libwebm.mkvparser.Tracks;
import com.google.libwebm.mkvparser.VideoTrack;
import com.path.common.util.Ln;
import com.path.video.utils.PathNativeWindowRenderer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class WebMExtractor implements PathMediaExtractor {
    private static final int BITMAP_COLOR_FORMAT = 19;

    // indices into the per-track state arrays
    private static final int TRACK_VIDEO = 0;
    private static final int TRACK_AUDIO = 1;

    private MkvReader reader;
    private Segment segment;
    private Tracks tracks;

    /**
     * Per-track cursors, each array indexed by TRACK_VIDEO or TRACK_AUDIO; both tracks start at
     * the first cluster and move through the segment independently.
     */
    private Cluster[] clusters = {null, null};
    private BlockEntry[] blockEntries = {null, null};
    private Block[] blocks = {null, null};
    /**
     * frameIndices holds the next frame to read within blocks[track]; the track's current block is
     * used up once it reaches frameCounts.
     */
    private int[] frameCounts = {0, 0};
    private int[] frameIndices = {0, 0};
    private boolean[] keyFrameFlags = {false, false};
    /**
     * Time of the current block, set by seekNextFrame and shared by every frame of that block.
     */
    private long[] frameTimes = {0L, 0L};

    private int videoWidth;
    private int videoHeight;
    private int audioChannels;
    private int audioSampleRate;
    private int audioBitRate;
    private int audioEncodingBits;

    private LibVpxDec vpxDecoder;
    private File videoFile;
    private boolean videoTrackFound = false;
    private boolean audioTrackFound = false;
    private PathNativeWindowRenderer renderer;

    public WebMExtractor(final File videoFile) {
        this.videoFile = videoFile;
        this.reader = new MkvReader();
        // A non-zero result from open is a failure, and nothing else can be read, so construction
        // is aborted.
        if(reader.open(videoFile.getAbsolutePath()) != 0) {
            throw new RuntimeException("Couldn't open MkvReader for file " + videoFile.getAbsolutePath());
        }

        final EbmlHeader header = new EbmlHeader();
        // Single-element arrays act as out-parameters for the binding; the position parse leaves
        // here is where Segment.createInstance starts.
        long[] segmentPos = new long[]{0L};
        header.parse(reader, segmentPos);

        final Segment[] segments = new Segment[]{null};
        final long status = Segment.createInstance(reader, segmentPos[0], segments);
        segment = segments[0];
        // The reader is closed before throwing on each failure path so the open file is not left
        // behind.
        if(status != 0) {
            reader.close();
            throw new RuntimeException("Segment.createInstance() failed :/");
        }
        if(segment.load() < 0L) {
            reader.close();
            throw new RuntimeException("Segment.load() failed :/");
        }

        tracks = segment.getTracks();
        Track track;
        Track.Type trackType;
        // Null tracks are skipped; if there are several tracks of one type, the last one's values
        // overwrite the earlier ones.
        for(int i=0; i < tracks.getTracksCount(); i++) {
            track = tracks.getTrackByIndex(i);
            if(track == null) {
                continue;
            }
            trackType = track.getType();
            switch (trackType) {
                case kAudio:
                    final AudioTrack audioTrack = (AudioTrack) track;
                    audioChannels = (int) audioTrack.getChannels();
                    audioSampleRate = (int) audioTrack.getSamplingRate();
                    audioBitRate = (int) audioTrack.getBitDepth();
                    // The output sample width is fixed at 16 bits, whatever the track reports.
                    audioEncodingBits = 16;
                    audioTrackFound = true;
                    break;
                case kVideo:
                    final VideoTrack videoTrack = (VideoTrack) track;
                    videoWidth = (int) videoTrack.getWidth();
                    videoHeight = (int) videoTrack.getHeight();
                    videoTrackFound = true;
                    break;
            }
        }

        // If the decoder cannot be created, vpxDecoder stays null and any later request to decode
        // video throws UnsupportedOperationException in readFrame.
        if(hasVideo()) {
            clusters[0] = segment.getFirst();
            prepareVideo();
            try {
                vpxDecoder = new LibVpxDec(videoWidth, videoHeight, Runtime.getRuntime().availableProcessors(), false, false);
            } catch (LibVpxException e) {
                Ln.e("Couldn't load vpx decoder :/");
            }
        }
        if(hasAudio()) {
            clusters[1] = segment.getFirst();
            prepareAudio();
        }
    }

    /**
     * Any earlier renderer is released before it is replaced; until this runs, readFrame decodes
     * frames but skips drawing them.
     */
    public void startTracks(Surface surface) {
        if(renderer != null) {
            renderer.release();
        }
        this.renderer = new PathNativeWindowRenderer(surface, getVideoWidth(), getVideoHeight(), getVideoRotation(), getVideoColorFormat());
    }

    public boolean hasVideo() {
        return videoTrackFound;
    }

    public boolean hasAudio() {
        return audioTrackFound;
    }


    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoRotation() {
        return 0;
    }

    public int getVideoColorFormat() {
        return BITMAP_COLOR_FORMAT;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioNumChannels() {
        return audioChannels;
    }

    public int getAudioEncodingBits() {
        return audioEncodingBits;
    }

    public boolean isAudioEncodingNeeded() {
        return false;
    }

    /**
     * Returns false once the video track has no more frames or a read fails.
     */
    public boolean readVideoData(final boolean decode, final Consumer videoConsumer) {
        return readFrame(TRACK_VIDEO, decode, videoConsumer);
    }

    public boolean readAudioData(boolean decodeAudio, Consumer audioConsumer) {
        return readFrame(TRACK_AUDIO, decodeAudio, audioConsumer);
    }

    @Override
    public void consumeVideo(final boolean decode, final Consumer videoConsumer,
                    final boolean decodeAudio, final Consumer audioConsumer) {
        // Video is drained on a separate thread and audio on the calling thread, both through the
        // same reader, whose use is serialized. The latch holds the return until video finishes, or
        // its read throws; an interrupt while waiting is kept and restored afterwards.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread("WebMExtractor-Video") {
            @Override
            public void run() {
                try {
                    // With no video track the loop never runs and the latch is released at once.
                    boolean hasMore = hasVideo();
                    while (hasMore) {
                        hasMore = readVideoData(decode, videoConsumer);
                    }
                } finally {
                    countDownLatch.countDown();
                }
            }
        }.start();

        // Audio is drained on the calling thread; an exception here escapes before the wait, so
        // the video thread may still be running.
        boolean hasMore = hasAudio();
        while(hasMore) {
            hasMore = readAudioData(decodeAudio, audioConsumer);
        }

        boolean interrupted = false;
        // await is retried after each interrupt, so the method only returns once the video thread
        // has counted down.
        while (true) {
            try {
                countDownLatch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns false without reading when there is no current block or its frames are used up. The
     * index is advanced before the read, so a frame whose read fails is not retried. For a block
     * of 3 frames, indices 0, 1 and 2 are read; after index 2 the index is 3, so seekNextFrame
     * loads the next block and its result becomes the return value.
     */
    private boolean readFrame(final int track, final boolean decode, final Consumer utilsConsumer) {
        if(blocks[track] == null || frameIndices[track] >= frameCounts[track]) {
            return false;
        }
        final Frame frame = blocks[track].getFrame(frameIndices[track]++);
        final byte[][] frameContainer = new byte[][] {null};
        long status;
        // Locks the same monitor as the synchronized seekNextFrame.
        synchronized (this) {
            status = frame.read(reader, frameContainer);
        }
        boolean hasMore = true;

        // A failed read ends this track: false is returned and no seek to a later block happens.
        if(status != 0L) {
            Ln.e("Could not read frame :/");
            hasMore = false;
        } else {
            byte[] data = null;
            // With a null consumer the frame is still read and the cursor still advances; only
            // delivery is skipped.
            if(utilsConsumer != null) {
                if(decode) {
                    switch (track) {
                        case TRACK_AUDIO:
                            throw new UnsupportedOperationException("Decode of audio not available yet, sorry :/");
                        case TRACK_VIDEO:
                            hasMore = true;
                            if(vpxDecoder == null) {
                                throw new UnsupportedOperationException("VPX decoder not loaded correctly, sorry :/");
                            }
                            // On a decode error data stays null, so this frame is neither drawn
                            // nor delivered, but reading continues.
                            try {
                                data = vpxDecoder.decodeFrameToBuffer(frameContainer[0]);
                            } catch (LibVpxException e) {
                                Ln.e("Couldn't decode frame :/");
                            }
                            if(renderer != null && data != null) {
                                // The block time is divided by 1000 for the renderer's timeMs
                                // argument.
                                renderer.render(data, frameTimes[track] / 1000L);
                            }
                            break;
                    }
                } else {
                    // Without decoding, the consumer gets the raw frame bytes as stored in the
                    // file.
                    data = frameContainer[0];
                }

                if(data != null) {
                    // ByteBuffer.wrap wraps the array without copying it; every frame of a block
                    // carries the same block time.
                    utilsConsumer.consume(ByteBuffer.wrap(data), frameTimes[track]);
                }
            }

            if(frameIndices[track] >= frameCounts[track]) {
                // current block exhausted, seek the next block of this track
                hasMore = seekNextFrame(track);
            }
        }
        return hasMore;
    }

    private boolean prepareVideo() {
        return seekNextFrame(TRACK_VIDEO);
    }

    private boolean prepareAudio() {
        return seekNextFrame(TRACK_AUDIO);
    }

    /**
     * Scans forward from the stored entry cursor, skipping blocks that belong to other tracks and
     * moving to the next cluster when the current one runs out. The scan stops at the first block
     * of this track's type or at the end of the segment. Returns true when a block was found.
     */
    private synchronized boolean seekNextFrame(final int track) {
        final Track.Type trackType;
        if (track == TRACK_VIDEO) {
            trackType = Track.Type.kVideo;
        } else {
            trackType = Track.Type.kAudio;
        }

        // Cleared first so the method returns false if the scan finds nothing.
        blocks[track] = null;
        final BlockEntry[] entries = new BlockEntry[]{null};
        long ret;
        long trackNumber = 0L;
        Track trackOfBlock;
        Track.Type currentTrackType = null;
        while (clusters[track] != null && !clusters[track].eos() && blocks[track] == null) {
            // A null entry cursor means a new cluster, so the scan starts at its first entry.
            if(blockEntries[track] == null) {
                entries[0] = null;
                ret = clusters[track].getFirst(entries);
                blockEntries[track] = entries[0];
                if(ret != 0L) {
                    throw new RuntimeException("Could not get first block of cluster :/");
                }
            }
            // The entry cursor is moved past each block it examines, including a matching one, so
            // the next call resumes after the block just found.
            while(blockEntries[track] != null && !blockEntries[track].eos() && currentTrackType != trackType) {
                blocks[track] = blockEntries[track].getBlock();
                trackNumber = blocks[track].getTrackNumber();
                // Blocks carry a track number, not an index, so the track is looked up by number
                // to learn its type.
                trackOfBlock = tracks.getTrackByNumber(trackNumber);
                currentTrackType = trackOfBlock.getType();
                if(currentTrackType != trackType) {
                    blocks[track] = null;
                }
                // seek next block
                entries[0] = null;
                ret = clusters[track].getNext(blockEntries[track], entries);
                blockEntries[track] = entries[0];
                if(ret != 0L) {
                    throw new RuntimeException("Could not get next block of cluster :/");
                }
            }
            // A new block resets the frame cursor to its first frame and takes its frame count,
            // key flag and time.
            if(blocks[track] != null) {
                frameCounts[track] = blocks[track].getFrameCount();
                keyFrameFlags[track] = blocks[track].isKey();
                frameTimes[track] = blocks[track].getTime(clusters[track]);
                frameIndices[track] = 0;
            }
            // Also runs right after a match, so when the matched block was the cluster's last
            // entry, the next call starts in the following cluster.
            if(blockEntries[track] == null || blockEntries[track].eos()) {
                // advance to the next cluster
                clusters[track] = segment.getNext(clusters[track]);
                blockEntries[track] = null;
            }
        }

        return blocks[track] != null;
    }


    /**
     * Releases the reader first, then the decoder, then any renderer.
     */
    public void stopAndRelease() {
        if(reader != null) {
            reader.close();
        }
        if(vpxDecoder != null) {
            vpxDecoder.close();
        }
        if(renderer != null) {
            renderer.release();
        }
    }
}
