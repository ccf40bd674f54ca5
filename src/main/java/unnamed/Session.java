/*
 * Base class for a connection whose subclasses supply connect, disconnect and handleData. It keeps
 * the session's ids, name and status, plus an optional StatusListener and StreamHandler. setStatus
 * reports each change to the listener. startTimeout and cancelTimeout arm and disarm a 30-second
 * SessionTimeoutTask on the session's own Timer, which reports status 3 and disconnects.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

public abstract class Session
{
    protected int sendSeq;
    private int sessionId;
    private String sessionName;
    private int channelId;
    protected StreamHandler handler;
    protected StatusListener statusListener;
    public boolean keepAlive;
    private int retryCount;
    public boolean active;
    protected ByteArrayOutputStream buffer;
    protected Timer timer;
    protected TimerTask timeoutTask;
    protected int status;

    public Session()
    {
        keepAlive = true;
        retryCount = 0;
        sendSeq = 0;
        channelId = 0;
        active = true;
        Log2.info("Session", "Session()");
        // A new session starts in status 7. The field is set directly, so the listener hears
        // nothing at construction.
        status = 7;
        // One Timer, and so one background thread, per session, shared by every startTimeout call.
        timer = new Timer();
    }

    public String getSessionName()
    {
        return sessionName;
    }

    public void setSessionId(int sessionId)
    {
        this.sessionId = sessionId;
    }

    public void setHandler(StreamHandler handler)
    {
        this.handler = handler;
    }

    public void setStatusListener(StatusListener listener)
    {
        statusListener = listener;
    }

    public abstract void handleData(ByteArrayOutputStream out);

    public void setSessionName(String name)
    {
        sessionName = name;
    }

    public int getSessionId()
    {
        return sessionId;
    }

    /**
     * The listener is told before the field changes, so getStatus called inside the callback still
     * returns the old status.
     */
    public void setStatus(int status)
    {
        if(statusListener != null)
            statusListener.onStatusChanged(getChannelId(), status);
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }

    public void onReset()
    {
    }

    public void setChannelId(int id)
    {
        channelId = id;
    }

    public abstract void connect();

    public abstract void disconnect();

    public void setRetryCount(int count)
    {
        retryCount = count;
    }

    /**
     * Fires once after 30000 ms. Each call replaces timeoutTask without cancelling the previous
     * task, so call cancelTimeout first when rearming.
     */
    public void startTimeout()
    {
        timeoutTask = new SessionTimeoutTask(this);
        timer.schedule(timeoutTask, 30000L);
    }

    public void cancelTimeout()
    {
        if(timeoutTask != null)
        {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    public int getChannelId()
    {
        return channelId;
    }

}
