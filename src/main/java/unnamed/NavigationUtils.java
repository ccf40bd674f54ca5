package unnamed;

import com.evtanix.plat.android.gpad.sywg.R;

public class NavigationUtils {

	/**
     * Puts the market-sort name and order by name into the given arrays, falling back to the
     * default names when either cached name is missing.
     * @param node the choice node 
     * @param columnNames the names array of column which will be receive the market-sort name 
     * @param columnOrderByNames the names array of column which will be receive the market-sort order by name 
     */
    public static void fillMarketSortNames(ChoiceNode node, String[][] columnNames, String[] columnOrderByNames)
    {
      // Acts only on nodes with count 2801 that have a 2203 column. Otherwise both arrays are left
      // untouched.
      if (node.getCount() != 2801)
        return;
      int columnIndex = node.indexOfValue(2203);
      if (columnIndex == -1) {
        return;
      }
      String marketName = ServiceLocator.getNetworkService().getNavigator().readText(String.valueOf("market_name"));
      String marketOrderByName = ServiceLocator.getNetworkService().getNavigator().readText(String.valueOf("market_order_by_name"));
      // Both names fall back to defaults together, so a cached name is never paired with a default
      // one.
      if ((marketName == null) || (marketOrderByName == null)) {
        marketName = ServiceLocator.getNetworkService().getNavigator().getString2("301");
        marketOrderByName = ServiceLocator.getNetworkService().getNavigator().getString2("302");
      }
      // If the defaults are missing too, nothing is written. columnNames[columnIndex] needs at
      // least one slot.
      if ((marketName != null) && (marketOrderByName != null)) {
        columnNames[columnIndex][0] = marketName;
        columnOrderByNames[columnIndex] = marketOrderByName;
      }
    }

    /**
     * @param classTypeId the class-type id of a model element
     * @return is market sort type or not.
     */
    public static boolean isMarketSortType(int classTypeId)
    {
      return (classTypeId == 2811) || (classTypeId == 2812);
    }

    /**
     * Builds the sort arguments for the given element.
     * @param classTypeId the class-type id of a model element
     * @param parent the element whose id selects the arguments
     * @return the array of arguments, or null if none apply.
     */
    public static String[] getSortArgs(int classTypeId, BasicRecord parent)
    {
      // For type 2801, only a parent count of 2203 yields arguments, and the cached names in them
      // may be null. Other types choose by parent count, and an unknown count gives null.
      String[] args = null;
      int count = parent.getCount();
      if (classTypeId == 2801) {
        if (count == 2203)
          args = new String[] { ServiceLocator.getNetworkService().getNavigator().readText(String.valueOf("market_name")), ServiceLocator.getNetworkService().getNavigator().readText(String.valueOf("market_order_by_name")) };
      }
      else {
        switch (count) {
        case 2221: {
          // args[0] stays null here.
          args = new String[2];
          String orderBy = ServiceLocator.getNetworkService().getNavigator().readText(String.valueOf("bankuai_order_by"));
          if (orderBy == null)
            orderBy = ServiceLocator.getNetworkService().getNavigator().getString2("306");
          // The order field is prefixed with "-", so "x" becomes "-x".
          args[1] = ("-" + orderBy);
          break;
        }
        case 2013:
          args = new String[1];
          args[0] = ServiceLocator.getNetworkService().getPageState().getCurrentCode();
          break;
        case 2014: {
          args = new String[2];
          args[0] = ServiceLocator.getNetworkService().getPageState().getCurrentCode();
          String url = ServiceLocator.getNetworkService().getPageState().getOrderField();
          if (url != null)
            args[1] = ("-" + url);
          break;
        }
        case 2236: {
          // args[0] stays null, and args[1] stays null when no field is set.
          args = new String[2];
          String url = ServiceLocator.getNetworkService().getPageState().getExtraOrderField();
          if (url != null)
            args[1] = ("-" + url);
          break;
        }
        case 2232:
        case 2290: {
          // A parent that is not a ModelElement gives null for these counts.
          if ((parent instanceof ModelElement)) {
            ModelElement element = (ModelElement) parent;
            args = new String[3];
            args[0] = element.getExtraName();
            args[1] = ("-" + element.getTextValue());
            args[2] = element.getLabel();
          }
          break;
        }
        }
      }
      return args;
    }

    /**
     * @param classTypeId the id of the sort item
     * @return The <code>ListPair</code> of sort parameters, or null if none apply.
     */
    public static ListPair getSortParams(int classTypeId)
    {
      // Uses the same name fallback as fillMarketSortNames. 2905 sets fields 1 and 2, 2907 sets
      // field 2 only, and other ids give null.
      ListPair listPair = null;
      switch (classTypeId) {
      case 2905: {
        String marketName = ServiceLocator.getNetworkService().getNavigator().readText(String.valueOf("market_name"));
        String marketOrderByName = ServiceLocator.getNetworkService().getNavigator().readText(String.valueOf("market_order_by_name"));
        if ((marketName == null) || (marketOrderByName == null)) {
          marketName = ServiceLocator.getNetworkService().getNavigator().getString2("301");
          marketOrderByName = ServiceLocator.getNetworkService().getNavigator().getString2("302");
        }
        if ((marketName != null) && (marketOrderByName != null)) {
          listPair = new ListPair(new int[] { 1, 2 }, new String[] { marketName, "-" + marketOrderByName });
        }break;
      }
      case 2907: {
        String orderBy = ServiceLocator.getNetworkService().getNavigator().readText(String.valueOf("bankuai_order_by"));
        if (orderBy == null)
          orderBy = ServiceLocator.getNetworkService().getNavigator().getString2("306");
        if (orderBy != null)
          listPair = new ListPair(new int[] { 2 }, new String[] { "-" + orderBy });
        break;
      }
      }
      return listPair;
    }

    /**
     * loads the period title by calcDay.
     * @param calcDay the period code
     * @return period title, or null for an unknown period
     */
    public static String getPeriodTitle(int calcDay) {
    	// Codes 1 to 8 map to period strings from five minutes to a year. Other codes give null.
    	// Needs an AndroidUiManager with an activity.
    	AndroidUiManager uiManager = (AndroidUiManager) ServiceLocator.getNetworkService().getEventBus();
		String periodTitle = null;
		switch (calcDay) {
		case 1:
			periodTitle = uiManager.getActivity().getString(R.string.frame_subtitle_stock_period_5min);
			break;
		case 2:
			periodTitle = uiManager.getActivity().getString(R.string.frame_subtitle_stock_period_15min);
			break;
		case 3:
			periodTitle = uiManager.getActivity().getString(R.string.frame_subtitle_stock_period_30min);
			break;
		case 4:
			periodTitle = uiManager.getActivity().getString(R.string.frame_subtitle_stock_period_60min);
			break;
		case 5:
			periodTitle = uiManager.getActivity().getString(R.string.frame_subtitle_stock_period_day);
			break;
		case 6:
			periodTitle = uiManager.getActivity().getString(R.string.frame_subtitle_stock_period_week);
			break;
		case 7:
			periodTitle = uiManager.getActivity().getString(R.string.frame_subtitle_stock_period_month);
			break;
		case 8:
			periodTitle = uiManager.getActivity().getString(R.string.frame_subtitle_stock_period_year);
			break;
		}
		return periodTitle;
    }
}
