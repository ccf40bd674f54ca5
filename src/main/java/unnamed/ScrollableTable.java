package unnamed;

import android.view.View;

/**
 * 提供table中可滚动部分的信息
 *
 */
public interface ScrollableTable
{
    /**
     * 得到可滚动view
     *
     */
    View getScrollableView();

    /**
     * 得到总列数
     *
     *@return 总列数
     */
    int getColumnCount();

    /**
     * Counterpart to getFixCount, counting the columns in the scrollable part.
     */
    int getScrollColumnCount();

    /**
     * 得到列宽
     *
     */
    int getColumnWidth();

    /**
     * 计算可滚动列数
     *
     *@param currentPos 当前位置
     */
    int availableToScroll(int currentPos);

    /**
     * 滚动之后的可见列数
     *
     *@param scrolledPos 滚动之后的位置
     */
    int totalToScroll(int scrolledPos);
    
    //得到固定列数
    int getFixCount();
    
}
