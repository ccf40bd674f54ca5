/*
 * Stacks three Spinner views vertically and fills them as a cascade from a TablePage model.
 * setEqModel accepts only a model whose class type is 1033, and then setSpinner reads from
 * getValueTable how many levels to fill. Each lower level is the StockGroupModel that findItem
 * returns for the first item value of the level above. Every bound spinner reports its selections
 * to onItemSelected, which tells the levels apart by view id and reloads the levels below from the
 * chosen item's value. Levels two and three start hidden and appear only once bindSpinner fills
 * them.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import unnamed.EqModelAccess;
import unnamed.ComponentModel;
import unnamed.StockGroupModel;
import unnamed.TablePage;

/**
 * 三级联动的下拉选择组件
 */
public class AndroidSpinnerGroup extends LinearLayout implements EqModelAccess,
        AdapterView.OnItemSelectedListener {

    /**
     * View ids given to the three spinners in init; onItemSelected switches on these ids, so they
     * must stay distinct.
     */
    public static final int SPINNER_ID_1 = 1;
    public static final int SPINNER_ID_2 = 2;
    public static final int SPINNER_ID_3 = 3;

    /**
     * Position selected after every bind, and the index read from a freshly bound level 2 in
     * onItemSelected; being static, it is shared by all instances.
     */
    private static int defaultSelection = 0; // 默认选中第一个组合

    protected String description = "AndroidSpinnerGroup"; //$NON-NLS-1$

    /**
     * Set only by setEqModel; setSpinner and onItemSelected read from it, so a model must be set
     * before either runs.
     */
    protected TablePage eqModel;

    private Spinner spinner1;
    private Spinner spinner2;
    private Spinner spinner3;

    /**
     * Models bound to spinner1 to spinner3; onItemSelected compares a selected item value with
     * their getId to avoid reloading the group already shown.
     */
    private StockGroupModel firstLevel;
    private StockGroupModel secondLevel;
    private StockGroupModel thirdLevel;

    public AndroidSpinnerGroup(Context context) {
        super(context);
        // Both constructors build the spinners at once, so they exist before any model arrives.
        init();
    }

    public AndroidSpinnerGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shows the spinner, fills it with model.getLabels() items and selects defaultSelection.
     * Registering this as listener means later selections re-run the cascade in onItemSelected.
     */
    private void bindSpinner(Spinner spinner, StockGroupModel model) {
        spinner.setVisibility(View.VISIBLE); // 设置一下显示
        spinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(),
                android.R.layout.simple_spinner_item,
                model.getLabels()); // 设置数据
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(defaultSelection); // 默认选中第一个组合
    }

    @Override
    public int getClassType() {
        // Fixed class type 36 reported through the model-access interface.
        return 36;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public ComponentModel getEqModel() {
        return this.eqModel;
    }

    @Override
    public String getReqStr() {
        return "";
    }

    /**
     * Creates the spinners with ids 1 to 3 at full width; levels 2 and 3 are GONE, so an unfilled
     * level takes no space in the layout.
     */
    public void init() {
        spinner1 = new Spinner(getContext());
        spinner1.setId(SPINNER_ID_1);
        addView(spinner1, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        spinner2 = new Spinner(getContext());
        spinner2.setId(SPINNER_ID_2);
        spinner2.setVisibility(View.GONE); // 初始隐藏
        addView(spinner2, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        spinner3 = new Spinner(getContext());
        spinner3.setId(SPINNER_ID_3);
        spinner3.setVisibility(View.GONE); // 初始隐藏
        addView(spinner3, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android
     * .widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The id of the spinner that fired tells which level changed; only levels 1 and 2 cascade,
        // and a level 3 choice changes nothing.
        switch (parent.getId()) {
            case SPINNER_ID_1:
                // secondLevel and thirdLevel stay null when setSpinner did not fill them, and
                // their levels are then left as they are.
                if (secondLevel == null) {
                    break;
                }
                // Example: if position 2 of level 1 holds value 40 and secondLevel.getId() is 35,
                // level 2 is reloaded from findItem(40), and its default item's value then decides
                // level 3.
                int cid = firstLevel.getItemValue(position);
                int groupMark = secondLevel.getId();
                int cid2;
                // A value of 0, or one equal to the current level 2 group id, leaves level 2 as
                // it is.
                if (cid != 0 && cid != groupMark) {
                    // 第一层变化时刷新第二层
                    secondLevel = eqModel.findItem(cid);
                    bindSpinner(spinner2, secondLevel);
                    spinner2.invalidate();

                    // Value of the item the freshly bound level 2 shows, used to decide whether
                    // level 3 must follow.
                    cid2 = secondLevel.getItemValue(defaultSelection);
                } else {
                    // Level 2 is unchanged, so cid2 is 0 and the level 3 check below reloads
                    // nothing.
                    cid2 = 0;
                }
                if (thirdLevel == null) {
                    break;
                }
                groupMark = thirdLevel.getId();
                if (cid2 != 0 && cid2 != groupMark) {
                    thirdLevel = eqModel.findItem(cid2);
                    bindSpinner(spinner3, thirdLevel);
                    spinner3.invalidate();
                }
                break;
            case SPINNER_ID_2:
                if (thirdLevel == null) {
                    break;
                }
                // Reads the chosen item's value from the level 2 model currently bound.
                cid = secondLevel.getItemValue(position);
                groupMark = thirdLevel.getId();
                // The same group-id check as level 1: an equal value leaves level 3 unchanged.
                if (cid == groupMark) {

                    break;
                }
                thirdLevel = eqModel.findItem(cid);

                bindSpinner(spinner3, thirdLevel);
                spinner3.invalidate();

                break;
            case SPINNER_ID_3:
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android
     * .widget.AdapterView)
     */
    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setEqModel(ComponentModel model) {
        // Models of any other class type are ignored, leaving the previous model and spinners in
        // place.
        if (model.getClassType() == 1033) {
            this.eqModel = (TablePage) model;
            setSpinner();
        }
    }

    /**
     * 根据model填充
     */
    public void setSpinner() {
        // cid and cid2 hold the first item values of levels 1 and 2; a 0 stops the cascade below
        // that level.
        int cid = 0, cid2 = 0;
        // Number of levels to fill: for example, 2 fills spinner1 and spinner2 and leaves spinner3
        // hidden and thirdLevel unset.
        int levelCount = this.eqModel.getValueTable();

        // 第一层级
        if (levelCount > 0) {
            firstLevel = eqModel.getCurrent();

            bindSpinner(spinner1, firstLevel);

            // The next level is taken from item 0, which matches the 0 that defaultSelection
            // selects.
            cid = firstLevel.getItemValue(0);
        }
        // 第二层级
        if (levelCount > 1 && cid != 0) {
            secondLevel = eqModel.findItem(cid);
            bindSpinner(spinner2, secondLevel);

            cid2 = secondLevel.getItemValue(0);
        }
        // 第三层级
        if (levelCount > 2 && cid != 0 && cid2 != 0) {
            thirdLevel = eqModel.findItem(cid2);

            bindSpinner(spinner3, thirdLevel);
        }
    }

    /**
     * Empty, so model updates do not refresh the spinners; only setEqModel does.
     */
    @Override
    public void updateModel(ComponentModel equity) {
    }
}
