package unnamed;

/**
 * Common type of the news holders handed to NewsListListener.
 */
public interface NewsSource {
}
