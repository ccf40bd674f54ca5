/*
 * Draws a trade-detail table onto the canvas from the inherited table model: first a top border
 * line, then one text row per data row, on a grid of eighteenths of the width. The third column's
 * cell color picks a white, red or green arrow bitmap, drawn before its right-aligned text. The
 * fourth column is right-aligned against the right edge, and every other column is left-aligned.
 * The bitmaps and a vertical icon offset from styled attributes are loaded once in the
 * constructor.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentStyles;
import unnamed.AppUtils;

/**
 * 成交明细类型
 * 
 */
public class AndroidStockCJMX extends AndroidTable {

    private Bitmap arrowWhite = null;
    private Bitmap arrowRed = null;
    private Bitmap arrowGreen = null;

    /**
     * Exact colors compared with each column 2 cell color in onDraw; a color that matches none of
     * them gets no arrow.
     */
    private final int whiteColor = 0xFFFFFFFF;
    private final int greenColor = 0xFF0F9401;
    private final int redColor = 0xFFFF3A3A;
    /**
     * Vertical shift of the arrow from the top of its row; stays 0 when the styled attribute is
     * absent.
     */
    private int iconOffset = 0;

    public AndroidStockCJMX(Context context) {
        this(context, null);
    }

    public AndroidStockCJMX(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AndroidStockCJMX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        arrowWhite = BitmapFactory.decodeResource(getResources(), R.drawable.arrowhead_white);
        arrowRed = BitmapFactory.decodeResource(getResources(), R.drawable.arrowhead_red);
        arrowGreen = BitmapFactory.decodeResource(getResources(), R.drawable.arrowhead_green);

        TypedArray golden = context.obtainStyledAttributes(attrs, ComponentStyles.stockCjmxAttrs);
        // Index 0 of stockCjmxAttrs gives the offset, with the current iconOffset of 0 as the
        // fallback; the TypedArray is recycled once it has been read.
        int offset = golden.getInteger(0, iconOffset);
        golden.recycle();
        setIconOffset(offset);

    }

    protected void setIconOffset(int offset) {
        iconOffset = offset;
    }

    void drawSegment(Canvas canvas, float x1, float y1, float x2, float y2, Paint paint) {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tableModel == null) {
            return;
        }
        // The column count comes from dispatchData and the row count from getValueTable, capped at
        // getDataSize so rows never run past the height split below.
        int colCount = tableModel.dispatchData();
        int rowCount = Math.min(tableModel.getValueTable(), getDataSize());

        int x, y;
        int tx;

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int rightEdge = getWidth();
        // Two pixels are left free at the bottom.
        int bottomEdge = getHeight() - 2;
        int width = rightEdge - left;

        // The 0.5 offset puts a one-pixel border line on a whole pixel row.
        drawSegment(canvas, left, 0.5f + top, left + width, 0.5f + top, borderPaint);

        int textHeight = AppUtils.getFontHeight(valuesPaint) + rowPadding;

        // Example: height 402 gives bottomEdge 400, so a getDataSize of 10 gives 40 px rows; width
        // 360 gives eachWidth 20, so left-aligned columns advance 100 px and the arrow column
        // spans 120 px.
        int rowHeight = bottomEdge / getDataSize();           // 表格每行高度
        int eachWidth = width / 18; // 每行18等分
        int uperWidth  = eachWidth * 5;
        int lowerWidth = eachWidth * 6;

        x = left;
        // Text is drawn on its baseline, so y starts at the bottom of the first row, and the arrow
        // is placed at y - rowHeight, the row's top, plus iconOffset.
        y = top + rowHeight;
        if(colCount <= 0 || rowCount <= 0)
        {
            return;
        }
        int col;
        Bitmap focusBmp;
        for (int i = 0; i < rowCount; i++) {
            x = getPaddingLeft();

            for (col = 0; col < colCount; col++) {
                int color = tableModel.getCellValue(col, i);
                CharSequence text = tableModel.getCellDisplay(col, i);

                // A null cell is not drawn and does not advance x, so the later cells in that row
                // move left.
                if (text == null) {
                    continue;
                }
                valuesPaint.setColor(color);
                tx = x;
                focusBmp = null;
                if (col == 2) { // 第三列按颜色绘制箭头
                    if (color == greenColor) {
                        focusBmp = arrowGreen;
                    } else if (color == whiteColor) {
                        focusBmp = arrowWhite;
                    } else if (color == redColor) {
                        focusBmp = arrowRed;
                    }
                    if (focusBmp != null) {
                        // Places the arrow so that it ends at x + lowerWidth + 1; with x 200,
                        // lowerWidth 120 and a 16 px bitmap, it is drawn at 305.
                        tx += lowerWidth - focusBmp.getWidth() + 1;
                        canvas.drawBitmap(focusBmp, tx, y - rowHeight + iconOffset, valuesPaint);
                    }
                }
                // Columns other than 2 and 3 are left-aligned, and each advances x by five
                // eighteenths of the width.
                if (col != 2 && col != 3) {
                    valuesPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(text.toString(), x, y, valuesPaint);
                    x += uperWidth;
                } else {
                    valuesPaint.setTextAlign(Paint.Align.RIGHT);
                    // Column 2 text is right-aligned just left of its arrow; if no arrow color
                    // matched, that text is not drawn and x does not advance.
                    if (col == 2 && focusBmp != null) {
                        x += lowerWidth;
                        canvas.drawText(text.toString(), x - focusBmp.getWidth(), y, valuesPaint);
                    } else if (col == 3) {
                        // Column 3 is right-aligned one pixel inside the right edge, whatever x
                        // is.
                        tx = left + width - 1;
                        canvas.drawText(text.toString(), tx, y, valuesPaint);
                    }
                }
            }

            y += rowHeight;
        }
    }
}
