package app.video.converter.adutils;

import androidx.annotation.Keep;

/** One placement of the "ad_data_timer" JSON: which network shows it. */
@Keep
public class AdsDataModel {
    private String placementName;
    private String show;

    public String getPlacementName() {
        return placementName;
    }

    public String getShow() {
        return show;
    }
}
