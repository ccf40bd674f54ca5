package unnamed;

/**
 * Base contract shared by the page list and page container interfaces.
 */
public interface PageController extends TypedObject {

    void reset();

    String getTitle();

    void setTitle(String title);

    void setListener(ChannelGroup listener);

    void setCallback(EventHandler handler);

    int getStatus();
}
