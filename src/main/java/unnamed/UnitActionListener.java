/*
 * Callback receiving an action level code and an untyped value when a component acts.
 */
package unnamed;

/**
 * 组件执行动作回调函数，
 */

public interface UnitActionListener {
	public void onUnitAction(int unitLevelAction, Object objValue);
}
