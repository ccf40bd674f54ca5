package unnamed;

/**
 * Receives progress reports made of a source, a progress value and a message.
 */
public abstract interface ProgressListener
{
  public abstract void onProgress(String source, String progress, String message);
}
