/*
 * Display model that ignores data updates and reports class type 1019; setState only passes the
 * state to the parent.
 */
package unnamed;

/**
 * 空显示层
 * 
 */
public class NoOpView extends ComponentModel {
	public void update(DataBlock2 value) {
	}

	public void setState(ElementAttribute state) {
		super.setState(state);
		if (state != null && state.getClassType() == 4006  && ((EQCtrlNode)state).getType() == 7) {
			
		}
	}

	public int getClassType() {
		return 1019;
	}
}
