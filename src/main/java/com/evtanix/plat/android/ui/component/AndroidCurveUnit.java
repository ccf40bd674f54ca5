/*
 * Runs one chart unit as a RelativeLayout: addView picks out the graph, grid, scales, floater,
 * cursor, legend, buoy, scroll view and title labels, and every later step drives those children
 * from one CurveUnitModel. setEqModel hands each child its sub-model. updateModel runs applyModel
 * and then refreshLayout, which refreshes the scales, legend, cursor, floater and titles for
 * either the cursor's bar or the last shown bar. Window changes (scrollKline, stepCursor,
 * adjustRange, scrollDistance, onWidthChange) recompute max/min for each entry cell over the new
 * first/second index range, store that range in the graph model and then call updateModel. Queue
 * units keep several models and swap between them with switchTech while keeping the window; the
 * fenshi and kline flags choose the time-scale rules and the allowed tech-id ranges.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ServiceLocator;
import unnamed.Envelope;
import unnamed.EqMobileDbReader;
import unnamed.ModelElement;
import unnamed.EQCellNode;
import unnamed.EQCellStyle;
import unnamed.ListNode;
import unnamed.EquityCurveCalculator;
import unnamed.DataSeries;
import unnamed.Range;
import unnamed.EqModelAccessE;
import unnamed.LabeledItem;
import unnamed.SubItem;
import unnamed.ColorTextModel;
import unnamed.TextEntry;
import unnamed.ComponentModel;
import unnamed.CurveGraphModel;
import unnamed.CurveScaleModel;
import unnamed.CurveUnitModel;
import unnamed.Key;
import unnamed.AndroidUiManager;
import unnamed.RecalAxisFinishListener;
import unnamed.WidthChangeListener;
import unnamed.KlineMoveListener;
import unnamed.UnitActionListener;
import unnamed.ValueHolder;
import unnamed.ScrollDistanceListener;
import unnamed.Log2;

/**
 * Besides the view, the unit is its own listener for menu items, clicks, axis recalculation, graph
 * width changes and scroll distances; onFinishInflate and addView attach it to the children that
 * report these events.
 */
