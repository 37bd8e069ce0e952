/*
 * Records video frames, plus optional microphone or caller-supplied audio, into a WebM file. Video
 * is encoded with libvpx, audio with libvorbis, and both are muxed through a libwebm segment. The
 * constructor builds the encoders, opens the output and starts a background encoding thread, which
 * in turn starts a microphone reader thread when the source is MIC. start() opens the recording
 * gate, so addVideoFrame and addAudioFrame begin filling the two queues, and the encoding thread
 * takes from them, encodes, and writes both tracks interleaved by timestamp. stop() closes the
 * gate, interrupts the thread, waits on a latch while it drains leftovers, then finalizes the
 * segment and releases native resources.
 */
package com.path.video.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.google.libvorbis.AudioFrame;
import com.google.libvorbis.VorbisEncConfig;
import com.google.libvorbis.VorbisEncoderC;
import com.google.libvorbis.VorbisException;
import com.google.libvpx.LibVpxEnc;
import com.google.libvpx.LibVpxEncConfig;
import com.google.libvpx.LibVpxException;
import com.google.libvpx.Rational;
import com.google.libvpx.VpxCodecCxPkt;
import com.google.libwebm.mkvmuxer.AudioTrack;
import com.google.libwebm.mkvmuxer.MkvWriter;
import com.google.libwebm.mkvmuxer.Segment;
import com.path.common.util.Ln;
import com.path.video.utils.ByteBufferFileMapBlockingQueue;
import com.path.video.utils.ByteBufferFileMapBlockingQueue.ByteArrayWrapper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

public class PathWebMEncoder implements PathEncoder {
	/**
	 * Passes the ordinal of CQ, so the value sent to libvpx depends on the declaration order of
	 * RCEndUsage. CQ is declared third, giving 2, and reordering the enum would change the mode
	 * requested.
	 */
	private static final int rcEndUsage = RCEndUsage.CQ.ordinal();
	
	/**
	 * Set by start() and never cleared. stop() only throws an encoding failure when this is true.
	 */
	private final AtomicBoolean started = new AtomicBoolean(false);
	
	/**
	 * Gates both add methods and the microphone thread. Frames arriving while it is false are
	 * dropped, and dropped video frames are counted in framesLost.
	 */
	final AtomicBoolean recording = new AtomicBoolean(false);
	/**
	 * One-way flag. Once true, start() refuses, a later stop() does nothing, and both worker loops
	 * exit.
	 */
	final AtomicBoolean stopped = new AtomicBoolean(false);
	
	private LibVpxEncConfig vpxConfig = null;
	LibVpxEnc vpxEncoder = null;
	private MkvWriter mkvWriter = null;
	
	AudioRecord audioRecord;
	VorbisEncoderC vorbisEncoder;
	int minBufferSize;
	
	Segment segment;
	long videoTrackNumber;
	long audioTrackNumber;
	
	/**
	 * Each queued video frame carries its rebased pts as payload, which the encoding thread reads
	 * back as a Long.
	 */
	final ByteBufferFileMapBlockingQueue<Long> frameQueue = new ByteBufferFileMapBlockingQueue<>(20);
	/**
	 * Capacity 100 with fair ordering. put() in addAudioFrame blocks while the queue is full, so a
	 * stalled encoding thread backs up audio producers.
	 */
	final ArrayBlockingQueue<AudioFrame> audioQueue = new ArrayBlockingQueue<>(100, true);
	
	private EncodingThread encodingThread;
	/**
	 * Counted down once, at the very end of EncodingThread.run, after drain and after the audio
	 * thread has ended. stop() waits on it before finalizing or closing anything that thread uses.
	 */
	final CountDownLatch encodingFinished = new CountDownLatch(1);
	/**
	 * Counted down by AudioThread when its loop exits, and awaited only when the source is MIC.
	 */
	final CountDownLatch audioFinished = new CountDownLatch(1);
	/**
	 * Starts true and becomes false on any encode, drain or finalize failure. The main loop exits
	 * on false, and stop() then skips finalization and throws.
	 */
	final AtomicBoolean encodingActive = new AtomicBoolean(true);
	/**
	 * Written by the encoding thread and read by stop() only after the latch await, which orders
	 * the write before the read.
	 */
	Throwable encodingError = null;
	
	
	private final PathEncoder.VideoConfig videoConfig;
	final PathEncoder.AudioConfig audioConfig;
	
