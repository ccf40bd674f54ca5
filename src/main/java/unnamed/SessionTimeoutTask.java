/*
 * Runs on the session's Timer thread 30 seconds after startTimeout. It tells the listener, if
 * there is one, status 3 without updating the session's own status, then calls disconnect in every
 * case.
 */
package unnamed;

import java.util.TimerTask;

class SessionTimeoutTask extends TimerTask
{

    SessionTimeoutTask(Session session)
    {
        super();
        this.session = session;
    }

    public void run()
    {
        if(session.statusListener != null)
        {
            Log2.info("Session", "SESSION_STATUS_CONNECTIONTIMEOUT");
            session.statusListener.onStatusChanged(session.getChannelId(), 3);
        }
        session.disconnect();
    }

    final Session session;
}
