/*
 * A callback that reports a list position to the adapter's format listener: kind 0 casts the
 * adapter to the audio codec adapter and reports an audio codec choice, and any other kind casts
 * it to the video codec adapter and reports a video codec choice. The listener is read when the
 * callback runs, and a null listener skips the report but still returns Unit.
 */
package app.video.converter.adapter;

import androidx.recyclerview.widget.ListAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FormatSelectionAction implements Function0 {
    public final int kind;
    public final ListAdapter adapter;
    public final int position;

    public FormatSelectionAction(ListAdapter listAdapter, int position, int kind) {
        this.kind = kind;
        this.adapter = listAdapter;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AudioCodecAdapter audioCodecAdapter = (AudioCodecAdapter) this.adapter;
                OnFormatSelectedListener onFormatSelectedListener = audioCodecAdapter.listener;
                if (onFormatSelectedListener != null) {
                    onFormatSelectedListener.onAudioCodecSelected(this.position);
                }
                return Unit.INSTANCE;
            default:
                VideoCodecAdapter videoCodecAdapter = (VideoCodecAdapter) this.adapter;
                OnFormatSelectedListener videoFormatListener = videoCodecAdapter.listener;
                if (videoFormatListener != null) {
                    videoFormatListener.onVideoCodecSelected(this.position);
                }
                return Unit.INSTANCE;
        }
    }
}