	private VorbisEncConfig vorbisConfig;
	private Rational frameTimebase;
	private int frameStep;

	private String outputPath;
	
	/**
	 * When true, each frame goes through convertByteEncodeFrame instead of encodeFrame. The
	 * encoding thread reads this flag per frame.
	 */
	boolean convertByte = false;
	
	public void setConvertByte(boolean convertByte) {
		
		this.convertByte = convertByte;
	}
	
	@SuppressWarnings("deprecation")
	public PathWebMEncoder(String outputPath, VideoConfig videoConfig, AudioConfig audioConfig) {
		super();
		this.outputPath = outputPath;
		this.videoConfig = videoConfig;
		this.audioConfig = audioConfig;
		
		// Mono is chosen when channels is 1 and stereo otherwise; 16-bit PCM when bitDepth is 16
		// and 8-bit otherwise. Recording starts here with a buffer three times the platform
		// minimum, and minBufferSize is kept because AudioThread sizes its buffers from it.
		if (this.audioConfig.getSource() == AudioSource.MIC) {
			final int channelConfig = (this.audioConfig.getChannels() == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);
			final int encodingFormat = (this.audioConfig.getBitDepth() == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT);
			this.minBufferSize = AudioRecord.getMinBufferSize(this.audioConfig.getSampleRate(), channelConfig, encodingFormat);
			this.audioRecord = new AudioRecord(
				MediaRecorder.AudioSource.MIC,
				this.audioConfig.getSampleRate(),
				channelConfig,
				encodingFormat,
				minBufferSize * 3);
			this.audioRecord.startRecording();
		}
		
		// Built for every source except NO_AUDIO, because the audio track added below needs this
		// encoder's codec private data.
		if (this.audioConfig.getSource() != AudioSource.NO_AUDIO) {
			try {
				this.vorbisConfig = new VorbisEncConfig(
					this.audioConfig.getChannels(),
					this.audioConfig.getSampleRate(),
					this.audioConfig.getBitDepth());
				// A timebase of 1/1000000000 puts pts in nanoseconds. The VPX timebase set below
				// uses the same units, so the interleaving loops can compare audio and video pts
				// directly.
				this.vorbisConfig.setTimebase(1L, 1000000000L);
				this.vorbisConfig.setAverageBitrate(64*1000);
				this.vorbisConfig.setMinimumBitrate(-1);
				this.vorbisConfig.setMaximumBitrate(-1);
				
				this.vorbisEncoder = new VorbisEncoderC(vorbisConfig);
			} catch (VorbisException e) {
				throw new RuntimeException("Error creating Vorbis vpxEncoder.");
			}
		}
		
		try  {
			this.vpxConfig = new LibVpxEncConfig(
				this.videoConfig.getWidth(),
				this.videoConfig.getHeight());
			// One encoder thread per available processor.
			this.vpxConfig.setThreads(Runtime.getRuntime().availableProcessors());
			this.vpxConfig.setRCTargetBitrate(2000);
			this.vpxConfig.setRCMinQuantizer(4);
			this.vpxConfig.setRCMaxQuantizer(56);
			this.vpxConfig.setRCEndUsage(rcEndUsage);
			// Keyframe distance
			this.vpxConfig.setKFMinDist(0);
			this.vpxConfig.setKFMaxDist(15);
			// Timebase
			this.vpxConfig.setTimebase(1, 1000000000);
			// Our timebase
			this.frameTimebase = this.vpxConfig.getTimebase()
                .multiply(new Rational(15000L, 1001L)).reciprocal();
			this.frameStep = 1;
			
			try {                                                              
    			this.vpxEncoder = new LibVpxEnc(this.vpxConfig);
			} catch (LibVpxException e) {
				throw new RuntimeException("Fail to create VPX vpxEncoder");
			}
			this.vpxEncoder.setCpuUsed(1);
			this.vpxEncoder.setStaticThreshold(0);
			
			this.mkvWriter = new MkvWriter();
			// If the output cannot be opened, the recorder and encoders created so far are
			// released before throwing.
			if (!this.mkvWriter.open(getOutputPath())) {
                releaseOnFailure();
                throw new RuntimeException("Couldn't open file for writing");
            }

			this.segment = new Segment();
			// The segment must be initialized on the writer before any track is added.
			if (!segment.init(mkvWriter)) {
				throw new RuntimeException("Could not initialize muxer segment.");
			}
			this.segment.getSegmentInfo().setWritingApp("PathEncoder");
			this.videoTrackNumber = this.segment.addVideoTrack(
				this.videoConfig.getWidth(),
				this.videoConfig.getHeight(),
				0);
			// A track number of 0 is treated as failure. Nonzero numbers are later passed to
			// addFrame to route each frame to its track.
			if (this.videoTrackNumber == 0) {
				throw new RuntimeException("Could not add video track.");
			}
			if (this.audioConfig.getSource() != AudioSource.NO_AUDIO) {
				this.audioTrackNumber = segment.addAudioTrack(
					this.audioConfig.getSampleRate(),
					this.audioConfig.getChannels(),
					0);
				if (this.audioTrackNumber == 0) {
	    			throw new RuntimeException("Could not add audio track.");
	    		}
				AudioTrack aTrack = (AudioTrack)segment.getTrackByNumber(this.audioTrackNumber);
				if (aTrack == null) {
					throw new RuntimeException("Could not get audio track.");
				}
				// The Vorbis header is attached to the audio track. A null header, or one the
				// track rejects, aborts construction.
				byte[] priv = this.vorbisEncoder.CodecPrivate();
				if (priv == null) {
					throw new RuntimeException("Could not get audio private data.");
				} else if (!aTrack.setCodecPrivate(priv)) {
					throw new RuntimeException("Could not add audio private data.");
				}
			}
			
			// The thread starts before start() is called and waits on the queues. Until start()
			// sets recording, the add methods drop their input.
			this.encodingThread = new EncodingThread(this);
            this.encodingThread.start();
		} catch (LibVpxException e) {
			e.printStackTrace();
			releaseOnFailure();
			throw new RuntimeException("Could not configure VPX encoder", e);
		}
		
		Ln.i("constructed");
	}
	
