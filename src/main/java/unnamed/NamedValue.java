/*
 * Holds a name and an Argument value, both exposed through getters.
 */
package unnamed;

public class NamedValue {
	private String name;
	private Argument value;

	public String getName() {
		return this.name;
	}

	public Argument getValue() {
		return this.value;
	}
}
