/*
 * Value holder with public state counters and negative state constants. resetState sets phase,
 * lastMode and pending, while markDone sets only pending back to STATE_PENDING.
 */
package unnamed;

/**
 * 当前状态
 * 
 *
 */
public class StatePacket extends ValueHolder {
	public static int STATE_IDLE = -1;
	public static int STATE_PENDING = -2;
	public static int STATE_DONE = -3;

	public int mode = 0;
	public int phase = 0;
	public int counter = 0;
	public int lastMode = 0;
	public int pending = 0;	

	public StatePacket(int type, Object value) {
		super(type, value);
	}
	
	public void resetState() {
		this.phase = STATE_DONE;;
		this.lastMode = STATE_IDLE;
		this.pending = STATE_PENDING;
	}
	
	public void markDone() {
		this.pending = STATE_PENDING;
	}

	@Override
	public int getClassType() {
		return 12;
	}
}
