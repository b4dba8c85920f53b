/*
 * Holds one in-house app promotion entry as plain data that Gson fills from JSON, with
 * @SerializedName tying each field to its JSON key so field names may differ from keys. The
 * getters and setters only read and write the fields and check nothing.
 */
package app.video.converter.model;

import com.google.gson.annotations.SerializedName;

public final class InHouseAd {

    @SerializedName("appName")
    private String appName;

    /**
     * Boxed Boolean, so it stays null when the JSON has no "isEnabled" key; callers that unbox the
     * result of isEnabled() must handle null first.
     */
    @SerializedName("isEnabled")
    private Boolean isEnabled;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("description")
    private String description;

    /**
     * Filled from the "bundle_id" key even though the field is called packagename.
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

    public final Boolean isEnabled() {
        return this.isEnabled;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public final void setPlayStoreURL(String playStoreURL) {
        this.playStoreURL = playStoreURL;
    }
}