	/**
	 * Releases whatever the constructor has created so far, checking each for null. The recorder
	 * is stopped only if it is actually recording before it is released.
	 */
	private void releaseOnFailure() {
		if (this.audioRecord != null) {
			if (this.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				this.audioRecord.stop();
			}
			this.audioRecord.release();
		}
		if (this.vpxEncoder != null) {
			this.vpxEncoder.close();
		}
		if (this.vpxConfig != null) {
			this.vpxConfig.close();
		}
	}
	
	@Override
	public void start() {
		// The encoder is one-shot: once stopped, it cannot be started again.
		if (this.stopped.get()) {
			throw new IllegalStateException("Can't start after stop :/");
		}
		Ln.i("start()");
		this.stopped.set(false);
		this.started.set(true);
		this.recording.set(true);
	}
	
	@Override
	@SneakyThrows
	public void stop() {
		// A second call finds stopped already true and does nothing.
		if (!this.stopped.get()) {
			Ln.i("stop()");
			
			// Ask encoder thread to stop
			this.recording.set(false);
			// stopped must be set before the interrupt below. The thread's InterruptedException
			// handler copies stopped into encodingActive, so this order makes the interruption
			// count as a normal stop rather than a failure.
			this.stopped.set(true);
			
			// Block until it stops
			if (this.encodingThread != null) {
				// Both the thread and the frame queue are interrupted, so a wait on either of them
				// ends.
				this.encodingThread.interrupt();
                this.frameQueue.interrupt();
                this.encodingThread = null;
                Ln.i("Sent interrupt to encoding thread");
			}
			try {
				Ln.i("Awaiting encoding thread...");
				// If this wait is interrupted, the interruption is ignored and cleanup proceeds
				// anyway.
				this.encodingFinished.await();
			} catch (InterruptedException e) { 
			}
			Ln.i("Encoding thread finished");
			if (this.encodingActive.get()) {
			    // Finalization runs only if encoding succeeded. If it fails, encodingActive
			    // becomes false and encodingError is set, so the check at the end throws.
			    this.encodingActive.set(this.segment.finalizeSegment());
			    if (!this.encodingActive.get()) {
			        this.encodingError = new PathEncoderException("Finalization of segment failed.");
			    }
			}
			
			// Teh cleanupz
			if (this.vpxEncoder != null) {
				// Native resources are closed only after the latch, since the encoding thread uses
				// the encoder and segment until it counts down.
				this.vpxEncoder.close();
			}
			if (this.vpxConfig != null) {
				this.vpxConfig.close();
			}
			if (this.mkvWriter != null) {
			    this.mkvWriter.close();
			}
			if (this.audioRecord != null) {
				if (this.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
	    			this.audioRecord.stop();
	    		}
				this.audioRecord.release();
			}
			
			Ln.i("stopped");
			Ln.i("$$$$$$$$$$$$$ FRAMES LOST: %d", framesLost);
            Ln.i("$$$$$$$$$$$$$ FRAMES ADDED: %d", framesAdded);
            Ln.i("$$$$$$$$$$$$$ FRAMES ENCODED: %d", framesEncoded);
            Ln.i("$$$$$$$$$$$$$ FRAMES DROPPED: %d", framesDropped);
            Ln.i("$$$$$$$$$$$$$ AUDIO FRAMES ENCODED: %d", audioFramesEncoded);
            frameQueue.logStats();
			
			frameQueue.release();
			// The failure is thrown only if start() was called; an encoder that never started
			// stops quietly. @SneakyThrows lets this checked exception escape without a throws
			// clause.
			if (this.started.get() && !this.encodingActive.get()) {
			    PathEncoderException e = new PathEncoderException("Could not encode video :/", this.encodingError);
			    Ln.e("PathWebMEncoder failed :/", e);
			    throw e;
			}
		}
	}
	
