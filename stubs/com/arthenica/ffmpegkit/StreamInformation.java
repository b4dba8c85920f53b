/* Stand-in for ffmpeg-kit's StreamInformation: one entry of ffprobe's "streams". */
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

public class StreamInformation {
    private final JSONObject stream;

    StreamInformation(JSONObject stream) {
        this.stream = stream != null ? stream : new JSONObject();
    }

    /** "video", "audio", "subtitle"... */
    public String getType() {
        return stream.optString("codec_type", null);
    }

    public Long getWidth() {
        return stream.has("width") ? stream.optLong("width") : null;
    }

    public Long getHeight() {
        return stream.has("height") ? stream.optLong("height") : null;
    }

    /** The whole entry, e.g. its "tags" and "side_data_list". */
    public JSONObject getAllProperties() {
        return stream;
    }
}
