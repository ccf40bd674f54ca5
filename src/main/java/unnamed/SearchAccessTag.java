package unnamed;

/**
 * Marker type of the second constructor of SearchClearRunnable and SearchTouchListener.
 */
public final class SearchAccessTag {
}