	@Override
	public int getWidth() {
		return this.videoConfig.getWidth();
	}
	
	@Override
	public int getHeight() {
		return this.videoConfig.getHeight();
	}
	
	
	@Override
	public String getOutputPath() {
		return this.outputPath;
	}
	
	@Override
	public boolean hasStarted() {
		return this.started.get();
	}
	
	@Override
	public boolean isRecording() {
		return this.recording.get();
	}
	
	/**
	 * framesLost and framesAdded change on the caller's thread, the encoded counts on the encoding
	 * thread. All of them are only logged in stop().
	 */
	private long framesLost = 0;
    private long framesAdded = 0;
    private long framesDropped = 0;
	long framesEncoded = 0;
	long audioFramesEncoded = 0;
	
	private boolean firstFrame = true;
	// Necessary for correctly scaling input chunk timestamps
	// when encoding.
	private long startTime = 0;
	
	@Override
	public void addVideoFrame(byte[] data, long pts) {
		// Frames that are empty or arrive before start() or after stop() are counted as lost.
		if (!this.recording.get() || data.length == 0) {
			framesLost++;
			return;
		}
		try {
			// The first accepted frame's pts becomes the origin: input pts 5000 and then 5033 are
			// queued as 0 and 33.
			if (firstFrame) {
				startTime = pts;
				firstFrame = false;
			}
		    this.frameQueue.put(data, pts - startTime);
            framesAdded++;
		} catch (InterruptedException e) {
			// A put interrupted while waiting counts the frame as lost.
			framesLost++;
			e.printStackTrace();
		}
	}
	
