package app.video.converter.model;

/** What a probe of the selected file found: its video stream, size (bytes) and duration (ms). */
public class ConversionResult {
    public boolean hasVideoStream;
    public String resolution;
    public long fileSize;
    public long durationMs;
    /** kbit/s */
    public int bitrate;

    public boolean getSuccess() { return hasVideoStream; }
    public long getDuration() { return durationMs; }
}
