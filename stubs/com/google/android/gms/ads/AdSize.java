/*
 * Stand-in for Google Mobile Ads' AdSize (the ads SDK is not served): the size of a banner, which
 * the ad helper stand-in never loads.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