	@Override
	public void addAudioFrame(byte[] data, long pts) {
		// Input is ignored when audio is disabled, when not recording, or when the data is empty.
		if (this.audioConfig.getSource() == AudioSource.NO_AUDIO || !this.recording.get() || data.length <= 0) {
			return;
		}
		
		try {
			// The data is copied into a fresh AudioFrame, so the caller may reuse its array.
			// AudioThread relies on this, since it refills the same pcmBytes on every read.
			AudioFrame frame = new AudioFrame(data.length);
			System.arraycopy(data, 0, frame.buffer, 0, data.length);
			frame.pts = pts;
			this.audioQueue.put(frame);
		} catch (InterruptedException e) {
			// Restores the interrupt status for the caller; the frame itself is dropped.
			Thread.currentThread().interrupt();
		}
	}

	public enum RCEndUsage {
		VBR /* Variable Bit Rate */,
		CBR /* Constant Bit Rate */,
		CQ /* Constant Quality */,
		Q /* Constant Quantizer */
	}
	
		
	/**
	 * Reads microphone PCM in fixed-size chunks and hands each chunk to addAudioFrame while
	 * recording.
	 */
	static class AudioThread extends Thread {
		private int shortBufferSize;
		private int byteBufferSize;
		private final short[] pcmShorts;
        private final byte[] pcmBytes;

        final PathWebMEncoder encoder;

		AudioThread(PathWebMEncoder encoder) {
			super("PathWebMEncoder-AudioThread");
			this.encoder = encoder;
			
			// Derives the chunk size from the recorder's minimum buffer: minBufferSize 4096 in
			// stereo gives 4096 / (2 * 2) = 1024 shorts, and so 2048 bytes.
			this.shortBufferSize = this.encoder.minBufferSize / (2 * this.encoder.audioConfig.getChannels());
			this.byteBufferSize = this.shortBufferSize * 2;
	        this.pcmShorts = new short[this.shortBufferSize];
	        this.pcmBytes = new byte[this.byteBufferSize];
		}
		
		@Override
        public void run() {
			// Exits on stop, on interruption, or when read returns a negative error code. Samples
			// read while not recording are discarded.
			while (!this.encoder.stopped.get() && !this.isInterrupted()) {
		        int read = this.encoder.audioRecord.read(this.pcmShorts, 0, this.pcmShorts.length);
		        if (read < 0) {
		            break;
		        }
		        // Fill the rest of the buffer after a short read
		        if (this.pcmShorts.length > read) {
		            this.encoder.audioRecord.read(this.pcmShorts, read, this.pcmShorts.length-read);
		        }
		        if (this.encoder.recording.get()) {
		            queuePcmSamples();
		        }
		    }
			// Counted down however the loop ends. The encoding thread waits on it before releasing
			// stop().
			this.encoder.audioFinished.countDown();
		}

		// Converts the PCM samples to little-endian bytes and queues them
		private void queuePcmSamples() {
			// Views pcmBytes as little-endian shorts. put writes every short at two bytes, filling
			// exactly byteBufferSize bytes.
			ShortBuffer buf = ByteBuffer.wrap(pcmBytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
			   buf.put(pcmShorts);
			   this.encoder.addAudioFrame(pcmBytes, 0);
		}
	}
	
	/**
	 * Keeps the pending audio frame and the partly written batch of video packets across loop
	 * passes, so drain() can resume exactly where the main loop stopped.
	 */
	static class EncodingThread extends Thread {
		final PathWebMEncoder encoder;
		AudioFrame audioFrame = null;
		ArrayList<VpxCodecCxPkt> videoPackets = null;
		VpxCodecCxPkt videoPacket = null;
		byte[] frameData;
		int packetIndex = 0;
        /**
         * Used only by drain() to skip frames whose pts goes backwards.
         */
        private long lastPts = 0;
        private AudioThread audioThread;
		
