package app.video.converter.adutils;

import androidx.annotation.Keep;

/** One ad format of the "ad_data_id" JSON: its three unit ids and its timer. */
@Keep
public class AdDataTimer {
    private String placementName;
    private String googleId1;
    private String googleId2;
    private String googleId3;
    private String timer;

    public String getPlacementName() {
        return placementName;
    }

    public String getGoogleId1() {
        return googleId1;
    }

    public String getGoogleId2() {
        return googleId2;
    }

    public String getGoogleId3() {
        return googleId3;
    }

    public String getTimer() {
        return timer;
    }
}
