/*
 * Background writer for SocketConnection. It sets status 4, then repeatedly waits on sendQueue
 * until it holds data, takes the oldest payload, writes the frame header and payload, and flushes.
 * The loop runs while the sending flag is false; startSending clears that flag and disconnect sets
 * it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class SendThread extends Thread
{
    final SocketConnection connection;

    SendThread(SocketConnection c)
    {
        super();
        connection = c;
    }

    @Override
    public void run()
    {
        connection.setStatus(4);

        while (!connection.sending)
        {
            synchronized (connection.sendQueue)
            {
                while (connection.sendQueue != null && connection.sendQueue.isEmpty())
                {
                    try
                    {
                        // handleData's notify wakes this wait; an interrupt is printed and the
                        // wait resumes while the queue is empty.
                        connection.sendQueue.wait();
                    }
                    catch (InterruptedException e)
                    {

                        e.printStackTrace();
                    }
                }
            }

            if (connection.sendQueue == null || connection.sendQueue.isEmpty())
            {
                return;
            }

            if (connection.outputStream != null)
            {
                ByteArrayOutputStream sendbuf1 = (ByteArrayOutputStream) connection.sendQueue.elementAt(0);

                connection.sendQueue.removeElementAt(0);
                // Kept as buffer so onReset can queue the last taken payload again.
                connection.buffer = sendbuf1;

                LogUtil.debug("Socket", "send >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + sendbuf1.size());

                try
                {
                    connection.writeHeader(connection.outputStream, sendbuf1.size());
                    connection.outputStream.write(sendbuf1.toByteArray(), 0, sendbuf1.size());

                    connection.outputStream.flush();

                    // Status becomes 11 after a successful flush and 9 on any write failure; the
                    // loop continues either way.
                    connection.setStatus(11);
                }
                catch (IOException e)
                {
                    LogUtil.debug("Socket.startSendThread().run()", e.toString());
                    e.printStackTrace();
                    connection.setStatus(9);
                }
                catch (Exception e)
                {
                    LogUtil.debug("Socket.startSendThread().run()", e.toString());
                    e.printStackTrace();
                    connection.setStatus(9);
                }
            }
            else
            {
                // Without an output stream, all queued payloads are dropped, status becomes 9 and
                // the thread ends.
                connection.sendQueue.removeAllElements();
                connection.setStatus(9);
                connection.sending = false;
                return;
            }
        }
    }
}
