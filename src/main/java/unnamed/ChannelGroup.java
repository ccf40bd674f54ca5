/*
 * Holds a group id, the member array it was given (the same reference, not a copy) and a selected
 * index that stays -1 until setSelectedIndex changes it.
 */
package unnamed;

/**
 * 通道组
 */
public class ChannelGroup {
    private int groupId;
    private int[] members;
    private int selectedIndex;

    public ChannelGroup(int groupId, int[] members) {
        this.groupId = groupId;
        this.members = members;
        selectedIndex = -1;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int[] getMembers() {
        return members;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
