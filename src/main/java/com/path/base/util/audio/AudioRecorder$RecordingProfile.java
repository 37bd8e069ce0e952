/*
 * Turns a low- or high-quality CamcorderProfile into audio recorder settings and a matching file
 * extension, caching one instance per quality in a static map. getProfile is the only way to get
 * an instance. configure then resets a MediaRecorder and applies the settings, and any missing
 * value falls back to a platform default.
 */
package com.path.base.util.audio;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;

import com.path.common.util.ApiVersions;
import com.path.common.util.Ln;

import java.util.HashMap;
import java.util.Map;

class AudioRecorder$RecordingProfile {
    private static final Map<Integer, AudioRecorder$RecordingProfile> profileCache = new HashMap<>();
    private final int audioBitRate;
    private final int audioCodec;
    private final String fileExtension;
    private final int audioSampleRate;
    private final int outputFormat;

    public static AudioRecorder$RecordingProfile getProfile(int quality) {
        // Any quality outside 0..1 becomes 0, so getProfile(5) returns the same cached instance as
        // getProfile(0).
        if(quality < 0 || quality > 1) {
            quality = 0;
        }

        AudioRecorder$RecordingProfile profile = profileCache.get(Integer.valueOf(quality));
        if(profile == null) {
            int camcorderQuality = 0;
            // 0 and 1 reach CamcorderProfile.get unchanged, where they are the low and high
            // quality levels.
            if(quality == 1) {
                camcorderQuality = 1;
            }

            CamcorderProfile camcorderProfile = null;

            // A failed lookup is only logged. The profile is then built from null so every setting
            // takes its fallback, and that result is cached too.
            try {
                camcorderProfile = CamcorderProfile.get(camcorderQuality);
            } catch (Throwable e) {
                Ln.w(e, "Unable to obtain camera profile", new Object[0]);
            }

            profile = new AudioRecorder$RecordingProfile(camcorderProfile);
            profileCache.put(Integer.valueOf(quality), profile);
        }

        return profile;
    }

    private AudioRecorder$RecordingProfile(CamcorderProfile camcorderProfile) {
        this.audioCodec = camcorderProfile != null?camcorderProfile.audioCodec:MediaRecorder.AudioEncoder.DEFAULT;
        // -1 marks a rate as unknown, so configure leaves the recorder's own rate in place.
        this.audioBitRate = camcorderProfile != null?camcorderProfile.audioBitRate:-1;
        this.audioSampleRate = camcorderProfile != null?camcorderProfile.audioSampleRate:-1;
        this.outputFormat = camcorderProfile != null?camcorderProfile.fileFormat:MediaRecorder.OutputFormat.DEFAULT;
        // AAC_ADTS maps to "aac" only from Jelly Bean on. Before that, or for any format but
        // MPEG_4, the extension is "3gp".
        if(ApiVersions.aboveEq(Build.VERSION_CODES.JELLY_BEAN) && this.outputFormat == MediaRecorder.OutputFormat.AAC_ADTS) {
            this.fileExtension = "aac";
        } else {
            switch(this.outputFormat) {
            case MediaRecorder.OutputFormat.MPEG_4:
                this.fileExtension = "mp4";
                break;
            default:
                this.fileExtension = "3gp";
            }
        }

    }

    public String getFileExtension() {
        return this.fileExtension;
    }

    public void configure(MediaRecorder recorder) {
        // reset returns a reused recorder to its initial state. MediaRecorder requires the source
        // before the output format, and the format before the encoder, so this order must stay.
        recorder.reset();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(this.outputFormat);
        recorder.setAudioEncoder(this.audioCodec);
        if(this.audioBitRate > 0) {
            recorder.setAudioEncodingBitRate(this.audioBitRate);
        }

        if(this.audioSampleRate > 0) {
            recorder.setAudioSamplingRate(this.audioSampleRate);
        }

    }

    @Override
    public String toString() {
        return "codec=" + this.audioCodec + ", bitrate=" + this.audioBitRate + ", sampleRate=" + this.audioSampleRate + ", outputFormat=" + this.outputFormat + ", fileExtension=" + this.fileExtension;
    }
}