		EncodingThread(PathWebMEncoder encoder) {
			super("PathWebMEncoder-EncodingThread");
			this.encoder = encoder;
			// The microphone reader is created only for the MIC source, and is started at the
			// beginning of run().
			if (this.encoder.audioConfig.getSource() == AudioSource.MIC) {
				this.audioThread = new AudioThread(this.encoder);
			}
		}
		
		@Override
		public void run() {
			try {
				if (this.encoder.audioConfig.getSource() == AudioSource.MIC) {
					this.audioThread.start();
				}
				// Each pass makes sure one audio frame (when audio is on) and one video packet are
				// pending. It writes whichever is earlier and leaves the other pending for the
				// next pass.
				while (!this.encoder.stopped.get() &&
			    	   !this.isInterrupted() &&
			    	   this.encoder.encodingActive.get())	{
					
					// Extract pending frames from queues into packet arrays
					if (this.encoder.audioConfig.getSource() != AudioSource.NO_AUDIO) {
						// With encoder output, compressed frames are read until one appears. When
						// none is ready, raw PCM is taken from the queue, blocking, and fed to the
						// encoder. Without encoder output, queued frames are written as they are.
						if (this.audioFrame == null) {
							if (this.encoder.audioConfig.usesEncoderOutput()) {
								while (this.audioFrame == null) {
									this.audioFrame = this.encoder.vorbisEncoder.ReadCompressedFrame();
									if (this.audioFrame == null) {
										AudioFrame frame = this.encoder.audioQueue.take(); // block
										if (!this.encoder.vorbisEncoder.Encode(frame.buffer)) {
										    throw new PathEncoderException("Error encoding audio samples.");
										}
									}
								}
							} else {
								this.audioFrame = this.encoder.audioQueue.take();
							}
						}
					}
					// A new video frame is encoded only after every packet of the previous batch
					// has been written.
					if (this.videoPackets == null) {
						ByteArrayWrapper w = this.encoder.frameQueue.take(true);
						
						this.frameData = w.getData();
						Long pts = (Long)w.getPayload();
						if (pts == null) {
							Ln.e("pts is NULL! using 0");
							pts = 0L;
						}
						
						// encodeFrame may return several packets, or none. They are written one at a
						// time, and packetIndex tracks the next one.
						if(!this.encoder.convertByte)
						this.videoPackets = this.encoder.vpxEncoder.encodeFrame(
								this.frameData,
								2304,
								pts,
								1000000L);
						else
							// 825382478 is the FOURCC 'NV21'
							this.videoPackets = this.encoder.vpxEncoder.convertByteEncodeFrame(this.frameData, pts, 1000000L, 825382478L);

					    // The wrapper is released only after encoding, because frameData came from
					    // it.
					    w.release();
						this.packetIndex = 0;
						// Encoding can yield no packets. The loop then moves on to the next frame
						// and keeps any pending audio frame.
						if (this.videoPackets.isEmpty()) {
							this.videoPackets = null;
							continue;
						}
						this.videoPacket = this.videoPackets.get(this.packetIndex++);
					}

					// Audio is written only when it is strictly earlier than the video packet.
					// With video at 40 and audio at 33, audio is written; with both at 40, video
					// is written.
					if (this.encoder.audioConfig.getSource() != AudioSource.NO_AUDIO && this.videoPacket.pts > this.audioFrame.pts) {
					    if (!this.encoder.segment.addFrame(
								this.audioFrame.buffer,
								this.encoder.audioTrackNumber,
								this.audioFrame.pts,
								true)) { // is always KF for Vorbis
							Ln.e("FAILED: Encoded AUDIO frame %d: %d", this.encoder.audioFramesEncoded, this.audioFrame.pts);
							throw new PathEncoderException("Could not add audio frame.");
						}
						this.encoder.audioFramesEncoded++;
						// With encoder output the next frame may be null and is refilled at the
						// top of the next pass; otherwise take() blocks for it.
						if (this.encoder.audioConfig.usesEncoderOutput()) {
							this.audioFrame = this.encoder.vorbisEncoder.ReadCompressedFrame();
						} else {
							this.audioFrame = this.encoder.audioQueue.take();
						}
					} else {
						// bit 1 of the packet flags marks a key frame
						final boolean is_key = ((this.videoPacket.flags & 1) == 1);
						
						if (!this.encoder.segment.addFrame(
								this.videoPacket.buffer,
								this.encoder.videoTrackNumber, 
								this.videoPacket.pts,
								is_key)) {
							Ln.e("FAILED: Encoded VIDEO frame %d: %d", this.encoder.framesEncoded, this.videoPacket.pts);
							throw new PathEncoderException("Could not add video frame.");
						}
						this.encoder.framesEncoded++;
						// Moves to the next packet of the batch, or clears the batch so the next
						// pass encodes a new frame.
						if (this.packetIndex < this.videoPackets.size()) {
							this.videoPacket = this.videoPackets.get(this.packetIndex++);
						} else {
							this.videoPackets = null;
							this.videoPacket = null;
							this.packetIndex = 0;
						}
					}
				}
			} catch (InterruptedException e) {
				// An interruption counts as success only when stopped is already true. Otherwise
				// encoding is marked failed, and encodingError stays unset.
				this.encoder.encodingActive.set(this.encoder.stopped.get());
			} catch (LibVpxException e) {
				this.encoder.encodingActive.set(false);
				this.encoder.encodingError = e;
				e.printStackTrace();
			} catch (PathEncoderException e) {
			    this.encoder.encodingActive.set(false);
                this.encoder.encodingError = e;
                e.printStackTrace();
			}
			
			// The microphone reader is interrupted before draining, so no new audio is queued
			// while leftovers are written.
			if (this.encoder.audioConfig.getSource() == AudioSource.MIC) {
				this.audioThread.interrupt();
			}
			
			// Drain runs only when nothing has failed, and any exception it throws marks the
			// encoding as failed.
			if (this.encoder.encodingActive.get()) {
				try { 
					drain();
				} catch (Exception e) { 
				    this.encoder.encodingActive.set(false);
	                this.encoder.encodingError = e;
					e.printStackTrace();
				}
			}
			// wait for audio thread to finish up
			if (this.encoder.audioConfig.getSource() == AudioSource.MIC) {
				try {
					Ln.i("Awaiting audio thread...");
					this.encoder.audioFinished.await();
					Ln.i("Audio thread terminated");
				} catch (InterruptedException e) {}
			}
			this.encoder.encodingFinished.countDown();
		}
		
