/*
 * Callback with no arguments, invoked for a notify request.
 */
package unnamed;

public interface NotifyRequestListener {	
	public void onNotifyRequest();
}
