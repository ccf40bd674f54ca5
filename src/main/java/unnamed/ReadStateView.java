/*
 * Declares two no-argument methods for implementers: setHasReadViewInVisable and
 * setHasNoReadViewViesable.
 */
package unnamed;

public interface ReadStateView {
	public void setHasReadViewInVisable();
	public void setHasNoReadViewViesable();
}
