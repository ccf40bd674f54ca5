/*
 * Routes one data segment, given its header and payload stream, by bits of the header's sequence
 * field. processDataSegment first passes the payload through decodeSegment, which may transform it
 * according to the top four bits. It then switches on the low four bits. Kinds 0, 1 and 3 are
 * parsed by EqMobileDbReader and sent either to handleStatus or to the UiController; other kinds
 * are forwarded to the data store, saved as a file list, or left unread. handleStatus hands list
 * building to FieldListLoader and StockListBuilder threads, which call back into toT9Key and
 * toMarketCode.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SegmentDispatcher
    implements NamedSource
{

    public SegmentDispatcher(UiController uicontroller)
    {
        logger = Logger.getInstance();
        host = uicontroller;
    }

    // The high nibble of the sequence field selects how the payload is encoded.
    private LittleEndianInputStream decodeSegment(LittleEndianInputStream dis, MiniDataHead head)
    {
        if(dis == null || head == null)
        {
            return null;
        }
        // Only the top four bits count here. For example, a sequence of 0x30000003 gives flags
        // 0x30000000 here and kind 3 in processDataSegment.
        int flags = head.getSequence() & 0xf0000000;
        if(flags == 0)
            return dis;
        byte ba[] = null;
        try
        {
            int length = head.getDataLength();
            // dataLength is checked against available before allocating, so a negative or
            // oversized value fails here instead of at new byte[] or readFully.
            if(length < 0 || length > dis.available())
                throw new IOException((new StringBuilder()).append("invalid data length ").append(length).toString());
            ba = new byte[length];
            dis.readFully(ba);
            // The original stream is closed once its bytes are copied. On failure it is also
            // closed and null is returned.
            dis.close();
        }
        catch(IOException ioexception)
        {
            logger.d(this, ioexception);
            try
            {
                dis.close();
            }
            catch(IOException closeexception) { }
            return null;
        }
        switch(flags)
        {
        // 0x10000000: the data store's encryptBlock transforms the array in place, with false as
        // its flag.
        case 268435456:
            host.getDataStore().encryptBlock(ba, ba.length, false);
            break;

        // 0x30000000: XOR with all ones flips every bit of each byte, e.g. 0x0F becomes 0xF0.
        case 805306368:
            for(int i = 0; i < ba.length; i++)
                ba[i] = (byte)(ba[i] ^ 0xffffffff);
            break;

        // Other non-zero flags keep the copied bytes unchanged.
        default:
            break;
        }
        return new LittleEndianInputStream(new ByteArrayInputStream(ba));
    }

    /**
     * Maps 17 to 2 and 33 to 1. Any other value, null included, gives 0. StockListBuilder stores
     * the result in its column 5.
     */
    final String toMarketCode(String s)
    {
        if("17".equals(s))
            return "2";
        if("33".equals(s))
            return "1";
        else
            return "0";
    }

    /**
     * Called only for segments with session id 0x7fffffff. Types 1254 and 8000 start a thread on
     * the block when it is a MultiValueStore. Every type, matched or not, then sends envelope
     * (65016, 3) to the fallback manager without waiting for those threads.
     */
    private void handleStatus(DataBlock2 dataBlock2, MiniDataHead evn) {
        switch (evn.getType()) {
            default:
                break;
            case 1254:
                if (dataBlock2 instanceof MultiValueStore) {
                    FieldListLoader loader = new FieldListLoader(this, dataBlock2);
                    loader.start();
                }
                break;
            case 8000:
                if ((dataBlock2 != null)
                        && ((dataBlock2 instanceof MultiValueStore))) {
                    StockListBuilder builder = new StockListBuilder(this, dataBlock2);
                    builder.start();
                }
                break;
        }
        Envelope envelope = new Envelope(65016, 3);
        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
    }

    /**
     * Lower-cases s and replaces each letter a to z with its phone keypad digit, keeping other
     * chars, so Abc1 gives 2221. Null gives an empty string.
     */
    final String toT9Key(String s)
    {
        StringBuffer buffer = new StringBuffer();

        if(s != null)
        {
            String s1 = s.toLowerCase();
            for(int i = 0; i < s1.length(); i++)
            {
                switch(s1.charAt(i))
                {
                case 97: // 'a'
                case 98: // 'b'
                case 99: // 'c'
                    buffer.append("2");
                    break;

                case 100: // 'd'
                case 101: // 'e'
                case 102: // 'f'
                    buffer.append("3");
                    break;

                case 103: // 'g'
                case 104: // 'h'
                case 105: // 'i'
                    buffer.append("4");
                    break;

                case 106: // 'j'
                case 107: // 'k'
                case 108: // 'l'
                    buffer.append("5");
                    break;

                case 109: // 'm'
                case 110: // 'n'
                case 111: // 'o'
                    buffer.append("6");
                    break;

                case 112: // 'p'
                case 113: // 'q'
                case 114: // 'r'
                case 115: // 's'
                    buffer.append("7");
                    break;

                case 116: // 't'
                case 117: // 'u'
                case 118: // 'v'
                    buffer.append("8");
                    break;

                case 119: // 'w'
                case 120: // 'x'
                case 121: // 'y'
                case 122: // 'z'
                    buffer.append("9");
                    break;

                default:
                    buffer.append(s1.charAt(i));
                    break;
                }
            }

        }
        return buffer.toString();
    }

    private void skipSegment(LittleEndianInputStream dis, MiniDataHead head)
    {
    }

    /**
     * Does nothing without a host and a data store. It passes every remaining byte to
     * onKeyReceived; a read error returns before any message is shown. Code 65520 shows nothing,
     * and 2605 is shown as 2680.
     */
    private void forwardSegment(LittleEndianInputStream dis, MiniDataHead head)
    {
        if(host == null || host.getDataStore() == null)
            return;
        try
        {
            byte raw[] = new byte[dis.available()];
            dis.readFully(raw);
            host.getDataStore().onKeyReceived(raw, 0, raw.length);
        }
        catch(IOException ioexception)
        {
            return;
        }
        int code = head.getCode();
        if(code != 65520)
        {
            if(code == 2605)
                code = 2680;
            host.showMessage(code, null, false, null);
        }
    }

    private void saveFileList(LittleEndianInputStream dis, MiniDataHead head)
    {
        int length = 0;
        try
        {
            // The length is dataLength clamped to 0..available, and one read call fills the array.
            length = Math.min(Math.max(head.getDataLength(), 0), dis.available());
        }
        catch(Exception exception) { }
        byte data[] = new byte[length];
        try
        {
            dis.read(data, 0, data.length);
        }
        catch(Exception exception) { }
        // The raw bytes go to filelist.xml. The platform charset decodes them only for the log.
        // Resources are refreshed even when saving failed.
        String s = new String(data);
        OutputStream fos = null;
        try
        {
            fos = ServiceLocator.getNetworkService().getNavigator().createOutputStream("filelist.xml");
            fos.write(data);
        }
        catch(Exception ex) { }
        finally
        {
            if(fos != null)
                try
                {
                    fos.close();
                }
                catch(Exception ex) { }
        }
        ServiceLocator.getNetworkService().getResources().refresh();
        Log2.d("filelist", s);
    }

    /**
     * i reaches only dispatchReply for kind 6, and packetbuffer reaches only dispatchCommand.
     * Returns early on null arguments or when decodeSegment fails; in that case decodeSegment has
     * already closed the stream.
     */
    public void processDataSegment(LittleEndianInputStream is, MiniDataHead head, int i, PacketBuffer packetbuffer)
    {
        if(is == null || head == null || host == null)
            return;
        Log2.info("EQReceiveDataProcess", (new StringBuilder()).append("processDataSegment pageId = ").append(head.getType()).toString());
        LittleEndianInputStream dis = decodeSegment(is, head);
        if(dis == null)
            return;
        switch(head.getSequence() & 0xf)
        {
        case 0: // '\0'
        case 1: // '\001'
        case 3: // '\003'
            DataBlock2 dataBlock2 = (new EqMobileDbReader(dis, head)).read();
            if(dataBlock2 != null)
            {
                // Session id 0x7fffffff routes to handleStatus. Every other id goes to the
                // UiController together with the header and packet buffer.
                if(head.getSessionId() == 0x7fffffff)
                    handleStatus(dataBlock2, head);
                else
                    host.dispatchCommand(dataBlock2, head, packetbuffer);
                break;
            }
            break;
        case 2: // '\002'
            skipSegment(dis, head);
            break;
        case 4: // '\004'
            forwardSegment(dis, head);
            break;
        case 7: // '\007'
            saveFileList(dis, head);
            break;
        // Kind 5 and unlisted kinds leave the payload unread before the close below.
        case 5: // '\005'
        default:
            break;
        case 6: // '\006'
            if(host.getDataStore() != null)
                host.getDataStore().dispatchReply(dis, i, head);
            break;
        }
        try
        {
            dis.close();
        }
        catch(IOException ioexception)
        {
            logger.d(this, "close stream error when processDataSegment");
        }
    }

    @Override
    public String getName()
    {
        // The same tag that processDataSegment uses in its log line.
        return "EQReceiveDataProcess";
    }

    private Logger logger;
    private UiController host;
}
