/*
 * Holds typed references to the views of a trim layout whose root is a ConstraintLayout: a seek
 * bar, a range selector, a video timeline and three time labels. The static bind method looks up
 * each child by resource ID in a fixed order and passes them all to the constructor, and getRoot
 * then returns the root that was bound. If any child is absent, binding fails with an exception
 * naming the first missing ID rather than returning a partly filled object.
 */
package app.video.converter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.video.converter.R;
import app.video.converter.utils.trim.CrystalSeekbar;
import app.video.converter.utils.trim.RangeSelector;
import app.video.converter.utils.trim.VideoTimelineView;

public final class LayoutTrimBinding implements ViewBinding {

  @NonNull
  public final CrystalSeekbar seekbar;

  @NonNull
  public final RangeSelector selector;

  @NonNull
  public final AppCompatTextView startTimeLabel;

  @NonNull
  public final AppCompatTextView endTimeLabel;

  @NonNull
  public final AppCompatTextView durationLabel;

  @NonNull
  public final VideoTimelineView timeline;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Stores the views as given and does no lookup, so a caller using this directly instead of bind
   * must supply the matching views itself.
   */
  public LayoutTrimBinding(@NonNull ConstraintLayout root, @NonNull CrystalSeekbar seekbar,
      @NonNull RangeSelector selector, @NonNull AppCompatTextView startTimeLabel,
      @NonNull AppCompatTextView endTimeLabel, @NonNull AppCompatTextView durationLabel,
      @NonNull VideoTimelineView timeline) {
    this.root = root;
    this.seekbar = seekbar;
    this.selector = selector;
    this.startTimeLabel = startTimeLabel;
    this.endTimeLabel = endTimeLabel;
    this.durationLabel = durationLabel;
    this.timeline = timeline;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutTrimBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so after a break it names the view that was not
    // found.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below. The return
    // inside is reached only when all six children were found.
    missingId: {
      id = R.id.seekbar;
      CrystalSeekbar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.selector;
      RangeSelector selector = ViewBindings.findChildViewById(rootView, id);
      if (selector == null) {
        break missingId;
      }

      id = R.id.startTimeLabel;
      AppCompatTextView startTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLabel == null) {
        break missingId;
      }

      id = R.id.endTimeLabel;
      AppCompatTextView endTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLabel == null) {
        break missingId;
      }

      id = R.id.durationLabel;
      AppCompatTextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.timeline;
      VideoTimelineView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      // The cast assumes the passed root is a ConstraintLayout. Any other view type throws
      // ClassCastException here.
      return new LayoutTrimBinding((ConstraintLayout) rootView, seekbar, selector, startTimeLabel,
          endTimeLabel, durationLabel, timeline);
    }
    // Example: if seekbar is found but selector is not, id still equals R.id.selector, and that
    // ID's full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
