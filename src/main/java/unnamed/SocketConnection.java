/*
 * TCP Session that exchanges length-framed packets. connect starts ConnectThread, which opens the
 * socket and then starts the receive and send threads. handleData queues outgoing payloads for
 * SendThread, and ReceiveThread passes incoming frames to the handler. The receiving and sending
 * flags are false while their loops should run. disconnect sets both flags, closes the socket and
 * streams, and sets status 7, the status ConnectThread requires to connect again.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

public class SocketConnection extends Session
{
    /**
     * Scratch space for the 13-byte header that ReceiveThread reads; it is static, so all
     * connections share one array.
     */
    static byte[] headerBuffer = new byte[13];
    Socket socket;
    InputStream inputStream;
    OutputStream outputStream;
    Vector sendQueue = new Vector();

    private Thread receiveThread;

    private Thread sendThread;

    volatile boolean receiving = true;
    volatile boolean sending = true;

    /**
     * Header layout: four 0xFD bytes, the length as eight ASCII hex digits padded with '0' on the
     * left, then 0x00, so 300 is written as "0000012c". Write errors are logged and swallowed.
     */
    static void writeHeader(OutputStream os, int datalen)
    {
        try
        {
            for (int i = 0; i < 4; i++)
            {
                os.write((byte) 0xfd);
            }

            byte[] val = new byte[8];

            for (int i = 0; i < 8; i++)
            {
                val[i] = (byte) '0';
            }

            String s = Integer.toHexString(datalen);

            System.arraycopy(s.getBytes(), 0, val, 8 - s.length(), s.length());

            os.write(val, 0, 8);
            os.write((byte) 0x00);
        }
        catch (IOException e)
        {
            LogUtil.debug("Socket", "writeHexinPackageProtocol");
            e.printStackTrace();
        }
    }

    final void startReceiving()
    {
        // The flag is cleared before start so the new thread's loop runs.
        receiving = false;
        receiveThread = (Thread) new ReceiveThread(this);

        receiveThread.start();
    }

    final void startSending()
    {
        sending = false;
        sendThread = (Thread) new SendThread(this);
        sendThread.start();
    }

    private synchronized void clearRunFlags()
    {
        receiving = true;
        sending = true;
    }

    private synchronized void closeStreams()
    {
        LogUtil.debug("Socket", "close");
        try
        {
            if (socket != null)
            {
                socket.close();
                socket = null;
            }
            if (outputStream != null)
            {
                outputStream.close();
                outputStream = null;
            }
            if (inputStream != null)
            {
                inputStream.close();
                inputStream = null;
            }
        }
        catch (Exception e)
        {

        }
        notify();
    }

    @Override
    public synchronized void handleData(ByteArrayOutputStream data)
    {
        synchronized (sendQueue)
        {
            sendQueue.addElement(data);
            sendQueue.notify();
        }
    }

    @Override
    public void connect()
    {
        ConnectThread connectThread = new ConnectThread(this);

        connectThread.start();
    }


    @Override
    public void disconnect()
    {
        LogUtil.debug("Socket", " disconnect now!");

        clearRunFlags();
        closeStreams();
        setStatus(7);
    }

    @Override
    public void onReset()
    {
        LogUtil.debug("Socket", "reSendLastPackage");
        // Re-queues the last payload that SendThread took, if any.
        if (buffer != null)
            handleData(buffer);
    }
}
