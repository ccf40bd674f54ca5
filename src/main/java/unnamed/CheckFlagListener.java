/*
 * Callback taking one code string to update a list view check flag.
 */
package unnamed;

public interface CheckFlagListener
{
	void updateListViewCheckFlag(String code);
}
