/*
 * Loads the binary UI definition resources and answers lookups into them. loadAll reads resource 1
 * through loadFromStream, which fills a color palette and a table of ElementDefinition nodes keyed
 * by reference count, and then reads resource 5 as an index of content records. createComponent
 * later reads one content record through that index and builds a text node of the class its type
 * selects. findNode, getMainPage and hasControl query the node table, getColor2 queries the
 * palette, and init, called by the constructor, resets the tables.
 */
package unnamed;

import java.io.IOException;

/**
 * Manager for loading data from files, storing it in memory, and searching for data.
 */
public class NodeManager implements TypedObject, NamedSource {
    /**
     * Content index keyed by each record's sort value; only loadContentRes2 fills it and
     * createComponent reads it.
     */
    public IntHashMap contentResIdxTable;

    private IndexSet palette;

    private IntHashMap nodeTable;
    private IntHashMap pageIdxTable;

    private int nodeCount;
    private String header;
    private Logger logger = Logger.getInstance();


    public NodeManager() {
        this.init();
    }

    /**
     * Returns -3 when the resource cannot be opened and loadFromStream's result otherwise. The
     * stream is closed after reading, and a failure to close is only logged.
     */
    public int loadResource(int resourceId) {
        int result;
        LittleEndianInputStream littleendianinputstream =
                ServiceLocator.getNetworkService().getNavigator().openResource(resourceId);
        if(littleendianinputstream == null) {
            result = -3;
        } else {
            int i = loadFromStream(resourceId, littleendianinputstream);
            try {
                littleendianinputstream.close();
            } catch(IOException ioexception) {
                logger.error(this, ioexception);
            }
            result = i;
        }
        return result;
    }


    /**
     * Reads a UTF header, then a short color count followed by that many ints, then a short node
     * count followed by the nodes that EQNodeFactory reads. Returns 1 on success, -1 when a
     * section is too short and -4 on an IOException; a short section leaves whatever was read
     * before it in place.
     */
    protected int loadFromStream(int resourceId, LittleEndianInputStream stream) {
        try {
            int result = 1;
            // At least 10 bytes must be available before the header is read, and a null stream
            // takes the same -1 path.
            if(stream != null && stream.available() >= 10)
                header = stream.readUTF();
            else {
                logger.error(this, "stream is unavailable when loadFromBuffer(int resType, EQInputStream dis)!");
                result = -1;
                return result;
            }
            if(stream.available() >= 2) {
                short colorCount = stream.readShort();
                if(stream.available() >= 0x4 * colorCount) {
                    if(palette == null) {
                        palette = new IndexSet();
                    }
                    for(int index = 0; index < colorCount; index++) {
                        int color = stream.readInt();
                        palette.add(color);
                    }
                    if(stream.available() >= 2) {
                        short nodeTotal = stream.readShort();
                        EQNodeFactory eqnodefactory = EQNodeFactory.getInstance();
                        int nodetableindex;
                        // Reading stops at the declared count, at the end of the stream or at the
                        // first node the factory cannot read.
                        for(nodetableindex = 0; nodetableindex < nodeTotal && stream.available() > 0; nodetableindex++) {
                            ElementDefinition elementdefinition = eqnodefactory.readNode(stream);
                            if(elementdefinition == null) {
                                logger.warn(this, "loadFromBuffer(int resType, EQInputStream dis)---null Node!index=" +
                                                        nodetableindex);
                                break;
                            }
                            int nodeIndex = elementdefinition.getRefCount();
                            // Nodes whose reference count is 0 or less are read but not stored, so
                            // findNode cannot find them.
                            if(nodeIndex > 0) {
                                nodeTable.put(nodeIndex, elementdefinition);
                            }

                        }
                        // Counts the nodes read, capped at the declared total: 5 declared with a
                        // failure on the fourth node gives 3.
                        nodeCount = Math.min(nodeTotal, nodetableindex);
                    } else {
                        result = -1;
                        logger.error(this, "loadFromBuffer(int resType, EQInputStream dis)---ERROR_NM_FILE 5!");
                    }
                } else {
                    logger.error(this, "loadFromBuffer(int resType, EQInputStream dis)---ERROR_NM_FILE 4!");
                    result = -1;
                }
            } else {
                logger.error(this, "loadFromBuffer(int resType, EQInputStream dis)---ERROR_NM_FILE 3!");
                result = -1;
            }
            return result;
        } catch(IOException ioexception) {
            logger.error(this, ioexception);
        }
        return -4;
    }

    public void init() {
        // Resets the header to "00" and replaces the old tables with new empty ones, so a reload
        // starts from nothing; the palette stays null until loadFromStream creates it.
        header = "00";
        nodeTable = null;
        palette = null;
        nodeTable = new IntHashMap(300);
        contentResIdxTable = new IntHashMap(20);
        pageIdxTable = new IntHashMap(20);
    }

