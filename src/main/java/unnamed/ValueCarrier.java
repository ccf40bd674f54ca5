package unnamed;

/**
 * An item that carries the holder a message delivered to it.
 */
public interface ValueCarrier {
	ValueHolder getHolder();
}
