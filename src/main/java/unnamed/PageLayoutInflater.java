/*
 * Maps layout ids to a layout resource and a layout type by scanning a fixed table, inflates the
 * resource through the current activity's LayoutInflater, and wraps the root view in a handler
 * class chosen by the type. getEntryAt is the main entry point. getViewGroupOrNull returns only
 * the inflated view, without wrapping it. The lookup helpers return 0 or -1 for ids that are not
 * in the table, and getEntryAt then falls back to a vertical linear layout.
 */
package unnamed;

import android.view.ViewGroup;

import com.evtanix.plat.android.gpad.sywg.R;

/**
 * Factory类，描述配置界面与布局的映射关系
 * android版本，其中配置界面代表的是pageId，布局代表的是内部的布局文件id
 */
public class PageLayoutInflater extends EntryProvider {
	
	/** 每行依次为：布局id，布局资源，布局类型 */
	private static final int[][] layoutTable = {
		{1, R.layout.frame_default, 5005 },
    {2, R.layout.frame_default_unindex, 5005 },
    {3, R.layout.frame_sliding_page, 5007 },
    {4, R.layout.frame_gg_price, 5008 },
    {5, R.layout.frame_dialog_default, 5005 },
    
    {6, R.layout.frame_dp_price, 5008 },
    {7, R.layout.frame_gg_fenshi_v, 5008 },
    {8, R.layout.frame_default_unindex_untitle, 5005 },
    {9, R.layout.frame_default_curve, 5008 },
    {10, R.layout.frame_default_unindex_untitle, 5008 }, 
  
    {11, R.layout.frame_hangqing, 5009 },
    {12, R.layout.frame_pad_zixun, 5009 },//Pad 资讯
		
		{1001, R.layout.page_index_bar, 5003 },
		{1002, R.layout.page_small_kline_fenshi, 5003 },

		{1003, R.layout.page_market_order, 5003 },

		{1004, R.layout.page_default, 5003 },

		{1005, R.layout.page_register, 5003 },
		{1006, R.layout.page_stock_list, 5003 },
		{1007, R.layout.page_weituo_login, 5003 },
		{1008, R.layout.page_slide, 5003 },
		{1202, R.layout.page_slide, 5003 },

		{1009, R.layout.page_stock_brief, 5003 },
		{1010, R.layout.page_fenshi_simple, 5003 },
		{1011, R.layout.page_transaction_details, 5003 },

		{1012, R.layout.page_sale_queues, 5003 },
		{1013, R.layout.page_gg_news, 5003 },
		{1014, R.layout.page_gg_xiangxi_price, 5003 },
		
		{1015, R.layout.page_hq_news, 5003 },
		{1016, R.layout.page_exit_app, 5003 },
		{1017, R.layout.page_transaction_details_dialog, 5003 },
		{1018, R.layout.page_stock_search, 5003 },
		{1019, R.layout.page_stock_price, 5003 },
		{1020, R.layout.page_fenshi_simple_dapan, 5003 },
		{1021, R.layout.page_weituo_splash, 5003 },
		{1022, R.layout.page_weituo_login, 5003 },
		{1023, R.layout.page_fenshi, 5003 },
		{1024, R.layout.page_kline, 5003 },
		{1025, R.layout.page_guzhi_baseinfo, 5003 },
		{1026, R.layout.page_webview, 5003 },
		{1027, R.layout.page_weituo_host, 5003 },
		{1028, R.layout.page_buy_stock, 5003 },
		{1029, R.layout.page_sale_stock, 5003 },
		{1030, R.layout.page_selfstock_setting, 5003 },
		{1031, R.layout.page_add_sales, 5003 },
		{1032, R.layout.page_selfstock_list, 5003 },
		{1033, R.layout.page_simple_list, 5003 },
		{1034, R.layout.page_sales_setting, 5003 },
		{1035, R.layout.page_chicang_info, 5003 },
		
		{1036, R.layout.page_chicang_table, 5003 },
		{1037, R.layout.page_weituo_confirm, 5003 },
		{1038, R.layout.page_system_config, 5003 },
		{1039, R.layout.page_revise_password, 5003 },
		{1040, R.layout.page_history_query, 5003 },
		{1041, R.layout.page_electric_setting, 5003 },
		{1042, R.layout.page_rate_config, 5003 },
		{1043, R.layout.page_light_setting, 5003 },
		{1044, R.layout.page_statement, 5003 },
		{1045, R.layout.page_login, 5003 },
		{1046, R.layout.page_simple_industry, 5003 },
		{1047, R.layout.page_band_phonenum, 5003 },
		{1048, R.layout.page_fenshi_h, 5003 },
		{1049, R.layout.page_kline_h, 5003 },
		{1050, R.layout.page_about, 5003 },
		{1051, R.layout.page_select_stock, 5003 },
		
		{1052, R.layout.page_stock_headline, 5003 },
		{1052, R.layout.page_stock_baseinfo, 5003 },
		{1053, R.layout.page_coming, 5003 },
		{1054, R.layout.column_dragable_list, 5003 },
		{1055, R.layout.page_news_column, 5003 },
		{1056, R.layout.page_news_group, 5003 },
		{1057, R.layout.page_webview_list, 5003 },
		
		{1058, R.layout.page_tool_bar, 5003 },
		{1059, R.layout.page_stock_baseinfo, 5003 },
		{1060, R.layout.page_stock_finance, 5003 },
		{1061, R.layout.page_company_news, 5003 },
		{1062, R.layout.page_tool_bar_left, 5003 },
		
		{1063, R.layout.page_del_all_yyb_info, 5003 },
		{1064, R.layout.page_souniu_zixun, 5003 },
		{1065, R.layout.page_news_list, 5003 },

    { 2001, R.layout.pagequeue_line, 5010 },
    { 2002, R.layout.pagequeue_gg_price, 5011 },
    
    //底部按钮
    { 1500, R.layout.page_navigationbar_module, 5003 },
    { 1501, R.layout.page_navigationbar_hq, 5003 },//行情模块化底部按钮
    { 1502, R.layout.page_navigationbar_zixun_left, 5003 },//左侧为资讯小图标
    { 1503, R.layout.page_navigationbar_module_zx, 5003 },
    { 1504, R.layout.pagequeue_navigationbar, 5003 },//主程序的下方按钮 tabbar
    { 1505, R.layout.page_navigationbar_twotitle, 5003 },//两个button切换
    //标题栏
    { 1800, R.layout.page_title_right, 5003 },//后退按钮在右边
    { 1801, R.layout.page_title_left, 5003 },//后退按钮在左边
    { 1802, R.layout.page_title_both, 5003 },//两个后退按钮
    
    { 1803, R.layout.page_popdialog_back_title, 5003 },


	};

