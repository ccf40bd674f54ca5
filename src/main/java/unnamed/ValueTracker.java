package unnamed;

/**
 * Base listener extended with reset and an int value setter.
 */
public interface ValueTracker extends BaseListener {
    void reset();
    void setValue(int i);
}
