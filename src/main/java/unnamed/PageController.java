/*
 * Common contract for page objects: a name, reset, orientation changes, an event handler and an
 * item count.
 */
package unnamed;

public interface PageController extends TypedObject {

    void reset();

    String getName();

    void setName(String name);

    void screenOrientationChanged(ChannelGroup orientation);

    void setEventHandler(EventHandler eventHandler);

    int getCount();
}
