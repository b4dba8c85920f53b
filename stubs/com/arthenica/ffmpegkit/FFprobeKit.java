/*
 * Stand-in for ffmpeg-kit's FFprobeKit: runs /usr/bin/ffprobe and reads its JSON report of the
 * container and the streams.
 */
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FFprobeKit {

    public static MediaInformationSession getMediaInformation(String path) {
        MediaInformation information = null;
        try {
            // This needs an ffprobe executable on the PATH, unlike ffmpeg-kit, which bundles its
            // own; without one the information is null.
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-print_format", "json",
                    "-show_format", "-show_streams", path).redirectErrorStream(false).start();
            String json = readAll(process.getInputStream());
            if (process.waitFor() == 0) {
                information = new MediaInformation(new JSONObject(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MediaInformationSession(information);
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