	/**
	 * 查找布局id对应的布局资源id，未找到时返回0
	 */
	private int getViewGroupId(int layout_id) {
		// 0 means no resource was found; getEntryAt and getViewGroupOrNull both test for it.
		int viewGroupId = 0;
		for (int i = 0; i < layoutTable.length; i++) {
			// The scan stops at the first matching row, so for the id 1052, which appears twice,
			// the first row (page_stock_headline) wins.
			if (layout_id == layoutTable[i][0]) {
				viewGroupId = layoutTable[i][1];
				break;
			}
		}
		return viewGroupId;
	}

	private int getLayoutType(int layout_id) {
		// -1 matches no case in getEntryAt's switch, so an unknown id ends up in the default
		// branch.
		int type = -1;
		for (int i = 0; i < layoutTable.length; i++) {
			if (layout_id == layoutTable[i][0]) {
				type = layoutTable[i][2];
				break;
			}
		}
		return type;
	}

	@Override
	public EventHandler getEntryAt(int layout_id) {
		EventHandler layout = null;
		int groupId = getViewGroupId(layout_id);
		Log2.info("AndroidLayoutInflaterFactory", "createLayoutWithId layoutId = " + layout_id + " viewGroupId = " +groupId);
		int layoutType = getLayoutType(layout_id);
		ViewGroup root = null;
		// An id that is not in the table goes to createEmptyViewGroup, which returns null here.
		if (groupId != 0) {
			root = inflateViewGroup(groupId);
		} else {
			root = createEmptyViewGroup(layout_id);
		}
		if(layout_id ==  1018)
			Log2.debug("--", "");
		// For example, id 3 maps to frame_sliding_page with type 5007, which is wrapped in a
		// TaggedGroupLayout; id 1031 maps to type 5003, which gives a DefaultPageLayout.
		switch(layoutType){
			case 5005:
				layout = new SlidePageAttachHandler(root, layout_id);
				break;
				
      case 5009:
        layout = new FramePadLayout(root, layout_id);
        break;
		  case 5008:
        layout = new SlidePageLayout(root, layout_id);
        break;				
			case 5003:
				layout = new DefaultPageLayout(root, layout_id);
				break;
			case 5006:
			  layout = new FrameSlidingLayout(root, layout_id);
				break;
			case 5010:
				layout = new PageQueueLayout(root, layout_id);
				break;
			case 5011:
				layout = new QuotePageQueueLayout(root, layout_id);
				break;
			case 5007:
				layout = new TaggedGroupLayout(root, layout_id);
				break;
			// Type 5001 returns no handler on purpose, even when a root view was inflated.
			case 5001:
				layout = null;
				break;
			default:
			  // Only a missing root triggers the fallback. For example, id 9999 gives groupId 0
			  // and type -1, and a null root, so it gets a vertical linear layout inside a
			  // DefaultPageLayout. If a root exists and the type is still unknown, null is
			  // returned.
			  if( root == null ) {//没有对应布局时使用默认的线性布局
			    root = inflateViewGroup(R.layout.frame_linearlayout_v);
			    layout = new DefaultPageLayout(root, layout_id);
			  }
				break;
		}
		return layout;
	}

	/**
	 * Requires the network service to be a NetworkAppFrame whose event bus is an AndroidUiManager
	 * with a live activity. Inflating with a null parent returns a detached view, which the caller
	 * must attach itself.
	 */
	public ViewGroup inflateViewGroup(int resource) {
	  AndroidUiManager uiManager = (AndroidUiManager)((NetworkAppFrame)ServiceLocator.getNetworkService()).getEventBus();
		return (ViewGroup) uiManager.getActivity().getLayoutInflater().inflate(resource, null);
	}

	/**
	 * Unlike getEntryAt, this has no fallback and returns null for an id that is not in the table.
	 */
	public ViewGroup getViewGroupOrNull(int layout_id) {
		ViewGroup root = null;
		int groupId = getViewGroupId(layout_id);
		if (groupId != 0){
			root = inflateViewGroup(groupId);
		}
		return root;
	}

	/**
	 * Returning null here sends unknown ids in getEntryAt to the linear-layout fallback.
	 */
	public ViewGroup createEmptyViewGroup(int layout_id) {
		return null;
	}
	
}
