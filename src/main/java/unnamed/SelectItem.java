/*
 * Holds an id and a title for one child option of a SelectGroup.
 */
package unnamed;

public class SelectItem {
	private int id;
	private String title;

	public SelectItem(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return this.id;
	}

	public String getTitle() {
		return this.title;
	}
}
