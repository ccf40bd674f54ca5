/*
 * Decodes one binary record, read through a LittleEndianInputStream, into a DataBlock2 result,
 * choosing the layout from the low nibble of fileInfo's sequence: a block header followed by a
 * table or a curve, a text record, or a keyed index. The constructor wraps the stream and records
 * how many bytes were available; read() then dispatches to one reader method and stamps the code,
 * type and session flag onto the result. Table and curve reading each run in two steps that share
 * fields. The first step reads the header region, setting transposed, hasRowIndex and rowIndex,
 * and the second step reads the cells and consumes those fields. Numeric cells are decoded through
 * one shared PackedValue and turned into text with a unit suffix and a color code taken from the
 * page manager.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EqMobileDbReader implements NamedSource {

    // 以整数模拟十进制各次幂，POWERS_OF_TEN[3]即1000
    public static final int[] POWERS_OF_TEN = {
            1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};
    /**
     * Stream that every read method pulls from; open() sets it, and readBlockHeader() may replace
     * it with the header's own input stream. It stays null when the constructor got a null stream
     * or info, which makes read() return null.
     */
    private LittleEndianInputStream reader;

    /**
     * Record descriptor. Its sequence selects the layout in read() and the column count in
     * readHeader(), and fillInfo() copies its code, type and session id onto the result.
     */
    private MiniDataHead fileInfo;
    /**
     * Byte count available when reading began, reset by readBlockHeader() to the header's
     * remaining count. Subtracting reader.available() from it gives the bytes consumed so far,
     * which the column and curve passes compare with header.compressedLength.
     */
    private int availableAtStart;
    /**
     * True only when readBlockHeader() swapped in a different stream. Each reader method then
     * closes that inner stream in its finally block, but never the stream handed to the
     * constructor.
     */
    private boolean closeStream;
    /**
     * Set together with transposed by readTableColumns() when the extras carry a non-empty 0x8008
     * row list. readTableData() uses the row ids only while rowIndex is also non-null.
     */
    private boolean hasRowIndex;
    /**
     * When true, readTableData() swaps header.magic and header.blockCount, and takes each cell's
     * type from the outer loop's block instead of the inner one.
     */
    private boolean transposed;
    /**
     * Row ids collected by readTableColumns(). readTableData() ORs them into cell types and then
     * clears this field in its finally block, so a later table starts without them.
     */
    private IndexSet rowIndex;
    private Logger log = Logger.getInstance();

    /**
     * Single decoder reused for every packed 8-byte value. decode() overwrites its state, so each
     * caller reads getValue(), getMode() or the flags before the next decode.
     */
    private PackedValue codec = new PackedValue();

    /**
     * If either argument is null, nothing is opened and reader stays null, so read() returns null.
     */
    public EqMobileDbReader(InputStream stream, MiniDataHead info) {
        fileInfo = info;
        open(stream);
    }

    //根据编号获取颜色值
    private int lookupCode(int colorCode) {
        // Only the low nibble selects the color, so codes 0x23 and 0x03 both ask the page manager
        // for color 3. The result is 0 when there is no network service or no page manager.
        int color = 0;
        UiController service = ServiceLocator.getNetworkService();
        if (service != null) {
            NodeManager pageManager = service.getPageManager();
            if (pageManager != null) {
                color = pageManager.getColor2(colorCode & 0x000f);
            }
        }
        return color;
    }

    /**
     * Builds a KeyedValues from a struct payload: ints maps each row number to its full type word,
     * and objects maps that type word to a double[] or int[] with colCount entries. Returns null
     * for a null or empty payload, for a subtype/flag pair not handled below, or when every
     * section is empty. A parse failure is logged, and whatever was built before it is returned.
     */
    public static KeyedValues parseSparseTable(DataBlock data) {
        KeyedValues sparseTable = null;
        if (data != null) {
            byte[] tmp = data.getData();
            if (tmp != null && tmp.length > 0) {
                LittleEndianInputStream ds = new LittleEndianInputStream(
                        new ByteArrayInputStream(tmp)
                );
                try {
                    // The block's offset field carries the struct subtype and its length field
                    // carries a flag; readCurveBody() fills them that way from subType and
                    // subLength.
                    final int type = data.offset;
                    final int offset = data.length;
                    PackedValue codec = new PackedValue();
                    boolean rowIndexed = false;
                    boolean colIndexed = false;
                    // Subtype 1 with flag 0 holds two sections, and subtypes 4 and 5 with flag 0
                    // hold one. Any other combination reads nothing and yields null.
                    switch (type) {
                        case 1:
                            rowIndexed = (offset == 0);
                            break;
                        case 4:
                        case 5:
                            colIndexed = (offset == 0);
                            break;
                    }
                    if (rowIndexed || colIndexed) {
                        int count = rowIndexed ? 2 : 1;
                        IntHashMap intMap = null;
                        IntHashMap objMap = null;
                        for (int section = 0; section < count; section++) {
                            // Each section starts with a row count and then a column count.
                            short rowCount = ds.readShort();
                            short colCount = ds.readShort();
                            // A section with no rows has no body, so nothing else is read for it.
                            if (rowCount == 0) {
                                continue;
                            }
                            // With no columns, each row still carries its 2-byte type word, which
                            // is read and discarded to stay aligned with the next section.
                            if (colCount == 0) {
                                for (int r = 0; r < rowCount; r++) {
                                    ds.readShort();
                                }
                                continue;
                            }
                            // The maps are created by the first section that has rows and columns,
                            // sized by its row count, and the second section adds to the same
                            // maps. size records the subtype.
                            if (sparseTable == null) {
                                intMap = new IntHashMap(rowCount);
                                objMap = new IntHashMap(rowCount);
                                sparseTable = new KeyedValues();
                                sparseTable.objects = objMap;
                                sparseTable.ints = intMap;
                                sparseTable.size = type;
                            } else {
                                intMap = sparseTable.ints;
                                objMap = sparseTable.objects;
                            }
                            for (int r = 0; r < rowCount; r++) {
                                short index = ds.readShort();
                                // The 0x8FFF mask keeps the sign bit and the low 12 bits as the
                                // row number, and 0x7000 selects the value kind. Because index is
                                // a short, a word such as 0x9005 sign-extends, yet it still masks
                                // to row 0x8005 and kind 0x1000.
                                int row = (0x8FFF & index);
                                int type2 = (0x7000 & index);
                                // In single-section tables, row 1 is renamed to row 0x0321 and the
                                // type word is rebuilt with the same kind bits, so 0x1001 becomes
                                // 0x1321.
                                if (count == 1 && row == 0x0001) {
                                    row = 0x0321;
                                    index = (short) (type2 | row);
                                }
                                switch (type2) {
                                    case 0x1000:
                                        // Kind 0x1000 has one packed 8-byte value per column. A
                                        // raw value of 0 is left as 0.0 without calling the
                                        // decoder.
                                        double[] decimals = new double[colCount];
                                        for (int col = 0; col < colCount; col++) {
                                            long n = ds.readRawLong();
                                            if (n != 0) {
                                                codec.decode(n);
                                                decimals[col] = codec.getValue();
                                            }
                                        }
                                        objMap.put(index, decimals);
                                        break;
                                    case 0x2000:
                                        // Kind 0x2000 has one 4-byte int per column.
                                        int[] ints = new int[colCount];
                                        for (int col = 0; col < colCount; col++) {
                                            ints[col] = ds.readInt();
                                        }
                                        objMap.put(index, ints);
                                        break;
                                    // Other kinds are neither stored nor have any payload read,
                                    // and they get no entry in ints.
                                    default:
                                        continue;
                                }
                                // ints is keyed by the row number, possibly renamed, while objects
                                // is keyed by the full type word.
                                intMap.put(row, new Integer(index));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures are logged and not rethrown; the stream is closed in finally either
                    // way.
                    Logger.getInstance().error(new StuffStructTaskOne(), e);
                } finally {
                    try {
                        ds.close();
                    } catch (IOException e) {
                        Logger.getInstance().error(new StuffStructTaskTwo(), e);
                    }
                }
            }
        }
        return sparseTable;
    }

    /**
     * Reads a table after its block header: first the title string, then the header region via
     * readTableColumns(), then the cells via readTableData(). Any exception discards the partial
     * table and returns null. The header's inner stream is closed afterwards when closeStream is
     * set.
     */
    private MultiValueStore readTable(DataTable header) {
        MultiValueStore mgTable = null;
        if (header != null && reader != null) {
            try {
                mgTable = new MultiValueStore();
                // The title comes first in the body, before the column names, so the two calls
                // below must keep this order.
                mgTable.title = reader.readUTF();
                readTableColumns(header, mgTable);
                readTableData(header, mgTable);
            } catch (Exception e) {
                log.error(this, e);
                mgTable = null;
            } finally {
                try {
                    if (closeStream) {
                        reader.close();
                    }
                } catch (IOException e) {
                    log.error(this, e);
                }
            }
        }
        return mgTable;
    }

    /**
     * Integer cells are printed without a decimal point, and only the high nibble of the unit byte
     * matters. For example, 42 with 0x20 gives 42 followed by the text for key 201.
     */
    private String formatNumber(int number, int precision) {
        StringBuffer sb = new StringBuffer();
        sb.append(number);
        appendUnit(precision, sb);
        return sb.toString();
    }

    /**
     * Turns a decoded value into text. Null gives null, and an invalid value gives the text for
     * key 204 with no unit. Otherwise the value is printed with getMode() decimal places, followed
     * by the unit chosen from the high nibble of precision.
     */
    private String formatValue(PackedValue value, int precision) {
        String result = null;
        if (value == null) {
            result = null;
        } else if (value.isInvalid()) {
            result = ServiceLocator.getNetworkService().getNavigator().getString2("204");
        } else {
            int mode = value.getMode();
            double decimal = value.getValue();
            StringBuffer sb = new StringBuffer();
            formatFixed(decimal, mode, sb, true);
            appendUnit(precision, sb);
            result = sb.toString();
        }
        return result;
    }

    /**
     * Writes decimal into sb, clearing it first, with precision digits after the point. When round
     * is set, half a unit in the last place is added before truncation; otherwise the extra digits
     * are cut off. A negative precision leaves sb empty.
     */
    public static final void formatFixed(double decimal, int precision, StringBuffer sb, boolean round) {
        // 先将末尾非0数字转化为整数
        sb.setLength(0);
        // Zero and NaN print as 0 padded with precision zeros, such as 0.000 for precision 3.
        if (decimal == 0 || Double.isNaN(decimal)) {
            sb.append('0');
            if (precision > 0) {
                sb.append('.');
                for (int i = 0; i < precision; i++) {
                    sb.append('0');
                }
            }
        } else if (precision == 0) {
            // With no decimals, half a unit (5 / 10) is pushed away from zero and the result is
            // truncated toward zero. So 2.6 becomes 3.1 and prints 3, while -2.6 becomes -3.1 and
            // prints -3.
            double offset = 0;
            if (round) {
                offset = 5;
                offset /= POWERS_OF_TEN[precision + 1];
            }
            offset = decimal > 0 ? offset + decimal : decimal - offset;
            long n = (long) offset;
            sb.append(n);
        } else if (precision > 0) {
            // Works on the magnitude and adds the sign at the end, so rounding is the same on both
            // sides of zero.
            boolean negative = decimal < 0;
            decimal = Math.abs(decimal);
            double offset = 0;
            if (round) {
                offset = 0.5;
            }
            // Scales to an integer of precision digits: 3.14159 at precision 2 gives 314.159 +
            // 0.5, which truncates to 314.
            sb.append((long) (POWERS_OF_TEN[precision] * decimal + offset));
            // Below 1, the scaled integer has no integer part to split, so 0. is put in front
            // instead of inserting a point.
            if (decimal < 1) {
                // 存在需要补0的情况。
                if (decimal < 0.1) {
                    // Below 0.1, the digits are fewer than precision and are left-padded with
                    // zeros. For example, 0.05 at precision 2 scales to 5, one zero is added, and
                    // the result is 0.05.
                    int deltaNumber = precision - sb.length();
                    for (int i = 0; i < deltaNumber; i++) {
                        sb.insert(0, '0');
                    }
                }
                sb.insert(0, "0.");
            } else {
                // At 1 or more, the point goes precision characters from the end, so 314 becomes
                // 3.14.
                sb.insert(sb.length() - precision, '.');
            }
            if (negative) {
                sb.insert(0, '-');
            }
        }
    }

    /**
     * Picks the unit suffix from bits 0x00F0: 0x10 to 0x40 map to text keys 200 to 203. Any other
     * value appends nothing, and so does a null lookup. The low nibble of the same byte is left
     * for lookupCode().
     */
    private void appendUnit(int precision, StringBuffer sb) {
        switch (precision & 0x00F0) {
            case 0x0010:
                String tmp = ServiceLocator.getNetworkService().getNavigator().getString2("200");
                if (tmp != null) {
                    sb.append(tmp);
                }
                break;
            case 0x0020:
                tmp = ServiceLocator.getNetworkService().getNavigator().getString2("201");
                if (tmp != null) {
                    sb.append(tmp);
                }
                break;
            case 0x0030:
                tmp = ServiceLocator.getNetworkService().getNavigator().getString2("202");
                if (tmp != null) {
                    sb.append(tmp);
                }
                break;
            case 0x0040:
                tmp = ServiceLocator.getNetworkService().getNavigator().getString2("203");
                if (tmp != null) {
                    sb.append(tmp);
                }
                break;
            default:
                break;
        }
    }

    //此方法在readTable中被调用
    private void readTableData(DataTable header, MultiValueStore mgTable)
            throws IOException {
        // Fills mgTable with one String[] of display text and one int[] of color codes per cell
        // type, keyed by type word, and maps each index to its type in mgTable.intMap.
        // readTableColumns() must run first, since it sets transposed, hasRowIndex and rowIndex
        // and leaves the stream at the first cell.
        if (mgTable != null && reader != null && reader.available() > 0
                && header != null) {
            // magic and blockCount give the two table dimensions. In transposed layout they swap,
            // so the outer loop always walks the slots of each array.
            int columnCount = header.magic;
            int rowCount = header.blockCount;
            if (transposed) {
                columnCount = header.blockCount;
                rowCount = header.magic;
            }
            // Stores the dimensions after any swap; count is the length of every String[] and
            // int[] created below.
            mgTable.count = columnCount;
            mgTable.capacity = rowCount;
            if (columnCount > 0 && rowCount > 0) {
                // 内容
                IntHashMap objectRows = new IntHashMap(rowCount);
                IntHashMap intRows = new IntHashMap(rowCount);
                //将数据保存到此对象内
                mgTable.objects = objectRows;
                mgTable.intArrays = intRows;
                String[] result;
                int[] ints;
                int rowIndex = 0;
                int colIndex = 0;
                try {
                    StringBuffer quickBuffer = new StringBuffer();
                    // Cells are read strictly in stream order, outer position first and then each
                    // inner position, so this loop order must match the order of the bytes.
                    for (; rowIndex < columnCount; rowIndex++) {
                        for (colIndex = 0; colIndex < rowCount; colIndex++) {
                            quickBuffer.setLength(0);
                            String resultString = null;
                            int mark = 0;
                            int type;
                            if (transposed) {
                                // Without transposition, the type comes from the inner position's
                                // block; with it, the type comes from the outer position's block.
                                // Either way the index into header.blocks stays below blockCount.
                                type = header.blocks[rowIndex].first;
                            } else {
                                type = header.blocks[colIndex].first;
                            }
                            int index = type & 0x00008FFF;
                            // With a row list, the row id for this inner position becomes the
                            // index and is ORed into the type, so each block/row pair gets its own
                            // arrays. For example, block type 0x1000 and row 7 give key 0x1007.
                            if (hasRowIndex && this.rowIndex != null) {
                                index = this.rowIndex.get(colIndex);
                                type |= index;
                            } else {
                                index = type & 0x00008FFF;
                            }
                            // Arrays are created the first time a type appears, before its kind is
                            // checked, so an unrecognized kind still leaves empty arrays
                            // registered.
                            if (objectRows.containsKey(type)) {
                                result = (String[]) objectRows.get(type);
                            } else {
                                //行索引为0时，第一个数据块开始初始化数据组
                                result = new String[columnCount];
                                objectRows.put(type, result);
                            }
                            if (intRows.containsKey(type)) {
                                ints = (int[]) intRows.get(type);
                            } else {
                                //行索引为0时，第一个数据块开始初始化数据组
                                ints = new int[columnCount];
                                intRows.put(type, ints);
                            }
                            switch (type & 0x00007000) {
                                case 0x1000:
                                    // Kind 0x1000 is a packed 8-byte value followed by a
                                    // precision/unit byte. Invalid or zero values take color 0x0f
                                    // instead of the byte's low nibble.
                                    long n = reader.readRawLong();
                                    codec.decode(n);
                                    byte precision = reader.readByte();
                                    if (codec.isInvalid() || codec.isZero()) {
                                        mark = lookupCode(0x0f);
                                    } else {
                                        mark = lookupCode(precision);
                                    }
                                    // The decimal places come from the decoded value's mode; the
                                    // byte supplies only the unit.
                                    resultString = formatValue(codec, precision);
                                    break;
                                case 0x0000:
                                    String s;
                                    int length;
                                    if (transposed) {
                                        length = header.blocks[rowIndex].second;
                                    } else {
                                        length = header.blocks[colIndex].second;
                                    }
                                    // Kind 0x0000 is fixed-width text whose length is half the
                                    // block's second field, followed by a unit byte. The text is
                                    // trimmed before the unit is appended.
                                    length = length / 2;
                                    s = reader.readFixedString(length);
                                    byte unit = reader.readByte();
                                    mark = lookupCode(unit);
                                    quickBuffer.append(s.trim());
                                    appendUnit(unit, quickBuffer);
                                    resultString = quickBuffer.toString();
                                    break;
                                case 0x2000:
                                    // Kind 0x2000 is a 4-byte int followed by a unit byte.
                                    int i = reader.readInt();
                                    byte u = reader.readByte();
                                    resultString = formatNumber(i, u);
                                    mark = lookupCode(u);
                                    break;
                                case 0x3000:
                                    // Kind 0x3000 is a 2-byte short followed by a unit byte; it is
                                    // printed like an int.
                                    short shortValue = reader.readShort();
                                    byte precision2 = reader.readByte();
                                    resultString = formatNumber(shortValue, precision2);
                                    mark = lookupCode(precision2);
                                    break;
                                // Unknown kinds read no payload for this cell and store nothing.
                                default:
                                    log.warn(this, "未识别的数据类型type=" + type);
                                    continue;
                            }
                            // Every kind writes its text and color into the same slot, the one at
                            // the outer position.
                            result[rowIndex] = resultString;
                            ints[rowIndex] = mark;
                            // intMap records which type word each index resolved to; a later cell
                            // with the same index overwrites the earlier entry.
                            mgTable.intMap.put(index, new Integer(type));
                        }
                    }
                } catch (Exception e) {
                    // The failing position is logged at debug level and the exception is rethrown,
                    // so readTable() discards the whole table.
                    log.debug(this, "readTableData::row=" + rowIndex + "|col=" + colIndex);
                    throw e;
                } finally {
                    // rowIndex is dropped even on failure; hasRowIndex and transposed are not
                    // reset here.
                    this.rowIndex = null;
                }
            }
        }
    }

    /**
     * Copies the record's code and type onto the result, and sets right when the session id is -1.
     * A null result is left alone.
     */
    private void fillInfo(DataBlock2 d) {
        if (d != null && fileInfo != null) {
            d.index = fileInfo.getCode();
            d.left = fileInfo.getType();
            d.right = (fileInfo.getSessionId() == -1);
        }
    }

    /**
     * Wraps the stream unless it already is a LittleEndianInputStream, and remembers its
     * available() count as the starting size. An IOException from available() is logged and leaves
     * reader null.
     */
    private void open(InputStream stream) {
        if (stream != null && fileInfo != null) {
            try {
                int len = stream.available();
                if (stream instanceof LittleEndianInputStream) {
                    reader = (LittleEndianInputStream) stream;
                } else {
                    reader = new LittleEndianInputStream(stream);
                }
                availableAtStart = len;
            } catch (IOException e) {
                log.error(this, e);
            }
        }
    }

    /**
     * Reads a curve: first the extras region via readCurveBody(), then the sample grid via
     * readCurveData(). Any exception is logged, the partial result is discarded and null is
     * returned. The inner stream is closed afterwards when closeStream is set.
     */
    private DoubleSeriesStore readCurve(DataTable header) {
        DoubleSeriesStore result = null;
        if (header != null && reader != null) {
            try {
                result = new DoubleSeriesStore();
                readCurveBody(header, result);
                readCurveData(header, result);
            } catch (Exception e) {
                log.error(this, e);
                result = null;
            } finally {
                try {
                    if (closeStream) {
                        reader.close();
                    }
                } catch (IOException e) {
                    log.error(this, e);
                }
            }
        }
        return result;
    }

    /**
     * Reads the extras region into result.secondaryMap, keyed by full type word, as long as
     * header.compressedLength has not been reached. It then discards the rest of that region so
     * that readCurveData() starts at the first sample.
     */
    private void readCurveBody(DataTable header, DoubleSeriesStore result)
            throws IOException {
        if (result != null && reader != null && reader.available() > 0
                && header != null) {
            // Bytes consumed since the start; the extras exist only while this is below
            // compressedLength.
            int read = availableAtStart - reader.available();
            if (header.compressedLength > read) {
                short count = reader.readShort();
                IntHashMap map = null;
                // With a count of 0 or less, the map stays null and the loop does not run.
                if (count > 0) {
                    map = new IntHashMap(count);
                }
                result.secondaryMap = map;
                for (int i = 0; i < count; i++) {
                    int type = reader.readUnsignedShort();
                    // index keeps the sign bit and the low 12 bits of the unsigned type word, and
                    // bits 0x7000 choose how the payload is read.
                    int index = 0x8FFF & type;
                    switch (0x7000 & type) {
                        case 0x1000: {
                            // Kind 0x1000 stores a Double, 0x0000 stores a UTF string, and 0x2000
                            // and 0x3000 store an Integer.
                            long n = reader.readRawLong();
                            codec.decode(n);
                            double decimal = codec.getValue();
                            map.put(type, new Double(decimal));
                            break;
                        }
                        case 0x0000: {
                            String s = reader.readUTF();
                            map.put(type, s);
                            break;
                        }
                        case 0x2000: {
                            int value = reader.readInt();
                            map.put(type, new Integer(value));
                            break;
                        }
                        case 0x3000: {
                            short value = reader.readShort();
                            map.put(type, new Integer(value));
                            break;
                        }
                        case 0x6000: {
                            short length = reader.readShort();
                            // Kind 0x6000 is a short length followed by that many ints. Only
                            // lengths 1 to 100 are stored; longer lists are skipped as length * 4
                            // bytes and leave no entry.
                            if (length > 0 && length <= 100) {
                                int[] intArray = new int[length];
                                for (int e = 0; e < length; e++) {
                                    intArray[e] = reader.readInt();
                                }
                                map.put(type, intArray);
                                break;
                            } else {
                                if (length > 0) {
                                    reader.skipBytes(length * 4);
                                }
                                continue;
                            }
                        }
                        case 0x5000:
                            // Kind 0x5000 carries 8 bytes, which are skipped and not recorded.
                            reader.skipBytes(8);
                            continue;
                        case 0x7000: {
                            log.debug(this, "TYPE_STRUCT");
                            // For kind 0x7000, the length counts its own 2 bytes plus the 2-byte
                            // subtype and the 2-byte sub length, so a length of 26 leaves 20
                            // payload bytes. A length under 6 reads nothing further and is not
                            // recorded.
                            short length = reader.readShort();
                            if (length >= 6) {
                                int subType = reader.readUnsignedShort();
                                short subLength = reader.readShort();
                                byte[] bytes = new byte[length - 6];
                                reader.readFully(bytes);
                                DataBlock block = new DataBlock();
                                block.offset = subType;
                                block.length = subLength;
                                block.data = bytes;
                                // Subtype 1 is parsed into a KeyedValues, and if parsing yields
                                // null the entry is dropped. Any other subtype is stored as the
                                // raw DataBlock.
                                if (subType == 0x0001) {
                                    KeyedValues sparseTable = parseSparseTable(block);
                                    if (sparseTable != null) {
                                        map.put(type, sparseTable);
                                    } else {
                                        continue;
                                    }
                                } else {
                                    map.put(type, block);
                                }
                                break;
                            } else {
                                continue;
                            }
                        }
                        default:
                            log.warn(this, "未识别的数据类型type=" + type);
                            continue;
                    }
                    // Only entries that reach this line are recorded in intMap; skipped kinds
                    // continue past it.
                    result.intMap.put(index, new Integer(type));
                } // end for
            }
            // 填充扩展区
            read = availableAtStart - reader.available();
            // Any bytes left before compressedLength are read and thrown away; for example, 120
            // declared with 100 consumed discards 20.
            if (header.compressedLength > read) {
                byte[] bytes = new byte[header.compressedLength - read];
                reader.readFully(bytes);
            }
        }
    }

    //此方法在readTable中被调用
    private void readTableColumns(DataTable header, MultiValueStore mgTable)
            throws IOException {

        // Reads the table's header region: column names, then typed extras into mgTable.extras,
        // then the padding up to header.compressedLength, which is discarded. A 0x8008 row list
        // found here switches readTableData() to the transposed layout.
        if (mgTable != null && reader != null && reader.available() > 0
                && header != null) {
            int read = availableAtStart - reader.available();
            // Names are read only while the region is not yet used up. names is set only if at
            // least one read string is non-null.
            if (header.compressedLength > read) {
                // header
                String[] headers = new String[header.blockCount];
                boolean hasHeader = false;
                for (int c = 0; c < header.blockCount; c++) {
                    String s = reader.readUTF();
                    if (s != null) {
                        headers[c] = s;
                        hasHeader = true;
                    }
                }
                if (hasHeader) {
                    mgTable.names = headers;
                }
            }

            read = availableAtStart - reader.available();
            if (header.compressedLength > read) {
                // 扩展数据
                short count = reader.readShort();
                // A count outside 0 to 100 returns at once, skipping both the extras and the
                // padding discard below.
                if ((count < 0 || count > 100)) {
                    return;
                }
                // extras is keyed by full type word. The supported kinds are 0x0000 strings,
                // 0x2000 ints and 0x6000 lists.
                IntHashMap map = new IntHashMap(count);
                mgTable.extras = map;
                for (int i = 0; i < count; i++) {
                    int type = reader.readUnsignedShort();
                    int index = 0x8FFF & type;
                    switch (0x7000 & type) {
                        case 0x0000: {
                            String s = reader.readUTF();
                            map.put(type, s);
                            break;

                        }
                        case 0x2000: {
                            int value = reader.readInt();
                            map.put(type, new Integer(value));
                            break;
                        }
                        case 0x6000: {
                            // Lists are told apart by index: 0x8008 is the row list, and a list
                            // with any other index is skipped as count * 4 bytes and not recorded.
                            switch (index) {
                                case 0x8008: {
                                    // A non-empty row list turns on the transposed layout and
                                    // appends each 4-byte row id to rowIndex; an empty one records
                                    // nothing.
                                    short count2 = reader.readShort();
                                    if (count2 > 0) {
                                        hasRowIndex = true;
                                        transposed = true;
                                        if (rowIndex == null) {
                                            // The set is created only if absent, and it is sized
                                            // by the extras count rather than by count2.
                                            rowIndex = new IndexSet(count);
                                        }
                                        for (int c = 0; c < count2; c++) {
                                            int row = reader.readInt();
                                            rowIndex.add(row);
                                        }
                                        break;
                                    }
                                    continue;
                                }
                                default: {
                                    short count2 = reader.readShort();
                                    if (count2 > 0) {
                                        reader.skipBytes(count2 * 4);
                                    }
                                    continue;
                                }
                            }
                            break;
                        }
                        default:
                            log.warn(this, "未识别的数据类型type=" + type);
                            continue;
                    }
                    // Maps the index to its type word for every entry that was stored.
                    mgTable.intMap.put(index, new Integer(type));
                } // end for
            }
            // 填充扩展区
            read = availableAtStart - reader.available();
            if (header.compressedLength > read) {
                byte[] bytes = new byte[header.compressedLength - read];
                reader.readFully(bytes);
            }
        }
    }

    /**
     * Fills result.primaryMap with one array per cell type, each of length header.magic. The grid
     * is read in stream order: for each sample position i, one value per block. Text cells go into
     * a String[], while decimal, int and short cells all go into a double[]. Unlike
     * readTableData(), this pass ignores transposed.
     */
    private void readCurveData(DataTable header, DoubleSeriesStore result)
            throws IOException {
        //顺序循环读取数据块
        if (reader != null && reader.available() > 0 && header != null) {
            int columnCount = header.magic;
            int rowCount = header.blockCount;
            // header.reserved is kept as result.start. Nothing is read unless it is non-negative
            // and both dimensions are positive.
            int timeBaseLength = header.reserved;
            if (columnCount > 0 && rowCount > 0 && timeBaseLength >= 0) {
                // 内容
                result.length = columnCount;
                result.start = timeBaseLength;
                IntHashMap map = new IntHashMap(rowCount);
                result.primaryMap = map;
                String[] datas;
                double[] decimals;
                for (int i = 0, c; i < columnCount; i++) {
                    for (c = 0; c < rowCount; c++) {
                        try {
                            int type = header.blocks[c].first;
                            int index = type & 0x00008FFF;
                            switch (type & 0x00007000) {
                                case 0x0000: {
                                    // Fixed-width text uses half the block's second field as its
                                    // length, as in readTableData().
                                    int length = header.blocks[c].second / 2;
                                    String s = reader.readFixedString(length);
                                    if (map.containsKey(type)) {
                                        datas = (String[]) map.get(type);
                                    } else {
                                        datas = new String[columnCount];
                                        map.put(type, datas);
                                    }
                                    datas[i] = s;
                                    break;
                                }
                                case 0x1000: {
                                    long n = reader.readRawLong();
                                    codec.decode(n);
                                    double decimal = codec.getValue();
                                    if (map.containsKey(type)) {
                                        decimals = (double[]) map.get(type);
                                    } else {
                                        decimals = new double[columnCount];
                                        map.put(type, decimals);
                                    }
                                    decimals[i] = decimal;
                                    break;
                                }
                                case 0x2000: {
                                    // Ints and shorts are widened into the same double[] type used
                                    // for decoded values.
                                    int in = reader.readInt();
                                    if (map.containsKey(type)) {
                                        decimals = (double[]) map.get(type);
                                    } else {
                                        decimals = new double[columnCount];
                                        map.put(type, decimals);
                                    }
                                    decimals[i] = in;
                                    break;
                                }
                                case 0x3000: {
                                    short value = reader.readShort();
                                    if (map.containsKey(type)) {
                                        decimals = (double[]) map.get(type);
                                    } else {
                                        decimals = new double[columnCount];
                                        map.put(type, decimals);
                                    }
                                    decimals[i] = value;
                                    break;
                                }
                                default: {

                                    // An unknown kind reads nothing for this cell and leaves no
                                    // entry.
                                    log.warn(this, "未识别的数据类型type=" + type);
                                    continue;
                                }
                            }
                            result.intMap.put(index, new Integer(type));
                        } catch (Exception e) {
                            // Logs the failing sample and block and rethrows, so readCurve()
                            // returns null.
                            log.debug(this, "readCurveData::row=" + i + "|col=" + c);
                            throw e;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the block header only for layout 0, and only when more bytes are available than the
     * header size minus one Record; otherwise it returns null. After the header is read, later
     * reads use the header's input stream and its remaining count.
     */
    private DataTable readBlockHeader() {
        DataTable header = null;
        if ((fileInfo.getSequence() & 0x000F) == 0
                && availableAtStart > DataTable.getHeaderSize() - Record.getSize()) {
            try {
                LittleEndianInputStream oldReader = reader;
                header = new DataTable();
                header.readHeader(reader);
                // header.input may differ from the current stream; if so, closeStream marks it for
                // closing by the reader methods.
                reader = header.input;
                availableAtStart = header.remaining;
                closeStream = (reader != oldReader);
            } catch (IOException e) {
                log.error(this, e);
                header = null;
            }
        }
        return header;
    }

    /**
     * Reads a text record: the title and text strings, then, when at least 6 bytes remain, skips 2
     * bytes and takes a 4-byte line count. The column count comes from bits 0x00F0 of the
     * sequence, from 0x00 giving 1 up to 0x40 giving 5; other values leave the default.
     */
    private TextInfo readHeader() {
        TextInfo result = null;
        if (reader == null) {
            result = null;
        } else {
            try {
                result = new TextInfo();
                result.title = reader.readUTF();
                result.text = reader.readUTF();
                if (reader.available() >= 6) {
                    reader.skipBytes(2);
                    int length = reader.readInt();
                    result.lineCount = length;
                }
                switch (fileInfo.getSequence() & 0x00F0) {
                    case 0x0000:
                        result.columnCount = 1;
                        break;
                    case 0x0010:
                        result.columnCount = 2;
                        break;
                    case 0x0020:
                        result.columnCount = 3;
                        break;
                    case 0x0030:
                        result.columnCount = 4;
                        break;
                    case 0x0040:
                        result.columnCount = 5;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                log.error(this, e);
                result = null;
            } finally {
                try {
                    if (closeStream) {
                        reader.close();
                    }
                } catch (IOException e) {
                    log.error(this, e);
                }
            }
        }
        return result;
    }

    /**
     * Reads a keyed index: a signed count byte, an unsigned limit byte, then count entries, each
     * made of an id, an int value, a group byte and a name. Each id maps to its value, its color
     * and its name in three maps. Returns null without reading when there is no page manager, and
     * also on any exception.
     */
    private ValueTable readIndex() {
        ValueTable map = null;
        if (reader == null) {
            map = null;
        } else {
            try {
                NodeManager parser = ServiceLocator
                        .getNetworkService().getPageManager();
                if (parser == null) {
                    return null;
                }
                map = new ValueTable();
                // The count is a signed byte, so values of 0x80 and above read as negative; the
                // maps then stay null and the loop is skipped.
                int count = reader.readByte();
                map.baseIndex = count;
                int total = reader.readUnsignedByte();
                map.limit = total;
                IntHashMap keys = null;
                IntHashMap colors = null;
                IntHashMap names = null;
                if (count > 0) {
                    keys = new IntHashMap(count);
                    colors = new IntHashMap(count);
                    names = new IntHashMap(count);
                    map.intMapA = keys;
                    map.intMapB = colors;
                    map.stringMap = names;
                }
                for (int i = 0; i < count; i++) {
                    int id = reader.readUnsignedShort();
                    int value = reader.readInt();
                    int group = reader.readUnsignedByte();
                    int color = 0;
                    // Group 0xFF means no color and stores 0; any other group is passed to
                    // getColor2.
                    if (group != 0xFF) {
                        color = parser.getColor2(group);
                    }
                    String name = reader.readUTF();
                    keys.put(id, new Integer(value));
                    colors.put(id, new Integer(color));
                    names.put(id, name);
                }
            } catch (Exception e) {
                log.error(this, e);
                map = null;
            } finally {
                try {
                    if (closeStream) {
                        reader.close();
                    }
                } catch (IOException e) {
                    log.error(this, e);
                }
            }
        }
        return map;
    }

    /**
     * Dispatches on the low nibble of the sequence. 0 reads a block header and then a table
     * (keyType 1) or a curve (keyType 2), 1 reads a text record, and 3 reads an index; any other
     * value gives null. A non-null result is stamped by fillInfo().
     */
    public DataBlock2 read() {
        DataBlock2 result = null;
        if (fileInfo != null && reader != null) {
            switch (fileInfo.getSequence() & 0x000F) {
                case 0x0000: {
                    DataTable block = readBlockHeader();
                    if (block != null) {
                        switch (block.keyType) {
                            case 1:
                                result = readTable(block);
                                break;
                            case 2:
                                result = readCurve(block);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
                case 0x0001:
                    result = readHeader();
                    break;
                case 0x0003:
                    result = readIndex();
                    break;
                default:
                    break;
            }
            fillInfo(result);
        }
        return result;
    }

    @Override
    public String getName() {
        // Fixed identifier for this source.
        return "EQMobileDbFile";
    }
}
