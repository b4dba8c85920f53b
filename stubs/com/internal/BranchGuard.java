/*
 * Stand-in for an obfuscator's branch guard (not in the tree): the helpers in app.video.converter.ui
 * take their normal branch when the value is positive.
 */
package com.internal;

public final class BranchGuard {
    private BranchGuard() {
    }

    public static int guardValue() {
        return 1;
    }
}
