/*
 * Shows a video player with a crop overlay on top, sizes itself to fit the video's displayed
 * aspect ratio, and turns the overlay's crop window into a rectangle in video pixels. The
 * constructor reads styled attributes, inflates the layout, and passes the guideline and aspect
 * settings to the CropView, throwing on values out of range. Callers must set videoWidth,
 * videoHeight and videoRotation before layout and before asking for the crop rectangle, because
 * both onSizeChanged and getCropRect scale by them. getCropRect reads the window from the static
 * Edge coordinates, not from the CropView instance.
 */
package app.video.converter.videocrop.cropview.window;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.video.converter.R;
import app.video.converter.videocrop.cropview.window.edge.Edge;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

public final class CropVideoView extends FrameLayout {
    public CropView cropView;
    public boolean fixedAspectRatio;
    public int guideline = 1;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public PlayerView playerView;
    public int videoRotation;
    public int videoHeight;
    public int videoWidth;

    public CropVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes are read by index: 3 guideline, 2 fixed ratio, 0 ratio X, 1 ratio Y, with
        // defaults 1, false, 1, 1; recycle sits in finally so the TypedArray is returned even if a
        // read throws.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CropVideoView, 0, 0);
        try {
            this.guideline = typedArray.getInteger(3, 1);
            this.fixedAspectRatio = typedArray.getBoolean(2, false);
            this.aspectRatioX = typedArray.getInteger(0, 1);
            this.aspectRatioY = typedArray.getInteger(1, 1);
        } finally {
            typedArray.recycle();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_crop, this, true);
        this.playerView = view.findViewById(R.id.playerView);
        this.cropView = view.findViewById(R.id.cropView);
        CropView cropView = this.cropView;
        int guidelineValue = this.guideline;
        boolean fixed = this.fixedAspectRatio;
        int ratioX = this.aspectRatioX;
        int ratioY = this.aspectRatioY;
        // Only guideline values 0 to 2 are accepted; any other value throws, after the layout has
        // already been inflated.
        boolean valid = false;
        if (guidelineValue >= 0) {
            if (guidelineValue <= 2) {
                valid = true;
            }
        }
        if (valid) {
            cropView.guidelines = guidelineValue;
            cropView.fixedAspectRatio = fixed;
            if (ratioX > 0) {
                cropView.aspectRatioX = ratioX;
                // The ratio is first computed against the CropView's current Y and then recomputed
                // once Y passes its check; for 16 and 9 the final value is 16/9, about 1.78.
                cropView.targetAspectRatio = ((float) ratioX) / cropView.aspectRatioY;
                if (ratioY > 0) {
                    cropView.aspectRatioY = ratioY;
                    cropView.targetAspectRatio = ((float) cropView.aspectRatioX) / ((float) ratioY);
                    return;
                }
                throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
            }
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        throw new IllegalArgumentException("Guideline value must be set between 0 and 2. See documentation.");
    }

    public final void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.cropView.setAspectRatioX(this.aspectRatioX);
        this.cropView.setAspectRatioY(this.aspectRatioY);
    }

    public final void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.cropView.setFixedAspectRatio(fixedAspectRatio);
    }

    /**
     * The returned Rect's right and bottom hold the crop width and height, not edge coordinates.
     * Unrotated example: videoWidth 1920, view width 960, left edge 100, right edge 500 give left
     * 200 and right 1000, then right becomes the width 800.
     */
    public final Rect getCropRect() {
        float leftCoordinate = Edge.LEFT.getCoordinate();
        float topCoordinate = Edge.TOP.getCoordinate();
        float rightCoordinate = Edge.RIGHT.getCoordinate();
        float bottomCoordinate = Edge.BOTTOM.getCoordinate();
        Rect rect = new Rect();
        if (this.videoRotation != 90) {
            if (this.videoRotation != 270) {
                rect.left = (int) (((float) this.videoWidth) * leftCoordinate / ((float) getWidth()));
                rect.right = (int) (((float) this.videoWidth) * rightCoordinate / ((float) getWidth()));
                rect.top = (int) (((float) this.videoHeight) * topCoordinate / ((float) getHeight()));
                rect.bottom = (int) (((float) this.videoHeight) * bottomCoordinate / ((float) getHeight()));
                rect.right -= rect.left;
                rect.bottom -= rect.top;
                return rect;
            }
        }
        // For 90 degrees the view's vertical axis maps to video x, counted back from videoWidth.
        // With videoWidth 1920, view height 960, top 100 and bottom 500, this gives left 920 and
        // right 1720.
        if (this.videoRotation == 90) {
            rect.left = this.videoWidth - ((int) (((float) this.videoWidth) * bottomCoordinate / ((float) getHeight())));
            rect.right = this.videoWidth - ((int) (((float) this.videoWidth) * topCoordinate / ((float) getHeight())));
            rect.top = (int) (((float) this.videoHeight) * leftCoordinate / ((float) getWidth()));
            rect.bottom = (int) (((float) this.videoHeight) * rightCoordinate / ((float) getWidth()));
        } else {
            // Reached only for 270 degrees; here the view's horizontal axis maps to video y,
            // counted back from videoHeight.
            rect.left = (int) (((float) this.videoWidth) * topCoordinate / ((float) getHeight()));
            rect.right = (int) (((float) this.videoWidth) * bottomCoordinate / ((float) getHeight()));
            rect.top = this.videoHeight - ((int) (((float) this.videoHeight) * rightCoordinate / ((float) getWidth())));
            rect.bottom = this.videoHeight - ((int) (((float) this.videoHeight) * leftCoordinate / ((float) getWidth())));
        }
        // Rotated video: width and height of the crop area are swapped.
        int right = rect.right;
        rect.right = rect.bottom - rect.top;
        rect.bottom = right - rect.left;
        return rect;
    }

    /**
     * If the crop window already exists, it is rebuilt against the stored bitmapRect and redrawn.
     */
    public final void setPlayer(SimpleExoPlayer player) {
        this.playerView.setPlayer(player);
        CropView cropView = this.cropView;
        if (cropView.initialized) {
            cropView.initCropWindow(cropView.bitmapRect);
            cropView.invalidate();
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (this.videoRotation != 90 && this.videoRotation != 270) {
            if (this.videoWidth >= this.videoHeight) {
                layoutParams.width = width;
                layoutParams.height = (int) (this.videoHeight * 1.0f / this.videoWidth * width);
            } else {
                layoutParams.width = (int) (this.videoWidth * 1.0f / this.videoHeight * height);
                layoutParams.height = height;
            }
        } else {
            if (this.videoWidth >= this.videoHeight) {
                layoutParams.width = (int) (this.videoHeight * 1.0f / this.videoWidth * height);
                layoutParams.height = height;
            } else {
                layoutParams.width = width;
                layoutParams.height = (int) (this.videoWidth * 1.0f / this.videoHeight * width);
            }
        }
        setLayoutParams(layoutParams);
        // The CropView's bounds follow the fitted layout size, which can be smaller than the width
        // and height passed in.
        Rect rect = new Rect(0, 0, layoutParams.width, layoutParams.height);
        CropView cropView = this.cropView;
        cropView.setBitmapRect(rect);
        if (cropView.initialized) {
            cropView.initCropWindow(cropView.bitmapRect);
            cropView.invalidate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches the player so this view no longer holds a reference to it.
        this.playerView.setPlayer(null);
    }
}
