/*
 * Receives a channel id and status code from Session.setStatus and SessionTimeoutTask.
 */
package unnamed;

public interface StatusListener
{

    public abstract void onStatusChanged(int channelId, int status);
}
