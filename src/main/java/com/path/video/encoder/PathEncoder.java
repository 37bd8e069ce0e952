package com.path.video.encoder;

/**
 * Encodes video frames (and audio, from the microphone or handed in) into a file at the output
 * path, between start and stop.
 */
public interface PathEncoder {

    /** Where the audio comes from: the microphone, addAudioFrame, or none. */
    enum AudioSource {
        MIC, MANUAL, NO_AUDIO
    }

    /** Rate control of the video encoder: variable, constant, constrained quality, fixed quality. */
    enum RCEndUsage {
        VBR, CBR, CQ, Q
    }

    class VideoConfig {
        private final int width;
        private final int height;

        public VideoConfig(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** Defaults: no audio; 16 bit mono at 44.1 kHz when there is. */
    class AudioConfig {
        private AudioSource source = AudioSource.NO_AUDIO;
        private int bitDepth = 16;
        private int channels = 1;
        private int sampleRate = 44100;
        private boolean encodingNeeded = true;

        public AudioConfig setAudioSource(AudioSource source) {
            this.source = source;
            return this;
        }

        public AudioConfig setEncodingBits(int bitDepth) {
            this.bitDepth = bitDepth;
            return this;
        }

        public AudioConfig setChannelCount(int channels) {
            this.channels = channels;
            return this;
        }

        public AudioConfig setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        /** False when the audio handed in is already encoded and goes to the file as it is. */
        public AudioConfig setEncodingNeeded(boolean encodingNeeded) {
            this.encodingNeeded = encodingNeeded;
            return this;
        }

        public AudioSource getSource() {
            return source;
        }

        public int getBitDepth() {
            return bitDepth;
        }

        public int getChannels() {
            return channels;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public boolean usesEncoderOutput() {
            return encodingNeeded;
        }
    }

    void start();

    /** Finishes the file; a PathEncoderException escapes when the video could not be encoded. */
    void stop();

    int getWidth();

    int getHeight();

    String getOutputPath();

    boolean hasStarted();

    boolean isRecording();

    void addVideoFrame(byte[] data, long pts);

    void addAudioFrame(byte[] data, long pts);
}
