package com.google.libvorbis;

/** Stand-in for the Java side of the libvorbis JNI bindings, which (with their native library) can not be had here. Without the codec no encoder can be made: the constructor throws. */
public class VorbisEncoderC {
    public VorbisEncoderC(VorbisEncConfig config) throws VorbisException {
        throw new VorbisException("libvorbis is not available");
    }

    public byte[] CodecPrivate() {
        return null;
    }

    public boolean Encode(byte[] samples) {
        return false;
    }

    public AudioFrame ReadCompressedFrame() {
        return null;
    }
}
