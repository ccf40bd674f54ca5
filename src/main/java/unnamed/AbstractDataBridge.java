/*
 * Declares the abstract bridge that subclasses fill in: keeping a list of stock codes (add,
 * remove, replace, contains, list) and looking up names, markets, table versions and news state by
 * code, key or index. Only refresh has a body. It calls the reload hook, so a subclass can
 * override refresh to do preprocessing around that call.
 */
package unnamed;

public abstract class AbstractDataBridge {

	/**
	 * 获取名称对应的代码
	 */
	public abstract String getMarketByCode(String name);
	
	/**
	 * 添加代码
	 */
	public abstract void addSelfStock(String code);

	/**
	 * 删除代码
	 */
	public abstract void removeSelfStock(String code);

	/**
	 * 判断代码是否存在
	 */
	public abstract boolean contains(String code);

	/**
	 * 获取名称
	 */
	public abstract String[] getSelfStockCodes();

	/**
	 * 获取名称对应的值
	 */
	public abstract String getNameByCode(String key);

	/**
	 * 保存当前数据
	 */
	public abstract void mergeStockListUpdate(String key, String[] codes, String[][] names, int pairCount);

	/**
	 * 刷新方法，可进行一些预处理
	 */
	public void refresh(){
		reload();
	}

	/**
	 * Hook that refresh calls; each subclass supplies the actual reloading.
	 */
	protected abstract void reload();

	/**
	 * 计算数量
	 */
	public abstract int getMarketType(String code);

	/**
	 * 判断代码是否一致
	 */
	public abstract boolean isSpecialMarket(String code);

	/**
	 * 获取值对应的索引
	 */
	public abstract int getTableVersion(String key);

	public abstract void replaceSelfStocks(String[] names);
	public abstract void updateNewsReaded(int start, int end);
	public abstract int queryNewsState(int index, int field, long flag);
}
