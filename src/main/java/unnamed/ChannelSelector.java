/*
 * Loads a channel list from a page-manager node and turns hard-key events and source events into
 * calls on SelectorListener objects. setState passes the attribute's masked index to loadChannels,
 * which fills four matching lists (name, code, frequency, flag) from the node's children. A state
 * event with code 22 maps a key value to a group id through groupTable and reports the index of
 * the channel whose frequency equals that id. A source event reports the first flag whose high
 * nibble is 0x10 and whose low nibble equals the argument's count. Every read by index checks
 * bounds against channelCount.
 */
package unnamed;

// 频道选择器
public class ChannelSelector
        extends ComponentModel
        implements SourceEventListener {
    /**
     * Set by loadChannels and 0 until a type-twelve menu node has loaded; every read by index
     * checks against it.
     */
    private int channelCount;
    private int total;
    private int currentIndex;

    private Key names;            // 频道名称列表
    private Key codes;            // 频道编码列表
    private IndexSet frequencies;         // 频道频率列表
    private IndexSet flags;               // 频道标志列表

    // 分组表: 每行首项为组 id, 其后各项为属于该组的键值
    public static int[][] groupTable = {
        {6242, 1290, 1283}, {6222, 1264}, {6221, 1265}, {6241, 1282}
    };

    /**
     * Created by the first addListener; its elements are cast to SelectorListener when they are
     * notified.
     */
    private Key listeners;

    private void loadChannels(int channelId) {
        // An id of 0 or less, a node that is not an EQMenuNode, or a node that is not type twelve
        // leaves the previous lists untouched.
        if (channelId > 0) {
            ElementDefinition node =
                    ServiceLocator.getNetworkService().
                            getPageManager().findNode(channelId);
            if (node instanceof EQMenuNode) {
                EQMenuNode block = (EQMenuNode) node;
                if (block.isTypeTwelve()) {
                    channelCount = block.getChildCount();
                    // The lists are rebuilt with the child count as capacity, so index i in each
                    // list belongs to child i.
                    names = new Key(channelCount);
                    codes = new Key(channelCount);
                    frequencies = new IndexSet(channelCount);
                    flags = new IndexSet(channelCount);
                    for (int i = 0; i < channelCount; i++) {
                        EQCtrlNode row = block.getChild(i);
                        String name = row.getLabelText();
                        String code = row.getLabel();
                        String valueTableStr = row.getPositionValue() + "";
                        // The text form of the position value is read as hexadecimal, so text "21"
                        // becomes 33; text that is not hex throws NumberFormatException out of
                        // setState.
                        int flagValue = Integer.parseInt(valueTableStr, 16);
                        int frequecy = row.getOffset();
                        names.add(name);
                        codes.add(code);
                        frequencies.add(frequecy);
                        flags.add(flagValue);
                    }

                    // currentIndex starts equal to the node's icon id and can be changed later
                    // through setCurrentIndex.
                    total = block.getIconId();
                    currentIndex = total;
                }
            }
        }
    }

    /**
     * 取标志值的低 4 位作为索引
     *
     * @param hex  标志值
     * @return  0~3 位值
     */
    private int extractIndex(int hex) {
        // For example, 0x13 gives 3.
        return hex & 0xF;
    }

    /**
     * 根据键值找到在 groupTable 中的 groupId
     *
     * @param keyValue 键值
     * @return groupId, 找不到时为 0
     */
    private int findGroupOf(int keyValue) {
        // Rows are scanned in order and only the columns from 1 onward are compared; e.g. key 1264
        // returns 6222, and a key not in the table returns 0.
        int myGroup = 0;
        int length = groupTable.length;
        for (int i = 0; i < length; ++i) {
            int size = groupTable[i].length;
            for (int j = 1; j < size; ++j) {
                if (groupTable[i][j] == keyValue) {
                    myGroup = groupTable[i][0];
                    break;
                }
            }
            if (myGroup != 0) {
                break;
            }
        }
        return myGroup;
    }

    public String getChannelName(int index) {
        return index >= 0 && index < channelCount
                ? (String) names.get(index) : "";
    }

    @Override
    public void onEvent(StateEvent event) {
        if (event.getCode() == 22) {
            Object hardKeyState = event.getValue();

            // The event value must be an Integer; a key value of 0 is ignored.
            int keyValue = (Integer) hardKeyState;
            if (keyValue != 0) {
                int groupId = findGroupOf(keyValue);
                if (groupId != 0) {
                    // 返回该 number 在频率列表中 index
                    int index = indexOfNumber(groupId);

                    // 通知侦听者
                    int listenerCount = listeners != null ? listeners.size() : 0;
                    // Listeners are told even when no channel frequency equals the group id, in
                    // which case index is -1.
                    for (int i = 0; i < listenerCount; ++i) {
                        Object listener = listeners.get(i);
                        if (listener != null) {
                            ((SelectorListener) listener)
                                    .onSelectedIndexChange(index);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void update(DataBlock2 dataBlock2) {

    }

    @Override
    public void setState(ElementAttribute elementAttribute) {
        super.setState(elementAttribute);
        if (elementAttribute != null) {
            int channelId = elementAttribute.getMaskedIndex();
            // 加载频道到对象中
            loadChannels(channelId);
        }
    }

    public void addListener(SelectorListener listener) {
        if (listener != null) {
            // Null listeners are ignored, and a listener that is already present is not added a
            // second time.
            if (listeners == null) {
                listeners = new Key();
            } else if (listeners.contains(listener)) {
                return;
            }

            listeners.add(listener);
        }
    }

    @Override
    public void onSourceEvent(Argument argument) {
        // With no listeners there is no one to notify, so the scan is skipped.
        if (argument == null || listeners == null) {
            return;
        }

        IndexSet acceptIndexSet = new IndexSet();
        int myIndex = argument.count;
        // The scan stops at the first match, so the set holds at most one entry, and that entry is
        // the flag value itself rather than the channel index; e.g. count 3 matches flag 0x13 but
        // not 0x23.
        for (int i = 0; i < channelCount; ++i) {
            int value = flags.get(i);
            boolean allowed = matchesFlagMask(value, 16 /* 0x10 */);
            int index = extractIndex(value);
            if (allowed && index == myIndex) {
                acceptIndexSet.add(value);
                break;
            }
        }

        // An empty set means no channel matched, and no notification is sent.
        if (!acceptIndexSet.isEmpty()) {
            // 通知侦听者
            int count = listeners.size();
            for (int i = 0; i < count; ++i) {
                Object listenerObj = listeners.get(i);
                if (listenerObj != null) {
                    ((SelectorListener) listenerObj).onSelectorChange(acceptIndexSet);
                }
            }
        }
    }

    public void setCurrentIndex(int v) {
        currentIndex = v;
    }

    public String getChannelCode(int index) {
        return index >= 0 && index < channelCount
                ? (String) codes.get(index) : null;
    }

    public int dispatchData() {
        return channelCount;
    }

    @Override
    public int getValueAt(int index) {
        // Returns the raw flag value, or -1 outside the list.
        return index >= 0 && index < channelCount
                ? flags.get(index) : -1;
    }

    public int getValueTable() {
        return currentIndex;
    }

    public int getNumber(int index) {
        return index >= 0 && index < channelCount
                ? frequencies.get(index) : -1;
    }

    /**
     * Linear search for the first channel whose frequency equals number; returns -1 when none
     * matches or no channels have loaded.
     */
    public int indexOfNumber(int number) {
        int index = -1;
        for (int i = 0; i < channelCount; ++i) {
            if (frequencies.get(i) == number) {
                index = i;
                break;
            }
        }

        return index;
    }

    public boolean isHidden(int index) {
        if (index >= 0 && index < channelCount) {
            int value = flags.get(index);
            // A channel counts as hidden only when its high nibble is exactly 2; e.g. 0x25 is
            // hidden and 0x35 is not.
            return matchesFlagMask(value, 32 /* 0x20 */);
        }

        return false;
    }

    // 比较标志值的高 4 位 (4~7 位)
    private boolean matchesFlagMask(int flags, int flagsMask) {
        // The whole high nibble must be equal, so 0x30 matches neither 0x10 nor 0x20.
        return (flags & 0xF0) == flagsMask;
    }
}
