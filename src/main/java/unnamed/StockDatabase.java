/*
 * Wraps the hexin.db SQLite database, which serves stock lookup, a watch list of stock codes, a
 * search history and a news state log. The constructor opens the database through DatabaseHelper.
 * If no stocklist table is found, it closes the database, asks DatabaseHelper.copyAsset to place
 * hexin.db at the database path, and reopens it. The table names read at that point gate most
 * methods through hasTable2. Once replaceSelfStocks or querySelfStocks has run, watch-list codes
 * are cached in a HashSet: isSelfStock and getSelfStockCodes then read the cache, and addSelfStock
 * and removeSelfStock update it alongside the table. Stock-list changes are applied to a temporary
 * copy, which then replaces stocklist, and the new version is written to table_version.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StockDatabase implements DatabaseCallback {

    /**
     * Matches a run of characters in the range U+4E00 to U+9FA5. Because isChinese uses find, one
     * such character anywhere in the string is enough.
     */
    private static final Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]+");
    private final Context context;

    private DatabaseHelper dbHelper;

    private SQLiteDatabase database;
    /**
     * Filled only by initDatabase and never refreshed afterwards, so hasTable2 reports the tables
     * present when the object was built, even after mergeStockListUpdate drops and recreates
     * stocklist.
     */
    private String[] tableNames = null;

    /**
     * Static, so it holds the path of whichever instance opened its database last; it is set only
     * when getWritableDatabase returned a database.
     */
    private static String dbPath;
    private static final String[] columnNames = {"_id", "code", "name", "pinyin", "market", "star", "frequency", "market_order"};

    public StockDatabase(Context context){
    	this.context = context;
    	initDatabase();
    }

    /**
     * Sets flag to state on news_log rows with this seq and part; for example seq 5, part 2, state
     * 1 gives "UPDATE news_log SET flag = 1 WHERE seq = 5 AND part = 2". With isMin, only rows
     * whose time equals the oldest time among rows of that part already carrying flag = state are
     * updated.
     */
    private void updateNewsState(int seq, int part, int state, boolean isMin) {
    	Log2.info("=====Eqdatabases", "Enter into updateNewsState");
        StringBuilder strBuf = new StringBuilder();

        strBuf.append("UPDATE ").append("news_log").append(" ");
        strBuf.append("SET ").append("flag").append(" = ").append(state).append(" ");
        strBuf.append("WHERE ").append("seq").append(" = ").append(seq).append(" ");
        strBuf.append("AND ").append("part").append(" = ").append(part);

        if (isMin) {
            strBuf.append(" AND ").append("time").append(" = (");
            strBuf.append("SELECT ").append("MIN(").append("time").append(")");
            strBuf.append(" as ").append("time").append(state).append(" ");
            strBuf.append("FROM ").append("news_log").append(" ");
            strBuf.append("WHERE ").append("part").append(" = ").append(part).append(" ");
            strBuf.append("AND ").append("flag").append(" = ").append(state).append(")");
        }

        String sql = strBuf.toString();
        Log2.info("ken", "EQDatabase -> updateNewsState -> sql = " + sql);

        database.execSQL(sql);
    }

    /**
     * Deletes this part's rows carrying the given flag. With isMin, the subquery narrows the
     * delete to the row or rows sharing the oldest time in that group, so one call trims one time
     * step.
     */
    private void deleteNewsLog(int part, int state, boolean isMin) {
        StringBuilder strBuf = new StringBuilder();

        strBuf.append("DELETE FROM ").append("news_log").append(" ");
        strBuf.append("WHERE ").append("part").append(" = ").append(part).append(" ");
        strBuf.append("AND ").append("flag").append(" = ").append(state);

        if (isMin) {
            strBuf.append(" AND ").append("time").append(" = (");
            strBuf.append("SELECT ").append("MIN(").append("time").append(")");
            strBuf.append(" as ").append("time").append(" ");
            strBuf.append("FROM ").append("news_log").append(" ");
            strBuf.append("WHERE ").append("part").append(" = ").append(part).append(" ");
            strBuf.append("AND ").append("flag").append(" = ").append(state).append(")");
        }

        String sql = strBuf.toString();
        database.execSQL(sql);
    }

    /**
     * Counts this part's rows per flag before inserting the new row, so the limits are checked
     * against the counts as they stood before the insert. A flag-1 group of 160 or more moves its
     * oldest row to flag 2, a flag-2 group of 340 or more loses its oldest row, and rows of any
     * other flag for the part are all deleted. For example, with 160 flag-1 rows and state 1, one
     * row moves to flag 2 and the insert brings flag 1 back to 160.
     */
    private void refreshNewsState(int seq, int part, long time, int state) {
        StringBuilder strBuf = new StringBuilder();
        strBuf.append("SELECT ");
        strBuf.append("flag").append(", ");
        strBuf.append("count(").append("flag").append(") ");
        strBuf.append("FROM ").append("news_log").append(" ");
        strBuf.append("WHERE ").append("part").append(" = ").append(part).append(" ");
        strBuf.append("GROUP BY ").append("flag");

        String sql = strBuf.toString();
        Cursor cur = database.rawQuery(sql, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                int flag = cur.getInt(0);
                int count = cur.getInt(1);
                switch (flag) {
                    // part is bound twice because it appears both in the outer WHERE and in the
                    // MIN(time) subquery.
                    case 1: if (count >= 160) database.execSQL("UPDATE news_log SET flag = 2 WHERE part = ? AND flag = 1 AND time = (SELECT MIN(time) FROM news_log WHERE part = ? AND flag = 1)", new Object[]{part, part}); break;
                    case 2: if (count >= 340) deleteNewsLog(part, flag, true); break;
                    // isMin is false here, so a flag such as 0 or 3 loses every row of this part,
                    // not just the oldest.
                    default: deleteNewsLog(part, flag, false); break;
                }
            }
            cur.close();
        }
        strBuf.setLength(0);

        strBuf.append("INSERT INTO ").append("news_log").append(" ");
        strBuf.append("(").append("seq").append(", ").append("part");
        strBuf.append(", ").append("time").append(", ").append("flag").append(") ");
        strBuf.append("VALUES(").append(seq).append(", ").append(part);
        strBuf.append(", ").append("\"").append(time).append("\"").append(", ").append(state).append(")");
        sql = strBuf.toString();

        database.execSQL(sql);
    }

    /**
     * Stays null until setSelfStockCache first runs, and null means that callers query the
     * selfstock table instead. After that it is never null again: passing null codes leaves an
     * empty set, which isSelfStock then treats as "no watch-list codes".
     */
    private HashSet selfStockCodes;

    /**
     * Reuses the existing set by clearing it in place. Null entries are skipped, and duplicate
     * codes collapse into one entry.
     */
    private void setSelfStockCache(String[] codes) {
        if (selfStockCodes != null) {
            selfStockCodes.clear();
        } else {
            selfStockCodes = new HashSet(10);
        }

        if (codes != null) {
            for (int i = 0, N = codes.length; i < N; i++) {
                if (codes[i] != null)
                    selfStockCodes.add(codes[i]);
            }
        }
    }

    private void initDatabase(){
        // Opens version 1 of hexin.db and registers this object as the callback, so onCreateTables
        // and onUpgradeTables receive the helper's create and upgrade events.
        dbHelper = new DatabaseHelper(context, "hexin.db",null,1);
        dbHelper.addListener(this);

        database = dbHelper.getWritableDatabase();
        if (database != null) dbPath = database.getPath();

        //init stocklist
        if(database != null && dbPath != null){

            tableNames = DatabaseHelper.listTables(database);

            // If the copy fails, the error is only logged and the database is reopened anyway.
            // tableNames may then still lack stocklist, and the stock queries return null or
            // defaults.
            if(!hasTable2("stocklist")){
                database.close();
                try {
                    DatabaseHelper.copyAsset(context, "hexin.db", dbPath);
                } catch (IOException e) {
                    Log2.logError("EQDatabase", "copyAssetsDataBase", e);
                }
                database = dbHelper.getWritableDatabase();
                tableNames = DatabaseHelper.listTables(database);
            }

        }
    }


	/**
	 * Scans from the last character and stops at the first non-digit: "123" gives true and "12a"
	 * gives false. An empty string gives false because the loop never runs and ret keeps its
	 * initial false.
	 */
	private boolean isAllDigits(String ss){
		if(ss != null){
			boolean ret = false;
			for(int i = ss.length() - 1; i >=0 ; i--){
				char c = ss.charAt(i);
				ret = (c >= '0' && c <='9');
				if(!ret) break;
			}
			return ret;
		} else {
			return false;
		}
	}

	/**
	 * Compares exact, case-sensitive names against the list captured in initDatabase; a null name
	 * or a missing list gives false.
	 */
	private boolean hasTable2(String tname) {
		if(tableNames != null && tname != null){
			for(int i = 0 ; i < tableNames.length ;i++ ) {
				if(tname.equals(tableNames[i])){
					return true;
				}
			}
		}
		return false;
	}
	
    private boolean isChinese(String str) {
        if(str != null){
            Matcher matcher = chinesePattern.matcher(str);
            return matcher.find();
        } else {
            return false;
        }
    }

    /**
     * If a row with this seq and part already exists, its flag is returned and nothing is written;
     * when several match, the first row's flag wins. Otherwise refreshNewsState trims the part's
     * log and inserts the row, and the given state is returned. When news_log is absent the result
     * is 0.
     */
    public int queryNewsStateOrInsert(int seq, int part, long time, int state) {
        Cursor cur = null;
        int retState = 0;
        boolean isNotifyState = true;
        if (hasTable2("news_log")) {

            String sql = "SELECT flag FROM news_log WHERE seq = " + seq + " AND part = " + part;
            Log2.info("ken", "EQDatabase -> queryNewsStateOrInsert -> sql:" + sql);

            cur = database.rawQuery(sql, null);
            if (null != cur) {
                // 已存在则直接返回其状态，不再插入
                if (cur.moveToFirst()) {
                    isNotifyState = false;
                    retState = cur.getInt(0);
                }
                cur.close();
            }

            if (isNotifyState) {
                refreshNewsState(seq, part, time, state);
                retState = state;
            }
        }

        Log2.info("ken", "EQDatabase -> queryNewsStateOrInsert ->seq = " + seq + " state:" + retState);
        return retState;
    }

    /**
     * Picks the count most recent codes from searchlog by lasttime, then returns their stocklist
     * rows, one per code. The query has no ORDER BY, so the rows do not come back in recency
     * order. Returns null when count is zero or negative or there is no database.
     */
    public Cursor querySearchLog(int count) {
        long begintime = System.currentTimeMillis();
        Cursor cursor = null;

        if(database!=null&&count>0){
        	StringBuffer  strb = new StringBuffer();
        	strb.append("SELECT _id,code,name,pinyin FROM stocklist WHERE code in "
        		+"   ( SELECT code FROM searchlog ORDER BY lasttime DESC LIMIT "+count+") GROUP BY code");
    	    String sql = strb.toString();
    	    cursor = database.rawQueryWithFactory(null, sql, null, "stocklist");
        }

        long endtime = System.currentTimeMillis();
        Log2.info("querySearchLog", "query time = "+(endtime - begintime));
        return cursor;
    }

	/**
	 * The constraint is upper-cased, then one of four queries is chosen. "600", which is all
	 * digits and contains a 0, takes the first branch, ordered by frequency, market_order and
	 * code. "688", all digits with no 0, uses the same match but orders by frequency and then the
	 * lengths of shortkey and code_skey. Text containing a CJK character matches name prefixes.
	 * Anything else matches a pinyin prefix or the code anywhere. An empty constraint falls to the
	 * last branch, where the LIKE pattern "%" matches every non-null pinyin.
	 */
	public Cursor queryStock(CharSequence constraint) {
        Cursor cursor = null;
        if (constraint != null && database != null && hasTable2("stocklist")) {
            StringBuffer sql = new StringBuffer();
            String[] args = null;
            String ss = constraint.toString().toUpperCase();
            boolean fullDigits = isAllDigits(ss);
            // Only all-digit input reaches these two branches, so it is written straight into the
            // SQL text; the other branches bind their patterns as arguments.
            if (ss.contains("0") && fullDigits)
            {
            	//纯数字：从头匹配代码
                sql.append(String.format("SELECT %s FROM %s WHERE code LIKE '%s%%' or pinyin LIKE '%s%%' or code_skey LIKE '%s%%' or shortkey LIKE '%s%%' GROUP BY %s ORDER BY %s",
                		"_id,code,name,pinyin,market,shortkey,code_skey,frequency,market_order"
                		, "stocklist"  , ss , ss, ss, ss,  "code", "frequency DESC , market_order  ASC , code ASC"));
            }
            else if (fullDigits) {
            	//纯数字：从头匹配代码
                sql.append(String.format("SELECT %s FROM %s WHERE code LIKE '%s%%' or pinyin LIKE '%s%%' or code_skey LIKE '%s%%' or shortkey LIKE '%s%%' GROUP BY %s ORDER BY %s",
                		"_id,code,name,pinyin,market,shortkey,code_skey,frequency,market_order"
                		, "stocklist"  , ss , ss, ss, ss,  "code"
                		, "frequency DESC, length(shortkey), length(code_skey)"));

             } else if (isChinese(ss)) {
             	//名字中文只检索名字的开头
                sql.append(String.format("SELECT %s FROM %s WHERE name LIKE ? GROUP BY %s ORDER BY %s",
                		"_id,code,name,pinyin,market,shortkey,code_skey,frequency,market_order"
                		, "stocklist"  , "code",  "length(name) ASC, frequency DESC, length(shortkey) ASC"));
                // A trailing % makes this a prefix match on name.
                args = new String[]{ss + "%"};
             } else {
           	//拼音从头匹配，代码任意位置匹配
            	sql.append(String.format("SELECT %s FROM %s WHERE pinyin LIKE ? or code LIKE ? GROUP BY %s ORDER BY %s",
                		"_id,code,name,pinyin,market,shortkey,code_skey,frequency,market_order"
                		, "stocklist"  , "code", "frequency DESC, length(pinyin), market_order  ASC , pinyin ASC"));
                // The first argument is a prefix match on pinyin; the second finds ss anywhere
                // inside the code.
                args = new String[]{ss + "%", "%" + ss + "%"};
             }

            Log2.info("queryStock", sql.toString());
            long begintime = System.currentTimeMillis();

            cursor = database.rawQuery(sql.toString(), args);

            long endtime = System.currentTimeMillis();
            Log2.info("queryStock", "time:" + (endtime - begintime));
        }
        return cursor;
    }


    /**
     * Sets the flag on every row with this seq and part, with no isMin narrowing; nothing happens
     * when news_log is absent.
     */
    public void setNewsState(int seq, int part, int state) {
    	Log2.info("=====Eqdatabases", "Enter into updateNewsState");
        if (hasTable2("news_log")) {
        	Log2.info("=====Eqdatabases", "hasTable(NewsLog.TABLE_NAME)");
            updateNewsState(seq, part, state, false);
        }
    }
    
    @Override
    public void onCreateTables(SQLiteDatabase db) {
        // Only logs; the stock tables come from the copied asset database in initDatabase, not
        // from this callback.
        Log2.d("EQDatabase","Created database "+db.getPath()+" version = "+db.getVersion());
    }

    @Override
    public void onUpgradeTables(SQLiteDatabase db,int oldV, int newV) {
        Log2.d("EQDatabase","Upgrade database "+db.getPath()+" oldVersion="+oldV +" newVersion="+newV);
    }

    /**
     * Acts only when the code exists in stocklist. It adds 1 to that stock's frequency, which
     * queryStock sorts by, and then refreshes or inserts the code's searchlog row with the current
     * milliseconds, which querySearchLog sorts by. Searching "600000" twice leaves its frequency 2
     * higher and a single searchlog row holding the later time.
     */
    public void updateStockFrequency(String code){
    	if (database != null && code != null) {
    		String tableName = "stocklist";
            Cursor cursor = database.query(tableName, new String[]{"code"},"code = ?",new String[]{code},null,null,null);
            if(cursor != null && cursor.moveToFirst()){
            	String stockCode = cursor.getString(0);
                String sql = "UPDATE stocklist SET frequency = frequency + 1 WHERE code = ?";
                Log2.e("upate db", sql);
                database.execSQL(sql, new Object[]{stockCode});

                String sql1 = "SELECT code FROM "+("searchlog")+" WHERE code = ?";
                Cursor cursor1 = database.rawQueryWithFactory(null,sql1,new String[]{stockCode},"searchlog");
                if(cursor1 != null && cursor1.moveToFirst()){
                	String sql2 = "UPDATE searchlog SET lasttime = "+System.currentTimeMillis()+" WHERE code = ?";
                	Log2.e("update db", sql2);
                	database.execSQL(sql2, new Object[]{stockCode});
                } else {
                	String sql2 = "INSERT INTO searchlog (code , lasttime )  VALUES ( ? , ? )";
                	Log2.e("insert db", sql2);
                	database.execSQL(sql2, new Object[]{stockCode, String.valueOf(System.currentTimeMillis())});
                }
                cursor1.close();
            }
            cursor.close();
    	}
    }

    /**
     * Delegates the SQL text to TableVersionSql; it only updates existing table_version rows and
     * never inserts one.
     */
    public void updateTableVersion(String tableName ,int Version) {
    	if (database != null) {
    		database.execSQL(TableVersionSql.buildTableVersionUpdate(tableName , Version));
    	}
    }

	/**
	 * params names the columns, and params[0] pairs with record[0], the operation marker: "+"
	 * inserts record[1..] into columns params[1..], and "-" deletes rows where all of those
	 * columns are equal. For example, params {"op","code","name"} with record {"+","600000","X"}
	 * gives INSERT INTO TEMP_TABLE("code","name") VALUES (?,?). The merge always works on
	 * stocklist; tableName is used only for the existence check and for the version. If any step
	 * before the swap fails, the method returns with stocklist and its version unchanged.
	 */
	public void mergeStockListUpdate(String tableName, String[] params,
			String[][] data, int version) {
		if (hasTable2(tableName) && params != null && data != null) {
			StringBuffer sb = new StringBuffer();
			long time = System.currentTimeMillis();
			try {
				//做一个临时表
				sb.append("DROP TABLE IF EXISTS ").append("TEMP_TABLE");
				database.execSQL(sb.toString());
				sb.setLength(0);
				
		        // A temporary table with the same ten columns as stocklist takes a full copy of
		        // it, so the edits never touch stocklist until the swap.
		        sb.append("CREATE TEMPORARY TABLE ").append("TEMP_TABLE");
		        sb.append(" (");
		        sb.append("_id INTEGER PRIMARY KEY, ");
		        sb.append("code TEXT, ");
		        sb.append("name TEXT, ");
		        sb.append("pinyin TEXT, ");
		        sb.append("market INTEGER, ");
		        sb.append("star INTEGER, ");
		        sb.append("frequency INTEGER, ");
		        sb.append("market_order INTEGER, ");
		        sb.append("shortkey TEXT, ");
		        sb.append("code_skey TEXT");
		        sb.append(")");
		        database.execSQL(sb.toString());
		        sb.setLength(0);
		        sb.append("INSERT INTO ").append("TEMP_TABLE");
        		String copy_fields = "_id, code, name, pinyin, market, star, frequency, market_order, shortkey, code_skey";
        		sb.append(" SELECT ").append(copy_fields);
        		sb.append(" FROM ").append("stocklist");
        		database.execSQL(sb.toString());
        		
				ArrayList<Object> bindArgs = new ArrayList<Object>();
				// Records are applied in array order, so a "-" placed after a "+" for the same
				// values removes the row just added.
				for (int i = 0; i < data.length; i ++) {
					sb.setLength(0);
					bindArgs.clear();
					String[] record = data[i];
					//添加一条记录
					if ("+".equals(record[0])) {
						sb.append("INSERT INTO ").append("TEMP_TABLE");
						sb.append("(");
						for (int j = 1; j < params. length; j++) {
							// Column names are quoted because they come from the caller's params,
							// while the values go in as bound arguments.
							sb.append(quoteIdentifier(params[j]));
						    if (j < params. length-1) {
						    	sb.append(",");
						    }
						}
						sb.append(") VALUES (");
						for (int j = 1; j < params. length; j++) {
							sb.append("?");
							bindArgs.add(record[j]);
						    if (j < params. length-1) {
						    	sb.append(",");
						    }
						}
						sb.append(")");
					}
					//删除一条记录
					else if ("-".equals(record[0])) {
						sb.append("DELETE FROM ").append("TEMP_TABLE").append(" WHERE ");
						for (int j = 1; j < params. length; j++) {
							sb.append(quoteIdentifier(params[j])).append(" = ");
							sb.append("?");
							bindArgs.add(record[j]);
						    if (j < params. length-1) {
						    	sb.append(" and ");
						    }
						}
						sb.append("");
					}
				    // Each record runs as its own statement outside any transaction; this only
				    // changes the temporary table, which the swap below copies in full.
				    database.execSQL(sb.toString(), bindArgs.toArray());
				}
			} catch (Exception e) {
				if (database == null) {
					Log2.d("EQDatabase", "mergeStockListUpdate db is null: "+e.toString());
					return;
				}
				if (!database.isOpen()) {
					Log2.d("EQDatabase", "mergeStockListUpdate db closed: "+e.toString());
					return;
				}
				Log2.d("EQDatabase", "mergeStockListUpdate !!!! : "+e.toString());
				return;
			}
			
			try {
				//换表
				database.beginTransaction();
				long copytime = System.currentTimeMillis();
				sb.setLength(0);
				sb.append("DROP TABLE ").append("stocklist");
				database.execSQL(sb.toString());
				sb.setLength(0);
			    sb.append("CREATE TABLE ").append("stocklist");
			    sb.append(" (");
			    sb.append("_id INTEGER PRIMARY KEY, ");
			    sb.append("code TEXT, ");
			    sb.append("name TEXT, ");
			    sb.append("pinyin TEXT, ");
			    sb.append("market INTEGER, ");
			    sb.append("star INTEGER, ");
			    sb.append("frequency INTEGER, ");
			    sb.append("market_order INTEGER, ");
			    sb.append("shortkey TEXT, ");
			    sb.append("code_skey TEXT");
			    sb.append(")");
			    database.execSQL(sb.toString());
				sb.setLength(0);
				sb.append("INSERT INTO ").append("stocklist");
        		String copy_fields = "_id, code, name, pinyin, market, star, frequency, market_order, shortkey, code_skey";
        		sb.append(" SELECT ").append(copy_fields);
        		sb.append(" FROM TEMP_TABLE");
        		database.execSQL(sb.toString());
				sb.setLength(0);
				sb.append("DROP TABLE ").append("TEMP_TABLE");
				database.execSQL(sb.toString());
				Log2.d("EQDatabase", "copy time "+(System.currentTimeMillis() - copytime));
				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log2.d("EQDatabase", "mergeStockListUpdate swap failed: "+e.toString());
				return;
			} finally {
				if (database != null && database.isOpen()) {
					database.endTransaction();
				}
			}
			Log2.d("EQDatabase", "all time "+(System.currentTimeMillis() - time));
			// Reads the old version before updateTableVersion overwrites it, so the log shows both
			// numbers.
			Log2.d("EQDatabase", tableName+" update from "+queryTableVersion(tableName)+" to "+ version);
			updateTableVersion(tableName , version);
		}
	}

	/**
	 * Wraps the name in double quotes and doubles any quote inside it, so a"b becomes "a""b".
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
	
	/**
     * 更新自选股，首先删除数据库中的记录。
     */
    public void replaceSelfStocks(String[] codes) {
        // Duplicate codes are inserted as separate rows, while the cache keeps each code once.
        // Nothing changes, including the cache, when selfstock is absent.
        if (hasTable2("selfstock")) {
            final StringBuffer sb = new StringBuffer();
            //首先清空自选股表
            sb.append("DELETE FROM ").append("selfstock").append(" WHERE 1");
            database.execSQL(sb.toString());
            //插入自选股
            if (codes != null) {
                for (int i=0, N=codes.length; i<N; i++) {
                	sb.setLength(0);
                	sb.append("INSERT INTO ").append("selfstock").append("(");
                	sb.append("code");
                	sb.append(")");
                	sb.append(" VALUES (?)");
                	Log2.d("EQDatabase", sb.toString());
                	database.execSQL(sb.toString(), new Object[]{codes[i]});
                }
            }
            //cache selfstock as hashset.
            setSelfStockCache(codes);
        }
    }

    /**
     * 查询自选股
     */
    public String[][] querySelfStocks() {
        // Inner-joins with stocklist, so codes that have no stocklist row are left out of both the
        // result and the rebuilt cache. Columns come back as code, name, price, perrise and rise,
        // with nulls turned into "". Returns null when nothing matches; the cache is then set to
        // an empty set, even when the selfstock table is absent.
        String[][] result = null;
        if (hasTable2("selfstock")) {
        	StringBuffer sb = new StringBuffer();
        	sb.append("SELECT ").append("selfstock.code,stocklist.name,selfstock.price,selfstock.perrise,selfstock.rise");
            sb.append(" FROM ").append(" selfstock,stocklist");
            sb.append(" WHERE ").append(" selfstock.code = stocklist.code ");
            Cursor c = database.rawQuery(sb.toString(), null);
            if (c.moveToFirst()) {
            	final int m = c.getCount(),
            		n = c.getColumnCount();
            	result = new String[m][n];
            	//取得所有的自选股数据
	            for (int i = 0; i < m; i++) {
	                //读取每一条数据
	                for (int j = 0; j < n; j++) {
	                    result[i][j] = c.getString(j);
	                    if (result[i][j] == null) {
	                        result[i][j] = "";//ensure non null while reading column values
	                    }
	                }
	                c.moveToNext();
	            }
            }
            c.close();
        }
        
        final int len;
        if (result != null && (len = result.length)>0) {
        	String[] codes = new String[len]; 
            for (int i=0; i<len; i++) {
            	codes[i] = result[i][0];
            }
            setSelfStockCache(codes);
        } else {
        	setSelfStockCache(null);
        }
        return result;
    }

    /**
     * Exact code match; returns null for a null code or when stocklist is absent.
     */
    public Cursor queryStockByCode(CharSequence code) {
    	Cursor cursor = null;
        if (code != null && hasTable2("stocklist")) {
        	StringBuffer sql = new StringBuffer();
        	sql.append("SELECT _id,code,name,pinyin,market FROM stocklist WHERE code=?");
			cursor = database.rawQuery(sql.toString(), new String[]{code.toString()});
        }
		return cursor;
    }

    /**
     * 自选股记录添加一条
     */
    public void addSelfStock(String code){
    	// isSelfStock checks the cache or the table first, so a code already present is not
    	// inserted twice. The cache is updated only if it has already been built.
    	if (hasTable2("selfstock") && code != null && !isSelfStock(code)) {
            StringBuffer sb = new StringBuffer();
            //插入自选股 
            sb.setLength(0);
            sb.append("INSERT INTO ").append("selfstock").append("(");
            sb.append("code");
            sb.append(")");
            sb.append(" VALUES (?)");
            Log2.d("EQDatabase", sb.toString());
            database.execSQL(sb.toString(), new Object[]{code});
            if (selfStockCodes != null) {
            	selfStockCodes.add(code);
            }
    	}
    }
    /**
     * 取得自选股的代码，优先使用缓存，否则查询自选股数据表
     */
    public String[] getSelfStockCodes() {
    	// From the cache, the order is HashSet iteration order, not insertion order. From the
    	// table, distinct codes are returned, or null when there are none or the table is absent.
    	String[] codes = null;
    	if (selfStockCodes != null) {
    		Iterator iter = selfStockCodes.iterator(); 
    		codes = new String[selfStockCodes.size()];
    		for (int i=0; iter.hasNext(); i++) {
    			codes[i] = (String)iter.next();
            }
    	} else {
	       	if (hasTable2("selfstock")) {
	       		StringBuffer sb = new StringBuffer();
	            sb.append("SELECT ");
	            sb.append(" DISTINCT(").append("code").append(")");
	            sb.append(" FROM ").append("selfstock");
	            Cursor cursor = database.rawQuery(sb.toString(), null);
	            //存储所有的code
	            if (cursor.moveToFirst() && cursor.getCount()>0) {
	            	codes = new String[cursor.getCount()];
	            	for (int i=0;; i++) {
	            		codes[i] = cursor.getString(0);//get the first column value as code
	            		if (!cursor.moveToNext()) break;
	            	}
	            }
	            cursor.close();
	       	}
    	}
    	return codes;
    }
    
    /**
     * 删除自选股中的一条记录
     */
    public void removeSelfStock(String code){
    	// Deletes every row with this code, and removes it from the cache if the cache exists.
    	if (code != null && hasTable2("selfstock")) {
	       		final StringBuffer sb = new StringBuffer();
	            //删除该自选股代码
	            sb.append("DELETE FROM ").append("selfstock");
	            sb.append(" WHERE ").append("code");
	            sb.append(" = ?");
	            Log2.d("EQDatabase", sb.toString());
	            database.execSQL(sb.toString(), new Object[]{code});
	            if (selfStockCodes != null) {
	            	selfStockCodes.remove(code);
	            }
    	}
    }

    /**
     * 判断一个code是否存在于自选股数据库中
     */
    public boolean isSelfStock(String code){
    	// Once the cache exists it is the only source, so rows written to selfstock by other means
    	// are not seen here.
    	boolean isSelf = false;
        if (selfStockCodes != null) {
        	isSelf = selfStockCodes.contains(code);
        } else {
	    	if (hasTable2("selfstock")) {
	            StringBuffer sb = new StringBuffer();
	            sb.append("SELECT ").append("code");
	            sb.append(" FROM ").append("selfstock");
	            //添加where判断条件
	            sb.append(" WHERE ").append("code").append(" = ?");
	            sb.append("");//end to sql
	            Cursor cursor = database.rawQuery(sb.toString(), new String[]{String.valueOf(code)});
	            //如果存在此股票
	            isSelf = cursor.moveToFirst();
	            cursor.close();
	    	}
        }
        return isSelf;
    }

    /**
     * 判断该Code是否属于特殊市场
     */
    public boolean isSpecialMarket(String code) {
        // Returns true only when the stock's market value is one of the semicolon-separated
        // entries in the list below, and false when the code, its market or the stocklist table is
        // missing.
        boolean result = false;
        if (hasTable2("stocklist")) {
	       	StringBuffer sb = new StringBuffer();
	        sb.append("SELECT ").append("market");
	        sb.append(" FROM ").append("stocklist");
	        sb.append(" WHERE ").append("code").append(" = ?");
	        sb.append("");//end to sql
	        Cursor c = database.rawQuery(sb.toString(), new String[]{String.valueOf(code)});
	        
	        if (c.moveToFirst()) {
	            String marketType = c.getString(0);
	            // The market value is tested as one of the elements of this list string.
	            if (marketType != null && ";17;18;19;20;33;34;35;36;144;".contains(";" + marketType + ";")) {
	            	result = true;
	            }
	        }
	        c.close();
        }
        return result;
    }

    /**
     * GLOB matches case-sensitively and treats *, ? and [ in tableName as wildcards; the first
     * matching row's version is used, and -1 means no row matched.
     */
    public int queryTableVersion(String tableName) {
        int version = -1;
        Cursor c = database.query("table_version", new String[] { "version" }, "name GLOB ?", new String[]{ tableName }, null, null, null);
        if (c != null) {
            c.moveToFirst();
            if (c.getCount() > 0) {
                version = c.getInt(0);
            }
            c.close();
        }
        return version;
    }
    
    /**
     * Returns -1 when stocklist is absent, the code is not found, or the stored market does not
     * parse as an int; a null value makes parseInt throw, which the catch absorbs.
     */
    public int queryMarket(String code) {
        Log2.info("EQDatabase","queryMarket start time = ");
        int market = -1;
        if (hasTable2("stocklist")){
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT ").append("market");
            sb.append(" FROM ").append("stocklist");
            sb.append(" WHERE ").append("code").append(" = ?");
            sb.append("");//end to sql
            Cursor cur = database.rawQuery(sb.toString(), new String[]{String.valueOf(code)});
            if (cur.moveToFirst()){
                String m = cur.getString(0);
                try {
                    market = Integer.parseInt(m);
                }catch (Exception e){}
            }
            cur.close();
        }
        Log2.info("EQDatabase","queryMarket end time = ");
        return market;
    }
}
