/*
 * Background thread that opens the TCP socket for a SocketConnection and, on success, starts its
 * receive and send threads. It acts only while the connection's status is 7, moves it to 1 while
 * connecting, and sets 5 when opening fails.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

final class ConnectThread extends Thread
{
    final SocketConnection connection;

    ConnectThread(SocketConnection c)
    {
        super();
        connection = c;

    }

    @Override
    public void run()
    {
        // Any other status makes run return at once, so a second connect during an attempt (status
        // 1) does nothing.
        if (connection.getStatus() == 7)
        {
            connection.active = false;
            try
            {
                LogUtil.debug("Socket", "start connect ip =" + connection.getSessionName()
                        + " port = " + connection.getSessionId());
                connection.setStatus(1);
                // The timeout spans the blocking Socket constructor and is cancelled only once
                // both streams exist.
                connection.startTimeout();

                connection.socket = new Socket(connection.getSessionName(), connection.getSessionId());

                connection.inputStream = connection.socket.getInputStream();
                connection.outputStream = connection.socket.getOutputStream();

                connection.cancelTimeout();
                LogUtil.debug("Socket", "end connect");

                if (connection.socket != null)
                {
                    InetAddress address = connection.socket.getInetAddress();

                    if (address != null)
                    {
                        // Replaces the session name used as host with the resolved numeric address
                        // text.
                        connection.setSessionName(address.getHostAddress());
                    }
                }

                connection.startReceiving();
                connection.startSending();
            }
            catch (SecurityException e)
            {
                LogUtil.debug("Socket.connectionThread.run()", "SecurityException: " + e.getMessage());

                connection.setStatus(5);
            }
            catch (SocketException e)
            {
                LogUtil.debug("Socket.connectionThread.run()", "SocketExcepiont: " + e.getMessage());
                connection.setStatus(5);
            }
            catch (IOException e)
            {
                LogUtil.debug("Socket.connectionThread.run()", "IOException: " + e.getMessage());

                connection.setStatus(5);
            }
            catch (Exception e)
            {

            }
        }
    }
}
