/*
 * Holds a category, mode, subMode and flag, along with fixed lookup tables whose rows are {key,
 * value} pairs. The mode selects one table. size gives its row count, getKey reads the first
 * column at an index, and getAmount, getAltValue and getMappedValue read the second column or, for
 * modes 5 and 6, look up subMode in a sub-table. mapCode works from its arguments alone: it maps a
 * code through a table chosen by two selectors and keeps the code when no row matches. Class type
 * 7524 sends the item to the event bus's changeFrame in dispatch.
 */
package unnamed;

public class PriceTable extends BaseItem
{
    /**
     * Each row is {key, value}. Every table searched by findPair or findPairLocal ends with the
     * row 1384 to 1712, so a lookup of 1384 gives 1712 in each of them.
     */
    public static final int[][] PRIMARY_TABLE = {{1397, 1}, {1395, 1}, {1394, 1}, {1393, 1}};
    public static final int[][] MAPPING_TABLE = {{1260, 1263}, {1231, 1250}, {1234, 1252}, {1711, 1250}, {2810, 1253}, {1384, 1712}};
    public static final int[][] ALT_MAPPING_TABLE = {{1384, 1712}};
    public static final int[][] ALT_TABLE = {{1384, 1712}};
    public static final int[][] TYPE0_TABLE = {{1388, 1263}, {1387, 1250}, {1386, 1253}, {1384, 1712}};
    public static final int[][] TYPE0_KIND3_TABLE = {{1388, 1260}, {1387, 1231}, {1386, 2810}, {1263, 1260}, {1253, 2810}, {1384, 1712}};
    public static final int[][] TYPE12_KIND3_TABLE = {{1263, 1260}, {1250, 1231}, {1252, 1234}, {1253, 2810}, {1384, 1712}};
    public static final int[][] MODE5_SUB3_TABLE = {{6250, 1231}, {6251, 1234}, {6252, 1711}, {6253, 1712}, {1384, 1712}};
    public static final int[][] MODE5_SUB12_TABLE = {{6250, 1250}, {6251, 1252}, {6254, 1712}, {6259, 1712}, {1384, 1712}};
    public static final int[][] MODE5_SUB0_TABLE = {{6250, 1231}, {6251, 1234}, {1384, 1712}};
    public static final int[][] MODE6_SUB_TABLE = {{6221, 1265}, {6241, 1282}, {6222, 1264}, {6242, 1283}, {1384, 1712}};
    /**
     * These are single-row tables per mode: the first column is what getKey returns, and the
     * second is what getAmount or getMappedValue returns. Modes 4 and 12 reuse MODE2_TABLE and
     * MODE9_TABLE.
     */
    public static final int[][] MODE2_TABLE = {{1391, 1390}};
    public static final int[][] MODE3_TABLE = {{1391, 1389}};
    public static final int[][] MODE10_TABLE = {{1391, 1853}};
    public static final int[][] MODE13_TABLE = {{1391, 1027}};
    public static final int[][] MODE7_TABLE = {{1395, 1384}};
    public static final int[][] MODE8_TABLE = {{1395, 1712}};
    public static final int[][] MODE5_TABLE = {{1395, 1231}};
    public static final int[][] MODE6_TABLE = {{1399, 1264}};
    public static final int[][] MODE9_TABLE = {{1399, 1290}};
    public static final int[][] MODE11_TABLE = {{1399, 1283}};
    /**
     * Only the five-argument constructor sets subMode. Otherwise it stays 0, which is not a key in
     * any sub-table, so getMappedValue returns 0 for modes 5 and 6.
     */
    private int subMode = 0;
    private boolean flagged = false;
    /**
     * category is only stored and returned, while mode selects the table in getKey, getAmount,
     * getAltValue, getMappedValue and size.
     */
    private int category;
    private int mode;

    /**
     * The first argument goes to BaseItem; the rest set category, mode, subMode and flag in that
     * order.
     */
    public PriceTable(int paramInt1, int paramInt2, int paramInt3, int paramInt4, boolean paramBoolean)
    {
        super(paramInt1);
        this.category = paramInt2;
        this.mode = paramInt3;
        this.subMode = paramInt4;
        this.flagged = paramBoolean;
    }

    public PriceTable(int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean)
    {
        super(paramInt1);
        this.category = paramInt2;
        this.mode = paramInt3;
        this.flagged = paramBoolean;
    }

    /**
     * Scans rows in order and returns the second column of the first row whose first column equals
     * the key, or 0 when nothing matches or the table is empty. For example, MODE5_SUB0_TABLE with
     * 6251 gives 1234.
     */
    public static int findPair(int[][] paramArrayOfInt, int paramInt)
    {
        int j = paramArrayOfInt.length;
        int i = 0;
        for (i = 0; i < j; i++)
        {
            if (paramInt == paramArrayOfInt[i][0])
            {
                int k = paramArrayOfInt[i][1];
                return k;
            }
        }
        return 0;
    }

