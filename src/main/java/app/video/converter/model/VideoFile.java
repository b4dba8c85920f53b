/*
 * Wraps a picked video's path, name, size text, uri and duration in MediaFile so it can cross
 * screens in a Parcel; CREATOR rebuilds it through the Parcel constructor, which leaves all
 * reading to MediaFile.
 */
package app.video.converter.model;

import android.net.Uri;
import android.os.Parcel;

/** A video among the picked files. */
public class VideoFile extends MediaFile {

    public VideoFile(String path, String name, String size, Uri uri, long duration) {
        super(path, name, size, uri, duration);
    }

    protected VideoFile(Parcel in) {
        super(in);
    }

    public static final Creator<VideoFile> CREATOR = new Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel in) {
            return new VideoFile(in);
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };
}
