/* Stand-in for ExoMedia's completion listener (see ui/widget/VideoView). */
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
