package unnamed;

/*
 * WEB Cookie 侦听
 */
public interface CookieListener {
    /**
     * Receives the updated cookie text as one whole string.
     */
    void cookieUpdated(String newCookieStr);
}
