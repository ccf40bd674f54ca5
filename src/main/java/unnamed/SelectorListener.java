package unnamed;

/*
 * 选择器侦听者接口
 */
public interface SelectorListener {
    // 当选择器状态改变
    void onSelectorChange(IndexSet indexSet);
    // 当选择器选择项已经改变
    void onSelectedIndexChange(int index);
}
