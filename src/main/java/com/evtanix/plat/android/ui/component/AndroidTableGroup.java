/*
 * Builds a four-pane table layout: a top-left pane, a header row to its right, a body column below
 * it and a body grid at the lower right, each AndroidMotionTable wrapped in its own FrameLayout.
 * init fills them with generated data, matches column widths between each header and the body
 * under it, and links panes sharing a scroll axis through their switch-view lists.
 * checkChildAction forwards a motion event to the other panes, and checkMaxScrollAmount sets
 * scroll limits from pane sizes; both need init to have added the four tables.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import unnamed.BaseTableModel;

//List视图容器
public class AndroidTableGroup extends RelativeLayout {
	
	/**
	 * Ids of the four tables, looked up by checkChildAction and checkMaxScrollAmount.
	 */
	public final int ANDROIDTABLE_HEAD1 = 1001;
	public final int ANDROIDTABLE_HEAD2 = 1002;
	public final int ANDROIDTABLE_BODY1 = 1003;
	public final int ANDROIDTABLE_BODY2 = 1004;
	
	//FrameLayout 为承载AndroidTable四个主要元素
	public final int FRAME_HEAD1 = 1011;
	public final int FRAME_HEAD2 = 1012;
	public final int FRAME_BODY1 = 1013;
	public final int FRAME_BODY2 = 1014;
	
	/**
	 * Order in which panes are visited when forwarding events and setting scroll limits.
	 */
	public final int[] TableID = {ANDROIDTABLE_HEAD1, ANDROIDTABLE_HEAD2, ANDROIDTABLE_BODY1, ANDROIDTABLE_BODY2};

	private Context context;

	public AndroidTableGroup(Context context) {
		this(context, null);
	}

	public AndroidTableGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AndroidTableGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	//根据数据创建tableView对象
	private AndroidMotionTable createTable(String[] header , int bodyNum)
	{
		final  AndroidMotionTable table = new AndroidMotionTable(context);
		BaseTableModel tmp = new BaseTableModel();
		
		// A bodyNum of 0 still yields one row of generated cells.
		int row = bodyNum == 0 ? 1 : bodyNum;
		final String[][] body = new String[row][header.length];
		final int[][] color = new int[row][header.length];
		for(int i = 0; i < row; i ++)
			for(int j = 0; j < header.length; j ++)
			{
				// Each cell is its header text followed by the row index, such as "bbbb0", all
				// green.
				body[i][j] = header[j] + i;
				color[i][j] = Color.GREEN;
			}
		tmp.setData(body, color);
		
		table.setModel(tmp);
		return table;
	}
	
	//调整tableView列宽 一一对应
	public void adjustcolumnWidth(AndroidMotionTable table1, AndroidMotionTable table2)
	{
		// Each column pair takes the larger width, e.g. 40 and 55 both become 55; when the column
		// counts differ, the arrays are set back unchanged.
		int[] table1ColWidths = table1.getColWidths();
		int[] table2ColWidths = table2.getColWidths();
		
		if(table1ColWidths.length == table2ColWidths.length)
			for(int i = 0; i < table1ColWidths.length; i ++)
			{
				if(table1ColWidths[i] > table2ColWidths[i])
					table2ColWidths[i] = table1ColWidths[i] ;
				else
					table1ColWidths[i] = table2ColWidths[i];
			}
		
		table1.setColWidths(table1ColWidths);
		table2.setColWidths(table2ColWidths);
	}
	
	//分发其他子元素滚动事件
	public void checkChildAction(int id, MotionEvent event)
	{
		// Every pane except the one with the given id gets the event, so the sender passes its own
		// id.
		for(int i = 0; i < TableID.length; i++)
			if(TableID[i] != id)
			{
				AndroidMotionTable tmp = (AndroidMotionTable)this.findViewById(TableID[i]);
				tmp.moveAction(event);
			}
	}
	
	//计算子元素滚动最大值
	public void checkMaxScrollAmount()
	{
		// A limit is the pane's size minus the visible space, the group size less the top-left
		// pane. Example: group 500 wide, head1 100, head2 800 give 800-500+100 = 400; head1 gets
		// no limit.
		AndroidMotionTable head1 = (AndroidMotionTable)this.findViewById(ANDROIDTABLE_HEAD1);
		for(int i = 0; i < TableID.length; i++)
		{
			AndroidMotionTable tmp = (AndroidMotionTable)this.findViewById(TableID[i]);
			switch(tmp.getId())
			{
			case ANDROIDTABLE_HEAD2:
				tmp.setMaxScrollAmountHorizontal(tmp.getWidth() - this.getWidth() + head1.getWidth());
				System.out.println("widht111:" + (this.getWidth() - head1.getWidth()));
				break;
			case ANDROIDTABLE_BODY1:
				tmp.setMaxScrollAmountVertical(tmp.getHeight() - this.getHeight() + head1.getHeight());

				break;
			case ANDROIDTABLE_BODY2:
				tmp.setMaxScrollAmountHorizontal(tmp.getWidth() - this.getWidth() + head1.getWidth());
				tmp.setMaxScrollAmountVertical(tmp.getHeight() - this.getHeight() + head1.getHeight());
				break;
			}
		}
	}
	
	public void init()
	{
		//创建数据
		final String[] head3 = {"aaaa"};
		final String[] head2 = {"bbbb","cccc","dddd","eeee","ffff","gggg"};
		
		// Top-left pane with one column and one row, pinned to the parent's top-left corner.
		FrameLayout layout0 = new FrameLayout(context);
		layout0.setId(FRAME_HEAD1);
		AndroidMotionTable frame = createTable(head3, 0);
		frame.setId(ANDROIDTABLE_HEAD1);
		RelativeLayout.LayoutParams layoutParms0 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParms0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParms0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout0.setLayoutParams(layoutParms0);
		layout0.addView(frame);
		this.addView(layout0);
		
		// Header row to the right, scrolling only horizontally.
		FrameLayout layout1 = new FrameLayout(context);
		layout1.setId(FRAME_HEAD2);
		AndroidMotionTable frame1 = createTable(head2, 0);
		frame1.setCanScrollHorizontal(true);
		frame1.setId(ANDROIDTABLE_HEAD2);
		RelativeLayout.LayoutParams layoutParms1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParms1.addRule(RelativeLayout.RIGHT_OF, FRAME_HEAD1);
		layout1.setLayoutParams(layoutParms1);
		layout1.addView(frame1);
		this.addView(layout1);
		
		// Body column of 30 rows below the top-left pane, scrolling only vertically.
		FrameLayout layout2 = new FrameLayout(context);
		layout2.setId(FRAME_BODY1);
		AndroidMotionTable frame2 = createTable(head3, 30);
		frame2.setCanScrollVertical(true);
		frame2.setId(ANDROIDTABLE_BODY1);
		RelativeLayout.LayoutParams layoutParms2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParms2.addRule(RelativeLayout.BELOW, FRAME_HEAD1);
		layout2.setLayoutParams(layoutParms2);
		layout2.addView(frame2);
		this.addView(layout2);
		
		// Body grid right of the top-left pane and below the header row, scrolling both ways.
		FrameLayout layout3 = new FrameLayout(context);
		layout3.setId(FRAME_BODY2);
		AndroidMotionTable frame3 = createTable(head2, 30);
		frame3.setCanScrollHorizontal(true);
		frame3.setCanScrollVertical(true);
		frame3.setId(ANDROIDTABLE_BODY2);
		RelativeLayout.LayoutParams layoutParms3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParms3.addRule(RelativeLayout.RIGHT_OF, FRAME_HEAD1);
		layoutParms3.addRule(RelativeLayout.BELOW, FRAME_HEAD2);
		layout3.setLayoutParams(layoutParms3);
		layout3.addView(frame3);
		this.addView(layout3);
		
		// Matching widths keeps each header's columns aligned with the body below it.
		adjustcolumnWidth(frame, frame2);
		adjustcolumnWidth(frame1, frame3);

		switchViewsAction(frame1, frame3);
		switchViewsAction(frame2, frame3);

	}
	
	/**
	 * Adds each table to the other's switch-view list, so the link works in both directions.
	 */
	public void switchViewsAction(AndroidMotionTable table1, AndroidMotionTable table2)
	{
		table1.getSwitchView().add(table2);
		table2.getSwitchView().add(table1);
	}
	
}
