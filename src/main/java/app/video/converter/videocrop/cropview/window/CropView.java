/*
 * The view works in three stages. onLayout places the window once bitmapRect has a size.
 * onTouchEvent decides at touch-down which edges, or the whole window, follow the finger, and each
 * later move shifts or resizes the window. onDraw then paints the dimmed surround, the thirds and
 * the border. The window's coordinates live in the Edge enum constants, so every instance of this
 * view shares one window. bitmapRect must be set before the first layout, or before initCropWindow
 * is called, for the window to appear; the aspect setters only replace the window once it exists.
 */
package app.video.converter.videocrop.cropview.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.video.converter.videocrop.cropview.window.edge.Edge;

/**
 * The crop window drawn over the video: a rectangle that the user drags by an edge, a corner or
 * its inside, kept within bitmapRect and, when fixedAspectRatio is set, at aspectRatioX:aspectRatioY.
 * Its edges are kept in Edge, in this view's pixels.
 */
public final class CropView extends View {
    /** The smallest side a drag leaves, in pixels. */
    private static final float MIN_SIZE = 40f;

    /** 0 never shows the thirds, 1 shows them while the window is dragged, 2 always. */
    public int guidelines = 1;
    /**
     * When set, each resize ends in keepAspectRatio, and a rebuild centres a window at
     * targetAspectRatio.
     */
    public boolean fixedAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    /**
     * Kept equal to aspectRatioX / aspectRatioY by both setters; for example, 16 and 9 give about
     * 1.78.
     */
    public float targetAspectRatio = 1f;
    /** True once the window has been placed; until then there is nothing to draw or rebuild. */
    public boolean initialized;
    /** The area the window may cover: the video's frame in this view. */
    public Rect bitmapRect = new Rect();

