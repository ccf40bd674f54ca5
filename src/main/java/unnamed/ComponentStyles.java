package unnamed;

import com.evtanix.plat.android.gpad.sywg.R;

/**
 * 组件自定义属性数组，供obtainStyledAttributes使用。每个数组的顺序即调用方读取的下标顺序。
 */
public class ComponentStyles {

	/** AndroidExpandLabel: 边框, 边框颜色, 跑马灯, 四边间距, 左, 上, 右, 下 */
	public static final int[] EXPAND_LABEL_ATTRS = { R.attr.eqBorder, R.attr.eqBorderColor,
			R.attr.eqMarquee, R.attr.eqAscent, R.attr.eqAscentLeft, R.attr.eqAscentTop,
			R.attr.eqAscentRight, R.attr.eqAscentBottom };

	/** AndroidCurveCtrl: 复权类型, 扩展模式 */
	public static final int[] CURVE_CTRL = { R.attr.restoreType, R.attr.extraMode };

	/** AndroidEdit: 触发请求的输入长度 */
	public static final int[] EDIT_ATTRS = { R.attr.inputMax };

	/** AndroidNewsGroup: 列表项布局 */
	public static final int[] newsGroup = { R.attr.newsItemLayout };

	/** AndroidColorText: 布局模式, 行间距, 间距倍数 */
	public static final int[] COLOR_TEXT = { R.attr.layoutMode, R.attr.cellSpacing,
			R.attr.spacingMultiplier };

	/** AndroidCursorCtrl: 光标模式, 颜色, 圆点半径 */
	public static final int[] CURSOR_CTRL = { R.attr.cursorMode, R.attr.cursorColor,
			R.attr.cursorRadius };

	/** AndroidTable */
	public static final int[] styleables = { R.attr.tableColumnCount, R.attr.tableRowCount,
			R.attr.showHeaders, R.attr.headersColor, R.attr.headersFontSize,
			R.attr.borderLineColor, R.attr.borderLineWidth, R.attr.showVerticalLines,
			R.attr.showHorizontalLines, R.attr.showLeftBorder, R.attr.showTopBorder,
			R.attr.showBottomBorder, R.attr.valuesColor, R.attr.valuesFontSize,
			R.attr.colPadding, R.attr.rowPadding, R.attr.showRightBorder, R.attr.requestRows,
			R.attr.bgColor, R.attr.showLeftAngle, R.attr.showRightAngle, R.attr.verticalDecile,
			R.attr.firstDivideLine, R.attr.secondDivideLine };

	/** AndroidButtonBar: 间距, 左, 右, 上, 下, 文字颜色, 文字大小 */
	public static final int[] BUTTON_BAR = { R.attr.itemPadding, R.attr.itemPaddingLeft,
			R.attr.itemPaddingRight, R.attr.itemPaddingTop, R.attr.itemPaddingBottom,
			R.attr.itemTextColor, R.attr.itemTextSize };

	/** AndroidToolBar: 同BUTTON_BAR, 再加按钮背景 */
	public static final int[] toolBarAttrs = { R.attr.itemPadding, R.attr.itemPaddingLeft,
			R.attr.itemPaddingRight, R.attr.itemPaddingTop, R.attr.itemPaddingBottom,
			R.attr.itemTextColor, R.attr.itemTextSize, R.attr.itemBackground };

	/** AndroidCurveBuoy: 刷新间隔 */
	public static final int[] CURVE_BUOY = { R.attr.refreshInterval };

	/** AndroidSeekBar: 最大值是否除以100 */
	public static final int[] AndroidSeekBar = { R.attr.needDiv };

	/** AndroidWebView: 透明背景 */
	public static final int[] WEB_VIEW = { R.attr.transparentBackground };

	/** AndroidStockCJMX: 箭头偏移 */
	public static final int[] stockCjmxAttrs = { R.attr.iconOffset };

	/** AndroidExpandRadio: 是否选中, 提示模式 */
	public static final int[] STYLEABLE_RADIO = { R.attr.radioChecked, R.attr.noticeMode };

	/** AndroidMarquee: 文字大小 */
	public static final int[] marquee = { R.attr.marqueeTextSize };

	/** AndroidViewScroller: 默认屏 */
	public static final int[] VIEW_SCROLLER = { R.attr.defaultScreen };

	/** DragableListViewItem: 列宽, 行高, 固定列数 */
	public static final int[] ColumnDragableListViewItem = { R.attr.columnWidth,
			R.attr.cellHeight, R.attr.fixCount };
}
