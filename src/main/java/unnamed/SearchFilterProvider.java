/*
 * Filter query provider for SearchLogAdapter. Each filter string goes to the data manager's
 * queryStock, and an empty result prompts a check of the adapter's keyword. A key matched by
 * isShowAppInfoKey dispatches the app info text, a key matched by isSetLogKey toggles logging, and
 * any other keyword dispatches the no-result string.
 */
package unnamed;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.evtanix.plat.android.gpad.sywg.R;

final class SearchFilterProvider implements FilterQueryProvider {
    final SearchLogAdapter adapter;
    final StockDataManager dataManager;

    SearchFilterProvider(SearchLogAdapter adapter, StockDataManager sdm) {
        this.adapter=adapter;
        dataManager=sdm;
    }

    @Override
    public Cursor runQuery(CharSequence filter) {
        Cursor cursor=dataManager.queryStock(filter);
        // Only an empty non-null cursor triggers these checks; a null cursor triggers nothing. In
        // every case the cursor is returned unchanged.
        if( cursor != null && cursor.getCount() == 0){
            if(ServiceLocator.getNetworkService().getNavigator().isShowAppInfoKey(adapter.keyword)) {
                String s = ServiceLocator.getNetworkService().getNavigator().getAppInfoText();        
                ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(new Envelope(65015, 6, s));
            } else if (ServiceLocator.getNetworkService().getNavigator().isSetLogKey(adapter.keyword) ) {
                LogUtil.switchLog();
            }else {
                String result = ((AndroidUiManager)ServiceLocator.getNetworkService().getEventBus()).getActivity().getString(R.string.stock_serach_noresult);
                ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(new Envelope(65003, 6, result));
            }
        }
        return cursor;
    }

}
