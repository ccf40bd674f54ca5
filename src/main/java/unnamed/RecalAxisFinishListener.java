/*
 * Callback invoked once axis positions have been recalculated.
 */
package unnamed;

public interface RecalAxisFinishListener {
	public void onFinishRecalAxisPos();
}