    /**
     * Reads records of a short sort, an int id and an int type until fewer than
     * ContentResIndex.getRecordSize() bytes remain. Returns -3 when the table is missing or the
     * resource cannot be opened, and 0 otherwise, even if a read fails partway through.
     */
    public int loadContentRes2(int resId) {
        int result = 0;
        if(contentResIdxTable == null) {
            logger.error(this, "loadContentRes()---contentResIdxTable is null!");
            result = -3;
        } else {
            LittleEndianInputStream littleendianinputstream =
                    ServiceLocator.getNetworkService().getNavigator().openResource(resId);
            if(littleendianinputstream == null) {
                result = -3;
            } else {
                int i = ContentResIndex.getRecordSize();
                try {
                    for(; littleendianinputstream.available() >= i;) {
                        short sort = littleendianinputstream.readShort();
                        int id = littleendianinputstream.readInt();
                        int resType = littleendianinputstream.readInt();
                        // Records with a sort of 0 or less are skipped.
                        if(sort > 0) {
                            ContentResIndex idx = new ContentResIndex(sort, id, resType);
                            contentResIdxTable.put(sort, idx);
                        }

                    }

                } catch(IOException ioexception) {
                    logger.error(this, ioexception);
                } finally {
                    try {
                        littleendianinputstream.close();
                    } catch(IOException ioexception) {
                        logger.error(this, ioexception);
                    }
                }
            }
        }
        return result;
    }


    @Override
    public String getName() {
        return "EQNodeManager";
    }

    /**
     * Returns only the result of loading the content index; the result of loadResource is
     * discarded.
     */
    public int loadAll() {
        loadResource(1);
        return loadContentRes2(5);
    }

    /**
     * Returns null when the index is empty, the entry is missing or inconsistent, the store or
     * range cannot be opened, fewer than 10 bytes are available, or the record's id differs from
     * ctrlId.
     */
    public EQTextNode createComponent(int ctrlId) {
        EQTextNode result = null;
        if(contentResIdxTable == null || contentResIdxTable.isEmpty()) {
            return null;
        }
        Object obj = contentResIdxTable.get(ctrlId);
        if(obj instanceof ContentResIndex) {
            ContentResIndex resIdxObj = (ContentResIndex) obj;
            if(resIdxObj.id == ctrlId && resIdxObj.length > 0 && resIdxObj.offset >= 0) {
                LocalStore configManager = ServiceLocator.getNetworkService().getNavigator();
                if(configManager == null) {
                    return null;
                }
                LittleEndianInputStream dis = configManager.openResourceRange(4, resIdxObj.offset, resIdxObj.length);
                if(dis == null) {
                    logger.warn(this, "createComponentPreContentObj()---can't load ContentRes");
                    return null;
                }
                try {
                    int available = dis.available();
                    if(10 > available || available <= 0) {
                        return null;
                    }
                    short id = dis.readShort();
                    int type = dis.readInt();
                    if(ctrlId != id) {
                        logger.error(this, "createComponentPreContentObj()---ctrlId != id");
                        return null;
                    }
                    String text = dis.readUTF();
                    int weight = dis.readInt();
                    // The top byte of type picks the node class. For example, 0x08000001 masks to
                    // 0x08000000 and gives an EQCellNode whose column count is the record's
                    // trailing int; values not listed give a plain EQTextNode.
                    switch(type & 0xFF000000) {
                        case 0x80000000:
                            result = new EQIntArrayNode(type);
                            break;
                        case 0xD0000000:
                        case 0x5000000:
                        case 0x7000000:
                        case 0x70000000:
                            result = new ControlLinkNode(type);
                            break;
                        case 0x4000000:
                        case 0x8000000:
                            result = new EQCellNode(type);
                            ((EQCellNode) result).setColumns(weight);
                            break;
                        default:
                            result = new EQTextNode(type);
                            break;
                    }
                    // The extra value is set before setText, which for a ControlLinkNode also
                    // parses the text into links.
                    result.setExtra(id);
                    result.setText(text);
                }catch(IOException ioexception) {
                    logger.error(this, ioexception);
                } finally {
                    try {
                        dis.close();
                    } catch(IOException ioexception) {
                        logger.error(this, ioexception);
                    }
                }
                return result;
            }
            logger.error(this, "createComponentPreContentObj()---(resIdxObj.id != ctrlId)");
        }
        result = null;
        return result;
    }

    public int getColor2(int colorIndex) {
        int retval;
        if(palette != null) {
            // For example, a stored 0x00112233 is returned as 0xFF332211.
            int i = palette.get(colorIndex);
            // stored as 0x00BBGGRR, returned as opaque 0xFFRRGGBB
            retval = 0xff000000 | ((i & 0xff) << 16) | (i & 0xff00) | ((i & 0xff0000) >> 16);
        } else {
            // Without a loaded palette every index gives 0.
            retval = 0;
            logger.error(this, "palette is null when getColor(int index)!");
        }
        return retval;
    }


    public EQMenuNode getMainPage() {
        // The main page is the node stored under key 3996, and it is returned only when it is an
        // EQMenuNode.
        ElementDefinition enode = findNode(3996);
        return enode instanceof EQMenuNode ? (EQMenuNode) enode : null;
    }

    public ElementDefinition findNode(int key) {
        ElementDefinition enode = null;
        if(nodeTable != null && nodeTable.size() > 0) {
            Object obj = nodeTable.get(key);
            if(obj instanceof ElementDefinition) {
                enode = ((ElementDefinition) obj);
            }
        }
        return enode;
    }

    /**
     * True when any child control of the main page matches ctrlId, and false when there is no main
     * page.
     */
    public boolean hasControl(int ctrlId) {
        EQMenuNode emenu = getMainPage();
        if(emenu != null) {
            int count = emenu.getChildCount();
            for(int i = 0; i < count; i++) {
                EQCtrlNode ctrl = emenu.getChild(i);
                if(ctrl != null && ctrl.matches(ctrlId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getClassType() {
        return 4003;
    }


}
