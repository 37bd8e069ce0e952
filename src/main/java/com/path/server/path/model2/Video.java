/*
 * Describes a video that is either picked locally from a Uri or described by the server in JSON.
 * The JSON gives the duration, the streamable flag, the processed file name with its width and
 * height, and a url prefix. getUrl joins the prefix and file name, and isPlayable judges the video
 * by its pixel count. validate accepts a video whose local file exists, or one whose processed
 * name and prefix are both set.
 */
package com.path.server.path.model2;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.common.util.IOUtils;
import com.path.common.util.guava.Preconditions;

import java.io.File;
import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

@GenerateJsonProcessor
public class Video implements ValidateIncoming, Serializable {
    private static final long serialVersionUID = 1L;
    
    private int durationInSeconds;
    private boolean streamable;
    private String processedFileName;
    private String localFilePath;
    private String processedUrlPrefix;
    private int processedWidth;
    private int processedHeight;

    /**
     * Threshold for isPlayable: a processed width times height of 640*1440 = 921600 or more marks
     * the video unplayable.
     */
    private static final int UNPLAYABLE_RESOLUTION = 640*1440;

    public Video() {
    }

    /**
     * Resolves the Uri to a local file through IOUtils.SafeFile. If makeSafe fails or yields no
     * file, construction throws a RuntimeException, so a Video built this way has localFilePath
     * set.
     */
    public Video(Uri uri) {
        final IOUtils.SafeFile sf = new IOUtils.SafeFile(uri);
        if(!sf.makeSafe(App.getInstance()) || sf.file == null) {
            throw new RuntimeException("cannot convert video uri to local file. skipping");
        } else {
            localFilePath = sf.file.getAbsolutePath();
        }
    }

    @JsonProperty("duration")
    public int getDurationInSeconds() {
        return durationInSeconds;
    }

    @JsonProperty("duration")
    public void setDurationInSeconds(int durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    @JsonIgnore
    public int getProcessedHeight() {
        return processedHeight;
    }

    @JsonIgnore
    public int getProcessedWidth() {
        return processedWidth;
    }

    @JsonProperty("streamable")
    public boolean isStreamable() {
        return streamable;
    }

    @JsonProperty("streamable")
    public void setStreamable(boolean streamable) {
        this.streamable = streamable;
    }

    /**
     * Takes the file name and dimensions from the server's "processed" object; a null fileInfo
     * throws NullPointerException.
     */
    @JsonProperty("processed")
    public void setProcessed(PhotoInfo.FileInfo fileInfo) {
        processedFileName = fileInfo.getFile();
        processedWidth = fileInfo.getWidth();
        processedHeight = fileInfo.getHeight();
    }

    @JsonProperty("url")
    public void setUrl(String processedUrlPrefix) {
        this.processedUrlPrefix = processedUrlPrefix;
    }

    /**
     * Joins prefix and file name with a slash, e.g. "a" and "b.mp4" give "a/b.mp4"; an unset part
     * shows up as the text "null".
     */
    @JsonIgnore
    public String getUrl() {
        return processedUrlPrefix + '/' + processedFileName;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    /**
     * Example: 640x1280 = 819200 is below 921600, so it is playable; 720x1280 = 921600 is not.
     * Unset dimensions give 0, which counts as playable.
     */
    @JsonIgnore
    public boolean isPlayable() {
        return getProcessedWidth()*getProcessedHeight() < UNPLAYABLE_RESOLUTION;
    }

    @Override
    @JsonIgnore
    public boolean validate() {
        // If a local file exists, the server fields are not needed. Otherwise checkNotNull throws
        // on a missing name or prefix, and that exception is caught and returned as false.
        try {
            if(StringUtils.isBlank(localFilePath) || !new File(localFilePath).exists()) {
                Preconditions.checkNotNull(processedFileName);
                Preconditions.checkNotNull(processedUrlPrefix);
            }
            return true;
        } catch (RuntimeException ignored) {
            return false;
        }
    }
}
