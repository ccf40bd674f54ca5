/*
 * Holds the fixed 24-byte little-endian header that SegmentDispatcher receives with each data
 * segment, and moves it to and from the streams. readFrom and writeTo use the same wire order
 * (version, sessionId, sequence, type, dataLength, code, extra), which differs from the order the
 * fields are declared in. Each returns the number of bytes it handled. parseFrom wraps an array
 * slice in a LittleEndianInputStream and delegates to readFrom.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class MiniDataHead {
    private int version;
    private int sessionId;
    private int type;
    private int dataLength;
    private int sequence;
    private int code;
    private int extra;

    public MiniDataHead() {
        // New heads carry version 24; readFrom overwrites it with whatever the stream holds.
        version = VERSION;
    }

    public static int getHeaderSize() {
        // 2+4+4+2+4+4+4 = 24, the byte count that readFrom and writeTo reach on success.
        return 24;
    }

    public int readFrom(LittleEndianInputStream ds) {
        // Returns 0 for a null stream. On an IOException it logs and returns the bytes read so
        // far, e.g. 10 when the stream ends inside type. Fields read before the failure keep their
        // new values, so a result below getHeaderSize marks a partial header.
        if(ds == null)
            return 0;
        int i = 0;
        try {
            version = ds.readShort();
            i += 2;
            sessionId = ds.readInt();
            i += 4;
            sequence = ds.readInt();
            i += 4;
            type = ds.readShort();
            i += 2;
            dataLength = ds.readInt();
            i += 4;
            code = ds.readInt();
            i += 4;
            extra = ds.readInt();
            i += 4;
        } catch (IOException e) {
            Log2.d("EQMiniDataHead", (new StringBuilder()).append("copyFromMem ")
                    .append(e.toString()).toString());
        }
        return i;
    }

    public int writeTo(LittleEndianOutputStream dos) {
        // A write failure is logged and the partial byte count is returned, and the fields already
        // written stay in the stream.
        if(dos == null)
            return 0;
        int i = 0;
        try {
            dos.writeShort(version);
            i += 2;
            dos.writeInt(sessionId);
            i += 4;
            dos.writeInt(sequence);
            i += 4;
            dos.writeShort(type);
            i += 2;
            dos.writeInt(dataLength);
            i += 4;
            dos.writeInt(code);
            i += 4;
            dos.writeInt(extra);
            i += 4;
        } catch (IOException e) {
            Log2.d("EQMiniDataHead", (new StringBuilder()).append("copyToMem ")
                    .append(e.toString()).toString());
        }
        return i;
    }

    public int parseFrom(byte data[], int offset, int length) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data, offset, length);
        LittleEndianInputStream dis = new LittleEndianInputStream(bais);
        return readFrom(dis);
    }

    public void setSessionId(int session) {
        sessionId = session;
    }

    public int getVersion() {
        return version;
    }

    public void setSequence(int seq) {
        sequence = seq;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setType(int t) {
        type = t;
    }

    public int getSequence() {
        return sequence;
    }

    public void setDataLength(int len) {
        dataLength = len;
    }

    public int getType() {
        return type;
    }

    public void setCode(int c) {
        code = c;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setExtra(int ext) {
        extra = ext;
    }

    public int getCode() {
        return code;
    }

    public int getExtra() {
        return extra;
    }

    private static final int VERSION = 24;
}
