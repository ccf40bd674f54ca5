package unnamed;

public class FlagSet {

	boolean flagOne;

	boolean flagTwo;

    /**
     * Both flags start true. Serial values other than 1 and 2 are ignored by enableFlag and
     * disableFlag.
     */
    public FlagSet() {
        this.flagOne = true;
        this.flagTwo = true;
    }
    
	/**
	 * 恢复标记
	 * 
	 * 参数 serial 标志号
	 */
	public void enableFlag(int serial) {
		if (serial == 1) {
			flagOne = true;
		}

		if (serial == 2) {
			flagTwo = true;
		}

	}

	/**
	 * @return Returns the flag.
	 */
	public boolean isFlagOne() {
		return flagOne;
	}

	/**
	 * 锁定标记
	 * 
	 * 参数 serial 标志号
	 */
	public void disableFlag(int serial) {
		if (serial == 1) {
			flagOne = false;
		}
		if (serial == 2) {
			flagTwo = false;
		}
	}

	/**
	 * @return Returns the flag.
	 */
	public boolean isFlagTwo() {
		return flagTwo;
	}
}
