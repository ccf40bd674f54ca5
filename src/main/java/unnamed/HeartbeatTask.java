/*
 * TimerTask that calls tickPendingRequests on its CommunicationManager each time its timer fires
 * it.
 */
package unnamed;

import java.util.TimerTask;

// Referenced classes of package unnamed:
//            CommunicationManager

final class HeartbeatTask extends TimerTask
{

    HeartbeatTask(CommunicationManager commmanager)
    {
        super();
        owner = commmanager;
    }

    public void run()
    {
        owner.tickPendingRequests();
    }

    final CommunicationManager owner;
}
