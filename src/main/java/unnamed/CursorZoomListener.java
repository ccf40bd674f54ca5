/*
 * Callback pair: a query whether a cursor exists, and a request to zoom in or out.
 */
package unnamed;

public interface CursorZoomListener {
	public boolean onCursorExist();
	
	public void zoomTo(boolean isZoomIn);
}
