/*
 * Stand-in for the maker's app-open ad manager, which is not served by any registry. No ad network
 * is reached and no ad is shown.
 */
package videoconverter.app.core;

import android.app.Activity;

public class AdManager {

    public void showAd(Activity activity) {
    }
}