    /**
     * Performs the same scan as findPair, used by getMappedValue for the subMode tables.
     */
    private int findPairLocal(int[][] paramArrayOfInt, int paramInt)
    {
        int j = paramArrayOfInt.length;
        int i = 0;
        for (i = 0; i < j; i++)
        {
            if (paramInt == paramArrayOfInt[i][0])
            {
                int k = paramArrayOfInt[i][1];
                return k;
            }
        }
        return 0;
    }

    /**
     * Returns the first column at the index for the current mode; for example, mode 1 with index 2
     * gives 1394. An index past the table, or an unlisted mode, gives 0. Callers can walk indexes
     * 0 to size() - 1.
     */
    public int getKey(int paramInt)
    {
        switch (this.mode)
        {
            case 1:
                if (paramInt < PRIMARY_TABLE.length)
                {
                    return PRIMARY_TABLE[paramInt][0];
                }
                break;
            case 2:
                if (paramInt < MODE2_TABLE.length)
                {
                    return MODE2_TABLE[paramInt][0];
                }
                break;
            case 3:
                if (paramInt < MODE3_TABLE.length)
                {
                    return MODE3_TABLE[paramInt][0];
                }
                break;
            case 4:
                if (paramInt < MODE2_TABLE.length)
                {
                    return MODE2_TABLE[paramInt][0];
                }
                break;
            case 5:
                if (paramInt < MODE5_TABLE.length)
                {
                    return MODE5_TABLE[paramInt][0];
                }
                break;
            case 6:
                if (paramInt < MODE5_TABLE.length)
                {
                    return MODE6_TABLE[paramInt][0];
                }
                break;
            case 7:
                if (paramInt < MODE7_TABLE.length)
                {
                    return MODE7_TABLE[paramInt][0];
                }
                break;
            case 8:
                if ((paramInt >= 0) && (paramInt < MODE8_TABLE.length))
                {
                    return MODE8_TABLE[paramInt][0];
                }
                break;
            case 9:
            case 12:
                if ((paramInt >= 0) && (paramInt < MODE9_TABLE.length))
                {
                    return MODE9_TABLE[paramInt][0];
                }
                break;
            case 10:
                if ((paramInt >= 0) && (paramInt < MODE10_TABLE.length))
                {
                    return MODE10_TABLE[paramInt][0];
                }
                break;
            case 11:
                if ((paramInt >= 0) && (paramInt < MODE11_TABLE.length))
                {
                    return MODE11_TABLE[paramInt][0];
                }
                break;
            case 13:
                if ((paramInt >= 0) && (paramInt < MODE13_TABLE.length))
                {
                    return MODE13_TABLE[paramInt][0];
                }
                break;
        }
        return 0;
    }

    /**
     * paramInt1 must be below MODE5_TABLE.length, which is 1, so only index 0 or below passes the
     * guard. Modes 5 and 6 then ignore the index and look up subMode, and in mode 5 paramInt2
     * picks the sub-table. For example, paramInt2 2 with subMode 6254 gives 1712, and a paramInt2
     * outside 0 to 3 gives 0. Modes 7, 8, 9, 11 and 12 read the second column at the index.
     */
    public int getMappedValue(int paramInt1, int paramInt2)
    {
        int i = 0;
        if (paramInt1 < MODE5_TABLE.length)
        {
            switch (this.mode)
            {
                case 5:
                    switch (paramInt2)
                    {
                        case 0:
                            i = findPairLocal(MODE5_SUB0_TABLE, this.subMode);
                            break;
                        case 1:
                        case 2:
                            i = findPairLocal(MODE5_SUB12_TABLE, this.subMode);
                            break;
                        case 3:
                            i = findPairLocal(MODE5_SUB3_TABLE, this.subMode);
                    }
                    break;
                case 6:
                    i = findPairLocal(MODE6_SUB_TABLE, this.subMode);
                    break;
                case 7:
                    if ((paramInt1 >= 0) && (paramInt1 < MODE7_TABLE.length))
                    {
                        i = MODE7_TABLE[paramInt1][1];
                    }
                    break;
                case 8:
                    if ((paramInt1 >= 0) && (paramInt1 < MODE8_TABLE.length))
                    {
                        i = MODE8_TABLE[paramInt1][1];
                    }
                    break;
                case 9:
                case 12:
                    if ((paramInt1 >= 0) && (paramInt1 < MODE9_TABLE.length))
                    {
                        i = MODE9_TABLE[paramInt1][1];
                    }
                    break;
                case 11:
                    if ((paramInt1 >= 0) && (paramInt1 < MODE11_TABLE.length))
                    {
                        i = MODE11_TABLE[paramInt1][1];
                    }
                    break;
            }
        }
        return i;
    }

