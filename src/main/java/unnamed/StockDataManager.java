/*
 * Serves stock, market and news data by passing each call to a StockDatabase built on the activity
 * taken from the frame's event bus. Cursor-based lookups read the first row of one column and
 * close the cursor. getMarketType turns the database's raw market code into a small category
 * number.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;

/**
 * Stock data access backed by a local StockDatabase.
 */
public class StockDataManager extends AbstractDataBridge {

    private StockDatabase database;

    /**
     * Requires the frame's event bus to already be an AndroidUiManager, as its activity opens the
     * database.
     */
    public StockDataManager(
            NetworkAppFrame input) {
        Activity activity = ((AndroidUiManager) input.getEventBus()).getActivity();
        database = new StockDatabase(activity);
    }

    @Override
    protected void reload() {
    }

    @Override
    public int queryNewsState(int flag, int paramType, long key) {
        // Delegates with a fixed last argument of 1, whereas updateNewsReaded writes state 2.
        return database.queryNewsStateOrInsert(flag, paramType, key, 1);
    }

    @Override
    public boolean contains(String stockCode) {
        return database.isSelfStock(stockCode);
    }

    public Cursor queryStock(CharSequence input) {
        return database.queryStock(input);
    }

    @Override
    public String getNameByCode(String code) {
        // Returns null both for a null cursor and for no matching row. Only the "name" column of
        // the first row is read, and the cursor is closed in the non-null case.
        Cursor c = database.queryStockByCode(code);
        if(c == null) {
          return null;
        } else {
          String name = null;
          if(c.moveToFirst()) {
            name = c.getString(c.getColumnIndex("name"));
          }
          c.close();
          return name;
        }
    }

    @Override
    public void addSelfStock(String specifiedStockCode) {
        database.addSelfStock(specifiedStockCode);

    }

    @Override
    public void removeSelfStock(String stockCode) {
        database.removeSelfStock(stockCode);
    }

    @Override
    public void updateNewsReaded(int id, int objectSharedBy) {
        Log.e("=====AndroidStockManager", "Enter into updateNewsReaded");
        database.setNewsState(id, objectSharedBy ,2);
    }

    @Override
    public boolean isSpecialMarket(String market) {
        return database.isSpecialMarket(market);
    }

    /**
     * Traces: -1 gives 3 for a six-character code and otherwise 0, including a null code. 24 gives
     * 2, although 24 & 7 is 0 and would otherwise map to 1. Any other value gives 1 when its low
     * three bits are zero, as with 16, and 3 otherwise, as with 17.
     */
    @Override
    public int getMarketType(String stockCode) {
        int marketType = database.queryMarket(stockCode);
        switch (marketType) {
            case -1:
                if(stockCode != null && stockCode.length() == 6) {
                    return 3;
                } else {
                    return 0;
                }
            case 24:
                return 2;
            default:
                if((marketType & 0x7) == 0) {
                    return 1;
                } else {
                    return 3;
                }
        }
    }

    @Override
    public String getMarketByCode(String code) {
        // This follows the same pattern as getNameByCode, reading the "market" column of the first
        // row.
        Cursor c = database.queryStockByCode(code);
        if(c == null) {
            return null;
        } else {
            String market = null;
            if(c.moveToFirst()) {
                market = c.getString(c.getColumnIndex("market"));
            }
            c.close();
            return market;
        }
    }

    public void updateStockFrequency(String stockCode) {
        database.updateStockFrequency(stockCode);
    }

    @Override
    public void mergeStockListUpdate(String type, String[] codes, String[][] fields, int length) {
        database.mergeStockListUpdate(type, codes, fields, length);
    }

    @Override
    public void replaceSelfStocks(String[] selfCodes) {
        database.replaceSelfStocks(selfCodes);
    }

    @Override
    public String[] getSelfStockCodes() {
        return database.getSelfStockCodes();
    }

    @Override
    public int getTableVersion(String tableName) {
        // Returns 0 when no database is present.
        if(database != null) {
            return database.queryTableVersion(tableName);
        }
        return 0;
    }
    
    public StockDatabase getDatabase() {
		return database;
	}
}