    private final Paint borderPaint = new Paint();
    private final Paint guidelinePaint = new Paint();
    private final Paint surroundingPaint = new Paint();
    /**
     * 24 dp in pixels: a touch within this distance of an edge grabs that edge.
     */
    private final float touchRadius;
    /**
     * These flags record what the current gesture moves. A corner sets one side flag and one top
     * or bottom flag, while dragAll moves the whole window. All of them are cleared when the
     * gesture ends.
     */
    private boolean dragLeft, dragTop, dragRight, dragBottom, dragAll;
    /**
     * The previous touch point, so that a whole-window drag moves by the change since the last
     * event.
     */
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * density);
        borderPaint.setColor(Color.WHITE);
        guidelinePaint.setStrokeWidth(density);
        guidelinePaint.setColor(0xAAFFFFFF);
        surroundingPaint.setColor(0x99000000);
    }

    public void setAspectRatioX(int aspectRatioX) {
        if (aspectRatioX <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioX = aspectRatioX;
        // The ratio is computed with the current aspectRatioY, so after X and then Y are set it
        // reflects both.
        targetAspectRatio = ((float) aspectRatioX) / aspectRatioY;
        rebuild();
    }

    public void setAspectRatioY(int aspectRatioY) {
        if (aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioY = aspectRatioY;
        targetAspectRatio = ((float) aspectRatioX) / aspectRatioY;
        rebuild();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        rebuild();
    }

    public void setBitmapRect(Rect bitmapRect) {
        this.bitmapRect = bitmapRect;
    }

    /**
     * Before the first placement this does nothing, so the setters may run before layout; after
     * it, the window is placed anew and the user's crop is replaced.
     */
    private void rebuild() {
        if (initialized) {
            initCropWindow(bitmapRect);
            invalidate();
        }
    }

    /**
     * Places the window in rect: with a fixed ratio the largest window of that ratio, centred;
     * otherwise a tenth in from each side.
     */
    public void initCropWindow(Rect rect) {
        float width = rect.width();
        float height = rect.height();
        if (fixedAspectRatio) {
            // A rect wider than the ratio keeps its full height and gets a narrower width. For
            // example, 1000x500 at 1.0 gives 500x500; 500x1000 at 1.0 takes the else branch and
            // also gives 500x500.
            if (width / height > targetAspectRatio) {
                width = height * targetAspectRatio;
            } else {
                height = width / targetAspectRatio;
            }
        } else {
            // Without a fixed ratio the window is 80% of each side and centred, which leaves 10%
            // of the rect on every side.
            width *= 0.8f;
            height *= 0.8f;
        }
        Edge.LEFT.setCoordinate(rect.exactCenterX() - width / 2);
        Edge.RIGHT.setCoordinate(rect.exactCenterX() + width / 2);
        Edge.TOP.setCoordinate(rect.exactCenterY() - height / 2);
        Edge.BOTTOM.setCoordinate(rect.exactCenterY() + height / 2);
        initialized = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The window is placed at the first layout after bitmapRect has a size; later layouts
        // leave the user's window as it is.
        if (!initialized && !bitmapRect.isEmpty()) {
            initCropWindow(bitmapRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!initialized) {
            return;
        }
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // The video outside the window is dimmed.
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, top, surroundingPaint);
        canvas.drawRect(bitmapRect.left, bottom, bitmapRect.right, bitmapRect.bottom, surroundingPaint);
        canvas.drawRect(bitmapRect.left, top, left, bottom, surroundingPaint);
        canvas.drawRect(right, top, bitmapRect.right, bottom, surroundingPaint);
        if (guidelines == 2 || (guidelines == 1 && (dragAll || dragLeft || dragTop || dragRight || dragBottom))) {
            // Lines at one and two thirds of the window's width and height.
            float thirdWidth = Edge.getWidth() / 3;
            float thirdHeight = Edge.getHeight() / 3;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(left + thirdWidth * i, top, left + thirdWidth * i, bottom, guidelinePaint);
                canvas.drawLine(left, top + thirdHeight * i, right, top + thirdHeight * i, guidelinePaint);
            }
        }
        // The border is drawn last, so it sits on top of the dimming and the guidelines.
        canvas.drawRect(left, top, right, bottom, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views while the window is not placed or the
        // view is disabled.
        if (!initialized || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float left = Edge.LEFT.getCoordinate();
                float top = Edge.TOP.getCoordinate();
                float right = Edge.RIGHT.getCoordinate();
                float bottom = Edge.BOTTOM.getCoordinate();
                // An edge can only be grabbed along its own span, widened by touchRadius, so a
                // touch far beyond a corner does not catch it.
                boolean alongX = y > top - touchRadius && y < bottom + touchRadius;
                boolean alongY = x > left - touchRadius && x < right + touchRadius;
                // Left wins over right, and top over bottom, when a small window puts the touch
                // near both. A touch near a side and near the top or bottom grabs the corner.
                dragLeft = alongX && Math.abs(x - left) < touchRadius;
                dragRight = alongX && !dragLeft && Math.abs(x - right) < touchRadius;
                dragTop = alongY && Math.abs(y - top) < touchRadius;
                dragBottom = alongY && !dragTop && Math.abs(y - bottom) < touchRadius;
                // The inside moves the whole window only when no edge is within touchRadius of the
                // touch.
                dragAll = !(dragLeft || dragRight || dragTop || dragBottom)
                        && x > left && x < right && y > top && y < bottom;
                if (!(dragAll || dragLeft || dragRight || dragTop || dragBottom)) {
                    // A touch outside the window and away from its edges is not consumed, so the
                    // gesture can go elsewhere.
                    return false;
                }
                lastX = x;
                lastY = y;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragAll) {
                    // A whole-window move uses the change since the last event, while an edge drag
                    // sets the edge to the finger's absolute position.
                    move(x - lastX, y - lastY);
                } else {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                break;
            default:
                // UP, CANCEL and any other action end the drag, which also hides the guidelines in
                // mode 1.
                dragLeft = dragTop = dragRight = dragBottom = dragAll = false;
                break;
        }
        // The view is redrawn after every handled event, including the end of a drag.
        invalidate();
        return true;
    }

    private void move(float dx, float dy) {
        // The change is clamped so that no edge crosses bitmapRect and the window keeps its size.
        // For example, with left at 20 and bitmapRect.left at 0, the window moves at most 20
        // pixels to the left.
        dx = clamp(dx, bitmapRect.left - Edge.LEFT.getCoordinate(), bitmapRect.right - Edge.RIGHT.getCoordinate());
        dy = clamp(dy, bitmapRect.top - Edge.TOP.getCoordinate(), bitmapRect.bottom - Edge.BOTTOM.getCoordinate());
        Edge.LEFT.setCoordinate(Edge.LEFT.getCoordinate() + dx);
        Edge.RIGHT.setCoordinate(Edge.RIGHT.getCoordinate() + dx);
        Edge.TOP.setCoordinate(Edge.TOP.getCoordinate() + dy);
        Edge.BOTTOM.setCoordinate(Edge.BOTTOM.getCoordinate() + dy);
    }

    private void resize(float x, float y) {
        if (dragLeft) {
            // Each dragged edge stops at bitmapRect and at MIN_SIZE from the opposite edge; for
            // example, with right at 300, left can go no further than 260.
            Edge.LEFT.setCoordinate(clamp(x, bitmapRect.left, Edge.RIGHT.getCoordinate() - MIN_SIZE));
        }
        if (dragRight) {
            Edge.RIGHT.setCoordinate(clamp(x, Edge.LEFT.getCoordinate() + MIN_SIZE, bitmapRect.right));
        }
        if (dragTop) {
            Edge.TOP.setCoordinate(clamp(y, bitmapRect.top, Edge.BOTTOM.getCoordinate() - MIN_SIZE));
        }
        if (dragBottom) {
            Edge.BOTTOM.setCoordinate(clamp(y, Edge.TOP.getCoordinate() + MIN_SIZE, bitmapRect.bottom));
        }
        if (fixedAspectRatio) {
            // The ratio is restored after the free resize, so with a fixed ratio the other
            // dimension follows the drag.
            keepAspectRatio();
        }
    }

    /**
     * After a drag with a fixed ratio: when a side edge moved, the height follows the width (the
     * top or bottom edge that was not held moves); when only the top or bottom moved, the width
     * follows (the right edge moves). Where that side would leave bitmapRect, both shrink.
     */
    private void keepAspectRatio() {
        if (dragLeft || dragRight) {
            // For example, a width of 200 at ratio 2.0 gives a height of 100.
            float height = Edge.getWidth() / targetAspectRatio;
            // This is the room for the height from the edge that stays put: up to bitmapRect.top
            // when the top is dragged, else down to bitmapRect.bottom.
            float room = dragTop ? Edge.BOTTOM.getCoordinate() - bitmapRect.top
                    : bitmapRect.bottom - Edge.TOP.getCoordinate();
            // For example, at ratio 1.0 with width 300 and room 250, the height becomes 250 and
            // the dragged side edge is pulled back to give a width of 250.
            if (height > room) {
                height = room;
                float width = height * targetAspectRatio;
                if (dragLeft) {
                    Edge.LEFT.setCoordinate(Edge.RIGHT.getCoordinate() - width);
                } else {
                    Edge.RIGHT.setCoordinate(Edge.LEFT.getCoordinate() + width);
                }
            }
            if (dragTop) {
                Edge.TOP.setCoordinate(Edge.BOTTOM.getCoordinate() - height);
            } else {
                Edge.BOTTOM.setCoordinate(Edge.TOP.getCoordinate() + height);
            }
        } else {
            // Only the top or bottom was dragged, so the width follows the height and grows
            // rightward from the left edge.
            float width = Edge.getHeight() * targetAspectRatio;
            float room = bitmapRect.right - Edge.LEFT.getCoordinate();
            if (width > room) {
                width = room;
                float height = width / targetAspectRatio;
                if (dragTop) {
                    Edge.TOP.setCoordinate(Edge.BOTTOM.getCoordinate() - height);
                } else {
                    Edge.BOTTOM.setCoordinate(Edge.TOP.getCoordinate() + height);
                }
            }
            Edge.RIGHT.setCoordinate(Edge.LEFT.getCoordinate() + width);
        }
    }

    private static float clamp(float value, float min, float max) {
        // When min exceeds max, min is returned.
        return Math.max(min, Math.min(max, value));
    }
}
