package com.evtanix.plat.android.lepad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import unnamed.AppUtils;

/**
 * A popup window drawn as a framed box, optionally with an arrow, holding a title, the content and
 * a button bar one above the other.
 */
public class PopupView extends PopupWindow {

    private final Context context;
    private final LinearLayout frame;
    private final FrameLayout titleArea;
    private final FrameLayout contentArea;
    private final FrameLayout buttonArea;
    private final FrameDrawable background = new FrameDrawable();
    private View content;

    /**
     * A popup without an arrow.
     */
    public PopupView(Context context, int width, int height, boolean focusable, boolean outsideTouchable) {
        super(width, height);
        this.context = context;
        frame = new LinearLayout(context);
        titleArea = new FrameLayout(context);
        contentArea = new FrameLayout(context);
        buttonArea = new FrameLayout(context);
        buildFrame();
        setFocusable(focusable);
        setOutsideTouchable(outsideTouchable);
    }

    /**
     * A popup whose arrow is on the given side (0 left, 1 top, 2 right, 3 bottom), at the given
     * fraction of that side.
     */
    public PopupView(Context context, int width, int height, int arrowSide, double arrowPosition) {
        this(context, width, height, true, true);
        background.showArrow = true;
        setArrowPosition(arrowSide, arrowPosition);
    }

    private void buildFrame() {
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.addView(titleArea, new LinearLayout.LayoutParams(-1, -2));
        frame.addView(contentArea, new LinearLayout.LayoutParams(-1, 0, 1f));
        frame.addView(buttonArea, new LinearLayout.LayoutParams(-1, -2));
        titleArea.setVisibility(View.GONE);
        buttonArea.setVisibility(View.GONE);
        frame.setBackgroundDrawable(background);
        updatePadding();
        super.setContentView(frame);
        // The box draws its own background; the window's own stays clear.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void updatePadding() {
        int pad = 6 + (int) background.strokeWidth;
        int arrow = background.showArrow ? background.arrowHeight : 0;
        int side = background.arrowSide;
        frame.setPadding(pad + (side == 0 ? arrow : 0), pad + (side == 1 ? arrow : 0),
                pad + (side == 2 ? arrow : 0), pad + (side == 3 ? arrow : 0));
        frame.invalidate();
    }

    private static void setChild(FrameLayout area, View view) {
        area.removeAllViews();
        if (view != null) {
            AppUtils.detachView(view);
            area.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * The view is shown in the content area; getContentView gives it back.
     */
    @Override
    public void setContentView(View view) {
        content = view;
        if (contentArea != null) {
            setChild(contentArea, view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public View getContentView() {
        return content;
    }

    public void setTitleView(View view) {
        setChild(titleArea, view);
        titleArea.setVisibility(view != null ? View.VISIBLE : View.GONE);
    }

    public void setTitleVisible(boolean visible) {
        titleArea.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setButtonView(View view) {
        setChild(buttonArea, view);
    }

    public void setButtonsVisible(boolean visible) {
        buttonArea.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFrameColor(int color) {
        background.frameColor = color;
        frame.invalidate();
    }

    public void setFillColor(int color) {
        background.fillColor = color;
        frame.invalidate();
    }

    public void setBgColor(int color) {
        setFillColor(color);
    }

    public void setBackgroundColor(int color) {
        setFillColor(color);
    }

    public void setShowArrow(boolean show) {
        background.showArrow = show;
        updatePadding();
    }

    public void setArrowWidth(int width) {
        background.arrowWidth = width;
        frame.invalidate();
    }

    public void setArrowHeight(int height) {
        background.arrowHeight = height;
        updatePadding();
    }

    public void setArrowPosition(int side, double position) {
        background.arrowSide = side;
        background.arrowPosition = position;
        updatePadding();
    }

    /**
     * With a non-zero flag the box is drawn with the given opacity (0 to 1).
     */
    public void setTransparency(int flag, double opacity) {
        background.alpha = flag != 0 ? (int) Math.round(255 * Math.max(0, Math.min(1, opacity))) : 255;
        frame.invalidate();
    }

    /**
     * Shows the popup at (x, y) in the window of the popup's activity.
     */
    public void showAt(int x, int y, int gravity) {
        View parent = ((Activity) context).getWindow().getDecorView();
        // The window manager keeps a popup inside the laid-out screen, as a device does.
        if (parent.getWidth() > 0) {
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        if (isShowing()) {
            update(x, y, getWidth(), getHeight());
        } else {
            showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * The framed box with its arrow.
     */
    static class FrameDrawable extends Drawable {
        int frameColor = 0xFF808080;
        int fillColor = 0xFFFFFFFF;
        float strokeWidth = 2f;
        boolean showArrow;
        int arrowWidth = 24;
        int arrowHeight = 16;
        int arrowSide = 1;
        double arrowPosition = 0.5;
        int alpha = 255;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            int a = showArrow ? arrowHeight : 0;
            RectF box = new RectF(b.left + (arrowSide == 0 ? a : 0), b.top + (arrowSide == 1 ? a : 0),
                    b.right - (arrowSide == 2 ? a : 0), b.bottom - (arrowSide == 3 ? a : 0));
            Path path = new Path();
            path.addRoundRect(box, 8, 8, Path.Direction.CW);
            if (showArrow) {
                Path arrow = new Path();
                float half = arrowWidth / 2f;
                if (arrowSide == 0 || arrowSide == 2) {
                    float cy = (float) (box.top + box.height() * arrowPosition);
                    float edge = arrowSide == 0 ? box.left : box.right;
                    float tip = arrowSide == 0 ? b.left : b.right;
                    arrow.moveTo(edge, cy - half);
                    arrow.lineTo(tip, cy);
                    arrow.lineTo(edge, cy + half);
                } else {
                    float cx = (float) (box.left + box.width() * arrowPosition);
                    float edge = arrowSide == 1 ? box.top : box.bottom;
                    float tip = arrowSide == 1 ? b.top : b.bottom;
                    arrow.moveTo(cx - half, edge);
                    arrow.lineTo(cx, tip);
                    arrow.lineTo(cx + half, edge);
                }
                arrow.close();
                path.op(arrow, Path.Op.UNION);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            paint.setAlpha(Math.min(alpha, paint.getAlpha()));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(frameColor);
            paint.setAlpha(Math.min(alpha, paint.getAlpha()));
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int value) {
            alpha = value;
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
