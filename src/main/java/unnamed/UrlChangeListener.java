package unnamed;

/*
 * WEB URL 改变侦听接口
 */
public interface UrlChangeListener {
    /**
     * Receives the new full address, platform parameter already appended.
     */
    void urlChanged(String url);
}
