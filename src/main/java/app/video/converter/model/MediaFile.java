package app.video.converter.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media file picked on the device: its path, name, size in bytes, content Uri and duration in
 * ms. The editors receive it as the "SELECTED_FILE" extra.
 */
public class MediaFile implements Parcelable {

    private final String path;
    private final String name;
    private final String size;
    private final Uri uri;
    private final long duration;

    public MediaFile(String path, String name, String size, Uri uri, long duration) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.uri = uri;
        this.duration = duration;
    }

    protected MediaFile(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readParcelable(Uri.class.getClassLoader()), in.readLong());
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return name;
    }

    public String displayName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public Uri getUri() {
        return uri;
    }

    public long getDuration() {
        return duration;
    }

    /** What Glide loads for the preview image: a video frame of the file. */
    public Object getThumbnail() {
        return uri != null ? uri : path;
    }

    /** The text after the last dot of the name, such as "mp4"; "" when there is none. */
    public String getExtension() {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(size);
        dest.writeParcelable(uri, flags);
        dest.writeLong(duration);
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
