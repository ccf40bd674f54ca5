/*
 * ValueHolder of class type 21 with six public integer slots and three sentinel constants from -1
 * to -3. It also has a done flag that markDone sets and nothing here clears.
 */
package unnamed;

public class StateEvent extends ValueHolder {
	public static int FIRST_SENTINEL = -1;
	public static int SECOND_SENTINEL = -2;
	public static int THIRD_SENTINEL = -3;
	public int first = 0;
	public int second = 0;
	public int third = 0;
	public int fourth = 0;
	public int fifth = 0;
	public int sixth = 0;
	private boolean done = false;

	public StateEvent(int flag, Object data) {
		super(flag, data);
	}

	public void markDone() {
		this.done = true;
	}

	public boolean isDone() {
		return this.done;
	}

	public int getClassType() {
		return 21;
	}
}
