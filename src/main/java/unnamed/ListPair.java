/*
 * Pairs a code array with a name array, and both getters return the arrays as stored.
 */
package unnamed;

public class ListPair {

	private int[] codes;

	private String[] names;

	public ListPair(int[] codes, String[] names) {
		this.codes = codes;
		this.names = names;
	}

	public int[] getCodes() {
		return codes;
	}

	public String[] getNames() {
		return names;
	}

}
