package unnamed;

/**
 * Receives status codes, results and messages during a download.
 */
public abstract interface DownloadListener
{
  public abstract void onStatus(int status);

  public abstract void onResult(int code, String message, String detail);

  public abstract void onMessage(Argument argument);
}
