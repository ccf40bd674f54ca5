/*
 * Mutable holder of two Key references, each paired with an integer index. Each getter returns
 * whatever its setter stored last; indexes start at 0 and keys at null.
 */
package unnamed;

public class KeyPair {
	private Key primary;
	private int primaryIndex;
	private Key secondary;
	private int secondaryIndex;

	public Key getPrimary() {
		return primary;
	}

	public void setPrimaryIndex(int primaryIndex) {
		this.primaryIndex = primaryIndex;
	}

	public void setPrimary(Key key1) {
		this.primary = key1;
	}

	public int getPrimaryIndex() {
		return primaryIndex;
	}

	public void setSecondaryIndex(int secondaryIndex) {
		this.secondaryIndex = secondaryIndex;
	}

	public void setSecondary(Key key2) {
		this.secondary = key2;
	}

	public Key getSecondary() {
		return secondary;
	}

	public int getSecondaryIndex() {
		return secondaryIndex;
	}
}
