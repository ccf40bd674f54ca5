/*
 * Draws a grid of text cells row by row on the canvas, taking the row and column counts and each
 * cell's text, colour and alignment from the inherited table model. computeTextX supplies the x
 * position and paint alignment for each cell, handling left and right alignment. After up to two
 * configured rows a full-width horizontal rule is drawn.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class AndroidFinanceTable extends AndroidTable {

	public AndroidFinanceTable(Context context) {
		this(context, null);
	}

	public AndroidFinanceTable(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AndroidFinanceTable(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	int computeTextX(int textX, int idx, Paint paint, int align) {
		// Left alignment keeps the incoming x. Right alignment anchors the text at the inner right
		// edge; for example, width 300, border 1 and padding 4 give 300-1-5=294. Alignment 1 and
		// other values leave both the paint's alignment and x as they were.
		int result = textX;
		switch (align) {
		case 0:
			paint.setTextAlign(Paint.Align.LEFT);
			break;
		case 1:
			// 不支持居中对齐
			try {
				throw new Exception("unsupport align!");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			paint.setTextAlign(Paint.Align.RIGHT);
			result = this.getWidth() - 1 - (borderLineWidth + colPadding);
			break;
		}
		return result;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		int curHeight = 0;
		int curWidth = 0;
		int rowCount = tableModel.getValueTable();
		int colCount = tableModel.dispatchData();

		// Minus the ascent is the baseline offset that puts the top of the text at the top of the
		// row.
		int textY = -(int) valuesPaint.ascent();
		if (rowCount <= 0 || colCount <= 0) {
			return;
		}

		for (int y = 0; y < rowCount; y++) {
			// Each row restarts x at the left inner edge.
			curWidth = borderLineWidth + colPadding;
			for (int x = 0; x < colCount; x++) {

				int color = tableModel.getCellValue(x, y);
				String value = tableModel.getCellDisplay(x, y);
				int align = tableModel.getCellType(x, y);

				curWidth = computeTextX(curWidth, x, valuesPaint, align);

				if (value != null) {
					valuesPaint.setColor(color);
					canvas.drawText(value.toString(), curWidth, curHeight
							+ textY, valuesPaint);
				}
			}
			// 基本单元格画完后，要加上表格的纵向边线的宽度
			curHeight += defaultCellHeight + borderLineWidth;

			// The rule goes on the last pixel of the row whose index is divideLine-1, so
			// firstDivideLine 2 draws it under the second row, and the next row starts one pixel
			// lower. A value of zero or less disables it.
			if (firstDivideLine > 0) {
				if (y == firstDivideLine - 1) {
					canvas.drawLine(0, curHeight - 1, this.getWidth(),
							curHeight - 1, this.borderPaint);
					curHeight++;
				}
			}
			if (secondDivideLine > 0) {
				if (y == secondDivideLine - 1) {
					canvas.drawLine(0, curHeight - 1, this.getWidth(),
							curHeight - 1, this.borderPaint);
					curHeight++;
				}
			}
		}
	}
}
