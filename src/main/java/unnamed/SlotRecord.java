/*
 * Package-private record that ties a short code and an index to a fixed owner.
 */
package unnamed;

class SlotRecord {
    // 所有者
    final FrameGroupBits owner;

    public short code;

    public int index;

    public SlotRecord(FrameGroupBits owner, short code, int index) {
        this.owner = owner;
        this.code = code;
        this.index = index;
    }


}
