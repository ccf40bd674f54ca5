package unnamed;

/**
 * 按索引提供项对象的抽象类
 */
public abstract class EntryProvider {

    /**
     * 获取项对象
     * 
     * @param index
     */
    public abstract EventHandler getEntryAt(int index);
}
