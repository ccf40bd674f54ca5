/*
 * Session variant whose handleData strips a 13-byte prefix from the data and puts a 4-byte
 * little-endian sendSeq in front, then queues the result under the sendQueue lock and notifies one
 * waiter. connect and disconnect only switch the ready flag and the status: 1 while waiting for a
 * connection, 7 after disconnect, which also sets keepAlive.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class HttpConnection extends Session
{
    private boolean ready = true;
    private Vector sendQueue = new Vector();


    private int maxRetries = 3;

    public HttpConnection()
    {
        super();
    }

    /**
     * Writes the low length bytes of value, least significant first, so 0x01020304 gives 04 03 02
     * 01; a length above 4 writes nothing.
     */
    private static void writeIntBytes(int value, byte[] dst, int dstOffset, int length)
    {
        if (length <= 4)
        {
            byte[] array = new byte[4];

            array[0] = (byte) value;
            array[1] = (byte) (value >> 8);
            array[2] = (byte) (value >> 16);
            array[3] = (byte) (value >> 24);

            for (int i = 0; i < length; i++)
            {
                dst[dstOffset + i] = array[i];
            }
        }
    }

    private void pauseSending()
    {
        ready = false;
    }

    private void resumeSending()
    {
        ready = true;
    }

    public static Byte[] EMPTY_BYTES = new Byte[0];

    @Override
    public void handleData(ByteArrayOutputStream data)
    {

        LogUtil.debug("Http", "send");

        try
        {
            synchronized (sendQueue)
            {
                LogUtil.debug("HTTP", "send start");

                int length = data.size();
                byte[] sessionInfo = data.toByteArray();
                // Input shorter than 13 bytes throws here or in the write below; the catch logs it
                // and nothing is queued. Exactly 13 bytes queues only the 4 sequence bytes.
                ByteArrayOutputStream sendbuf1 = new ByteArrayOutputStream(length - 13 + 4);
                byte[] magicWord = new byte[4];

                writeIntBytes(sendSeq, magicWord, 0, magicWord.length);
                sendbuf1.write(magicWord);
                sendbuf1.write(sessionInfo, 13, length - 13);
                sendQueue.addElement(sendbuf1);
                sendQueue.notify();
                LogUtil.debug("HTTP", "send end notifyAll");
            }
        }
        catch (Exception e)
        {
            LogUtil.error("HTTP", e.toString());
        }
    }


    @Override
    public void connect()
    {
        LogUtil.debug("HTTP", "SESSION_STATUS_WAITINGCONNECTION");

        setStatus(1);
        pauseSending();

    }


    @Override
    public void disconnect()
    {
        LogUtil.debug("HTTP", "disconnect");

        keepAlive = true;
        resumeSending();
        setStatus(7);

    }
}
