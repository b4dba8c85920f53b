/* Stand-in for ffmpeg-kit's MediaInformation, over ffprobe's JSON ("format" and "streams"). */
package com.arthenica.ffmpegkit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MediaInformation {
    private final JSONObject format;
    private final List<StreamInformation> streams = new ArrayList<>();

    MediaInformation(JSONObject json) {
        JSONObject f = json.optJSONObject("format");
        format = f != null ? f : new JSONObject();
        JSONArray array = json.optJSONArray("streams");
        for (int i = 0; array != null && i < array.length(); i++) {
            streams.add(new StreamInformation(array.optJSONObject(i)));
        }
    }

    /** Duration in seconds as ffprobe prints it, e.g. "12.500000"; null when unknown. */
    public String getDuration() {
        return format.has("duration") ? format.optString("duration") : null;
    }

    /** File size in bytes, as text. */
    public String getSize() {
        return format.has("size") ? format.optString("size") : null;
    }

    /** Overall bit rate in bits per second, as text. */
    public String getBitrate() {
        return format.has("bit_rate") ? format.optString("bit_rate") : null;
    }

    public List<StreamInformation> getStreams() {
        return streams;
    }
}
