/*
 * Draws a grid of text cells from an AbstractTable model onto a single custom View.
 * updateCellSizes measures each column's widest value and header text to build colWidths and
 * totalColWidth, and onMeasure reports a size from those widths and the row count. onDraw paints
 * an optional gradient background, then headers, then values, then border lines. Styling comes
 * from styled attributes read in the constructor, and the sizing setters rebuild cell sizes before
 * asking for a redraw. The view listens to its model, so tableModelChanged re-runs sizing and
 * layout; a click wraps the model's Argument in an Envelope and dispatches it through the network
 * service's fallback manager.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AbstractTable;
import unnamed.AppUtils;
import unnamed.Argument;
import unnamed.ComponentModel;
import unnamed.ComponentStyles;
import unnamed.DataRangeProvider;
import unnamed.Envelope;
import unnamed.EqModelAccess;
import unnamed.ServiceLocator;
import unnamed.TableDataChangeListener;
import unnamed.TableListener;

public class AndroidTable extends View implements View.OnClickListener,
		EqModelAccess, DataRangeProvider, TableListener {

	public int getADJUEST_CELL_WIDTH() {
		return 0;
	}

	/**
	 * Fixed x origin added before the first column in drawValues and drawBorders; as a final 0,
	 * cells start right at the border.
	 */
	private final int baseOffset = 0;
	/**
	 * Horizontal inset on each side inside a cell; colPaddingTotal caches both sides and is kept
	 * in step by setColPadding.
	 */
	int colPadding = 2;
	int colPaddingTotal = colPadding * 2;
	/**
	 * Vertical inset above and below cell text; rowPaddingTotal is the two-sided sum, refreshed by
	 * setRowPadding.
	 */
	int rowPadding = 1;
	int rowPaddingTotal = rowPadding * 2;
	/**
	 * Stroke width of grid lines and the gap counted between cells in every width and height sum;
	 * the constructor forces it to 0 when neither horizontal nor vertical lines are shown.
	 */
	int borderLineWidth = 1;
	/**
	 * Minimum column width: the width of "X" in the values paint plus both column paddings, set by
	 * updateFontMetrics.
	 */
	private int defaultCellWidth;
	/**
	 * Row text height without the border; updateFontMetrics only grows it, but drawValues may
	 * overwrite it when verticalDecile stretches rows.
	 */
	int defaultCellHeight;
	private int minHeadersWidth;
	/**
	 * Cached from the model by updateCellSizes; onDraw draws nothing while either is zero.
	 */
	protected int rowCount = 0;
	protected int colCount = 0;
	/**
	 * Per-column content width in pixels, excluding borders; null when there are no columns.
	 * getColWidths and setColWidths pass the array itself, so changes to it affect later drawing.
	 */
	int[] colWidths;
	/**
	 * One leading border plus each column and its trailing border, raised to getWidth() when
	 * columns are widened to fill the view.
	 */
	protected int totalColWidth;
	AbstractTable tableModel;
	/**
	 * Set from the model's hasHeaders() in updateCellSizes, not from styled attributes.
	 */
	boolean showHeaders = false;
	boolean showHorizontalLines = false;
	boolean showVerticalLines = false;
	Paint headersPaint = null;
	Paint valuesPaint = null;
	Paint borderPaint = null;
	Paint spareTextPaint = null;
	Paint bgPaint = null;
	private boolean showLeftBorder = false;
	private boolean showTopBorder = false;
	private boolean showBottomBorder = false;
	/**
	 * Reported by getDataSize(); the number of rows drawn comes from the model instead.
	 */
	private int requestRows = 0;
	private boolean showLeftAngle = false;
	private boolean showRightAngle = false;
	/**
	 * When true, drawValues stretches rows so the model's rows fill the view height if they would
	 * fall short.
	 */
	private boolean verticalDecile = false;
	/**
	 * Row number, counting from 1, after which drawValues draws a full-width separator; 0 turns it
	 * off.
	 */
	protected int firstDivideLine = 0;
	protected int secondDivideLine = 0;

	protected String description = "AndroidTable";

	@Override
	public int getClassType() {
		return 0;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	public int[] getColWidths() {
		return this.colWidths;
	}

	public int getBorderLineWidth() {
		return this.borderLineWidth;
	}

	public int getColPadding() {
		return colPadding;
	}

	public int getRowPadding() {
		return rowPadding;
	}

	@Override
	public int getDataSize() {
		return requestRows;
	}

	@Override
	public int getDataStartPos() {
		return 0;
	}

	@Override
	public ComponentModel getEqModel() {
		return tableModel;
	}

	@Override
	public String getReqStr() {
		return "";
	}

	public AbstractTable getTableModel() {
		return this.tableModel;
	}

	public AndroidTable(Context context) {
		this(context, null);
	}

	public AndroidTable(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AndroidTable(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		setOnClickListener(this);
		initPaints();

		// Each attribute falls back to the current field value or a fixed default. Setters that
		// call updateCellSizes run before any model is set, so they only leave the column state
		// empty.
		TypedArray a = context.obtainStyledAttributes(attrs,
				ComponentStyles.styleables);
		setHeadersColor(a.getColor(3, Color.WHITE));
		setValuesColor(a.getColor(12, Color.WHITE));
		setBorderLineColor(a.getColor(5, -13421773));
		setShowHorizontalTableLines(a.getBoolean(8, true));
		setShowVerticalTableLines(a.getBoolean(7, true));
		setShowLeftBorder(a.getBoolean(9, true));
		setShowTopBorder(a.getBoolean(10, true));
		setShowBottomBorder(a.getBoolean(11, true));
		int poolRowPadding = a.getInteger(15, rowPadding);
		setRowPadding(poolRowPadding);
		setColPadding(a.getInteger(14, colPadding));
		setBorderLineWidth(a.getInteger(6, borderLineWidth));
		setRequestRows(a.getInteger(17, requestRows));
		setBgColor(a.getColor(18, -16777216));
		setShowLeftAngle(a.getBoolean(19, false)); // 是否显示左上半圆
		setShowRightAngle(a.getBoolean(20, false)); // 是否显示右下半圆
		setVerticalDecile(a.getBoolean(21, false));
		setFirstDivideLine(a.getInteger(22, firstDivideLine));
		setSecondDivideLine(a.getInteger(23, secondDivideLine));
		// A size is applied only when the attribute gives a positive pixel size; otherwise the 16
		// px default from initPaints stays.
		int headersFontSizePx = a.getDimensionPixelOffset(4, 0);
		if (headersFontSizePx > 0) {
			setHeadersFontSize(headersFontSizePx);
		}
		int valuesFontSizePx = a.getDimensionPixelOffset(13, 0);
		if (valuesFontSizePx > 0) {
			setValuesFontSize(valuesFontSizePx);
		}
		a.recycle();

		// Runs after all attributes so the default cell size reflects the final values font and
		// column padding.
		updateFontMetrics();

		this.setHorizontalFadingEdgeEnabled(true);
		this.setVerticalFadingEdgeEnabled(true);
		this.setFadingEdgeLength(5);

		// With no inner lines the cells abut; only the field changes here, so borderPaint keeps
		// the stroke width set earlier.
		if (!showHorizontalLines && !showVerticalLines) {
			borderLineWidth = 0;
		}
	}

	/**
	 * 初始化Paint
	 */
	private void initPaints() {
		// Text paints start as 16 px anti-aliased white; borderPaint strokes with the current
		// borderLineWidth until setBorderLineWidth replaces it.
		valuesPaint = new Paint();
		valuesPaint.setAntiAlias(true);
		valuesPaint.setTextSize(16);
		valuesPaint.setColor(Color.WHITE);
		headersPaint = new Paint();
		headersPaint.setAntiAlias(true);
		headersPaint.setTextSize(16);
		headersPaint.setColor(Color.WHITE);
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderLineWidth);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(-14205875);
		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setTextSize(16);
		bgPaint.setColor(Color.BLACK);
		// One pixel on each side; drawBorders places the outer left and top lines at
		// getPaddingLeft() and getPaddingTop().
		setPadding(1, 1, 1, 1);
	}

	/**
	 * Base row pitch: text height plus one border line, the step drawValues and drawBorders
	 * advance by.
	 */
	public int getCellHeight() {
		return defaultCellHeight + borderLineWidth;
	}

	/**
	 * Each row adds its cell height plus a border, with one closing border; headers add a border,
	 * the header font height and both row paddings. Example: 10 rows of 20 px with 1 px borders
	 * give 10*21+1 = 211 before headers.
	 */
	protected int calcContentHeight() {
		int contentHeight = rowCount * (defaultCellHeight + borderLineWidth)
				+ borderLineWidth;
		if (showHeaders) {
			contentHeight += borderLineWidth
					+ AppUtils.getFontHeight(headersPaint)
					+ rowPaddingTotal;
		}
		return contentHeight;
	}

	protected int getNoColor() {
		return Color.WHITE;
	}

	/**
	 * Sets the paint's alignment from the cell type and returns the matching x anchor: 0
	 * left-aligns at x, 1 centres in the column, 2 right-aligns against the right edge less border
	 * and padding; other types keep x and the previous alignment. Example: x=3, width 60, border
	 * 1, padding 2, type 1 gives 3+61/2-3 = 30, and type 2 gives 3+60-3 = 60.
	 */
	int computeTextX(int x, int col, Paint paint, int cellType) {
		int tx = x;
		switch (cellType) {
		case 0:
			paint.setTextAlign(Paint.Align.LEFT);
			break;
		case 1:
			paint.setTextAlign(Paint.Align.CENTER);
			tx = x + ((colWidths[col] + borderLineWidth) / 2)
					- (borderLineWidth + colPadding);
			break;
		case 2:
			paint.setTextAlign(Paint.Align.RIGHT);
			tx = x + colWidths[col] - (borderLineWidth + colPadding);
			break;
		}
		return tx;
	}

	/**
	 * Draws each header centred in its column on one baseline, from firstCol rightward until the
	 * running x passes screenWidth, recording currentCol as it goes; it returns false in every
	 * case.
	 */
	boolean drawHeaders(Canvas canvas, int top, int screenWidth,
			int headersWidth) {
		if (!showHeaders) {
			return false;
		}

		headersPaint.setShader(new Shader());

		// ascent() is negative, so negating it gives the distance from the text top to the
		// baseline.
		final int headerBaseline = -(int) headersPaint.ascent();

		int x = borderLineWidth;
		int y = top + borderLineWidth + rowPadding;
		int colIndex;
		// dispatchData() serves as the column count here, as in updateCellSizes.
		for (colIndex = firstCol; colIndex < tableModel.dispatchData(); ++colIndex) {
			currentCol = colIndex;

			CharSequence text = tableModel.getCellText(colIndex);
			int colWidth = colWidths[colIndex];

			if (text != null) {
				headersPaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(text.toString(), x + colWidth / 2, y
						+ headerBaseline, headersPaint);
			}

			x += borderLineWidth + colWidth;
			if (x > screenWidth)
				break;
		}
		
		return false;
	}

	/**
	 * Draws rows from firstRow down and columns from firstCol rightward, colouring each text with
	 * getCellValue and aligning it by getCellType. Rows stop once y passes screenHeight and
	 * columns once x reaches screenWidth. Returns allColsVisible, cleared only when a row
	 * overflows the width, and leaves currentRow and currentCol at the last cell visited for
	 * drawBorders.
	 */
	boolean drawValues(Canvas canvas, int top, int screenHeight,
			boolean drawBorders, int screenWidth, boolean allColsVisible,
			int headersWidth) {

		final int baseline = -(int) valuesPaint.ascent();
		// Short tables get taller rows so they fill screenHeight. This writes defaultCellHeight
		// itself, so later measuring and borders use the stretched value. Example: 5 rows, height
		// 200, border 1 give 200/5-1 = 39.
		if ((tableModel.getValueTable() * (defaultCellHeight + borderLineWidth) < screenHeight)
				&& verticalDecile) {
			defaultCellHeight = screenHeight / tableModel.getValueTable()
					- borderLineWidth;
		}

		final int h = defaultCellHeight + borderLineWidth;
		int y = top;
		CharSequence text;
		rowsloop: for (int rowIndex = firstRow; rowIndex < tableModel.getValueTable(); ++rowIndex) {
			currentRow = rowIndex;

			// Each row starts past the left border and padding; the centre and right formulas in
			// computeTextX subtract that inset again.
			int x = baseOffset + borderLineWidth + colPadding;
			int cellTextY = y + borderLineWidth + rowPadding;
			colsloop: for (int colIndex = firstCol; colIndex < tableModel.dispatchData(); ++colIndex) {
				currentCol = colIndex;

				int textColor;
				int cellType;
				textColor = tableModel.getCellValue(colIndex, rowIndex);
				text = tableModel.getCellDisplay(colIndex, rowIndex);
				cellType = tableModel.getCellType(colIndex, rowIndex);

				int cellTextX = computeTextX(x, colIndex, valuesPaint, cellType);

				if (text != null) {
					valuesPaint.setColor(textColor);
					canvas.drawText(text.toString(), cellTextX, cellTextY
							+ baseline, valuesPaint);
				}

				x += colWidths[colIndex] + borderLineWidth;
				if (x > screenWidth) {
					allColsVisible = false;
					break colsloop;
				} else if (x == screenWidth) {
					break colsloop;
				}

			}
			
			y += h;
			// A row flagged 1 gets a full-width separator inside an extra gap of rowPadding/2 on
			// each side; with rowPadding 1 that gap is 0, so the line sits on the row boundary.
			if(tableModel.getColumnFlag(rowIndex) == 1) {
				y += rowPadding/2;
				canvas.drawLine(0, y, getWidth(), y, borderPaint);
				y += rowPadding/2;
			}
			// After the row numbered firstDivideLine another separator is drawn, and later rows
			// shift down 1 px.
			if (firstDivideLine > 0 && rowIndex == firstDivideLine - 1) {
				canvas.drawLine(0, y, getWidth(), y, borderPaint);
				y += 1;
			}
			if (y > screenHeight) {
				break rowsloop;
			}

		} // end rowsloop
		return allColsVisible;
	}

	/**
	 * Horizontal lines end at rightEdge, which becomes the last vertical line drawn, or stays at
	 * the passed width without vertical lines.
	 */
	void drawBorders(Canvas canvas, int headersWidth, int screenWidth,
			int rightEdge) {
		if (this.isShowHorizontalTableLines() || this.isShowVerticalTableLines()) {
			// Grid height covers only the rows drawValues reached plus the header band. Example:
			// currentRow 9, firstRow 0, cell 20, border 1 give 10*21 = 210.
			int screenHeight = (currentRow - firstRow + 1)
					* (defaultCellHeight + borderLineWidth);
			if (showHeaders)
				screenHeight += headersWidth + borderLineWidth;

			if (this.isShowVerticalTableLines()) {
				int x = baseOffset;
				// Vertical lines sit at each column's right edge and stop once x reaches
				// screenWidth.
				for (int col = this.firstCol; col < colCount; ++col) {
					if (x < screenWidth) {
						int xColRight = x + colWidths[col] + borderLineWidth;
						canvas.drawLine(xColRight, 0, xColRight, screenHeight,
								borderPaint);
						x = xColRight;
						// horizontal lines end at the last vertical line drawn
						rightEdge = xColRight;
					}
				}
			}

			if (this.isShowHorizontalTableLines()) {
				int y = 0;
				if (showHeaders)
					y += headersWidth + borderLineWidth;
				// Lines start below the header band and step one row pitch, at most rowCount+1 of
				// them, stopping once y passes the grid height.
				for (int row = 0; row <= rowCount; ++row) {
					if (y > screenHeight)
						break;
					canvas.drawLine(0, y, rightEdge, y, borderPaint);
					y += (defaultCellHeight + borderLineWidth);
				}
			}
			// With both kinds of lines on, the outer left and top edges are drawn at the view's
			// padding offset.
			if (this.isShowHorizontalTableLines()
					&& this.isShowVerticalTableLines()) {
				canvas.drawLine(this.getPaddingLeft(), 0,
						this.getPaddingLeft(), screenHeight, borderPaint);
				canvas.drawLine(0, this.getPaddingTop(), rightEdge,
						this.getPaddingTop(), borderPaint);
			}
		}
		
		// Outer borders follow their own flags and the same grid height; the bottom border lies on
		// the last drawn row's lower edge.
		if(showLeftBorder || showTopBorder || showBottomBorder) {
			int screenHeight = (currentRow - firstRow + 1)
					* (defaultCellHeight + borderLineWidth);
			if (showHeaders)
				screenHeight += headersWidth + borderLineWidth;
			
			if(showLeftBorder) {
				canvas.drawLine(this.getPaddingLeft(), 0, this.getPaddingLeft(), screenHeight, borderPaint);
			}
			if(showTopBorder) {
				canvas.drawLine(0, getPaddingTop(), rightEdge, getPaddingTop(), borderPaint);
			}
			if(showBottomBorder) {
				canvas.drawLine(0, screenHeight, rightEdge, screenHeight, borderPaint);
			}
		}
		
	}

	/**
	 * Each column starts at defaultCellWidth and grows to its widest value or header text plus
	 * both paddings. It reads the paints and colPaddingTotal, so it must run after font or padding
	 * changes. With no model the counts drop to 0, headers are hidden and colWidths becomes null;
	 * a model with no columns also leaves it null.
	 */
	void updateCellSizes() {
		if (tableModel != null) {
			rowCount = tableModel.getValueTable();
			colCount = tableModel.dispatchData();
		} else {
			colCount = 0;
			rowCount = 0;
			showHeaders = false;
		}

		if (colCount == 0) {
			colWidths = null;
		} else {
			colWidths = new int[colCount];
			for (int i = 0; i < colCount; i++) {
				colWidths[i] = defaultCellWidth;
			}
			if (tableModel != null) {
				int columnCount;
				int noOfRows;
				columnCount = tableModel.dispatchData();
				noOfRows = tableModel.getValueTable();

				String text = null;
				int rowWidth;
				for (int c = 0; c < columnCount; ++c) {
					for (int r = 0; r < noOfRows; ++r) {
						rowWidth = 0;

						text = tableModel.getCellDisplay(c, r);

						if (text != null) {
							rowWidth = rowWidth
									+ AppUtils.measureTextWidth(valuesPaint,
											text.toString())
									+ colPaddingTotal;

							if (rowWidth > colWidths[c]) {
								colWidths[c] = rowWidth;
							}
						}
					}
				}
				// Header texts may widen a column further, measured with headersPaint.
				showHeaders = tableModel.hasHeaders();
				if (tableModel.hasHeaders()) {
					for (int c = 0; c < columnCount; ++c) {
						text = tableModel.getCellText(c);

						if (text != null) {
							rowWidth = AppUtils.measureTextWidth(headersPaint,
									text.toString()) + colPaddingTotal;

							if (rowWidth > colWidths[c]) {
								colWidths[c] = rowWidth;
							}
						}
					}
				}
			}
			
			// Example: widths 40 and 60 with border 1 give 1+41+61 = 103.
			totalColWidth = borderLineWidth;
			for (int c = 0; c < colWidths.length; ++c)
				totalColWidth += colWidths[c] + borderLineWidth;
			
			// Spare view width is split evenly over the columns, and totalColWidth is set to the
			// full width while the integer remainder is left out. Example: view 110, total 103,
			// two columns each gain 3, becoming 43 and 63. Before layout getWidth() is 0, so
			// nothing is added.
			if (totalColWidth < getWidth()) {
				int totalColWidth_Add = (getWidth() - totalColWidth)
						/ colCount;
				for (int c = 0; c < colWidths.length; ++c) {
					colWidths[c] += totalColWidth_Add;
				}
				totalColWidth = getWidth();
			}
			
		}
	}

	/**
	 * The cell height takes the larger of the values font height and its current value, so a
	 * smaller font never shrinks rows.
	 */
	void updateFontMetrics() {
		defaultCellWidth = AppUtils.measureTextWidth(valuesPaint, "X")
				+ colPaddingTotal;
		defaultCellHeight = Math.max(AppUtils.getFontHeight(valuesPaint),
				defaultCellHeight);
	}

	/**
	 * The spec is ignored; the full content height of every row is returned.
	 */
	public int measureHeight(int measureSpec) {
		return calcContentHeight();
	}

	/**
	 * Determines the width of this view
	 * 
	 * @param measureSpec
	 *            A measureSpec packed into an int
	 * @return The width of all columns plus borders and horizontal padding
	 */
	public int measureWidth(int measureSpec) {

		// The spec is ignored. Width is every column plus one border per column and one more, plus
		// horizontal padding. Example: widths 43 and 63, border 1, padding 1+1 give 3+2+106 = 111;
		// with no columns it is 0.
		int maxWidth = getWidth();
		if (colWidths == null) {
			maxWidth = 0;
		} else {
			int allColWidths = (borderLineWidth * (colWidths.length + 1))
					+ getPaddingLeft() + getPaddingRight();
			for (int i = 0; i < colWidths.length; i++) {
				allColWidths += colWidths[i];
			}
			maxWidth = allColWidths;
		}
		return maxWidth;
	}

	public int getTotalColWidth() {
		return totalColWidth;
	}

	public boolean moveAction(MotionEvent event) {
		return false;
	}

	/**
	 * Sends the model's Argument in an Envelope built from getCount() and 1; before a model is
	 * set, a click sends nothing.
	 */
	@Override
	public void onClick(View arg0) {
		if (tableModel != null) {
			Argument model = tableModel.getModel();
			Envelope envelope = new Envelope(tableModel.getCount(), 1, model);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
		}
	}

	/**
	 * Background, then headers, values and borders on top. drawValues must run before drawBorders
	 * because it sets currentRow, which fixes the grid height.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (tableModel == null) {
			return;
		}
		if (rowCount <= 0 || colCount <= 0)
			return;
		super.onDraw(canvas);

		final int w = getWidth();
		final int h = getHeight();

		// Reported by isTableFitsHorizontally.
		fitsHorizontally = totalColWidth <= w;

		int headersWidth;
		// The header band height is the header font height plus both row paddings, but at least
		// minHeadersWidth.
		if (this.showHeaders) {
			headersWidth = AppUtils.getFontHeight(headersPaint);
			headersWidth = Math.max(minHeadersWidth, headersWidth
					+ rowPaddingTotal);
		} else {
			headersWidth = 0;
		}

		int startTopPosition = 0;

		final int allColsTopPosition = startTopPosition
				+ (borderLineWidth + headersWidth);

		if (currentCol >= colCount - 1) {
			int allColsWidth = 0;
			int c = firstCol;
			while (c <= currentCol && c < colCount) {
				allColsWidth += colWidths[c];
				c++;
			}
		}

		// Drawn only when the background colour is not black and a corner flag is set. With only
		// showLeftAngle the right 12 px strip is filled square, leaving the left corners round;
		// with both flags all four stay round.
		if (bgPaint.getColor() != Color.BLACK
				&& (showLeftAngle || showRightAngle)) {
			LinearGradient linearGradient = null;
			if (showLeftAngle)
				linearGradient = new LinearGradient(0, 0, w, h, -7434610,
						-4079167, Shader.TileMode.CLAMP);
			else if (showRightAngle)
				linearGradient = new LinearGradient(0, h, w, 0, -4079167,
						-7434610, Shader.TileMode.CLAMP);
			bgPaint.setShader(linearGradient);
			canvas.drawRoundRect(new RectF(0, 0, w, h), 12, 12, bgPaint);
			if (!showLeftAngle)
			{
				canvas.drawRect(0, 0, 12, h, bgPaint);
			} else if (!showRightAngle) {
				canvas.drawRect(w - 12, 0, w, h, bgPaint);
			}
		}

		// The headers' result is the starting allColsVisible for drawValues.
		boolean fitsHorizontally2 = drawHeaders(canvas, 0, w, headersWidth);

		drawValues(canvas, allColsTopPosition, h, true, w, fitsHorizontally2,
				headersWidth);

		// rightEdge starts at the full width, so horizontal lines span the view unless vertical
		// lines move it.
		drawBorders(canvas, headersWidth, getWidth(), w);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

	}

	/**
	 * EXACTLY specs are used as given; otherwise width comes from the columns and height from all
	 * rows, ignoring any AT_MOST limit. When the chosen height equals the spec size, the default
	 * View measurement is used for both dimensions and the computed width is dropped.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);

		int widthSpecToUse;

		if (wMode == MeasureSpec.EXACTLY) {
			widthSpecToUse = wSize;
		} else { // AT_MOST or UNSPECIFIED
			widthSpecToUse = measureWidth(wSize);
		}

		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);

		int heightSpecToUse = 0;

		if (hMode == MeasureSpec.EXACTLY) {
			heightSpecToUse = hSize;
		} else { // AT_MOST or UNSPECIFIED
			heightSpecToUse = measureHeight(hSize);
		}

		if (heightSpecToUse == hSize) {
			// Parent has told us how big to be. So be it.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(widthSpecToUse, heightSpecToUse);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Column widths are recomputed for the new size, so spare width is spread over the columns.
		updateCellSizes();
		invalidateTable();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setBgColor(int color) {
		bgPaint.setColor(color);
	}

	public void setBorderLineColor(int borderLineColor) {
		borderPaint.setColor(borderLineColor);
	}

	/**
	 * Both the stroke and the layout gap follow this value; sizes are rebuilt but no new layout is
	 * requested.
	 */
	public void setBorderLineWidth(int borderLineWidth) {
		this.borderLineWidth = borderLineWidth;
		borderPaint.setStrokeWidth(borderLineWidth);
		updateCellSizes();
		invalidateTable();
	}

	public boolean isShowHorizontalTableLines() {
		return showHorizontalLines;
	}

	public boolean isShowVerticalTableLines() {
		return showVerticalLines;
	}

	/**
	 * Padding feeds defaultCellWidth and every measured column width, so metrics are rebuilt
	 * before cell sizes.
	 */
	public void setColPadding(int defaultColPadding) {
		this.colPadding = defaultColPadding;
		colPaddingTotal = colPadding * 2;
		updateFontMetrics();
		updateCellSizes();
		invalidateTable();
	}

	/**
	 * Neither totalColWidth nor the drawing is updated; the next updateCellSizes, such as on a
	 * size change, replaces this array.
	 */
	public void setColWidths(int[] colWidths) {
		this.colWidths = colWidths;
	}

	/**
	 * updateFontMetrics raises the value to at least the values font height.
	 */
	public void setDefaultCellHeight(int defaultCellHeight) {
		this.defaultCellHeight = defaultCellHeight;
		updateFontMetrics();
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Models that are not an AbstractTable are ignored.
	 */
	@Override
	public void setEqModel(ComponentModel model) {
		if (model instanceof AbstractTable) {
			setModel((AbstractTable) model);
		}

	}

	public void setFirstDivideLine(int firstDivideLine) {
		this.firstDivideLine = firstDivideLine;
	}

	public void setHeadersColor(int headersColor) {
		headersPaint.setColor(headersColor);
	}

	/**
	 * Only redraws; column widths keep their old header measurements until the next
	 * updateCellSizes.
	 */
	public void setHeadersFontSize(float headersFontSizePx) {
		if (headersFontSizePx > 0 && headersPaint.getTextSize() != headersFontSizePx) {
			headersPaint.setTextSize(headersFontSizePx);
			invalidateTable();
		}
	}

	/**
	 * Row count at the last layout request, so requestLayout runs only when the number of rows
	 * changes.
	 */
	private int lastRowCount = 0;
	/**
	 * A null model, or one with no rows or columns, is ignored and the current model stays.
	 * Otherwise the listener moves to the new model, sizes are rebuilt, layout is requested on a
	 * row-count change, and the data-change listener is told before the redraw.
	 */
	public void setModel(AbstractTable newTableModel) {
		if (newTableModel != null && newTableModel.getValueTable() > 0
				&& newTableModel.dispatchData() > 0) {
			if (this.tableModel != null) {
				this.tableModel.removeListener(this);
			}
			newTableModel.addListener(this);
			this.tableModel = newTableModel;
		} else {
			return;
		}
		updateCellSizes();
		
		if(rowCount != lastRowCount) {
			lastRowCount = rowCount;
			requestLayout();
		}
		
		if(tableDataChangeListener != null)
			tableDataChangeListener.onTableDataChange(this);
		invalidateTable();
	}

	public boolean isTableFitsHorizontally() {
		return fitsHorizontally;
	}

	public void setOnTableDataChangeListener(TableDataChangeListener listener) {
		tableDataChangeListener = listener;
	}

	private TableDataChangeListener tableDataChangeListener;
	public void setRequestRows(int requestRows) {
		this.requestRows = requestRows;
	}

	/**
	 * rowPaddingTotal feeds the header height, and rowPadding also sets the gap around flagged-row
	 * separators.
	 */
	public void setRowPadding(int defaultRowPadding) {
		this.rowPadding = defaultRowPadding;
		rowPaddingTotal = rowPadding * 2;
		updateFontMetrics();
		updateCellSizes();
		invalidateTable();
	}

	public void setSecondDivideLine(int secondDivideLine) {
		this.secondDivideLine = secondDivideLine;
	}

	public void setShowBottomBorder(boolean showBottomBorder) {
		if (this.showBottomBorder != showBottomBorder) {
			this.showBottomBorder = showBottomBorder;
			invalidateTable();
		}
	}

	public void setShowHorizontalTableLines(
			boolean showHorizontalTableLines) {
		if (showHorizontalLines != showHorizontalTableLines) {
			this.showHorizontalLines = showHorizontalTableLines;
			invalidateTable();
		}
	}

	public void setShowLeftAngle(boolean showLeftAngle) {
		if (this.showLeftAngle != showLeftAngle) {
			this.showLeftAngle = showLeftAngle;
			invalidateTable();
		}
	}

	public void setShowLeftBorder(boolean showLeftBorder) {
		if (this.showLeftBorder != showLeftBorder) {
			this.showLeftBorder = showLeftBorder;
			invalidateTable();
		}
	}

	public void setShowRightAngle(boolean showRightAngle) {
		if (this.showRightAngle != showRightAngle) {
			this.showRightAngle = showRightAngle;
			invalidateTable();
		}
	}

	public void setShowTopBorder(boolean showTopBorder) {
		if (this.showTopBorder != showTopBorder) {
			this.showTopBorder = showTopBorder;
			invalidateTable();
		}
	}

	public void setShowVerticalTableLines(boolean showVerticalTableLines) {
		if (showVerticalLines != showVerticalTableLines) {
			this.showVerticalLines = showVerticalTableLines;
			invalidateTable();
		}
	}

	public void setValuesColor(int valuesColor) {
		valuesPaint.setColor(valuesColor);
	}

	/**
	 * The values font drives the default cell size and every value width, so unlike the header
	 * setter it rebuilds metrics and sizes.
	 */
	public void setValuesFontSize(float valuesFontSizePx) {
		if (valuesFontSizePx > 0 && valuesPaint.getTextSize() != valuesFontSizePx) {
			valuesPaint.setTextSize(valuesFontSizePx);
			updateFontMetrics();
			updateCellSizes();
			invalidateTable();
		}
	}

	public void setVerticalDecile(boolean verticalDecile) {
		if (this.verticalDecile != verticalDecile) {
			this.verticalDecile = verticalDecile;
			invalidateTable();
		}
	}

	/**
	 * Notices from any model other than the current one are ignored.
	 */
	@Override
	public void tableModelChanged(AbstractTable tableModel) {
		if (tableModel == this.tableModel) {
			updateCellSizes();
			if (rowCount != lastRowCount) {
				lastRowCount = rowCount;
				requestLayout();
			}
			invalidateTable();
		}
	}

	/**
	 * Only changed models are applied, replacing the current one through setEqModel.
	 */
	@Override
	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			this.setEqModel(model);
		}
	}

	/**
	 * Redraws only once the view has a non-zero size, so setters called before layout, as in the
	 * constructor, cause no drawing.
	 */
	public void invalidateTable() {
		if (getWidth() > 0 && getHeight() > 0) {
			invalidate();
		}
	}

	/**
	 * Drawing starts at firstCol and firstRow; currentCol and currentRow hold the last cell the
	 * draw passes visited.
	 */
	int firstCol;
	private int currentCol;
	int firstRow;
	private int currentRow;
	boolean fitsHorizontally = true;

}