    /**
     * paramInt2 and paramInt3 choose the table. For example, (1263, 0, 3) uses TYPE0_KIND3_TABLE
     * and gives 1260, while (1231, 1, 1) searches ALT_TABLE, misses and returns 1231. paramInt2 0
     * with paramInt3 0 selects no table at all.
     */
    public int mapCode(int paramInt1, int paramInt2, int paramInt3)
    {
        int i = 0;
        switch (paramInt2)
        {
            case 1:
            case 2:
                if (paramInt3 == 3)
                {
                    i = findPair(TYPE12_KIND3_TABLE, paramInt1);
                }
                else
                {
                    i = findPair(ALT_TABLE, paramInt1);
                }
                break;
            case 0:
                if (paramInt3 == 3)
                {
                    i = findPair(TYPE0_KIND3_TABLE, paramInt1);
                }
                else if ((paramInt3 == 1) || (paramInt3 == 2))
                {
                    i = findPair(TYPE0_TABLE, paramInt1);
                }
                break;
            case 3:
                if ((paramInt3 == 1) || (paramInt3 == 2))
                {
                    i = findPair(MAPPING_TABLE, paramInt1);
                }
                else
                {
                    i = findPair(ALT_MAPPING_TABLE, paramInt1);
                }
                break;
        }
        // findPair's 0 means no match, so the input code is returned instead of 0.
        if (i == 0)
        {
            i = paramInt1;
        }
        return i;
    }

    /**
     * The base notifyListener runs first. Then, if the listener holds code 1 with an Argument
     * whose code is set, that Argument's count is replaced in place by the audio bridge's market
     * type for the code.
     */
    @Override
    public void notifyListener(Object paramObject)
    {
        super.notifyListener(paramObject);
        if ((this.listener != null) && (this.listener.getCode() == 1))
        {
            Argument sa = (Argument) this.listener.getValue();
            if ((sa != null) && (sa.code != null))
            {

                sa.count = ServiceLocator.getNetworkService().getAudio().getMarketType(sa.code);
            }
        }
    }

    /**
     * Only mode 1 yields a value here: the second column of PRIMARY_TABLE, which is 1 in all four
     * rows. Other modes, and indexes past the table, give 0.
     */
    public int getAltValue(int paramInt)
    {
        int i = 0;
        switch (this.mode)
        {
            case 1:
                if (paramInt < PRIMARY_TABLE.length)
                {
                    i = PRIMARY_TABLE[paramInt][1];
                }
                break;
        }
        return i;
    }

    /**
     * Reads the second column for modes 2, 3, 4, 10 and 13; for example, mode 3 at index 0 gives 1389.
     * Mode 3 does not check for a negative index.
     */
    public int getAmount(int paramInt)
    {
        int i = 0;
        switch (this.mode)
        {
            case 2:
                if ((paramInt >= 0) && (paramInt < MODE2_TABLE.length))
                {
                    i = MODE2_TABLE[paramInt][1];
                }
                break;
            case 3:
                if (paramInt < MODE3_TABLE.length)
                {
                    i = MODE3_TABLE[paramInt][1];
                }
                break;
            case 4:
                if ((paramInt >= 0) && (paramInt < MODE2_TABLE.length))
                {
                    i = MODE2_TABLE[paramInt][1];
                }
                break;
            case 10:
                if ((paramInt >= 0) && (paramInt < MODE10_TABLE.length))
                {
                    i = MODE10_TABLE[paramInt][1];
                }
                break;
            case 13:
                if ((paramInt >= 0) && (paramInt < MODE13_TABLE.length))
                {
                    i = MODE13_TABLE[paramInt][1];
                }
                break;
        }
        return i;
    }

    public boolean isFlagged()
    {
        return this.flagged;
    }

    public int getCategory()
    {
        return this.category;
    }

    public int getMode()
    {
        return this.mode;
    }

    /**
     * Gives the row count of the table the current mode reads: 4 for mode 1 and 1 for every other
     * listed mode. Unlisted modes give 0, so an index loop over them runs zero times.
     */
    public int size()
    {
        int i = 0;
        switch (this.mode)
        {
            case 1:
                i = PRIMARY_TABLE.length;
                break;
            case 2:
                i = MODE2_TABLE.length;
                break;
            case 3:
                i = MODE3_TABLE.length;
                break;
            case 4:
                i = MODE2_TABLE.length;
                break;
            case 5:
                i = MODE5_TABLE.length;
                break;
            case 6:
                i = MODE6_TABLE.length;
                break;
            case 7:
                i = MODE7_TABLE.length;
                break;
            case 8:
                i = MODE8_TABLE.length;
                break;
            case 9:
            case 12:
                i = MODE9_TABLE.length;
                break;
            case 10:
                i = MODE10_TABLE.length;
                break;
            case 11:
                i = MODE11_TABLE.length;
                break;
            case 13:
                i = MODE13_TABLE.length;
        }
        return i;
    }

    /**
     * dispatch matches 7524 to cast this item and pass it to the event bus's changeFrame.
     */
    @Override
    public int getClassType()
    {
        return 7524;
    }
}
