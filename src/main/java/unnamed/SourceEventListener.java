/*
 * Single callback that receives an Argument; ChannelSelector and WebPageSource implement it.
 */
package unnamed;

public interface SourceEventListener {
    void onSourceEvent(Argument argument);
}
