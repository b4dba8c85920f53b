package app.video.converter.model;

import java.io.File;

import app.video.converter.enums.ConversionStatus;
import converter.core.base.model.CompressionType;
import converter.core.base.model.VideoFormat;

/**
 * One conversion job: input and output, what is known of the input, and the job's status.
 * Durations are in ms. Some values go by two names (e.g. inputPath / inputFilePath).
 */
public class CompressingFileInfo {
    public String inputPath;
    public String outputPath;
    public long duration;
    public long fileSize;
    public String resolution;
    public String displayResolution;
    public String inputSize;
    public String outputSize;
    public String mediaPath;
    public ConversionStatus status = ConversionStatus.IN_QUEUE;
    public String errorMessage;
    public int retryCount;
    public int progress;
    public int height;
    public int bitrate;
    public int customValue;
    public boolean hasAudio;
    public boolean useCustomScale;
    public boolean deleteOriginal;
    public boolean inMediaStore;
    private boolean hevc;
    public VideoFormat inputFormat;
    public VideoFormat outputFormat;
    public CompressionType compressionType;

    /** A job that is filled in step by step; it is itself the job handed to the service. */
    public static class CompressingFileInfoBuilder extends CompressingFileInfo {
    }

    public String getInputFilePath() { return inputPath; }
    public void setInputFilePath(String path) { inputPath = path; }
    public String getOutputFilePath() { return outputPath; }
    public void setOutputFilePath(String path) { outputPath = path; }
    public long getDurationMs() { return duration; }
    public void setDurationMs(long ms) { duration = ms; }
    public long getDurationAtStart() { return duration; }
    public void setDurationAtStart(long ms) { duration = ms; }
    public String getErrorText() { return errorMessage; }
    public void setErrorText(String text) { errorMessage = text; }
    public Integer getAttemptCount() { return retryCount; }
    public void setAttemptCount(Integer count) { retryCount = count; }
    public String getOriginalResolution() { return resolution; }
    public String compressedResolution() { return displayResolution; }
    public String getOriginalSize() { return inputSize; }
    public String getCompressedSize() { return outputSize; }
    public boolean isHevc() { return hevc; }
    public void setHevc(boolean hevc) { this.hevc = hevc; }

    /** The input's file name. */
    public String getDisplayName() {
        return inputPath == null ? null : new File(inputPath).getName();
    }
    public String displayName() { return getDisplayName(); }
    public String text() { return getDisplayName(); }
}
