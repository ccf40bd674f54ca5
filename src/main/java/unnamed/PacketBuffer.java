/*
 * Public slice of a byte array (data, offset, length), tied to the CommunicationManager given at
 * construction.
 */
package unnamed;

public class PacketBuffer
{

    public PacketBuffer(CommunicationManager commmanager)
    {
        owner = commmanager;
    }

    public byte data[];
    public int offset;
    public int length;
    final CommunicationManager owner;
}
