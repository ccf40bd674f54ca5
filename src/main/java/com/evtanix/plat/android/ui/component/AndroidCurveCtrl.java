/*
 * Coordinates a vertical stack of chart units that all show one stock, keeping their cursors,
 * buoys, scrolling and zoom in step. Setting a CurveCtrlModel picks K-line or time-share mode from
 * its curve type and then binds, for each tagged child unit, unit models taken from the service
 * locator's model cache. Later model updates feed the shared unit models before each unit redraws.
 * Period, stock code and restore-type changes from the button bar, menus or units are turned into
 * Envelope messages on the fallback manager.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.plat.android.gpad.sywg.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ServiceLocator;
import unnamed.Envelope;
import unnamed.ValueHolder;
import unnamed.DoubleSeriesStore;
import unnamed.ModelCache;
import unnamed.CurveUnitModel;
import unnamed.EQIntArrayNode;
import unnamed.EqModelAccessB;
import unnamed.EquityCurveCalculator;
import unnamed.ListModel2;
import unnamed.ComponentModel;
import unnamed.CurveCtrlModel;
import unnamed.SelectionListener;
import unnamed.IndexSet;
import unnamed.ComponentStyles;
import unnamed.BuoyActionListener;
import unnamed.PositionListener;
import unnamed.KlineMoveListener;
import unnamed.UnitActionListener;
import unnamed.CursorZoomListener;
import unnamed.HorizontalFlingListener;
import unnamed.HorizontalScrollListener;
import unnamed.Log2;
import unnamed.Argument;

/**
 * Acts as the single listener for its button bar, buoys, graphs and scroll views, so each gesture
 * on one unit is handled here and mirrored to all units.
 */
