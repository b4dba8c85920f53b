package app.video.converter.model;

import com.google.gson.annotations.SerializedName;

public final class InHouseAd {

    @SerializedName("appName")
    private String appName;

    @SerializedName("isEnabled")
    private Boolean isEnabled;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("description")
    private String description;

    /**
     * Key "bundle_id" fills packagename.
     */
    @SerializedName("bundle_id")
    private String packagename;

    @SerializedName("playStoreURL")
    private String playStoreURL;

    public final String getAppName() {
        return this.appName;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getPackagename() {
        return this.packagename;
    }

    public final String getPlayStoreURL() {
        return this.playStoreURL;
    }

    /**
     * Boxed, so it is null when "isEnabled" was absent; unboxing that in a caller throws.
     */
    public final Boolean isEnabled() {
        return this.isEnabled;
    }

    public final void setAppName(String str) {
        this.appName = str;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setEnabled(Boolean bool) {
        this.isEnabled = bool;
    }

    public final void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public final void setPackagename(String str) {
        this.packagename = str;
    }

    public final void setPlayStoreURL(String str) {
        this.playStoreURL = str;
    }
}
