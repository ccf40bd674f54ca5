/*
 * Consumes the frame format that SocketConnection.writeHeader produces: four 0xFD sync bytes,
 * eight ASCII hex digits of payload length and a 0 byte, followed by the payload. After setting
 * status 12, it passes each payload read to the connection's handler, when one is set, together
 * with the channel id. The loop runs while the receiving flag is false; startReceiving clears that
 * flag and disconnect sets it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Reads framed packets until the receiving flag is set, the stream ends or an exception ends
 * the loop.
 */
final class ReceiveThread extends Thread
{
    final SocketConnection connection;

    ReceiveThread(SocketConnection c)
    {
        super();
        connection = c;
    }

    @Override
    public void run()
    {
        try
        {
            while (!connection.receiving)
            {
                int i = 0;
                int j = -1;

                // Sync search: a 253 (0xFD) byte advances i and any other byte starts the count
                // over, so stray data before a frame is skipped. End of stream returns, and the
                // finally block then disconnects.
                while (i < 4)
                {
                    j = connection.inputStream.read();

                    if (j == -1)
                    {
                        return;
                    }

                    if (j == 253)
                    {
                        connection.headerBuffer[i] = (byte) j;
                        i++;
                    }
                    else
                    {
                        i = 0;
                    }
                }

                // Fills header bytes 4 to 12; j ends as the last byte, which must be 0 for the
                // frame to be used. End of stream here leaves j at -1, so the frame is dropped and
                // the next sync read returns.
                for (; i < 13; i++)
                {
                    j = connection.inputStream.read();
                    connection.headerBuffer[i] = (byte) j;
                }

                if (j == 0)
                {
                	String dataLenText=new String(connection.headerBuffer, 4, 8);

                    int dataLen;
                    try
                    {
                        // The length digits are hex, so "0000012c" is 300; unparsable digits log
                        // an error and go back to the sync search.
                        dataLen = Integer.parseInt(dataLenText, 16);
                    }
                    catch (NumberFormatException nfe)
                    {
                        LogUtil.error("Socket", nfe.toString());
                        continue;
                    }

                    if (dataLen > 0)
                    {
                        int len = 0;
                        // Reads at most 8192 bytes per call, so 20000 bytes take at least three
                        // reads; an early end of stream stops with fewer bytes than announced.
                        int chunkSize = Math.min(dataLen, 8192);
                        ByteArrayOutputStream received = new ByteArrayOutputStream(chunkSize);
                        byte[] chunk = new byte[chunkSize];
                        int left = dataLen;
                        while (left != 0)
                        {
                            len = connection.inputStream.read(chunk, 0, Math.min(left, chunk.length));

                            if (len == -1)
                            {
                                break;
                            }

                            received.write(chunk, 0, len);
                            left -= len;
                        }

                        byte[] receivedBuffer = received.toByteArray();
                        int offset = receivedBuffer.length;

                        ByteArrayInputStream _receivedBuffer = new ByteArrayInputStream(receivedBuffer, 0, offset);


                        LogUtil.debug("Socket", "receive <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" + offset);

                        if (connection.handler != null)
                        {
                            connection.setStatus(12);

                            byte[] extra = null;

                            // extra is a copy of the received bytes when fewer than dataLen
                            // arrived, otherwise the same array.
                            if (offset < dataLen)
                            {
                                extra = new byte[offset];
                                System.arraycopy(receivedBuffer, 0, extra, 0, offset);
                            }
                            else
                            {
                                extra = receivedBuffer;
                            }

                            try
                            {
                                // Handler failures are printed and do not stop the loop.
                                connection.handler.onStream(_receivedBuffer, connection.getChannelId(), extra);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }

                }
            }
        }
        catch (Exception e)
        {
            LogUtil.debug("Socket.startReceiveThread.run()", "Exception: " + e.getMessage());
            connection.setStatus(10);
        }
        finally
        {
            // Disconnects only when the loop ended by itself, through end of stream or an
            // exception; after a disconnect the flag is already true.
            if (!connection.receiving)
                connection.disconnect();
        }
    }
}
