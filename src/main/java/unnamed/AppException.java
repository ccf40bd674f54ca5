/*
 * A checked exception with the four usual constructor forms, each passing its message and cause
 * unchanged to Exception.
 */
package unnamed;

public class AppException extends Exception {

	public AppException() {
		super();
	}
	
	public AppException(String detailMessage) {
		super(detailMessage);
	}
	
	public AppException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public AppException(Throwable throwable) {
		super(throwable);
	}
}
