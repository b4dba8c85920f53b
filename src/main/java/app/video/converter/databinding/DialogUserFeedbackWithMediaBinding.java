/*
 * Wraps the inflated feedback form and keeps references to its twelve views, all found by id in
 * the private constructor, so the form's code reads fields instead of searching the tree. Its only
 * entry point is inflate, which builds a fresh, parentless tree on each call.
 */
package app.video.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.video.converter.R;

/** Binding of the feedback form: texts, issue labels, attached images and the send button. */
public final class DialogUserFeedbackWithMediaBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final AppCompatImageView ivBack;
  @NonNull public final TextView tvDamaged;
  @NonNull public final TextView tvNotWorking;
  @NonNull public final TextView tvMissingParts;
  @NonNull public final TextView tvOther;
  @NonNull public final EditText etFeedBack;
  @NonNull public final EditText etEmail;
  @NonNull public final TextView tvEmailWarning;
  @NonNull public final TextView clImage;
  @NonNull public final RecyclerView rvFeedback;
  @NonNull public final TextView clSave;
  @NonNull public final ProgressBar pb;

  /**
   * Field names and ids do not always match: ivBack is looked up under iv_back, while every other
   * view uses an id spelled like its field.
   */
  private DialogUserFeedbackWithMediaBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.tvDamaged = rootView.findViewById(R.id.tvDamaged);
    this.tvNotWorking = rootView.findViewById(R.id.tvNotWorking);
    this.tvMissingParts = rootView.findViewById(R.id.tvMissingParts);
    this.tvOther = rootView.findViewById(R.id.tvOther);
    this.etFeedBack = rootView.findViewById(R.id.etFeedBack);
    this.etEmail = rootView.findViewById(R.id.etEmail);
    this.tvEmailWarning = rootView.findViewById(R.id.tvEmailWarning);
    this.clImage = rootView.findViewById(R.id.clImage);
    this.rvFeedback = rootView.findViewById(R.id.rvFeedback);
    this.clSave = rootView.findViewById(R.id.clSave);
    this.pb = rootView.findViewById(R.id.pb);
  }

  @NonNull
  public static DialogUserFeedbackWithMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Each call inflates a new copy with no parent, so the root's layout params are not resolved
    // against a container and the caller must add or show the returned root itself.
    return new DialogUserFeedbackWithMediaBinding(
        inflater.inflate(R.layout.dialog_user_feedback_with_media, null, false));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
