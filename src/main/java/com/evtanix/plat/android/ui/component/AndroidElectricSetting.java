/*
 * Multi-choice list showing two rows taken from columns 0 and 3 of a PropertyTable model, with an
 * automatic flag kept in the private preferences file electric_setting.dat. initialize loads the
 * stored flags before it creates the adapter and sets the click listener. setEqModel registers
 * this list as a table listener and refills the adapter, then checks row 0 from the stored
 * automatic flag. A click on row 0 flips and stores that flag. A click on row 1 dispatches an
 * Envelope built from the model's count and the clicked item's column data through the network
 * service. getEqModel returns null; the model is read through the static getElectricModel.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.AbstractTable;
import unnamed.ColumnInfo;
import unnamed.ComponentModel;
import unnamed.ElectricSettingAdapter;
import unnamed.EqModelAccess;
import unnamed.Envelope;
import unnamed.PropertyTable;
import unnamed.ServiceLocator;
import unnamed.TableListener;

/**
 * Electric Setting 列表
 */
public class AndroidElectricSetting extends ListView implements
		AdapterView.OnItemClickListener, EqModelAccess, TableListener {
	/**
	 * 适配器
	 */
	private ElectricSettingAdapter adapter;

	/**
	 * 存储手动、自动设置所用的key
	 */
	private static String KEY_MANUAL = "ismanual";
	private static String KEY_AUTOMATIC = "isautomatic";

	/**
	 * 模型
	 */
	private PropertyTable electricModel;

	/**
	 * These defaults match the defaults getInitInfo passes to getBoolean, so a missing preference
	 * file gives the same state.
	 */
	public boolean isManual = false;
	public boolean isAutomatic = true;

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public AndroidElectricSetting(Context context) {
		super(context);
		initialize();
	}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param attrs 属性集
	 */
	public AndroidElectricSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param attrs 属性集
	 * @param defStyle 默认样式
	 */
	public AndroidElectricSetting(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * 初始化
	 */
	private void initialize() {
		// 初始化变量
		getInitInfo();

		// The adapter receives this list before it is attached, and refreshItems later clears and
		// refills it.
		adapter = new ElectricSettingAdapter(this);
		setAdapter(adapter);
		setOnItemClickListener(this);
		// Multiple choice lets row 0 hold its checked state on its own.
		setChoiceMode(CHOICE_MODE_MULTIPLE);

	}

	/**
	 * 读取存储的手动、自动设置
	 */
	public void getInitInfo() {
		// Each call opens the same private preferences file, so the reads here see what the
		// setInitInfo methods wrote.
		SharedPreferences preferences = this.getContext().getSharedPreferences(
				"electric_setting.dat",
				android.content.Context.MODE_PRIVATE);

		if (preferences != null) {
			isManual = preferences.getBoolean(KEY_MANUAL, false);
			isAutomatic = preferences.getBoolean(KEY_AUTOMATIC, true);
		}
	}

	/**
	 * 存入对应KEY的布尔值
	 * @param Key 存储的key
	 * @param flag 存储的值
	 */
	public void setInitInfo(String Key, boolean flag) {
		SharedPreferences preferences = this.getContext().getSharedPreferences(
				"electric_setting.dat",
				android.content.Context.MODE_PRIVATE);

		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(Key, flag);
			// commit writes synchronously and blocks the calling thread until the preferences are
			// stored.
			editor.commit();
		}
	}

	/**
	 * 存入对应KEY的整数值
	 * @param Key 存储的key
	 * @param tag 存储的值
	 */
	public void setInitInfo(String Key, int tag) {
		SharedPreferences preferences = this.getContext().getSharedPreferences(
				"electric_setting.dat",
				android.content.Context.MODE_PRIVATE);

		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			// Writes into the same file and key space as the boolean variant, so reusing a key
			// replaces a value of the other type.
			editor.putInt(Key, tag);
			editor.commit();
		}
	}

	/**
	 * Static access to the model, since getEqModel returns null.
	 */
	public static PropertyTable getElectricModel(AndroidElectricSetting electricSetting) {
		return electricSetting.electricModel;
	}


	public void updateModel(ComponentModel m) {
	}


	/**
	 * Table change notifications do nothing, so the rows refill only when setEqModel is called
	 * again.
	 */
	public void tableModelChanged(AbstractTable model) {
	}


	public void setEqModel(ComponentModel m) {
		if (m != null && m instanceof PropertyTable) {
			electricModel = (PropertyTable) m;
			electricModel.addListener(this);
			refreshItems();
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshItems() {
		ColumnInfo columns[] = null;
		if (electricModel != null) {
			// The model must have at least four columns; fewer would make the array access below
			// throw ArrayIndexOutOfBoundsException.
			ColumnInfo temp[] = electricModel.getColumns();
			//手动和自动切换
			ColumnInfo toggle[] = { temp[0], temp[3] };
			columns = toggle;
		}
		if (columns != null) {
			int count = columns.length;
			if (count > 0) {
				adapter.clearItems();
				for (int i = 0; i < count; i++) {
					ColumnInfo field = columns[i];
					adapter.addItem(field);
				}
				// The adapter is attached again after the refill, and row 0 then takes its checked
				// state from the stored isAutomatic.
				setAdapter(adapter);
				setItemChecked(0, isAutomatic);
			}
		}
	}


	public String getReqStr() {
		return null;
	}


	public ComponentModel getEqModel() {
		return null;
	}


	public void onItemClick(AdapterView p, View view, int position, long id) {
		// Positions follow the order built in refreshItems: 0 is column 0, 1 is column 3.
		switch (position) {
		case 0:
			isAutomatic = !isAutomatic;
			// Stored right away, so the next construction reads the toggled value back in
			// getInitInfo.
			setInitInfo(KEY_AUTOMATIC, isAutomatic);
			break;
		case 1:
			if (view instanceof AndroidElectricSettingItem) {
				ColumnInfo colInfo = (ColumnInfo) (((AndroidElectricSettingItem) view)
						.getEqModel());
				// The Envelope carries the model's row count, the code 1 and the item's
				// dispatchData boxed as an Integer.
				Envelope envelope = new Envelope(electricModel.getCount(),
						1,
						Integer.valueOf(colInfo.dispatchData()));
				ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
			}
			break;
		default:
			break;
		}
	}

	
	public int getClassType() {
		return 0;
	}

	
	public String getDescription() {
		return null;
	}

	
	public void setDescription(String description) {
	}

	
	public boolean moveAction(MotionEvent event) {
		return false;
	}

}