public class AndroidCurveCtrl extends LinearLayout implements View.OnClickListener, EqModelAccessB,SelectionListener,BuoyActionListener,
										PositionListener,KlineMoveListener, UnitActionListener,CursorZoomListener, HorizontalFlingListener,
										HorizontalScrollListener{
	
	/*-----------------------常量-----------------------*/
	
	private static final String TAG = "AndroidCurveCtrl";
	
	/*-----------------------定义变量-----------------------*/
	
	/** 框架数据模型 */
	private CurveCtrlModel eqModel;
	
	/**
	 * Button bar found in onFinishInflate; its list model maps each button to an opcode and a
	 * value or suffix used in onSelectedChange.
	 */
	private AndroidButtonBar buttonBar;

	/** 信息描述 */
	private String description;
	
	/** //设置K线图模式 */
	private boolean klineMode;
	
	/** 绑定的模型集 */
	private List<CurveUnitModel> unitModels;
	
	/** 绑定的压力线模型集 */
	private List<CurveUnitModel> queueModels;
	
	/** 子视图集 */
	private List<AndroidCurveUnit> units;
	
	/** 横向滚动子视图集 */
	private List<AndroidHorizontalScrollView> scrollViews;
	
	/** //设置分时图模式 */
	private boolean timeShareMode;
	
	/** 当前周期序号 */
	private int period;
	
	/**
	 * Set from the button bar; an initial selection stores it without dispatching anything.
	 */
	private String stockCode;
	/** 指标修复依据，传递给指标模型 */
	private int restoreType;
	
	/** 指标集合 */
	private IndexSet techSet;
	/** 指标附加模式：表格或绘图，传递给指标模型 */
	private int extraMode;
	
	/**
	 * Stays null when the layout has no add_selfstock view, which turns off both its click
	 * handling and visibility updates.
	 */
	private Button addSelfStockButton;
	
	/**
	 * Taken from the curve data in updateModel and sent as the argument when the add button is
	 * clicked.
	 */
	private String selfStockCode;
	
	/*-----------------------方法-----------------------*/
	
	public AndroidCurveCtrl(Context context) {
		super(context);
		// Without an attribute set, restoreType and extraMode keep their default of 0.
		readAttributes(context, null);
	}

	public AndroidCurveCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	/**
	 * Resets the description and marks the period as unknown (-1) until a unit or the button bar
	 * supplies one.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		description = "AndroidCurveCtrl";
		period = -1;
		
		if (context != null && attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs,
					ComponentStyles.CURVE_CTRL);
			// Index 0 of the styled attributes is the restore type and index 1 the extra mode,
			// both 0 when absent; the array must be recycled after reading.
			restoreType = array.getInt(0, 0);
			extraMode = array.getInt(1, 0);
			array.recycle();
		}
	}
	
	/**
	 * Builds the unit list from child views tagged "unit_0" to "unit_{count-1}", where count comes
	 * from the model's handler. Either guard returning early leaves units null, which disables
	 * most event handling and updateModel.
	 */
	private void initUnits() {
		EQIntArrayNode handler = eqModel.getHandler();
		int count = handler != null? handler.getCount() : 0;
		
		if (count <= 0) {
			Log2.info(TAG, "count is zero");
			return;
		}
		
		//获取指标配置管理类
		ModelCache manager = ServiceLocator.getNetworkService().getToasts();
		
		if (manager == null) {
			Log2.debug(TAG, "EQModelManager is null");
			return;
		}
		
		// Lists are recreated on every call, so any earlier bindings are dropped.
		units = new ArrayList<>(count);
		
		//创建指标集合
		unitModels = new ArrayList<>();
		queueModels = new ArrayList<>();
		

		int[] list;
		AndroidCurveUnit unit;
		StringBuffer buffer = new StringBuffer("unit_");

		for (int i = 0; i < count; ++i) {
			// The buffer holds "unit_" (5 chars) plus the index; for i = 3 it reads "unit_3", and
			// setLength(5) at the end of the loop trims it back to the prefix.
			View view = this.findViewWithTag(buffer.append(i).toString());
			
			// Tagged views that are not AndroidCurveUnit are skipped, so units may end up shorter
			// than count.
			if (view instanceof AndroidCurveUnit) {
				unit = (AndroidCurveUnit) view;
				//设置分时图/K线图模式
				unit.setFenshi(timeShareMode);
				// Both mode flags must already be set by setEqModel before this call, since each
				// unit copies them here.
				unit.setKline(klineMode);
				
				AndroidCurveGraph graph = unit.getCurveGraph();

				if (graph != null) {
					//设置单点流动的定位监听器
					if (unit.isSuppertPosition()) {
						graph.setOnPositionListener(this);
					}
				}
				
				AndroidCurveBuoy buoy = unit.getCurveBuoy();
				
				if (buoy != null) {
					//设置浮标事件监听器
					buoy.setOnBuoyListener(this);
				}

				//获取该单元的指标列表
				list = handler.getArray(i);

				//根据指标列表绑定指标模型
				if (handler.isSet(i)) {
					// A set entry holds several unit models: all of them go into queueModels, and
					// the same shared list is handed to every queue unit.
					bindQueueModels(unit, manager, list);
					unit.setQueue(true);
					unit.setQueueUnitModelList(queueModels);
					//点击压力线图重新加载数据
					if (graph != null) {
						graph.setForQueue(true);
						Log2.debug("====onClick", "graph.setOnClickListener");
						// Clicking a queue graph reaches onClick, which moves every queue unit to
						// its next tech.
						graph.setOnClickListener(this);
					}
				} else {
					// A non-queue unit binds only the first id of its list.
					bindModel(unit, manager, list[0]);
					unit.setQueue(false);
				}

				int period = unit.getDefaultPeriod();

				// A negative default is ignored; when several units report one, the last in tag
				// order wins.
				if (period >= 0) {
					this.period = period;
				}

				if (klineMode) {
					//K线模式下监听K线移动
					unit.setOnKlineMoveListener(this);
				}

				units.add(unit);
				
				//获取滚动视图
				AndroidHorizontalScrollView scrollView = unit.getScrollView();
				
				if (scrollView != null) {
					scrollView.setOnCursorExistListener(this);
					scrollView.setOnFlingListener(this);
					scrollView.setOnScrollToListener(this);
					
					//创建集合
					if (scrollViews == null) {
						scrollViews = new ArrayList<>();
					}
					
					//添加视图
					scrollViews.add(scrollView);
				}
			}

			//重置缓存区
			buffer.setLength(5);
		}
	}
	
	/**
	 * 获取框架数据模型
	 * @return 框架数据模型
	 */
	@Override
	public CurveCtrlModel getEqModel() {
		return eqModel;
	}
	
	public String getStockCode() {
		return stockCode;
	}
	
	/**
	 * 设置框架数据模型
	 * @param model 框架数据模型
	 */
	@Override
	public void setEqModel(ComponentModel model) {
		// Other model types are ignored and leave the current state untouched.
		if (model instanceof CurveCtrlModel) {
			this.eqModel = (CurveCtrlModel) model;
			
			// Curve types 256 and 768 turn on K-line mode, 512 and 1024 time-share mode; any other
			// type leaves both flags as they were.
			switch (eqModel.getCurveType()) {
			case 256:
			case 768:
				klineMode = true;
				break;
			case 512:
			case 1024:
				timeShareMode = true;
				break;
			}
			
			//初始化单元图
			initUnits();
		}
	}
	
	/**
	 * 获取数据模式常量
	 * 
	 * @return 数据模式常量
	 */
	@Override
	public int getClassType() {
		// Fixed class type reported for this component.
		return 33;
	}

	/**
	 * 获取对象的描述信息<br>
	 * 
	 * @return
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * 返回周期
	 * 
	 * @return 周期序号
	 */
	@Override
	public int getPeriod() {
		return period;
	}

	@Override
	public String getReqStr() {
		return "";
	}

	public void hiddenCursor() {
		// Does nothing until initUnits has produced at least one unit.
		if (units != null && !units.isEmpty()) {
			Log2.debug("testCurve", " hiddenCursor ->  hiddenReference");
			hideCursorAndBuoys();
		}
	}
	
	@Override
	public void onBuoyAction(AndroidCurveBuoy buoy, int action) {
		// Actions 1 and 2 scroll every unit's K-lines (true for action 1); actions 3 and 4 change
		// the zoom step, zooming in for action 4.
		switch (action) {
		case 1:
		case 2:
			for (AndroidCurveUnit unit : units) {
				unit.scrollKline(action == 1);
			}
			break;
		case 3:
		case 4:
			stepZoom(action == 4);
			break;
		}

		// The first unit stands for all units: its scroll and zoom limits decide which buoy
		// buttons stay enabled after the action.
		AndroidCurveUnit unit = (AndroidCurveUnit) units.get(0);
		boolean leftEnable = unit.checkLeftScroll();
		boolean rightEnable = unit.checkRightScroll();
		buoy.setLeftMoveEnable(leftEnable);
		buoy.setRightMoveEnable(rightEnable);
		boolean zoomIn = unit.checkZoomUp();
		boolean zoomOut = unit.checkZoomDown();
		buoy.setZoomUpEnable(zoomIn);
		buoy.setZoomDownEnable(zoomOut);
		
	}
	
	@Override
	public void onClick(View v) {
		Log2.debug("====onClick", "Enter into onClick");
		// A graph click matters only for queue graphs; other graphs with this listener are
		// ignored.
		if (v instanceof AndroidCurveGraph) {
			if (((AndroidCurveGraph) v).isForQueue()) {
				refreshQueueUnits();
			}
		} else if (v == addSelfStockButton) {
			// Sends the self-stock code as an Argument in an envelope with action 1, hides the
			// button so it cannot be pressed again, then sends a second envelope with action 7 and
			// no payload.
			Argument arg = new Argument(null, selfStockCode);
			Envelope envelope = new Envelope(65017, 1, arg);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
			addSelfStockButton.setVisibility(View.INVISIBLE);
			envelope = new Envelope(65017, 7);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
		}
	}
	
	/**
	 * 获取光标出现与否的状态
	 * 
	 * @return 是否出现
	 */
	@Override
	public boolean onCursorExist() {
		if (units != null && !units.isEmpty()) {
			// Cursor state is read from the first unit only, on the basis that all units move
			// their cursors together.
			return ((AndroidCurveUnit) this.units.get(0)).isCursorShowing();
		} else {
			return false;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View view = findViewById(R.id.curve_button_bar);
		
		if (view != null) {
			buttonBar = (AndroidButtonBar) view;
			buttonBar.setSelectedChangeListener(this);
		}
		view = findViewById(R.id.add_selfstock);
		if (view != null) {
			addSelfStockButton = (Button) view;
			addSelfStockButton.setOnClickListener(this);
		}
	}
	@Override
	public void onFling(AndroidHorizontalScrollView sender, int velocity) {
		if (scrollViews != null) {
			hideCursorAndBuoys();
			
			// The sender already scrolled itself, so only the other scroll views receive the fling
			// velocity.
			for (AndroidHorizontalScrollView scrollView : scrollViews) {
				if (scrollView != sender) {
					scrollView.receiveFling(velocity);
				}
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Left/right steps the cursor on every unit and consumes the key; up/down zooms only in
		// K-line mode, up zooming in. Anything not consumed goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (units != null && !units.isEmpty()) {
				boolean left = keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
				
				for (AndroidCurveUnit unit : units) {
					unit.stepCursor(left);
				}
				
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (klineMode) {
				stepZoom(keyCode == KeyEvent.KEYCODE_DPAD_UP);
				return true;
			}
			break;
		}

		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onKlineMove(int viewWidth, int pos) {
		if (scrollViews != null) {
			// Unlike fling and scroll, every scroll view including any on the moving unit gets the
			// K-line offset.
			hideCursorAndBuoys();
			
			for (AndroidHorizontalScrollView scrollView : scrollViews) {
				scrollView.receiveKlineMoveScroll(viewWidth, pos);
			}
		}
	}
	
	/**
	 * Handles three menu ids (8, 9, 14); each expects a ValueHolder whose code is 8 and whose
	 * value is an Integer, and any other payload is ignored.
	 */
	public void onMenuEvent(Envelope event) {
		
		int componentId = event.getExtra();
		
		Object payload;
		
		switch (componentId) {
		case 8:
			payload = event.getPayload();
			
			if (payload instanceof ValueHolder) {
				ValueHolder holder = (ValueHolder) payload;
				
				if (holder.getCode() == 8) {
					// Menu id 8 sets the given tech on every queue unit; non-queue units are
					// untouched.
					dispatchToQueueUnits(((Integer) holder.getValue()).intValue());
				}
			}
			break;
		case 9: //周期菜单
			payload = event.getPayload();
			
			if (payload instanceof ValueHolder) {
				ValueHolder holder = (ValueHolder) payload;
				
				if (holder.getCode() == 8) {
					onPeriodChanged(((Integer) holder.getValue()).intValue());
				}
			}
			break;
		case 14: //复权方式
			payload = event.getPayload();
			
			if (payload instanceof ValueHolder) {
				ValueHolder holder = (ValueHolder) payload;
				
				if (holder.getCode() == 8) {
					onRestoreTypeChanged(((Integer) holder.getValue()).intValue());
				}
			}
			break;
		}
	}
	@Override
	public void onPosition(int pointX, int pointY, int animationMode, int x, int y) {
		if (units != null && !units.isEmpty()) {
			if (onCursorExist() && animationMode != 2) {
				if (animationMode == 3) {
					for (AndroidCurveUnit unit : units) {
						// x is shifted left by this view's padding before being handed to the
						// units.
						unit.moveCursor(pointX, pointY, animationMode, x - getPaddingLeft(), y);
					}
				} else {
					hideCursorAndBuoys();
				}
			} else if (animationMode != 3) {
				for (AndroidCurveUnit unit : units) {
					unit.moveCursor(pointX, pointY, animationMode, x - getPaddingLeft(), y);
				}
			}
		}
	}
	
	@Override
	public void onScrollTo(AndroidHorizontalScrollView sender, int dx, int dy) {
		if (scrollViews != null) {
			hideCursorAndBuoys();
			
			for (AndroidHorizontalScrollView scrollView : scrollViews) {
				if (scrollView != sender) {
					scrollView.receiveScroll(dx, dy);
				}
			}
		}
	}
	
	@Override
	public void onSelectedChange(int oldSelectedIndex, int newSelectedIndex) {
		// Opcode 2 selects a stock by the item's suffix, opcode 11 selects a period by its value;
		// other opcodes are ignored.
		ListModel2 listModel = buttonBar.getEqModel();
		
		if (listModel != null) {
			String code;
			
			int opcode = listModel.getOffsetAt(newSelectedIndex);
			
			switch (opcode) {
			case 2:
				code = listModel.getSuffixAt(newSelectedIndex);
				
				// A negative old index marks the first selection, which only stores the value;
				// later changes also dispatch an envelope.
				if (oldSelectedIndex < 0) {
					stockCode = code;
				} else {
					setStockCode(code);
				}
				break;
			case 11:
				int period = listModel.getValueAt(newSelectedIndex);
				
				if (oldSelectedIndex < 0) {
					this.period = period;
				} else {
					setPeriod(period);
				}
				break;
			}
		}
	}
	
	@Override
	public void onUnitAction(int command, Object data) {
		// Data must be an Integer for command 1, a String for commands 2 and 3, and an Envelope
		// for command 4; command 4 goes through onMenuEvent.
		switch (command) {
		case 1:
			onPeriodChanged(((Integer) data).intValue());
			break;
		case 2:
			sendStockEventTen((String) data);
			break;
		case 3:
			sendStockEventOne((String) data);
			break;
		case 4:
			onMenuEvent((Envelope) data);
			break;
		}
	}
	
	/**
	 * 设置对象的描述信息
	 * 
	 * @param description 对象的描述信息
	 */
	@Override
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * 在所有单元图上显示并移动光标
	 * 
	 * @param animationMode 动作
	 */
	public void showAndMoveCursor(float pixel, float penWidth, int animationMode,
			float pointX, float pointY) {
		if (units != null) {
			AndroidCurveGraph graph;
			
			// Each graph's own position listener (this control for units that support positioning)
			// receives the call; float arguments are truncated, so 12.7 becomes 12.
			for (Object toUnit : units) {
				graph = ((AndroidCurveUnit)toUnit).getCurveGraph();
				
				if (graph != null) {
					graph.getOnPositionListener().onPosition((int) pixel,
							(int) penWidth, animationMode, (int) pointX,
							(int) pointY);
				}
			}
		}
	}
	
	@Override
	public void updateModel(ComponentModel model) {
		
		// Runs only for a changed CurveCtrlModel after units have been built.
		if (model instanceof CurveCtrlModel && model.isChanged() && units != null) {
		
			DoubleSeriesStore holder = ((CurveCtrlModel)model).getCurve();
			
			if (holder != null) {
				// Integer key 4 of the curve data selects the secondary entry; only a String
				// result updates the self-stock code and the add button.
				Object obj = holder.getSecondary(holder.getIntValue(4));
				if (obj instanceof String) {
					selfStockCode = (String)obj;
					updateAddButtonVisibility(selfStockCode);
				}
				
				int tech = resolveTechId(33541);
				
				//判断是否取消指标输出
				if (holder.hasIntKey(33541)) {
					deleteTech(tech);
				} else {
					recoverTech(tech);
				}
				
				// Shared unit models are updated first so each unit redraws from fresh data in the
				// next loop.
				for (CurveUnitModel unitModel : unitModels) {
					unitModel.update(holder);
				}
				
				for (CurveUnitModel queueModel : queueModels) {
					queueModel.update(holder);
				}
	
				for (AndroidCurveUnit unit : units) {
					unit.updateModel(unit.getEqModel());
				}
			}
		}
	}
	
	@Override
	public void zoomTo(boolean isIn) {
		if (units != null) {
			stepZoom(isIn);
			// Same buoy refresh as onBuoyAction, but skipped when the first unit has no buoy.
			AndroidCurveUnit unit = (AndroidCurveUnit) units.get(0);
			if (unit != null) {
				AndroidCurveBuoy buoy = unit.getCurveBuoy();
				if (buoy != null) {
					boolean leftEnable = unit.checkLeftScroll();
					boolean rightEnable = unit.checkRightScroll();
					buoy.setLeftMoveEnable(leftEnable);
					buoy.setRightMoveEnable(rightEnable);
					boolean zoomIn = unit.checkZoomUp();
					boolean zoomOut = unit.checkZoomDown();
					buoy.setZoomUpEnable(zoomIn);
					buoy.setZoomDownEnable(zoomOut);
				}
			}
		}
	}
	
	/**
	 * 隐藏光标和浮标
	 */
	private void hideCursorAndBuoys() {
		if (units != null) {
			for (AndroidCurveUnit unit : units) {
				unit.hiddenCursor();
				unit.hiddenBuoy();
			}
		}
	}
	
	/**
	 * 将消息分发到压力线单元
	 */
	private void dispatchToQueueUnits(int oldPeriod) {
		if (units != null) {
			for (Iterator iterator = units.iterator(); iterator.hasNext();) {
				AndroidCurveUnit unit = (AndroidCurveUnit) iterator.next();
				
				if (unit.isQueue()) {
					unit.setQueueTech(oldPeriod);
				}
			}
		}
	}
	
	/**
	 * 刷新压力线单元的数据
	 */
	private void refreshQueueUnits() {
		if (units != null) {
			for (Iterator iterator = units.iterator(); iterator.hasNext();) {
				AndroidCurveUnit unit = (AndroidCurveUnit) iterator.next();
				if (unit.isQueue()) {
					unit.nextTech();
				}
			}
		}
	}
	
	private void bindModel(AndroidCurveUnit unit, ModelCache manager, int id) {
		ComponentModel model = manager.getEffectElement(id);
		
		if (model instanceof CurveUnitModel) {
			CurveUnitModel unitModel = ((CurveUnitModel) model);
			// The model gets the control's current mode, restore type and extra mode before the
			// unit binds it.
			unitModel.setChannel(eqModel.getMode());
			//设置复权方式
			unitModel.setIndexLimit(restoreType);
			unitModel.setPrecision(extraMode);
			unit.setEqModel(unitModel);
			unit.setOnUnitActionListener(this);
			unitModels.add(unitModel);
		}
	}
	
	/**
	 * A null list binds nothing. Only the model at index 0 becomes the unit's own model; every id
	 * that resolves to a CurveUnitModel joins queueModels.
	 */
	private void bindQueueModels(AndroidCurveUnit unit, ModelCache mode, int[] list) {
		int length = list != null ? list.length : 0;
		ComponentModel model;

		for (int i = 0; i < length; ++i) {
			model = mode.getEffectElement(list[i]);
			if (model instanceof CurveUnitModel) {
				CurveUnitModel unitModel = ((CurveUnitModel) model);
				unitModel.setChannel(eqModel.getMode());
				unitModel.setIndexLimit(restoreType);
				unitModel.setPrecision(extraMode);
				if (i == 0) {
					unit.setEqModel(unitModel);
					unit.setOnUnitActionListener(this);
				}
				queueModels.add(unitModel);
			}
		}
	}
	
	private void sendStockEventTen(String code) {
		if (eqModel != null) {
			// The model's getCount value is used as the envelope's target code, and action 10
			// carries the stock code.
			int modelCode = eqModel.getCount();
			Envelope event = new Envelope(modelCode, 10, code);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(event);
		}
	}
	
	private void sendStockEventOne(String code) {
		if (eqModel != null) {
			int modelCode = eqModel.getCount();
			Envelope event = new Envelope(modelCode, 1, code);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(event);
		}
	}
	
	/**
	 * Keeps the button bar selection in step with a period chosen elsewhere; indexOf gives -1 when
	 * the period is not one of its items.
	 */
	private void onPeriodChanged(int newPeriod) {
		if (eqModel != null) {
			if (buttonBar != null) {
				int index = buttonBar.getEqModel().getIndices().indexOf(newPeriod);
				
				buttonBar.setSelectedItem(index);
			}
			//处理周期改变
			setPeriod(newPeriod);
		}
	}

	//发送周期改变事件
	private void setPeriod(int newPeriod) {
		// Stores the period before dispatch so getPeriod already reports the new value while the
		// envelope is handled.
		period = newPeriod;
		int modelCode = eqModel.getCount();
		Envelope event = new Envelope(modelCode, 9, Integer.valueOf(newPeriod));
		ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(event);
	}
	
	private void setStockCode(String code) {
		stockCode = code;
		int modelCode = eqModel.getCount();
		Envelope event = new Envelope(modelCode, 3);
		ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(event);
	}
	
	private void updateAddButtonVisibility(String code) {
		if (addSelfStockButton != null) {
			// Hidden when the code is already in the service's collection, shown otherwise;
			// setVisibility is skipped when the button is already visible.
			boolean isSelfStock = ServiceLocator.getNetworkService().getAudio().contains(code);
			if (isSelfStock) {
				addSelfStockButton.setVisibility(View.INVISIBLE);
			} else if (addSelfStockButton.getVisibility() != View.VISIBLE) {
				addSelfStockButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void onRestoreTypeChanged(int indexLimit) {
		if (units != null && !units.isEmpty()) {
			int oldIndex;
			
			// Maps 272 to 0, 273 to 10 and 274 to 1; other values return without change, e.g. 273
			// with restoreType 10 also does nothing.
			switch (indexLimit) {
			case 272:
				oldIndex = 0;
				break;
			case 273:
				oldIndex = 10;
				break;
			case 274:
				oldIndex = 1;
				break;
			default:
				return;
			}
			
			if (oldIndex != restoreType) {
				boolean isChanged = false;
				restoreType = oldIndex;
				
				for (CurveUnitModel model: unitModels) {
					// Units are re-initialised only when at least one bound model, plain or queue,
					// reports itself enabled.
					isChanged |= model.isEnabled();
				}
				
				for (CurveUnitModel model: queueModels) {
					isChanged |= model.isEnabled();
				}
				
				//告知分时图/K线图复权方式改变，需要重新初始化图形界面
				if (isChanged) {
					for (AndroidCurveUnit unit : units) {
						unit.changeTechType(oldIndex);
					}
				}	
			}
		}
	}
	
	/**
	 * The new zoom level is the model's mode plus or minus 1; e.g. mode 2 zooming in gives 3,
	 * which is applied to each unit and then stored. A negative result is ignored, and a level at
	 * or beyond the oddPeriods length returns without changing anything.
	 */
	private void stepZoom(boolean zoomIn) {
		if (eqModel != null && units != null) {
			//获取缩放度
			int oldPeriod = (zoomIn ? 1 : -1) + eqModel.getMode();
			
			if (oldPeriod >= 0) {	
				if (oldPeriod >= EquityCurveCalculator.oddPeriods.length) {
					oldPeriod = EquityCurveCalculator.oddPeriods.length - 1;
					return;
				}
				
				//处理缩放改变
				for (AndroidCurveUnit unit : units) {
					unit.adjustRange(zoomIn, oldPeriod);
				}
				eqModel.setMode(oldPeriod);
			}
		}
	}
	
	/**
	 * For tag 33541, returns 7003 when dispatchData is true, else 7102 when getValueTable is true,
	 * else 0.
	 */
	private int resolveTechId(int tag) {
		int techId = 0;
		
		if (eqModel != null) {
			switch (tag) {
			case 33541: //指标输出状态
				if (eqModel.dispatchData()) {
					techId = 7003;
				} else if (eqModel.getValueTable()) {
					techId = 7102;
				}
				break;
			}
		}
		
		return techId;
	}
	
	private void deleteTech(int techId) {
		// A tech already recorded as deleted is not deleted again; only the first unit that
		// removes it is recorded.
		if (techSet == null || !techSet.contains(techId)) {
			if (isTechId(techId)) {
				if (techSet == null) {
					techSet = new IndexSet(1);
				}
	
				for (Iterator iudIterator = units.iterator(); iudIterator.hasNext();) {
					AndroidCurveUnit unit = (AndroidCurveUnit) iudIterator.next();
					
					if (unit.delTech(techId)) {
						techSet.add(techId);
						break;
					}
				}
			}
		}
	}
	
	private void recoverTech(int techId) {
		if (techSet != null) {
			if (techSet.contains(techId)) {
				if (isTechId(techId)) {
					for (Iterator iteratorId = units.iterator(); iteratorId.hasNext();) {
						AndroidCurveUnit curveUnit = (AndroidCurveUnit) iteratorId.next();
						
						// Restores the tech on the first unit that accepts it and removes it from
						// the deleted set, so a later delete can run again.
						if (curveUnit.recoveryTech(techId)) {
							techSet.remove(techId);
							break;
						}
					}
				}
			}
		}
	}
	
	private boolean isTechId(int techId) {
		// Accepts 7001 to 7098 and 7101 to 7198; both 7003 and 7102 from resolveTechId fall
		// inside, while 0 fails.
		return  (techId > 7100 && techId < 7199) || (techId > 7000 && techId < 7099);
	}
}