public class AndroidCurveUnit extends RelativeLayout implements MenuItem.OnMenuItemClickListener, View.OnClickListener, EqModelAccessE, RecalAxisFinishListener,
        WidthChangeListener, ScrollDistanceListener {

    /**
     * Set by moveCursor and cleared only by hiddenCursor; refreshLayout uses it to choose between
     * the cursor's bar and the last shown bar.
     */
    private boolean cursorShowing;

    // 十字线光标当前所在Index
    private int cursorIndex;

    /**
     * Set from outside; kline adds the window's first index to cursor slots, and each flag limits
     * setQueueTech to its own tech-id range and picks its time-scale branch.
     */
    private boolean fenshi;
    private boolean kline;
    private boolean queue;

    // 当前标的，用于切换标的时候判断是否需要重新设置
    private String lastCode;
    /**
     * Tech id of the active queue model; refreshTechIds resets it to the first id, and nextTech
     * and setQueueTech move it; the context menu checks the item whose step equals it.
     */
    private int currentTechType;
    private CurveUnitModel model;

    // 当前十字光标所在的Y坐标
    private int scrollY;
    private String description;
    /**
     * Becomes true on the first real width change; until then refreshLayout does not subtract the
     * scroll X from cursor positions, and applyModel does not jump to the newest bars.
     */
    private boolean scrollInitialized;
    /**
     * Period (model data index) that applyModel last applied; a different value on the next apply
     * starts the jump to the newest bars.
     */
    private int shownPeriod;
    /**
     * Set when that jump has to wait for the graph to take its new width; onWidthChange performs
     * it once and clears the flag.
     */
    private boolean toNewest;
    /**
     * Copied from the graph in onFinishInflate; when true, the whole data set lies in the scroll
     * view and scrolling moves pixels, not the window indices.
     */
    private boolean scrollable;
    // 标识页面水平滚动的偏移，用来偏移cursorCtrl的绘制位置
    private int scrollOffset;

    private String menuTitle;
    /**
     * Holds only SubItem entries: items with start value 11 are handled as periods and items with
     * start value 4 as queue techs; any other start value goes to the listener as a menu event.
     */
    private List menuItems;
    /**
     * Child id read from the menu folder and used as an index into menuItems; -1 when no folder
     * was found.
     */
    private int defaultPeriodIndex;

    // 缓存队列类型中所有指标的CurveUnitModel实例，用于重置
    private List queueModels;
    /**
     * A separate copy of the full list given to setQueueUnitModelList; deleting from the queue
     * never touches it, so recoveryTech can put models back in their first order.
     */
    private List allTechModels;
    /**
     * dispatchData of each queue model, in queue order; nextTech walks this list and wraps around.
     */
    private List techIds;

    // 用来保存单线类型中指标的EQCellNode实例，在remove之后，用来替换tech属性
    private EQCellNode savedConfig;
    private UnitActionListener unitActionListener;
    private KlineMoveListener klineMoveListener;

    /**
     * Either a direct child, or the view tagged "curve_graph" inside the horizontal scroll view.
     */
    private AndroidCurveGraph graph;
    private AndroidCurveGrid grid;
    private AndroidCurveScale mainScale;
    private AndroidCurveScale subScale;
    /**
     * Scale children are told apart by tag in addView: "time_scale", "sub_scale", and any other
     * tag or none makes the main scale.
     */
    private AndroidCurveScale timeScale;
    private AndroidCurveFloater floater;
    private AndroidCurveBuoy buoy;
    private AndroidCursorCtrl cursorCtrl;
    private AndroidColorText colorText;
    private AndroidHorizontalScrollView scrollView;
    private TextView stockNameText;
    private TextView stockTimeText;
    private Button curveSymbolButton;
    private TextView periodText;

    public AndroidCurveUnit(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Maps a pixel value to the slot whose span [sortedData[i], sortedData[i+1]) holds it. An
     * exact match on the last entry gives the last slot, a value past the last entry gives the
     * last slot only in fenshi mode, and values before the first entry give -1. Example with
     * {0,10,20}: 15 gives 1, 20 gives 2, 25 gives 2 in fenshi and -1 otherwise, and -3 gives -1.
     */
    private int findIndexOf(int value, int[] sortedData) {

        int resultIndex = -1;

        if (sortedData == null || sortedData.length == 0)
            return resultIndex;

        int maxIndex = sortedData.length - 1;

        if (value == sortedData[maxIndex]) {
            resultIndex = maxIndex;
        } else if (value > sortedData[maxIndex]) {
            // fenshi 大于最后一个数时，显示最后一个
            if (fenshi)
                resultIndex = maxIndex;
        } else {
            // Stops one short of the last entry because each pass reads a pair; the last entry is
            // handled above.
            for (int i = 0; i < maxIndex; i++) {
                int low = sortedData[i];
                int high = sortedData[i + 1];

                if (low == value) {
                    resultIndex = i;
                    break;
                } else if (low < value && value < high) {
                    resultIndex = i;
                    break;
                }
            }
        }

        return resultIndex;
    }

    /**
     * Writes i / 60 and i % 60, each padded to at least two digits, into the reused buffer after
     * clearing it; 545 gives "09:05" and 6000 gives "100:00".
     */
    private static String formatTime(int i, StringBuffer tmp) {

        tmp.setLength(0);
        int minute = i / 60;
        if (minute < 10) {
            tmp.append('0');
        }
        tmp.append(minute);
        tmp.append(':');
        int second = i % 60;
        if (second < 10) {
            tmp.append('0');
        }
        tmp.append(second);
        return tmp.toString();
    }

    public AndroidCurveUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AndroidCurveUnit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Moves the cursor view to pixel tag plus half of oddPeriods for the current value table,
     * which puts it in the middle of the bar; with oddPeriods 8 and tag 40, x is 44. Negative tags
     * are ignored.
     */
    private void showCursorAt(int tag, int y) {

        if (cursorCtrl != null && tag >= 0) {

            int oddIndex = model.getValueTable();
            float x = EquityCurveCalculator.oddPeriods[oddIndex] / 2.0f + tag;

            if (cursorCtrl.getVisibility() != VISIBLE)
                cursorCtrl.setVisibility(VISIBLE);

            cursorCtrl.setPoint(x, y);
        }
    }

    /**
     * Works out the shown bar range from the scroll position: start bar = scroll X / bar width
     * (rounded), window = inner width of the scroll view / bar width, clamped to the data length.
     * Example: scroll X 300 and bar width 6 give start 50, an inner width of 600 gives 100 bars,
     * and with 120 bars of data 50+100 exceeds 120, so the start drops to 20 and the end is 120;
     * with 80 bars the start becomes 0 and the end stays 80.
     */
    private void updateKlineRange(int offset, CurveGraphModel graphModel) {

        EquityCurveCalculator vo = graphModel.getSelection();

        if (vo == null || vo.getColors(offset) == null)
            return;

        int oddIndex = model.getValueTable();

        if (graph.isScrollable() && scrollView != null) {
            // 当前页面开始位置
            int currentStartIndex = (int) Math.round(scrollView.getScrollX() * 1d / EquityCurveCalculator.evenPeriods[oddIndex]);

            // 计算当前页面窗口大小
            int routeOffset = EquityCurveCalculator.evenPeriods[offset];
            int windowSize = (scrollView.getWidth() - scrollView.getPaddingLeft() - scrollView.getPaddingRight()) / routeOffset;

            // 结束位置
            int maxRight = vo.getDataLength();

            // A window wider than the data starts at 0, a window running past the end is pulled
            // back to end at the data end, and otherwise the end is set to start + window.
            if (windowSize > maxRight) {
                currentStartIndex = 0;
            } else if ((currentStartIndex + windowSize) > maxRight) {
                currentStartIndex = maxRight - windowSize;
            } else {
                maxRight = currentStartIndex + windowSize;
            }

            // The graph gets the start bar before the max/min are recomputed for that range.
            graph.setKlineStart(currentStartIndex);

            EQCellNode tech = model.getEntries();

            int len = tech.getCount();

            // Each entry cell needs its own max/min over the new range, or its lines would keep
            // the old vertical scale.
            for (int i = 0; i < len; i++) {
                vo.calculateMaxMinValues(currentStartIndex, maxRight, tech.getCell(i), true);
            }

            int localMinimal = currentStartIndex, localMaximal = maxRight;

            if (cursorShowing && cursorIndex > 0 && !(graph.isScrollable()) && (cursorIndex < localMinimal || cursorIndex >= localMaximal)) {
                hiddenCursor();
            }

            updateModel(model);

        }

    }

    /**
     * Sets the default description and marks the cursor as unplaced.
     */
    private void init(Context context, AttributeSet attrs) {
        description = "AndroidCurveUnit";
        cursorIndex = -1;
    }

    /**
     * Copies the view's step count and duplicate flag into the scale model, fixes delta decimals
     * at 2, sets the three colors and binds the model to the view. A single-color view uses its
     * one text color for high, mid and low; otherwise the rise, down and reference colors are used
     * in that order.
     */
    private void applyScaleModel(AndroidCurveScale scale, CurveScaleModel eqScale) {

        if (eqScale != null) {
            eqScale.setSteps(scale.getShowSacleCount());
            eqScale.setShowDelta(scale.isDupScale());
            eqScale.setDeltaDecimals(2);
            Resources resources = getResources();
            int high, mid, low;
            if (scale.isSingleColor()) {
                high = mid = low = scale.getSingleTextColor();
            } else {
                high = resources.getColor(R.color.curve_rise);
                mid = resources.getColor(R.color.curve_down);
                low = resources.getColor(R.color.curve_reference);
            }

            eqScale.setColorIndices(high, mid, low);

            scale.setEqModel(eqScale);
        }
    }

    /**
     * Rebuilds the time-axis labels and needs a non-null selection in the unit model. In fenshi
     * mode the labels come from the int array stored under tech value 32770 and are added starting
     * from the last array element; in kline mode only the first and last shown times are passed as
     * values.
     */
    private void setupTimeScale(CurveScaleModel eqScale) {

        if (eqScale != null) {

            eqScale.clearEntries();

            eqScale.setSteps(timeScale.getShowSacleCount());

            int color = getResources().getColor(R.color.curve_scale_time);

            eqScale.setColorIndices(color, color, color);

            EquityCurveCalculator vo = model.getSelection();

            if (fenshi) {

                // Anything that is not an int array leaves the scale cleared but not marked
                // changed.
                Object info = vo.getTechValue(32770);

                if (info instanceof int[]) {

                    int[] dirArr1 = (int[]) info;

                    StringBuffer tmp = new StringBuffer(5);

                    switch (dirArr1.length) {
                    // For 6 values: first [5], then interval-1 labels stepping from [5] toward
                    // [4], then [3], interval-1 labels from [3] toward [2], and last [0]. With 7
                    // labels shown, interval is 3; with [5]=900 and [4]=690 the delta is 210,
                    // giving 900, 830, 760, then [3], two more, and [0], which is 7 labels.
                    case 6:
                        timeScale.resetScaleCount();

                        eqScale.addEntry(formatTime(dirArr1[5], tmp), color);

                        if (timeScale.getShowSacleCount() > 3) {
                            // Splits the labels beyond the three fixed ones between the two spans:
                            // 5 shown gives interval 2 (one extra label per span), and 4 shown
                            // gives interval 1 (none).
                            int interval = (timeScale.getShowSacleCount() - 3) / 2 + 1;
                            int delta = dirArr1[5] - dirArr1[4];
                            for (int i = 1; i < interval; i++) {
                                eqScale.addEntry(formatTime(dirArr1[5] - (delta * i / interval), tmp), color);
                            }
                            eqScale.addEntry(formatTime(dirArr1[3], tmp), color);
                            delta = dirArr1[3] - dirArr1[2];
                            for (int i = 1; i < interval; i++) {
                                eqScale.addEntry(formatTime(dirArr1[3] - (delta * i / interval), tmp), color);
                            }
                        } else {
                            eqScale.addEntry(formatTime(dirArr1[3], tmp), color);
                        }
                        eqScale.addEntry(formatTime(dirArr1[0], tmp), color);
                        break;
                    // Same layout as the 6-value case, using [3] toward [2] and [1] toward [0],
                    // with [0] as the final label.
                    case 4:
                        timeScale.resetScaleCount();

                        eqScale.addEntry(formatTime(dirArr1[3], tmp), color);

                        if (timeScale.getShowSacleCount() > 3) {
                            int interval = (timeScale.getShowSacleCount() - 3) / 2 + 1;
                            int delta = dirArr1[3] - dirArr1[2];
                            for (int i = 1; i < interval; i++) {
                                eqScale.addEntry(formatTime(dirArr1[3] - (delta * i / interval), tmp), color);
                            }
                            eqScale.addEntry(formatTime(dirArr1[1], tmp), color);
                            delta = dirArr1[1] - dirArr1[0];
                            for (int i = 1; i < interval; i++) {
                                eqScale.addEntry(formatTime(dirArr1[1] - (delta * i / interval), tmp), color);
                            }
                        } else {
                            eqScale.addEntry(formatTime(dirArr1[1], tmp), color);
                        }

                        eqScale.addEntry(formatTime(dirArr1[0], tmp), color);

                        break;
                    // Two values force the view's shown and total label counts and the model's
                    // steps to 2, so exactly two labels are drawn.
                    case 2:
                        timeScale.setShowSacleCount(2);
                        timeScale.setTotalSacleCount(2);
                        eqScale.setSteps(2);
                        eqScale.addEntry(formatTime(dirArr1[1], tmp), color);
                        eqScale.addEntry(formatTime(dirArr1[0], tmp), color);
                        break;
                    // Any other length adds no labels, but the scale is still marked changed below
                    // and so shows empty.
                    default:

                        break;
                    }

                    eqScale.setChanged(true);
                }

            } else if (kline) {

                eqScale.setDecimals(0);
                DataSeries techVol = vo.getTechData(1);
                double[] timeValArr = null;

                if (techVol != null) {
                    timeValArr = techVol.getValues();
                }

                if (timeValArr != null) {
                    // The second index is one past the last shown bar, hence the maxRight - 1 read
                    // below.
                    int beginPosition = graph.getEqModel().getFirstIndex();
                    int maxRight = graph.getEqModel().getSecondIndex();

                    // A window that ends past the time series leaves the scale values unchanged
                    // instead of reading out of bounds.
                    if (maxRight > timeValArr.length)
                        return;

                    eqScale.setValues(timeValArr[maxRight - 1], timeValArr[beginPosition], timeValArr[beginPosition]);
                }

            }

        }

    }

    /**
     * Fills one legend or floater entry for data index tag and reports whether its label or extra
     * value changed. The series read is the one whose id is the last entry of getAltIcons(). A
     * missing series blanks the entry and reports no change; a tag past the values returns false
     * and leaves the entry untouched.
     */
    private boolean updateEqItem(TextEntry entry, ColorTextModel colorModel, EQCellStyle twin, int tag, StringBuffer tb) {

        boolean changed = false;

        tb.setLength(0);

        EquityCurveCalculator vo = model.getSelection();

        // Pinned cells use the decimal count the server sent; other cells use their own getY().
        int decimals = twin.isPinned() ? vo.getServerDecimal() : twin.getY();

        int[] workModes = twin.getAltIcons();

        int lastMode = workModes[workModes.length - 1];

        DataSeries series = vo.getTechData(lastMode);

        double val;

        if (series == null) {
            entry.setTextAndLabel(null, null);

        } else {

            // Scrollable cells show the single Double stored as the series extra (0 if there is
            // none) and ignore tag.
            if (twin.isScrollable()) {

                Object extra = series.getExtra();

                if (extra instanceof Double)
                    val = (Double) extra;
                else
                    val = 0;

            } else {

                double[] values = series.getValues();

                if (tag >= values.length)
                    return false;

                val = values[tag];
            }

            if (EquityCurveCalculator.isInvalidValue(val)) {

                // Blanking an entry that showed a value is a change.
                changed = entry.getLabel() != null;
                entry.setTextAndLabel(null, null);

            } else {

                if (!twin.isHorizontal()) {
                    entry.setText(twin.getName());
                } else {
                    entry.setText(null);
                }

                String pr = null;

                // A unit-formatted string from a valid series wins, and the divisor and
                // sign/percent rules below are then skipped.
                if (series.isValid())
                    pr = EquityCurveCalculator.formatWithUnit(val, tb);

                if (pr != null) {
                    tb.append(pr);
                } else {
                    // A divisor of 1 or less leaves the value alone; a value of 5230 with getX()
                    // 100 becomes 52.3 before it is formatted.
                    if (twin.getX() > 1) {
                        val /= twin.getX();
                    }
                    EqMobileDbReader.formatFixed(val, decimals, tb, true);
                    // Kind three adds '%' and, for floating cells, a '+' before non-negative
                    // values; kind two adds '+' before non-negative values; kind five pads a
                    // three-digit number and puts ':' into a four-digit one.
                    if (twin.isKindThree()) {
                        if (val >= 0 && twin.isFloating()) {
                            tb.insert(0, '+');
                        }
                        tb.append('%');
                    } else if (twin.isKindTwo() && val >= 0) {
                        tb.insert(0, '+');
                    } else if (twin.isKindFive()) {
                        if (tb.length() < 4)// 545 --> 05:45
                            tb.insert(0, '0');
                        if (tb.length() == 4)
                            tb.insert(2, ':');
                    }
                }

                // Counts as changed only when the text differs from the previous label, so
                // redrawing the same value does not mark the model changed.
                String old = entry.getLabel();

                String newLabel = tb.toString();
                entry.setLabel(newLabel);
                changed = !newLabel.equals(old);

                // Floating and multi-color cells also carry the series index at tag as their
                // extra; a change in that index also counts as a change.
                if (twin.isFloating()) {
                    int oldExtra = entry.getExtra();
                    int newExtra = series.getIndices()[tag];
                    entry.setExtra(newExtra);
                    changed |= (oldExtra != newExtra);
                } else if (twin.getColors().length > 1) {
                    int oldExtra = entry.getExtra();
                    int newExtra = series.getIndices()[tag];
                    entry.setExtra(newExtra);
                    // Collapsed multi-color cells store the index only as the extra, not as the
                    // value.
                    if (!twin.isCollapsed()) {
                        entry.setValue(newExtra);
                    }
                    changed |= (oldExtra != newExtra);
                }
            }
        }
        return changed;
    }

    /**
     * Sends request type model.getCount() for the selected code as an Envelope through the network
     * service's fallback manager; nothing is sent without a selection or a code.
     */
    private final void sendUnitRequest() {
        if (model == null || model.getSelection() == null)
            return;

        String code = model.getSelection().getCode();
        if (code != null) {
            int requestType = model.getCount();
            Envelope request = new Envelope(requestType, 1, code);
            ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(request);
        }
    }

    /**
     * Refreshes every floater line for data index index and then scrolls the floater to pos at the
     * stored cursor height. The local model here is the floater's ColorTextModel, while
     * updateEqItem still reads the selection from the unit's model field.
     */
    private void showFloater(int pos, int index) {

        if (floater != null && pos >= 0 && index >= 0) {

            StringBuffer tb = new StringBuffer();
            ColorTextModel model = floater.getEqModel();

            if (model != null) {
                int lineNum = model.getValueTable();
                boolean changed = false;

                for (int i = 0; i < lineNum; i++) {
                    EQCellStyle twin = model.getColor(i);
                    TextEntry entry = model.getTextEntry(i);
                    // twin 可能为空
                    if (twin != null && entry != null) {
                        // The floater is marked changed if any single line changed.
                        changed |= updateEqItem(entry, model, twin, index, tb);
                    }
                }

                model.setChanged(changed);

                if (floater.getVisibility() != VISIBLE) {
                    floater.setVisibility(VISIBLE);
                }

                floater.updateModel(model);
                floater.startScroll(pos, scrollY);
            }

        }

    }

    /**
     * Reports action 3 with the selected code to the listener; it needs a listener, a selection
     * and a non-null code.
     */
    private void notifyUnitAction() {

        if (model == null || model.getSelection() == null || unitActionListener == null)
            return;

        String code = model.getSelection().getCode();

        if (code != null) {
            unitActionListener.onUnitAction(3, code);
        }

    }

    private void scrollGraphBy(int delta) {

        if (scrollView != null) {
            scrollView.receiveScroll(delta, 0);
        }

    }

    /**
     * Recomputes the shown range from the scroll position, then tells the move listener (0, 0)
     * followed by the pixel position of the first shown bar; start 20 with bar width 6 reports
     * 120.
     */
    private void onKlineScrolled(boolean direct) {

        if (graph != null) {

            CurveGraphModel graphModel = graph.getEqModel();

            if (graphModel != null && graphModel.getSelection() != null) {

                int offset = graphModel.getOffset();
                updateKlineRange(offset, graphModel);
                int beginPosition = graph.getKlineStart();

                if (klineMoveListener != null) {

                    klineMoveListener.onKlineMove(0, 0);
                    klineMoveListener.onKlineMove(beginPosition * EquityCurveCalculator.evenPeriods[offset], 0);
                }
            }

        }

    }

    /**
     * Reports action 2 with the selected code.
     */
    private void notifyCodeAction() {

        if (unitActionListener == null || model == null)
            return;

        EquityCurveCalculator selection = model.getSelection();

        if (selection != null) {
            String code = selection.getCode();
            unitActionListener.onUnitAction(2, code);
        }

    }

    /**
     * Switches to the queue model at index while keeping the shown window: it saves the current
     * first and second indices, the offset and the axis positions, installs the new model and
     * gives it the old offset as its channel. If the new model's window differs, it gets the old
     * axis positions, max/min over the old window and the old indices, so the chart does not jump.
     * index must be valid in queueModels.
     */
    private void switchTech(int index) {
        CurveGraphModel curveModel = graph.getEqModel();
        int beginPosition = curveModel.getFirstIndex();
        int maxRight = curveModel.getSecondIndex();
        int offset = curveModel.getOffset();
        EquityCurveCalculator selection = curveModel.getSelection();
        if (selection == null)
            return;
        Key savedPos = selection.getAxisPositions();
        CurveUnitModel unitModel = (CurveUnitModel) queueModels.get(index);

        setEqModel(unitModel);
        unitModel.setChannel(offset);
        // Read after setEqModel, so this is the new model's graph model; the local name hides the
        // field.
        CurveGraphModel model = graph.getEqModel();

        if (beginPosition != model.getFirstIndex() || maxRight != model.getSecondIndex()) {
            EquityCurveCalculator vo = unitModel.getSelection();
            vo.setAxisPositions(savedPos);

            EQCellNode nodes = unitModel.getEntries();
            int len = nodes == null ? 0 : nodes.getCount();

            for (int i = 0; i < len; i++) {
                vo.calculateMaxMinValues(beginPosition, maxRight, nodes.getCell(i), true);
            }

            model.setFirstIndex(beginPosition);
            model.setSecondIndex(maxRight);
        }

        updateModel(unitModel);

    }

    /**
     * Updates the name label only when the text differs, records the code, then shows the time
     * value at tag as digits with a ':' put in: 930 becomes "09:30" and 1415 stays "14:15" with
     * the colon added. A missing time series returns before the period label, so the period text
     * is then left as it was.
     */
    private void updateTitle(int tag) {
        EquityCurveCalculator vo = model.getSelection();
        String title = vo.getTitle();

        if (stockNameText != null && title != null) {
            CharSequence text = stockNameText.getText();

            if (text == null || !(title.equals(text.toString()))) {
                stockNameText.setText(title);
            }
        }

        // 记录上次更新的标的
        lastCode = vo.getCode();

        if (stockTimeText != null) {
            DataSeries timeTag = vo.getTechData(1);

            if (timeTag == null)
                return;

            double[] timeArr = timeTag.getValues();

            if (timeArr == null)
                return;

            StringBuffer sb = new StringBuffer();
            long timeDot = (long) timeArr[tag];
            sb.append(timeDot);
            if (sb.length() < 4) {
                sb.insert(0, '0');
            }
            if (sb.length() == 4) {
                sb.insert(2, ':');
            }

            String timeText = sb.toString();
            stockTimeText.setText(timeText);
        }

        if (periodText != null) {
            int stringId = getPeriodStringId();
            if (stringId > 0) {
                periodText.setText(stringId);
            }
        }

    }

    /**
     * The scroll view counts as able to scroll left whenever its X offset is above zero; without a
     * scroll view the answer is false.
     */
    private boolean canScrollLeft() {

        if (scrollView != null)
            return scrollView.getScrollX() > 0;

        return false;
    }

    // 初始化KLine folder菜单
    private void loadTechInfo() {

        defaultPeriodIndex = -1;
        int menuBaseId = model.getExtra();
        ModelElement node = ServiceLocator.getNetworkService().getToasts().getModel(menuBaseId);

        if (node instanceof ListNode) {

            ListNode folder = (ListNode) node;
            defaultPeriodIndex = folder.getChildId();

            menuTitle = folder.getTextValue();
            menuItems = new ArrayList(folder.childCount());

            Iterator metaData = folder.applyMetadata();

            while (metaData.hasNext()) {
                LabeledItem entry = (LabeledItem) metaData.next();
                if (entry instanceof SubItem) {
                    menuItems.add((SubItem) entry);
                }
            }

        }
    }

    /**
     * Refreshes every legend line for data index i; cells of fixed size always show the last data
     * point instead. The local model is the legend's ColorTextModel, so the unit model is reached
     * through this.model.
     */
    private void updateScaleValues(int i) {
        if (colorText == null || i < 0)
            return;

        ColorTextModel model = colorText.getEqModel();

        if (model != null) {
            StringBuffer tb = new StringBuffer();

            int lineNum = model.getValueTable();
            boolean changed = false;
            for (int j = 0; j < lineNum; j++) {
                EQCellStyle twin = model.getColor(j);
                TextEntry entry = model.getTextEntry(j);
                // twin 可能为空
                if (twin != null && entry != null) {
                    int tag = twin.isFixedSize() ? (this.model.getSelection().getDataLength() - 1) : i;
                    changed |= updateEqItem(entry, model, twin, tag, tb);
                }
            }
            model.setChanged(changed);
            colorText.updateModel(model);

        }
    }

    /**
     * Returns the pixel x stored for window slot tag under the current value table, or -1 when the
     * slot lies past the positions array.
     */
    private int getPositionValue(int tag) {

        int[] positions = model.getSelection().getColors(model.getValueTable());

        if (tag >= positions.length) {
            return -1;
        }

        int t = positions[tag];

        return t;
    }

    /**
     * Refresh order: market-time grid offset, time scale, main scale (which also updates the sub
     * scale), then the legend, cursor, floater and titles for one bar. Without a shown cursor the
     * bar is the last shown one, for example first 40 and second 100 give index 99 and slot 59;
     * with a kline cursor at slot 10 the index is 50 and the slot stays 10.
     */
    private void refreshLayout() {

        if (model.getSelection() == null) {
            return;
        }

        updateMarketTimeOffset();
        updateTimeScale();
        updateMainScale();

        int tag = cursorIndex;
        int index = cursorIndex;
        // cursor 的效果优先

        if (cursorShowing && tag >= 0) {
            if (kline) {
                int beginPosition = graph.getEqModel().getFirstIndex();
                index += beginPosition;
            }
        } else {
            index = graph.getEqModel().getSecondIndex() - 1;
            tag = index - graph.getEqModel().getFirstIndex();
        }

        updateScaleValues(index);

        int pos = getPositionValue(tag);

        // The position array is in content pixels, so once the scroll view is in use the scroll X
        // is taken off to get screen pixels.
        if (scrollInitialized && scrollView != null) {
            pos -= scrollView.getScrollX();
        }

        if (cursorShowing) {

            showCursorAt(pos, scrollY);
            showFloater(pos, index);

        } else if (!cursorShowing && model.dispatchData() == 7101) {
            // 没有光标时，7101 技术仍显示浮动框
            showFloater(pos, index);
        }

        // Runs last so that updateTimeScale in this pass still saw the previous code.
        updateTitle(index);
    }

    /**
     * Maps the model's data index to a period label resource; 8 and any unlisted value give 0, and
     * updateTitle then leaves the period text unchanged.
     */
    private int getPeriodStringId() {

        if (model != null) {

            switch (model.getDataIndex()) {
            case 1:// 5
                return R.string.frame_subtitle_stock_period_5min;

            case 2:// 15
                return R.string.frame_subtitle_stock_period_15min;

            case 3:// 30
                return R.string.frame_subtitle_stock_period_30min;

            case 4:// 60
                return R.string.frame_subtitle_stock_period_60min;

            case 5:// 日
                return R.string.frame_subtitle_stock_period_day;

            case 6:// 周
                return R.string.frame_subtitle_stock_period_week;

            case 7:// 月
                return R.string.frame_subtitle_stock_period_month;

            case 9:// 年
                return R.string.frame_subtitle_stock_period_year;
            }

        }

        return 0;
    }

    /**
     * Pushes the unit's selection into the graph model and redraws the graph; a different
     * selection object resets the graph first. In kline mode the graph's CQ flag follows whether
     * the index limit is 0.
     */
    private void applyModel() {
        CurveGraphModel graphModel = graph.getEqModel();
        EquityCurveCalculator vo = model.getSelection();

        if (graphModel != null && vo != null) {

            if (kline) {
                int mode = model.getIndexLimit();
                graph.setCQ(mode == 0);
            }

            if (vo != graphModel.getSelection()) {
                graph.reset();
            }

            graphModel.setSelection(vo);
            graphModel.setChanged(true);
            graph.updateModel(graphModel);

            // A new period opens at its newest bars: at once, or when the graph takes its new width.
            if (kline && scrollView != null && scrollInitialized && shownPeriod != model.getDataIndex()) {
                // A graph width that still differs from its content width means the new width is
                // not laid out yet, so the scroll waits for onWidthChange.
                toNewest = graph.getWidth() != graph.getContentWidth();
                if (!toNewest) {
                    scrollView.receiveScroll(graph.getWidth() - scrollView.getWidth(), 0);
                }
            }
            // Stored on every apply, so the jump happens only on the first apply after a period
            // change.
            shownPeriod = model.getDataIndex();
        }
    }

    /**
     * Creates a time-scale model on first use and builds it. Later, in fenshi mode, it rebuilds
     * only when both the previous and the current code are known and differ; in kline mode it only
     * moves the first and last shown time values.
     */
    private void updateTimeScale() {

        if (timeScale == null)
            return;

        CurveScaleModel scaleModel = timeScale.getEqModel();

        if (scaleModel == null) {
            scaleModel = new CurveScaleModel();
            setupTimeScale(scaleModel);
        } else if (fenshi) {
            // 更新标的的Model
            String currentCode = model.getSelection().getCode();

            if (lastCode != null && currentCode != null) {
                if (lastCode.equals(currentCode)) {
                    return;
                }
            } else {
                return;
            }

            setupTimeScale(scaleModel);
        } else if (kline) {
            DataSeries techTimeDot2 = model.getSelection().getTechData(1);
            double[] timeArr = null;
            if (techTimeDot2 != null) {
                timeArr = techTimeDot2.getValues();
            }

            if (timeArr != null) {
                int beginPosition = graph.getEqModel().getFirstIndex();
                int maxRight = graph.getEqModel().getSecondIndex();

                if (maxRight > timeArr.length)
                    return;

                scaleModel.setValues(timeArr[maxRight - 1], timeArr[beginPosition], timeArr[beginPosition]);
            }
        }
        timeScale.updateModel(scaleModel);

    }

    /**
     * Shows the selection's main range on the main scale, divided by the cell's divisor; a divisor
     * of 0 or 1 leaves the values as they are. A missing range clears the labels, and in that case
     * the sub scale is not refreshed.
     */
    private void updateMainScale() {
        if (mainScale == null || mainScale.getVisibility() != VISIBLE)
            return;
        CurveScaleModel scaleModel = mainScale.getEqModel();
        if (scaleModel == null)
            return;

        // 使用服务端给出的小数位数
        if (scaleModel.getSource().isPinned()) {
            int price = model.getSelection().getServerDecimal();
            scaleModel.setDecimals(price);
        }
        Range range = model.getSelection().getMainRange();

        if (range == null) {
            scaleModel.clearEntries();
            scaleModel.setChanged(true);
            mainScale.updateModel(scaleModel);
        } else {
            // The scale divides by its cell's divisor, as the legend does (KDJ is scaled by 100).
            double divisor = Math.max(1, scaleModel.getSource().getX());
            scaleModel.setValues(range.getMin() / divisor, range.getMax() / divisor, range.getValue() / divisor);
            mainScale.updateModel(scaleModel);
            updateSubScale();
        }

    }

    /**
     * Shows a symmetric percent scale: the distance of the range minimum from the range value, as
     * a percent of that value. Minimum 9.5 with value 10 gives 5, so the values are 5, -5 and 0. A
     * missing range or a zero value skips the update, which also avoids dividing by zero.
     */
    private void updateSubScale() {
        if (subScale == null || subScale.getVisibility() != VISIBLE)
            return;

        CurveScaleModel model = subScale.getEqModel();
        if (model == null)
            return;

        Range range = this.model.getSelection().getMainRange();

        double refer = range != null ? range.getValue() : 0;

        if (refer != 0) {

            double max = 100 * Math.abs(range.getMin() - refer) / refer;
            model.setValues(max, -max, 0);
            subScale.updateModel(model);
        }
    }

    /**
     * Only outside kline mode and only for a 6-value array under tech value 32770: the difference
     * [1]-[0] is used as a slot index, and the pixel x at that slot becomes the grid's horizontal
     * offset. For example, 120 with 241 positions uses posArr[120]. A difference of 0 or less, or
     * one past the array, is logged and skipped.
     */
    private void updateMarketTimeOffset() {
        if (kline || grid == null)
            return;

        EquityCurveCalculator vo = model.getSelection();

        if (vo == null)
            return;

        Object info = vo.getTechValue(32770);

        if (!(info instanceof int[]))
            return;

        int[] dirArr1 = (int[]) info;

        if (dirArr1.length == 6) {

            int[] posArr = vo.getColors(model.getValueTable());

            if (posArr == null || posArr.length == 0)
                return;

            int offset = dirArr1[1] - dirArr1[0];

            if (offset <= 0 || offset >= posArr.length) {
                Log2.error("AndroidCurveUnit", "marketTime error");
                return;
            }

            int posX = posArr[offset];

            grid.setHorizontalOffset(posX);
        }
    }

    /**
     * Rebuilds techIds from each queue model's dispatchData in queue order and makes the first id
     * current. A null or empty queue leaves both the old ids and the current type untouched.
     */
    private void refreshTechIds() {

        if (queueModels == null || queueModels.isEmpty())
            return;

        if (techIds == null) {
            techIds = new ArrayList(queueModels.size());
        } else {
            techIds.clear();
        }

        Iterator iterator = queueModels.iterator();

        while (iterator.hasNext()) {
            CurveUnitModel unitModel = (CurveUnitModel) iterator.next();
            int id = unitModel.dispatchData();
            techIds.add(id);
        }
        currentTechType = (Integer) techIds.get(0);
    }

    // 裁减技术
    private void pruneTechList() {
        if (techIds == null || menuItems == null)
            return;

        int count = menuItems.size();
        for (int i = 0; i < count; i++) {
            SubItem item = (SubItem) menuItems.get(i);
            if (item.getStartValue() != 4) {
                break;
            } else {
                if (!techIds.contains(item.getStep())) {
                    // Removes by position; stepping i and count back keeps the next item from
                    // being skipped.
                    menuItems.remove(i);
                    i--;
                    count--;
                }
            }
        }
    }

    /**
     * 切换至队列的下一个技术
     */
    protected int nextTech() {
        // Returns the new tech id, or -1 when the unit is not a queue, has no ids, or the current
        // id is not in the list. The index wraps around: with ids [7001, 7002, 7003] and 7003
        // current, the next index 3 equals the size, so 7001 is chosen.
        int currentTech = -1;

        if (!queue) {
            Log2.debug("AndroidCurveUnit", "unit is not a queue type");
        } else if (techIds == null || techIds.isEmpty()) {
            Log2.debug("AndroidCurveUnit", "queueUnitModelList is null");
        } else {
            int index = techIds.indexOf(currentTechType);

            if (index < 0)
                return currentTech;

            int maxIndex = techIds.size();
            index++;
            if (index == maxIndex) {
                index = 0;
            }

            currentTech = currentTechType = (Integer) techIds.get(index);

            // 匹配完成，切换层，对外屏蔽queue切换细节
            switchTech(index);

        }

        return currentTech;
    }

    /**
     * 更改全局指标通用数据的版本
     */
    protected void changeTechType(int kind) {
        // Does nothing when kind equals the current model's index limit. Otherwise each selection
        // moves from that old limit to kind through updateByOffset and has its lines recalculated
        // over the shown window; in a queue this is done for every queued model with a selection,
        // each being told the current model's old limit. Finally the unit model is marked changed
        // and redrawn.
        int maxLimit = model.getIndexLimit();

        if (maxLimit == kind)
            return;

        int beginPosition = graph.getEqModel().getFirstIndex();
        int maxRight = graph.getEqModel().getSecondIndex();

        if (queue) {
            Iterator iterator = queueModels.iterator();

            while (iterator.hasNext()) {
                CurveUnitModel model = (CurveUnitModel) iterator.next();
                EquityCurveCalculator vo = model.getSelection();

                if (vo != null) {

                    vo.updateByOffset(maxLimit, kind);
                    vo.calculateLines(beginPosition, maxRight, model.getEntries());
                    model.setIndexLimit(kind);
                }
            }
        } else {
            EquityCurveCalculator vo = model.getSelection();
            vo.updateByOffset(maxLimit, kind);
            vo.calculateLines(beginPosition, maxRight, model.getEntries());
            model.setIndexLimit(kind);
        }

        model.setChanged(true);
        updateModel(model);
    }

    /**
     * 十字线控制，将光标移动到按压位置对应的数据点
     */
    protected void moveCursor(int tag, int y, int from, int x, int t) {

        if (model == null || model.getSelection() == null || model.getSelection().getDataLength() == 0)
            return;

        EquityCurveCalculator vo = model.getSelection();
        int restrain = vo.getDataLength() - 1;

        // The touch x is looked up among the slot pixel positions, so a touch between two
        // positions selects the left slot.
        int equalIndex = findIndexOf(tag, vo.getColors(model.getValueTable()));

        if (equalIndex >= 0) {

            int cursorIndex;
            int index = equalIndex;

            // At or past the last data index, the field becomes -1 so later refreshes follow the
            // newest bar, while this call still draws at that last index.
            if (equalIndex >= restrain) {
                this.cursorIndex = -1;
                cursorIndex = restrain;
                index = restrain;
            } else {
                this.cursorIndex = equalIndex;
                cursorIndex = equalIndex;
                if (kline) {
                    int beginPosition = graph.getEqModel().getFirstIndex();
                    index = beginPosition + equalIndex;
                }
            }

            cursorShowing = true;
            this.scrollY = y;

            // 此处x值根据数据填充情况，需要重新赋值
            x = getPositionValue(cursorIndex);

            if (scrollable && scrollView != null) {
                x -= scrollView.getScrollX();
            }

            // y同样取该处主线的价格在图中的高度，而非触点的高度
            EQCellStyle line = model.getEntries().getCell(0);
            DataSeries price = vo.getTechData(line.getIcons()[line.getIcons().length - 1]);
            Range range = vo.getRange(line.getHeight());
            if (price != null && range != null && range.getMax() != range.getMin() && index < price.getValues().length) {
                int h = graph.getHeight() - graph.getPaddingTop() - graph.getPaddingBottom();
                // Maps the value onto the graph's inner height with the range top at the top
                // padding. Range 10..20, value 15, height 200 and top padding 10 give 10 +
                // (20-15)*200/10 = 110. A flat range keeps the touch height.
                y = graph.getPaddingTop() + (int) ((Math.max(range.getMin(), range.getMax()) - price.getValues()[index]) * h
                        / Math.abs(range.getMax() - range.getMin()));
                this.scrollY = y;
            }

            updateScaleValues(index);
            showCursorAt(x, y);
            showFloater(x, index);

            updateTitle(index);

            // The buoy appears only for calls with from equal to 1.
            if (from == 1) {
                if (buoy != null)
                    buoy.show();
            }

        }
    }

    // 十字线左右移动一个位置，没有光标时滚动K线
    protected void stepCursor(boolean mode) {
        if (model == null || model.getSelection() == null)
            return;

        if (cursorShowing) {

            EquityCurveCalculator vo = model.getSelection();
            CurveGraphModel tuple = graph.getEqModel();

            int beginPosition = tuple.getFirstIndex();
            int maxRight = tuple.getSecondIndex();
            int calcLines = maxRight - beginPosition;

            // A window of one bar or none has nowhere to step to.
            if (calcLines <= 1)
                return;

            int realIndex;

            if (cursorIndex < 0) {

                if (!mode)
                    return;

                // 光标未定位时，从窗口倒数第二个数据开始
                realIndex = maxRight - 2;
                cursorIndex = realIndex - beginPosition;

                if (scrollable && scrollOffset > 0) {
                    int oddIndex = model.getValueTable();
                    int step = EquityCurveCalculator.evenPeriods[oddIndex];
                    scrollOffset -= step;
                }

            } else if (cursorIndex > 0) {

                int step = mode ? -1 : 1;
                cursorIndex += step;
                realIndex = cursorIndex + beginPosition;

                // 屏幕滑动
                if (realIndex >= vo.getDataLength()) {
                    cursorIndex -= step;
                    return;
                } else if (realIndex >= maxRight) {

                    beginPosition += step;
                    maxRight += step;

                    EQCellNode nodes = model.getEntries();
                    int column = nodes.getCount();

                    for (int i = 0; i < column; i++) {
                        vo.calculateMaxMinValues(beginPosition, maxRight, nodes.getCell(i), true);
                    }

                    cursorIndex = calcLines - 1;

                    tuple.setFirstIndex(beginPosition);
                    tuple.setSecondIndex(maxRight);
                    updateModel(model);
                    return;

                } else {
                    // 移动十字光标
                    if (scrollable && scrollOffset > 0) {
                        // The first and last data points never scroll the graph, so the cursor can
                        // reach the edges.
                        boolean lastPoint = realIndex == 0 || realIndex == vo.getDataLength() - 1;
                        int oddIndex = model.getValueTable();
                        int offset = EquityCurveCalculator.evenPeriods[oddIndex] * step;
                        scrollOffset += offset;

                        int size = cursorCtrl.getMeasuredWidth();
                        // Within two bar widths of the left edge (when more content lies left) or
                        // of the cursor view's right edge, the offset change is undone and the
                        // graph scrolls by one bar instead.
                        boolean leftScroll = (scrollOffset < (Math.abs(offset) * 2)) && canScrollLeft();
                        boolean rightScroll = (scrollOffset + (Math.abs(offset) * 2)) > size;

                        if (!lastPoint && (leftScroll || rightScroll)) {
                            scrollOffset -= offset;
                            scrollGraphBy(offset);
                        }
                    }

                }
            } else {
                // From slot 0 with earlier data, any step moves the window by one bar and the
                // cursor stays on slot 0; at the data start only a right step acts, moving the
                // cursor to slot 1.
                if (beginPosition > 0) {

                    int step = mode ? -1 : 1;
                    beginPosition += step;
                    maxRight += step;
                    EQCellNode nodes = model.getEntries();
                    int column = nodes.getCount();

                    for (int i = 0; i < column; i++) {
                        vo.calculateMaxMinValues(beginPosition, maxRight, nodes.getCell(i), true);
                    }

                    cursorIndex = 0;
                    tuple.setFirstIndex(beginPosition);
                    tuple.setSecondIndex(maxRight);
                    updateModel(model);
                    return;
                } else if (!mode) {
                    cursorIndex = 1;
                    realIndex = 1;
                } else {
                    return;
                }
            }

            int x;

            if (scrollable && scrollOffset > 0) {
                x = scrollOffset;
            } else {
                x = getPositionValue(cursorIndex);
            }
            updateScaleValues(realIndex);
            showCursorAt(x, scrollY);
            showFloater(x, realIndex);
            updateTitle(realIndex);
        } else {

            if (kline) {
                scrollKline(mode);
            }
        }

    }

    /**
     * 按缩放级别调整显示窗口的范围
     */
    protected void adjustRange(boolean from, int index) {
        CurveGraphModel graphModel = graph.getEqModel();
        if (graphModel == null || graphModel.getSelection() == null)
            return;

        EquityCurveCalculator vo = graphModel.getSelection();

        int[] index2 = vo.getColors(index);

        if (index2 == null)
            return;

        int baseindex = graphModel.getFirstIndex();
        int basemid = graphModel.getSecondIndex();

        int beginPosition, maxRight;

        if (from) {
            maxRight = basemid;
            beginPosition = Math.max(maxRight - index2.length, 0);
        } else {
            int min = 0;
            beginPosition = basemid - index2.length;

            if (beginPosition < min) {
                beginPosition = min;
                maxRight = Math.min(min + index2.length, vo.getDataLength());
            } else {
                maxRight = basemid;
            }
        }

        if (beginPosition != baseindex || maxRight != basemid) {

            EQCellNode nodes = model.getEntries();
            int column = nodes.getCount();
            for (int i = 0; i < column; i++) {
                vo.calculateMaxMinValues(beginPosition, maxRight, nodes.getCell(i), true);
            }

            // The cursor slot shifts by the change in start; a slot that falls outside the new
            // window hides the cursor.
            if (cursorShowing && cursorIndex > 0 && !(graph.isScrollable())) {
                cursorIndex -= (beginPosition - baseindex);
                if (cursorIndex < 0 || cursorIndex >= index2.length) {
                    hiddenCursor();
                }
            }

            graphModel.setFirstIndex(beginPosition);
            graphModel.setSecondIndex(maxRight);
            model.setChannel(index);
            updateModel(model);

        } else {
            // Even with the same window, the new value table is stored and the view redrawn,
            // because the slot widths changed.
            model.setChannel(index);
            updateModel(model);
        }

    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof AndroidCurveGrid) {
            grid = (AndroidCurveGrid) child;
        } else if (child instanceof AndroidCurveScale) {
            Object tag = child.getTag();
            String name = tag != null ? tag.toString() : null;

            if ("time_scale".equalsIgnoreCase(name)) {
                timeScale = (AndroidCurveScale) child;
            } else if ("sub_scale".equalsIgnoreCase(name)) {
                subScale = (AndroidCurveScale) child;
            } else {
                mainScale = (AndroidCurveScale) child;
            }
        } else if (child instanceof AndroidCurveGraph) {
            graph = (AndroidCurveGraph) child;
        } else if (child instanceof AndroidCursorCtrl) {
            cursorCtrl = (AndroidCursorCtrl) child;
        } else if (child instanceof AndroidCurveFloater) {
            floater = (AndroidCurveFloater) child;
        } else if (child instanceof AndroidColorText) {
            colorText = (AndroidColorText) child;
        } else if (child instanceof AndroidCurveBuoy) {
            buoy = (AndroidCurveBuoy) child;
        } else if (child instanceof AndroidHorizontalScrollView) {
            scrollView = (AndroidHorizontalScrollView) child;
            graph = (AndroidCurveGraph) child.findViewWithTag("curve_graph");
        } else if (child instanceof TextView) {
            Object tag = child.getTag();
            String name = tag != null ? tag.toString() : null;

            if ("stock_name".equalsIgnoreCase(name)) {
                stockNameText = (TextView) child;
            } else if ("stock_time".equalsIgnoreCase(name)) {
                stockTimeText = (TextView) child;
            } else if ("curve_symbol".equalsIgnoreCase(name)) {
                child.setOnClickListener(this);
                curveSymbolButton = (Button) child;
            } else if ("stock_period".equalsIgnoreCase(name)) {
                periodText = (TextView) child;
            }
        }
        super.addView(child, index, params);
    }

    /**
     * Switches the queue to tech id i after checks in this order: queue unit, different from the
     * current id, ids present, i queued. kline units accept only 7100–7199 and fenshi units only
     * 7000–7099; a unit with neither flag does nothing.
     */
    protected void setQueueTech(int i) {

        if (!queue) {
            Log2.debug("AndroidCurveUnit", "unit is not a queue type");
        } else if (currentTechType == i) {
            Log2.debug("AndroidCurveUnit", "the dest techType is the same as current");
        } else if (techIds == null || techIds.isEmpty()) {
            Log2.debug("AndroidCurveUnit", "queueUnitModelList is null");
        } else if (!techIds.contains(i)) {
            Log2.debug("AndroidCurveUnit", "techList not contains techType=" + i);
        } else if (kline) {
            if (i >= 7100 && i <= 7199) {
                currentTechType = i;
                switchTech(techIds.indexOf(Integer.valueOf(i)));
            } else {
                Log2.debug("AndroidCurveUnit", "Kline's techType is invalid");
            }
        } else if (fenshi) {
            if (i >= 7000 && i <= 7099) {
                currentTechType = i;
                switchTech(techIds.indexOf(Integer.valueOf(i)));
            } else {
                Log2.debug("AndroidCurveUnit", "Fenshi's techType is invalid");
            }
        }

    }

    /**
     * Pages the kline by one third of the slots the current value table shows. A scrollable graph
     * is scrolled by that many bar widths (left when from is true). Otherwise the window moves by
     * that step with its width kept and is clamped to the data: first 100, second 160 and 60 slots
     * give step 20, so 80..140 to the left, or 110..170 to the right with 170 bars.
     */
    protected void scrollKline(boolean from) {
        CurveGraphModel graphModel = graph.getEqModel();
        int baseindex = graphModel.getFirstIndex();
        int basemid = graphModel.getSecondIndex();

        int alignPan = basemid - baseindex;
        int beginPosition, maxRight;

        EquityCurveCalculator vo = model.getSelection();

        if (vo == null)
            return;

        int[] positions = vo.getColors(model.getValueTable());

        int step = positions.length / 3;

        // The window spans all data and the scroll view shows a part of it: move that part as a drag does.
        if (scrollable && scrollView != null) {
            scrollView.receiveScroll((from ? -step : step) * EquityCurveCalculator.evenPeriods[graphModel.getOffset()], 0);
            return;
        }

        if (from) {
            beginPosition = baseindex - step;
            if (beginPosition <= 0)
                beginPosition = 0;
            maxRight = beginPosition + alignPan;

        } else {
            maxRight = basemid + step;
            if (maxRight >= vo.getDataLength())
                maxRight = vo.getDataLength();

            beginPosition = maxRight - alignPan;
        }

        if (beginPosition != baseindex) {

            EQCellNode nodes = model.getEntries();
            int column = nodes.getCount();

            for (int i = 0; i < column; i++) {
                vo.calculateMaxMinValues(beginPosition, maxRight, nodes.getCell(i), true);
            }

            // The cursor keeps pointing at the same bar by shifting its slot; a bar that left the
            // window hides it.
            if (cursorShowing && cursorIndex >= 0) {
                cursorIndex -= (beginPosition - baseindex);
                if (cursorIndex < 0 || cursorIndex >= positions.length) {
                    hiddenCursor();
                }
            }

            graphModel.setFirstIndex(beginPosition);
            graphModel.setSecondIndex(maxRight);
            updateModel(model);

        }

    }

    /**
     * KLine向左滑动,Graph是否可以滑动可以根据graph的beginPositon>0判断
     */
    public boolean checkLeftScroll() {
        if (scrollable) {
            return canScrollLeft();
        }
        if (graph != null && graph.getEqModel() != null) {
            int firstIndex = graph.getEqModel().getFirstIndex();
            return firstIndex > 0;
        }

        return false;
    }

    /**
     * KLine向右滑动,Graph是否可以滑动可以根据graph的maxRight<dataLength并且maxRight>维护的宽度判断
     */
    public boolean checkRightScroll() {
        if (scrollable) {
            return scrollView != null && scrollView.canScrollHorizontally(1);
        }
        if (graph != null && graph.getEqModel() != null) {
            EquityCurveCalculator vo = model.getSelection();
            if (vo != null) {
                int[] positions = vo.getColors(model.getValueTable());
                if (positions == null)
                    return false;
                int dataLength = vo.getDataLength();
                int maxRight = graph.getEqModel().getSecondIndex();
                return maxRight >= positions.length && maxRight < dataLength;
            }
        }

        return false;
    }

    /**
     * KLine缩小
     */
    public boolean checkZoomDown() {
        if (model != null) {
            int oddIndex = model.getValueTable();

            return oddIndex > 0;
        }
        return false;
    }

    /**
     * 放大
     */
    public boolean checkZoomUp() {
        if (model != null) {
            int oddIndex = model.getValueTable();

            return oddIndex < (EquityCurveCalculator.oddPeriods.length - 1);
        }

        return false;

    }

    /**
     * 删除队列中的技术
     */
    public boolean delTech(int i) {

        if (queue) {
            if (queueModels == null || queueModels.isEmpty()) {
                return false;
            }

            Iterator iterator = queueModels.iterator();
            CurveUnitModel unitModel;

            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                unitModel = (CurveUnitModel) iterator.next();
            } while (unitModel.dispatchData() != i);

            if (queueModels.size() == 1) {
                return false;
            }
            queueModels.remove(unitModel);

            refreshTechIds();

            pruneTechList();

            setEqModel((ComponentModel) queueModels.get(0));

            return true;

        } else {

            if (model == null || model.dispatchData() != i) {
                return false;
            }

            savedConfig = model.getEntries();
            model.setEntries((EQCellNode) null);
            if (colorText != null) {
                colorText.setVisibility(INVISIBLE);
            }

            if (mainScale != null) {
                mainScale.setVisibility(INVISIBLE);
            }

            if (cursorCtrl != null && cursorCtrl.getVisibility() == VISIBLE) {
                cursorCtrl.setVisibility(INVISIBLE);
            }

            return true;
        }

    }

    @Override
    public int getClassType() {
        return 32;
    }

    public AndroidCurveBuoy getCurveBuoy() {
        return buoy;
    }

    public AndroidCurveGraph getCurveGraph() {
        return graph;
    }

    /**
     * Returns the step of the menu item at the default index when that item is a period item
     * (start value 11), otherwise -1.
     */
    public int getDefaultPeriod() {

        if (menuItems != null && (defaultPeriodIndex >= 0 && defaultPeriodIndex < menuItems.size())) {
            SubItem item = (SubItem) menuItems.get(defaultPeriodIndex);
            if (item.getStartValue() == 11) {
                return item.getStep();
            }
        }

        return -1;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public CurveUnitModel getEqModel() {
        return model;
    }

    public KlineMoveListener getOnKlineMoveListener() {
        return klineMoveListener;
    }

    @Override
    public String getReqStr() {
        return "";
    }

    public AndroidHorizontalScrollView getScrollView() {
        return scrollView;
    }

    public void hiddenBuoy() {

        if (buoy != null) {
            buoy.hidden();
        }
    }

    /**
     * Does nothing while the cursor flag is false, so a floater shown without a cursor stays
     * visible.
     */
    public void hiddenCursor() {

        if (cursorShowing) {

            if (cursorCtrl != null && cursorCtrl.getVisibility() != INVISIBLE) {
                cursorCtrl.setVisibility(INVISIBLE);
            }

            if (floater != null && floater.getVisibility() != INVISIBLE) {
                floater.setVisibility(INVISIBLE);
            }

            cursorShowing = false;
            cursorIndex = -1;
        }

    }

    public boolean isCursorShowing() {
        return cursorShowing;
    }

    public boolean isQueue() {
        return queue;
    }

    // 是否对按压事件进行了支持
    public boolean isSuppertPosition() {
        return cursorCtrl != null || floater != null;
    }

    /**
     * A graph click goes to the listener as action 3 when one is set, otherwise it sends the unit
     * request; the symbol button reports action 2.
     */
    @Override
    public void onClick(View v) {

        if (v == graph) {

            if (unitActionListener == null)
                sendUnitRequest();
            else
                notifyUnitAction();

        } else if (v == curveSymbolButton) {
            notifyCodeAction();
        }

    }

    // context menu
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {

        if (menuItems == null || menuItems.isEmpty())
            return;

        menu.setHeaderTitle(menuTitle);

        Iterator iterator = menuItems.iterator();

        while (iterator.hasNext()) {
            SubItem subItem = (SubItem) iterator.next();

            MenuItem mi = menu.add(1, subItem.getStep(), 0, subItem.getLabel());
            mi.setOnMenuItemClickListener(this);

            switch (subItem.getStartValue()) {
            case 11:
                if (model.getDataIndex() == subItem.getStep())
                    mi.setChecked(true);
                break;
            case 4:

                if (currentTechType == subItem.getStep())
                    mi.setChecked(true);
                break;
            }
        }

        menu.setGroupCheckable(1, true, true);
    }

    /**
     * Runs after all children were added, so the graph found by addView can take click, width,
     * scroll and axis listeners. Width and scroll callbacks are attached only for a scrollable
     * graph inside a scroll view.
     */
    @Override
    protected void onFinishInflate() {

        if (graph != null) {

            if (isClickable()) {
                graph.setOnClickListener(this);
            }

            scrollable = graph.isScrollable();

            if (scrollable && scrollView != null) {
                graph.setOnWidthChangeListener(this);
                scrollView.setOnKlineListener(this);
            }

            graph.setOnRecalAxisPosListener(this);
        }
    }

    @Override
    public void onFinishRecalAxisPos() {
        refreshLayout();
    }

    /**
     * Acts on the first item whose step equals the clicked id: periods go to the listener as
     * action 1 with the step, queue techs go to setQueueTech, and every other item is sent as
     * action 4. It always reports the click as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        int step = item.getItemId();
        Iterator iterator = menuItems.iterator();

        while (iterator.hasNext()) {

            SubItem subItem = (SubItem) iterator.next();

            if (subItem.getStep() != step)
                continue;

            switch (subItem.getStartValue()) {
            case 11:

                if (unitActionListener != null)
                    unitActionListener.onUnitAction(1, step);
                break;

            case 4:
                setQueueTech(step);
                break;
            default:
                // Any other item is a menu event of the control: the item's id names it (8 tech, 9
                // period, 14 price adjustment) and its step is the value.
                if (unitActionListener != null)
                    unitActionListener.onUnitAction(4, new Envelope(model.getCount(), subItem.getCode(), new ValueHolder(8, Integer.valueOf(step))));
                break;
            }

            break;
        }

        return true;
    }

    /**
     * The first measurement (old width 0 or less) and unchanged widths are ignored. The first real
     * change scrolls by the width gained, for example 300 when 1200 grows to 1500; a pending
     * newest jump scrolls so the new right edge meets the view's right edge; otherwise the shown
     * range is recomputed from the scroll position.
     */
    @Override
    public void onWidthChange(int oldWidth, int newWidth) {

        if (oldWidth <= 0)
            return;

        if (oldWidth == newWidth)
            return;

        if (scrollView != null) {

            if (!scrollInitialized) {
                scrollInitialized = true;
                scrollView.receiveScroll(newWidth - oldWidth, 0);
            } else if (toNewest) {
                toNewest = false;
                scrollView.receiveScroll(newWidth - scrollView.getWidth(), 0);
            } else {
                onKlineScrolled(newWidth < oldWidth);
            }

        }
    }

    /**
     * 恢复通用数据类型,单线还原默认配置信息
     */
    public boolean recoveryTech(int i) {
        boolean changed = false;
        if (queue) {
            if (allTechModels == null || allTechModels.isEmpty())
                return false;

            Iterator iterator = allTechModels.iterator();

            CurveUnitModel model = null;

            while (iterator.hasNext()) {
                CurveUnitModel temp = (CurveUnitModel) iterator.next();
                if (temp.dispatchData() == i) {
                    model = temp;
                    break;
                }
            }

            // A restored model goes back to its original relative place: to the front if it was
            // first in the full list, to the end if it was last, otherwise in front of the nearest
            // model that followed it in the full list and is still queued, or to the end if none is.
            if (model != null && !queueModels.contains(model)) {

                int index = allTechModels.indexOf(model);

                if (index == 0) {
                    queueModels.add(0, model);
                } else if (index == (allTechModels.size() - 1)) {
                    queueModels.add(model);
                } else {
                    // Example: full list [A, B, C, D] with queue [A, D]; restoring B finds C
                    // unqueued, then D at queue index 1, giving [A, B, D].
                    int to = index + 1;
                    CurveUnitModel toModel = (CurveUnitModel) allTechModels.get(to);
                    int toIndex = queueModels.indexOf(toModel);
                    while (toIndex < 0 && ++to < allTechModels.size()) {
                        toIndex = queueModels.indexOf(allTechModels.get(to));
                    }
                    queueModels.add(toIndex < 0 ? queueModels.size() : toIndex, model);
                }

                changed = true;

                refreshTechIds();

                pruneTechList();

                setEqModel((ComponentModel) queueModels.get(0));
            }
        } else {

            if (savedConfig != null) {
                model.setEntries(savedConfig);
                changed = true;

                if (colorText != null && colorText.getVisibility() != VISIBLE) {
                    colorText.setVisibility(VISIBLE);
                }

                if (mainScale != null && mainScale.getVisibility() != VISIBLE) {
                    mainScale.setVisibility(VISIBLE);
                }
            }
        }
        return changed;
    }

    /**
     * Turns a pixel drag into a new start bar: current start = scroll X / bar width (rounded),
     * shift = distance / bar width (rounded), page = inner width / bar width, clamped to the data.
     * Bar width 6, scroll X 300 and distance 40 give start 50 + 7 = 57 and, with a 100-bar page
     * and 200 bars, end 157.
     */
    @Override
    public void scrollDistance(int nowDistanceX) {

        if (nowDistanceX == 0)
            return;

        CurveGraphModel graphModel = graph.getEqModel();
        int oddIndex = graphModel.getOffset();
        // 当前页面开始位置
        int currentStartIndex = (int) Math.round(scrollView.getScrollX() * 1d / EquityCurveCalculator.evenPeriods[oddIndex]);
        // 计算当前页面窗口大小
        int routeOffset = EquityCurveCalculator.evenPeriods[oddIndex];

        int pixelWidth = scrollView.getWidth() - scrollView.getPaddingLeft() - scrollView.getPaddingRight();
        int pageSize = pixelWidth / routeOffset;

        // A drag under half a bar rounds to 0, the start stays the same and the scroll view is not
        // moved.
        float removeCount = Math.round(nowDistanceX / (routeOffset * 1d));

        EquityCurveCalculator vo = graphModel.getSelection();

        if (vo != null) {
            int minIndex = currentStartIndex;
            int maxIndex = vo.getDataLength();

            minIndex = minIndex + ((int) removeCount);

            if (minIndex <= 0) {
                minIndex = 0;
                maxIndex = minIndex + pageSize;
            } else if (maxIndex < pageSize) {
                minIndex = 0;
            } else {

                if ((minIndex + pageSize) >= maxIndex) {
                    minIndex = maxIndex - pageSize;
                } else {
                    maxIndex = minIndex + pageSize;
                }

            }

            graph.setKlineStart(minIndex);
            if (minIndex != currentStartIndex) {

                EQCellNode nodes = model.getEntries();

                int len = nodes.getCount();
                for (int i = 0; i < len; i++) {
                    vo.calculateMaxMinValues(minIndex, maxIndex, nodes.getCell(i), true);
                }

                if (cursorShowing && cursorIndex >= 0) {
                    if (cursorIndex < minIndex || cursorIndex > maxIndex) {
                        hiddenCursor();
                    }
                }

                updateModel(model);
                // The scroll view moves only after the model has been redrawn for the new range.
                scrollView.scrollTo(scrollView.getScrollX() + nowDistanceX, 0);
            }

        }

    }

    public void setCursorShowing(boolean cursorShowing) {
        this.cursorShowing = cursorShowing;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Swaps in a CurveUnitModel and hands each child its sub-model; any other model type is
     * ignored. The main scale is hidden when there is no scale model. The sub scale gets a percent
     * model sharing the main source, with 2 decimals, only when it is visible and the main scale
     * does not draw duplicates. It does not redraw; switchTech follows it with updateModel.
     */
    @Override
    public void setEqModel(ComponentModel tModel) {
        if (!(tModel instanceof CurveUnitModel))
            return;

        int oldType = model != null ? model.getExtra() : 0;

        model = (CurveUnitModel) tModel;

        if (graph != null) {
            CurveGraphModel graphModel = model.getCurveModel();
            graph.setEqModel(graphModel);
        }

        if (mainScale != null) {
            CurveScaleModel scaleModel = model.getScaleModel();

            if (scaleModel == null) {
                if (mainScale.getVisibility() != INVISIBLE) {
                    mainScale.setVisibility(INVISIBLE);
                }
            } else {

                if (mainScale.getVisibility() != VISIBLE) {
                    mainScale.setVisibility(VISIBLE);
                }

                applyScaleModel(mainScale, scaleModel);

                if (subScale != null && subScale.getVisibility() == VISIBLE && !(mainScale.isDupScale())) {
                    CurveScaleModel duplicateModel = new CurveScaleModel();
                    duplicateModel.setSource(scaleModel.getSource());
                    duplicateModel.setSuffix("%");
                    duplicateModel.setDecimals(2);
                    applyScaleModel(subScale, duplicateModel);
                }
            }
        }

        if (colorText != null) {
            ColorTextModel colorTextModel = model.getColorModel();
            colorText.setEqModel(colorTextModel);
        }

        if (floater != null) {
            ColorTextModel curveFloaterModel = model.getFloaterModel();
            floater.setEqModel(curveFloaterModel);
        }

        int currentType = model.getExtra();

        // The menu is reloaded and the view registered with the activity only when the new model's
        // extra id is positive and differs from the old model's.
        if (currentType > 0 && currentType != oldType) {
            loadTechInfo();

            AndroidUiManager uim = (AndroidUiManager) ServiceLocator.getNetworkService().getEventBus();
            uim.getActivity().registerForContextMenu(this);
        }

    }

    public void setFenshi(boolean fenshi) {
        this.fenshi = fenshi;
    }

    public void setKline(boolean kline) {
        this.kline = kline;
    }

    public void setOnKlineMoveListener(KlineMoveListener klineMoveListener) {
        this.klineMoveListener = klineMoveListener;
    }

    public void setOnUnitActionListener(UnitActionListener unitActionListener) {
        this.unitActionListener = unitActionListener;
    }

    public void setQueue(boolean queue) {
        this.queue = queue;
    }

    // 只有队列Unit使用
    public void setQueueUnitModelList(List unitModels) {

        // The given list itself becomes the live queue, while allTechModels below gets its own
        // copy. Pruning does nothing until a menu has been loaded by setEqModel.
        queueModels = unitModels;

        // 刷新指标列表
        refreshTechIds();

        // 裁剪技术
        pruneTechList();

        if (unitModels != null && !unitModels.isEmpty()) {

            // 维护一份总的配置序列，用来重放配置复原
            if (allTechModels == null) {
                allTechModels = new ArrayList();
            } else {
                allTechModels.clear();
            }

            allTechModels.addAll(unitModels);
        }
    }

    /**
     * Returns unless the passed model is a CurveUnitModel, is marked changed and has a selection,
     * and unless the graph exists; applyModel and refreshLayout then work on the unit's model
     * field.
     */
    @Override
    public void updateModel(ComponentModel eqModel) {

        if (!(eqModel instanceof CurveUnitModel))
            return;

        CurveUnitModel updateModel = (CurveUnitModel) eqModel;

        if (!eqModel.isChanged()) {
            return;
        }

        CurveUnitModel model = updateModel;

        if (model.getSelection() == null)
            return;

        if (graph == null)
            return;

        applyModel();

        int from = graph.getEqModel().getFirstIndex();
        int to = graph.getEqModel().getSecondIndex();

        // A window that has no first or second index yet leaves the layout as it is.
        if (from == -1 || to == -1)
            return;

        refreshLayout();

    }

}