		/**
		 * Writes all remaining audio and video with the same interleaving as the main loop, but
		 * without blocking. It ends once both sources yield nothing.
		 */
		private void drain() throws LibVpxException, PathEncoderException {
			Ln.i("DRAIN start");
			boolean is_key;
			while (true) {
                if (this.encoder.audioConfig.getSource() != AudioSource.NO_AUDIO && this.audioFrame == null) {
                    if (this.encoder.audioConfig.usesEncoderOutput()) {
                        while (this.audioFrame == null) {
                            this.audioFrame = this.encoder.vorbisEncoder.ReadCompressedFrame();
                            if (this.audioFrame == null) {
                                // poll does not block. An empty queue ends the refill and leaves
                                // audioFrame null.
                                AudioFrame afrm = this.encoder.audioQueue.poll();
                                if (afrm == null) {
                                    break;
                                }
                                if (!this.encoder.vorbisEncoder.Encode(afrm.buffer)) {
                                    throw new PathEncoderException("Error encoding audio samples.");
                                }
                            }
                        }
                    } else {
                        this.audioFrame = this.encoder.audioQueue.poll();
                    }
                }
                
                if (this.videoPacket == null) {
                    if (this.videoPackets == null) {
                        ByteArrayWrapper w = null;
                        try {
                            // An interruption is swallowed; a null wrapper is taken to mean no
                            // more video frames.
                            w = this.encoder.frameQueue.take(false);
                        } catch (InterruptedException e) {

                        }
                        if (w != null) {
                            this.frameData = w.getData();
                            Long pts = (Long)w.getPayload();
                            if (pts == null) {
                                Ln.e("pts is NULL! using 0");
                                pts = 0L;
                            }
                            // lastPts is only updated in this method, so the check compares each
                            // frame against frames encoded during the drain.
                            if (pts < this.lastPts) { // avoid weird out-of-order frames
                                Ln.e("Frame %d has wrong pts: %d", w.getPosition(), pts);
                                w.release();
                                continue;
                            }
                            
                            if(!this.encoder.convertByte)
							this.videoPackets = this.encoder.vpxEncoder.encodeFrame(
									this.frameData,
									2304,
									pts,
									1000000L);
							else
								// 825382478 is the FOURCC 'NV21'
								this.videoPackets = this.encoder.vpxEncoder.convertByteEncodeFrame(
									this.frameData,
									pts,
									1000000L,
									825382478L);
                            w.release();
                            
                            this.lastPts = pts;
                            this.packetIndex = 0;
                            if (this.videoPackets.isEmpty()) {
                                this.videoPackets = null;
                                continue;
                            }
                            this.videoPacket = this.videoPackets.get(this.packetIndex++);
                        }
                    } else {
                        this.videoPacket = this.videoPackets.get(this.packetIndex++);
                    }
                }
                
                // Both sources are exhausted, so draining is complete.
                if (this.audioFrame == null && this.videoPacket == null) {
                    this.videoPackets = null;
                    this.packetIndex = 0;
                    break;
                } else if ((this.audioFrame == null && this.videoPacket != null) ||
                           (this.videoPacket != null && this.audioFrame != null && this.videoPacket.pts <= this.audioFrame.pts)) {
                    // Video is written when no audio remains, or when its pts is not later than
                    // the audio frame's, matching the main loop's tie rule.
                    is_key = ((this.videoPacket.flags & 1) == 1);
                    if (!this.encoder.segment.addFrame(
                        this.videoPacket.buffer,
                        this.encoder.videoTrackNumber, 
                        this.videoPacket.pts,
                        is_key)) {
                        Ln.e("FAILED: DRAIN - Encoded VIDEO frame %d: %d", this.encoder.framesEncoded, this.videoPacket.pts);
                        throw new PathEncoderException("Could not add video frame.");
                    }
                    this.encoder.framesEncoded++;
                    if (this.packetIndex < this.videoPackets.size()) {
                        this.videoPacket = this.videoPackets.get(this.packetIndex++);
                    } else {
                        this.videoPackets = null;
                        this.videoPacket = null;
                        this.packetIndex = 0;
                    }
                } else if (this.audioFrame != null) {
                    // Audio is written when no video remains or the pending video packet is later.
                    if (!this.encoder.segment.addFrame(
                        this.audioFrame.buffer,
                        this.encoder.audioTrackNumber,
                        this.audioFrame.pts,
                        true)) { // is always KF for Vorbis
                        Ln.e("FAILED: DRAIN - Encoded AUDIO frame %d: %d", this.encoder.audioFramesEncoded, this.audioFrame.pts);
                        throw new PathEncoderException("Could not add audio frame.");
                    }
                    this.encoder.audioFramesEncoded++;
                    // Fetches the next audio frame without blocking; null lets the loop finish
                    // once video is also exhausted.
                    if (this.encoder.audioConfig.usesEncoderOutput()) {
                        this.audioFrame = this.encoder.vorbisEncoder.ReadCompressedFrame();
                    } else {
                        this.audioFrame = this.encoder.audioQueue.poll();
                    }
                }
			}
			Ln.i("DRAIN end");
		}
	}
}
