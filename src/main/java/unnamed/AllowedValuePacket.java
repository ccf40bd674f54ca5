/*
 * Decides whether an indicator command may run. isAllowed is true only when this instance's mode
 * equals the shared expectedMode and the value of the ValueHolder from getHolder is an Integer
 * found in the allowed-code table. The stored code field plays no part in the check.
 */
package unnamed;

/** 
 * 判断指标命令字是否允许执行
 * 
 */
public class AllowedValuePacket extends BaseItem {
	/**
	 * Static, so changing it changes the result for every instance.
	 */
	public static int expectedMode = 1;

	private static int[] ALLOWED_CODES = { 1712 };

	private int code = 0;

	private int mode;

	public AllowedValuePacket(int type, int code, int mode) {
		super(type);
		this.code = code;
		this.mode = mode;
	}

	private boolean isAllowedCode(int code) {
		int len = ALLOWED_CODES.length;
		for (int i = 0; i < len; i++) {
			if (code == ALLOWED_CODES[i]) {
				return true;
			}
		}
		return false;
	}

	public boolean isAllowed() {
		if (this.mode == expectedMode) {
			ValueHolder holder = this.getHolder();
			if (holder != null) {
				Object currentData = holder.getValue();
				if (currentData instanceof Integer) {
					return isAllowedCode(((Integer) currentData).intValue());
				}
			}
			return false;
		}
		return false;
	}

	public int getCode() {
		return this.code;
	}

	@Override
	public int getClassType() {
		return 7531;
	}

}
