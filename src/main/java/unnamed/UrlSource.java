/*
 * Abstract component model that requires a URL prefix setter and a refresh method.
 */
package unnamed;

/*
 * WEB Url 接口
 */
public abstract class UrlSource
        extends ComponentModel {
    public abstract void setUrlPrefix(String prefix);
    public abstract void refresh();
}
