/*
 * Callback that StockKeyboardIme invokes when the key with code -101 is pressed.
 */
package unnamed;

public interface ImeActionListener {
	public void onImeAction();
}
