/*
 * Inflates or binds the no-internet dialog layout and checks that its two required views exist.
 * Both inflate overloads end in bind, which looks the views up among the root's children and
 * either builds the binding or throws, naming the first id it could not find.
 */
package app.video.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.video.converter.R;

/** The no-internet dialog: a retry button and the progress shown while it re-checks. */
public final class DialogNoInternetBinding implements ViewBinding {

    @NonNull
    public final Button btnRetry;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout rootView;

    public DialogNoInternetBinding(@NonNull LinearLayout rootView, @NonNull Button btnRetry, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false, so the returned root is the layout's
     * own view; it is then added to parent by hand, which needs a non-null parent whenever
     * attachToParent is true.
     */
    @NonNull
    public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_no_internet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNoInternetBinding bind(@NonNull View rootView) {
        // id always holds the id being searched for, so a break out of the block leaves the
        // missing one there for the message. For example, with btnRetry found and progressBar
        // absent, the exception names progressBar's full resource name, such as
        // app.video.converter:id/progressBar.
        int id;
        missingId: {
            id = R.id.btnRetry;
            Button btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            // The cast needs the root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new DialogNoInternetBinding((LinearLayout) rootView, btnRetry, progressBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
