package unnamed;

/**
 * Common parent of the view listeners (ValueTracker, IndexListener); declares no members.
 */
public interface BaseListener {
}
