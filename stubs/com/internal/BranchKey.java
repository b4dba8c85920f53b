/*
 * Stand-in for an obfuscator's branch key (not in the tree): the helpers in app.video.converter.ui
 * take their normal branch when the value is not negative.
 */
package com.internal;

public final class BranchKey {
    private BranchKey() {
    }

    public static int keyValue() {
        return 1;
    }
}
