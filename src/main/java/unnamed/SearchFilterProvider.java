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
        Cursor cursor=dataManager.queryCursor(filter);
        if( cursor != null && cursor.getCount() == 0){
            if(Core.getAppFrame().getConfigManager().isShowAppInfoKey(adapter.keyword)) {
                String s = Core.getAppFrame().getConfigManager().getConfigInfo();        
                Core.getAppFrame().getMessageSender().dispatchMessage(new Envelope(65015, 6, s));
            } else if (Core.getAppFrame().getConfigManager().isSetLogKey(adapter.keyword) ) {
                LogUtil.switchLog();
            }else {
                String result = ((ContextHolder)Core.getAppFrame().getUiController()).getActivity().getString(R.string.stock_serach_noresult);
                Core.getAppFrame().getMessageSender().dispatchMessage(new Envelope(65003, 6, result));
            }
        }
        return cursor;
    }

}
