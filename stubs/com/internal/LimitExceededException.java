/*
 * Stand-in for an injected tool that the settings screen calls on resume (not in the tree).
 * Nothing in the program sets a limit, so no screen is finished.
 */
package com.internal;

import android.app.Activity;

public class LimitExceededException extends RuntimeException {
    public static void finishIfNeeded(Activity activity) {
    }
}
