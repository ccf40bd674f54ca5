/*
 * Turns the raw series of a DoubleSeriesStore into chart lines. For each EQCellStyle cell,
 * calculate or appendFenshiData picks a routine from the constructor's id range and the cell's
 * count value. The routine reads input arrays and scalars by data id and writes its results into
 * DataSeries objects cached in techCache under the cell's save ids. calculateMaxMinValues then
 * folds those cached series into one Range per cell height, kept in rangeCache, and recalAxisPos
 * lays out pixel x positions in axisPositions from the width and the data length. calculate must
 * run before the rest, because it is the only place that sets dataSource and it loads the metadata
 * the routines read. updateByOffset and updateTechByOffset rescale the arrays under ids 7, 8, 9
 * and 11, using the transforms that calculateKlineCq caches.
 */
package unnamed;

public class EquityCurveCalculator implements NamedSource {

    public static final int[] oddPeriods = new int[]{3, 5, 7, 9, 11, 13, 15};

    /**
     * Tick spacings for the kline axis: recalAxisPos builds one x-position array per entry, in
     * this order, so index k of axisPositions matches evenPeriods[k].
     */
    public static final int[] evenPeriods = new int[]{4, 6, 8, 10, 12, 14, 16};

    /**
     * Input ids that make calculateLines recompute a cell; a cell whose input ids include none of
     * these is passed over there.
     */
    private static final int[] flagIds = new int[]{7, 8, 9, 11};

    /**
     * Set only by calculate. calculateValue, appendFenshiData, calculateIncremental and the two
     * offset updates return early while it is null.
     */
    private DoubleSeriesStore dataSource;

    /**
     * For intraday data, a single array of pixel x positions with one entry per time slot; for
     * kline data, one array per evenPeriods entry. recalAxisPos clears and refills it, and
     * setAxisPositions replaces it.
     */
    private Key axisPositions;

    /**
     * Only setSize changes width and height, and recalAxisPos returns at once while either is zero
     * or negative.
     */
    private int width;

    private int height;

    /**
     * Bar count after the last calculate or appendFenshiData. recalAxisPos compares it with the
     * stored x array to decide whether a new layout is needed.
     */
    private int dataLength;

    /**
     * The Range of the first isHidden line whose height value had no Range yet when
     * calculateMaxMinValues ran.
     */
    private Range mainRange;

    /**
     * Read from secondary id 32773 in loadMetaData; the offset updates receive their offsets as
     * parameters instead.
     */
    private int serverDecimal;

    private String title;

    private String code;

    /**
     * Secondary id 32769 as an Integer. isNewFormatTime treats kline values of 5 and up as needing
     * no bit decoding, and calculate passes it to SortKeyUtil.isAboveThreshold.
     */
    private int periodType;

    /**
     * calculate passes startMarker as the new offset to updateByOffset, and endMarker to
     * updateTechByOffset, in kline simple mode; the previous offset is always 0 there.
     */
    private int startMarker;

    private int endMarker;

    /**
     * Turns on the kline pre-pass in calculate that handles the width-102 cell first.
     */
    private boolean simpleMode;

    private Logger logger = Logger.getInstance();

    /**
     * DataSeries objects keyed by save id, plus metadata ids such as 32770 and 6. Routines reuse
     * the cached arrays and grow them when the data gets longer.
     */
    private IntHashMap techCache = new IntHashMap();

    /**
     * Range objects keyed by a line's height value, each created the first time
     * calculateMaxMinValues sees that height.
     */
    private IntHashMap rangeCache = new IntHashMap();

    /**
     * Fixed by the constructor and never both true. When neither is true, calculateValue falls
     * back to calculateDefault.
     */
    private boolean isFenshi, isKline;

    /**
     * Ids 7000 to 7099 select the intraday routines and 7100 to 7199 the kline routines. For
     * example, 7150 sets isKline, while 7200 sets neither flag.
     */
    public EquityCurveCalculator(int id) {
        if (id >= 7000 && id <= 7099) {
            isFenshi = true;
        } else if (id >= 7100 && id <= 7199) {
            isKline = true;
        }
    }

    /**
     * Fills save id 0 with, for each bar, the absolute price change divided by the price spread
     * over elapsed time. A result above 1 is colored colors[0], and any other result colors[1]. Id
     * 13 gives the price and id 1 the time key.
     */
    private void calculateFenshiLiangbi(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is error when calculateFenshi_liangbi");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateFenshi_liangbi");
            return;
        }

        int[] colors = line.getColors();
        if (colors == null || colors.length < 2) {
            logger.error(this, "colors is error when calculateFenshi_liangbi");
            return;
        }

        double[] price = null;
        double[] data = null;
        // Only ids 13 and 1 are used; any other id in the list is fetched and ignored.
        for (int i = 0; i < dataIds.length; i++) {
            int dataId = dataIds[i];
            int index = dataSource.getIntValue(dataId);
            Object obj = dataSource.getPrimary(index);

            if (obj instanceof double[]) {
                double[] doubleArray = (double[]) obj;
                if (dataId == 13) {
                    price = doubleArray;
                } else if (dataId == 1) {
                    // A cached id 1 series is taken as already decoded. Otherwise the raw array is
                    // decoded at 4 digits into a fresh buffer, and that buffer is not cached.
                    DataSeries series = getTechData(dataId);
                    if (series != null && series.values != null) {
                        data = series.values;
                    } else {
                        data = new double[doubleArray.length];
                        convertPrices(doubleArray, data, 4, 0);
                    }
                }
            }
        }
        // Both series are required; if either is missing, the method stops before any output is
        // written.
        if (price == null || data == null) {
            logger.error(this, "data is null when calculateFenshi_liangbi");
            return;
        }

        int time1 = 0;
        int time2 = 0;
        int time3 = 0;
        // Secondary id 32770 holds an int array of boundaries, which are divided by 60 here.
        int index = dataSource.getIntValue(32770);
        Object obj = dataSource.getSecondary(index);
        if (obj instanceof int[]) {
            int[] marketTime = (int[]) obj;
            switch (marketTime.length) {
                // With four boundaries, time1 is the first begin, time2 the second begin and time3
                // the span of the first pair. Example: [3000, 6000, 9000, 12000] gives 50, 150 and
                // 50.
                case 4:
                    time1 = marketTime[0] / 60;
                    time2 = marketTime[2] / 60;
                    time3 = (marketTime[1] - marketTime[0]) / 60;
                    break;
                // With six boundaries, time1 and time2 come from marketTime[2] and marketTime[4],
                // and time3 is marketTime[2] minus marketTime[1], divided by 60.
                case 6:
                    time1 = marketTime[2] / 60;
                    time2 = marketTime[4] / 60;
                    time3 = (marketTime[2] - marketTime[1]) / 60;
                    break;
                default:
                    time1 = 0;
                    time2 = 0;
                    time3 = 0;
                    break;
            }
        }
        // Any other length, a non-array value, or a begin below 60 leaves time1 or time2 at 0, and
        // the method stops here before any buffer is touched.
        if (time1 == 0 || time2 == 0) {
            logger.error(this, "marketTime is error when calculateFenshi_liangbi");
            return;
        }

        // Starts at the store's first new bar but never below 1, because each bar reads price[i -
        // 1].
        int startPos = dataSource.getStart();
        startPos = Math.max(startPos, 1);

        int length = price.length;
        // Offset 1 makes values one slot longer than price, while indices gets exactly the length
        // of price.
        DataSeries series = getOrCreateTech(saveDataIds[0], length, 1);
        double[] values = series.values;
        int[] colorDataBuffer = series.indices;
        // Bars before startPos keep their earlier results, so an incremental pass recomputes only
        // the new bars.
        for (int i = startPos; i < length; i++) {
            if (price[i] == 0.0d) {
                // A zero price stores the 2.147483647E9 fill value and leaves that bar's color as
                // it was.
                values[i] = 2.147483647E9;
            } else {
                // The key is read as its hundreds part times 60 plus the remainder. For example,
                // 120 gives 80 and 240 gives 160.
                int time = (int) (data[i] / 100) * 60 + (int) (data[i] % 100);
                double min;
                // Before time2, elapsed count is measured from time1; from time2 on, the first
                // pair's span is added. With the example above, key 120 gives 80 - 50 = 30 and key
                // 240 gives 160 - 150 + 50 = 60.
                if (time < time2) {
                    min = time - time1;
                } else {
                    min = time - time2 + time3;
                }
                // Example: prices 10 then 10.5 with min 30 give 0.5 / (10.5 / 30) ≈ 1.43, which is
                // above 1, so the bar gets colors[0].
                values[i] = Math.abs(price[i] - price[i - 1]) / (price[i] / min);
                if (values[i] > 1.0d) {
                    colorDataBuffer[i] = colors[0];
                } else {
                    colorDataBuffer[i] = colors[1];
                }
            }
        }
    }

    /**
     * Copies the secondary Double under dataIds[0] into the extra of the save id's DataSeries,
     * creating and caching that series if needed. No per-bar array is produced, and a non-Double
     * value leaves the cache untouched.
     */
    private void calculateFenshiHuanshou(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is error when calculateFenshi_huanshou");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateFenshi_huanshou");
            return;
        }

        int index = dataSource.getIntValue(dataIds[0]);
        Object obj = dataSource.getSecondary(index);
        if (obj instanceof Double) {
            DataSeries series;
            if (techCache.containsKey(saveDataIds[0])) {
                series = (DataSeries) techCache.get(saveDataIds[0]);
            } else {
                series = new DataSeries(saveDataIds[0]);
                techCache.put(saveDataIds[0], series);
            }
            series.extra = obj;
        }
    }

    /**
     * Follows calculateFenshiLiangbi for its inputs and time handling, but each bar's value is the
     * price times the total session length times 5, divided by (elapsed count + 1) times the
     * secondary id 45 value.
     */
    private void calculateFenshiLiangbiTech(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is error when calculateFenshi_liangbi_tech");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateFenshi_liangbi_tech");
            return;
        }

        int[] colors = line.getColors();
        if (colors == null || colors.length < 2) {
            logger.error(this, "colors is error when calculateFenshi_liangbi_tech");
            return;
        }

        double[] price = null;
        double[] data = null;
        for (int i = 0; i < dataIds.length; i++) {
            int dataId = dataIds[i];
            int index = dataSource.getIntValue(dataId);
            Object obj = dataSource.getPrimary(index);
            if (obj instanceof double[]) {
                double[] doubleArray = (double[]) obj;
                if (dataId == 13) {
                    price = doubleArray;
                } else if (dataId == 1) {
                    DataSeries series = getTechData(dataId);
                    if (series != null && series.values != null) {
                        data = series.values;
                    } else {
                        data = new double[doubleArray.length];
                        convertPrices(doubleArray, data, 4, 0);
                    }
                }
            }
        }
        if (price == null || data == null) {
            logger.error(this, "data is null when calculateFenshi_liangbi_tech");
            return;
        }

        int time1;
        int time2;
        int time3;
        int time5;
        int index = dataSource.getIntValue(32770);
        Object obj = dataSource.getSecondary(index);
        if (obj instanceof int[]) {
            int[] marketTime = (int[]) obj;
            // An empty or odd-length array can't be read as begin/end pairs, so the method stops
            // here.
            if (marketTime.length == 0 || marketTime.length % 2 != 0) {
                logger.error(this, "marketTime's format is invalid when calculateFenshi_liangbi_tech");
                return;
            }
            switch (marketTime.length) {
                case 4:
                    time1 = marketTime[0] / 60;
                    time2 = marketTime[2] / 60;
                    time3 = (marketTime[1] - marketTime[0]) / 60;
                    break;
                case 6:
                    time1 = marketTime[2] / 60;
                    time2 = marketTime[4] / 60;
                    time3 = (marketTime[2] - marketTime[1]) / 60;
                    break;
                default:
                    logger.error(this, "marketTime.length is invalid when calculateFenshi_liangbi_tech");
                    return;
            }
            // time5 totals the span of every pair and then divides by 60. Example: [3000, 6000,
            // 9000, 12000] gives (3000 + 3000) / 60 = 100.
            time5 = 0;
            for (int i = 0; i < marketTime.length; i += 2) {
                int begin = marketTime[i];
                int end = marketTime[i + 1];
                time5 += (end - begin);
            }
            time5 = time5 / 60;
        } else {
            // Without an int array every time is 0, which the check below rejects.
            time1 = time2 = time3 = time5 = 0;
        }
        // Unlike calculateFenshiLiangbi, this requires all four values, including time3, to be
        // positive.
        if (time1 <= 0 || time2 <= 0 || time5 <= 0 || time3 <= 0) {
            logger.error(this, "marketTime is error when calculateFenshi_liangbi_tech");
            return;
        }

        // Secondary id 45 must be a positive Double; a missing or non-positive value stops the
        // method before any output.
        double fiveDayVol = 0.0d;
        int index2 = dataSource.getIntValue(45);
        Object obj2 = dataSource.getSecondary(index2);
        if (obj2 instanceof Double) {
            fiveDayVol = ((Double) obj2).doubleValue();
        }
        if (fiveDayVol <= 0.0d) {
            logger.error(this, "fiveDayVol is null when calculateFenshi_liangbi_tech");
            return;
        }

        int startPos = dataSource.getStart();
        startPos = Math.max(startPos, 1);

        // length follows the price array, so data must be at least as long for the loop to read
        // it.
        int length = price.length;
        DataSeries series = getOrCreateTech(saveDataIds[0], length, 1);
        double[] values = series.values;
        int[] colorDataBuffer = series.indices;

        for (int i = startPos; i < length; i++) {
            if (price[i] == 0.0d) {
                values[i] = 2.147483647E9;
            } else {
                int time = (int) (data[i] / 100) * 60 + (int) (data[i] % 100);
                double min;
                if (time < time2) {
                    min = time - time1;
                } else {
                    min = time - time2 + time3;
                }
                // The + 1 keeps the divisor above zero at the first slot of a session. Example:
                // price 200, time5 100, min 49 and fiveDayVol 5000 give 200 * 100 * 5 / (50 *
                // 5000) = 0.4, so the bar gets colors[1].
                values[i] = price[i] * time5 * 5 / ((min + 1) * fiveDayVol);
                if (values[i] > 1.0d) {
                    colorDataBuffer[i] = colors[0];
                } else {
                    colorDataBuffer[i] = colors[1];
                }
            }
        }

        // The loop never reaches bar 0, so on a full pass bar 0 gets a color from whatever
        // values[0] already holds.
        if (startPos == 1) {
            if (values[0] > 1.0d) {
                colorDataBuffer[0] = colors[0];
            } else {
                colorDataBuffer[0] = colors[1];
            }
        }
    }

    /**
     * Decodes the array under dataIds[0] into the save id's cached buffer from the store's start
     * index, keeping at most the last 4 digits of large values. Nothing happens if the store holds
     * no double array there.
     */
    private void calculateFenshiTime(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is error when calculateFenshi_time");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateFenshi_time");
            return;
        }

        int index = dataSource.getIntValue(dataIds[0]);
        Object obj = dataSource.getPrimary(index);
        if (obj instanceof double[]) {
            double[] doubleArray = (double[]) obj;
            int startPos = dataSource.getStart();
            int length = doubleArray.length;
            // Offset 0 gives a buffer exactly as long as the input.
            double[] doubleBuffer = getOrCreateValues(saveDataIds[0], length, 0);
            convertPrices(doubleArray, doubleBuffer, 4, startPos);
        }
    }


    /**
     * Fallback for constructor ids outside both ranges. Copies each input array into the cached
     * buffer of the save id at the same position, from the store's start index to the end. Bars
     * before the start keep what the buffer already held.
     */
    private void calculateDefault(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculateDefault");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateDefault");
            return;
        }

        // Inputs and outputs are paired by position, so differing counts stop the method before
        // any copy.
        if (dataIds.length != saveDataIds.length) {
            logger.error(this, "length is different when calculateDefault");
            return;
        }


        for (int j = 0; j < dataIds.length; j++) {
            int index = dataSource.getIntValue(dataIds[j]);
            Object obj = dataSource.getPrimary(index);
            if (obj instanceof double[]) {
                int saveDataId = saveDataIds[j];
                double[] data = (double[]) obj;
                int startPos = dataSource.getStart();
                int length = data.length;
                double[] doubleBuffer = getOrCreateValues(saveDataId, length, 0);
                // Example: a start of 95 with 100 entries copies only the last five entries.
                System.arraycopy(data, startPos, doubleBuffer, startPos, length - startPos);
            }
        }
    }


    /**
     * One exponential-average step with weight 2 / (param + 1). Example: param 12, new value 10
     * and previous average 8 give (20 + 88) / 13 ≈ 8.31.
     */
    public static final double calculateEma(double dataValue, double param, double emaValue) {
        return (2 * dataValue + (param - 1) * emaValue) / (param + 1);
    }


    /**
     * Blends a new value into the previous average with weight param2 out of param1. Example:
     * param1 3, param2 1, new value 9000 and previous 6000 give (9000 + 12000) / 3 = 7000.
     */
    public static final double weightedAverage(double dataValue, double param1, double param2, double saValue) {
        return (param2 * dataValue + (param1 - param2) * saValue) / param1;
    }


    /**
     * Returns the cached DataSeries for the id, creating and caching it when absent, with values
     * of at least size + offset slots and indices of at least size. An existing values array is
     * replaced only when size exceeds its length minus the previous offset; the old data slots are
     * copied, but not the old spare slot. Example: a cached array of 101 slots with offset 1 and
     * size 120 becomes 121 slots holding the first 100 old values.
     */
    private DataSeries getOrCreateTech(int techDataId, int size, int offset) {
        DataSeries series;
        if (techCache.containsKey(techDataId)) {
            series = (DataSeries) techCache.get(techDataId);
            if (series.values == null) {
                series.values = new double[size + offset];
            } else {
                double[] values = series.values;
                int rawDataLen = values.length - series.missingCount;
                if (size > rawDataLen) {
                    double[] target = new double[size + offset];
                    System.arraycopy(values, 0, target, 0, rawDataLen);
                    series.values = target;
                }
            }
            // The colors array grows separately and copies every old entry; it never shrinks.
            if (series.indices == null) {
                series.indices = new int[size];
            } else {
                int[] indices = series.indices;
                if (size > indices.length) {
                    int[] target = new int[size];
                    System.arraycopy(indices, 0, target, 0, indices.length);
                    series.indices = target;
                }
            }
        } else {
            series = new DataSeries(techDataId);
            series.values = new double[size + offset];
            series.indices = new int[size];
            series.missingCount = offset;
            techCache.put(techDataId, series);
        }
        // missingCount always ends equal to this call's offset, which the next growth check relies
        // on.
        series.missingCount = offset;
        return series;
    }


    /**
     * Writes the magnitude of value into brr, scaled and formatted through
     * EqMobileDbReader.formatFixed, and returns the unit suffix, or null when no scaling applies.
     * Example: 123456789012 is at least 10000000000, so it becomes 1234.56789 formatted with one
     * decimal and unit 亿. By contrast, 54321 is appended as is with no unit.
     */
    public static final String formatWithUnit(double value, StringBuffer brr) {
        String unit = null;
        // brr is cleared first, so the caller's buffer holds only this result.
        brr.setLength(0);
        double absValue = Math.abs(value);
        // The thresholds run from largest to smallest. The band just above each unit's base keeps
        // two decimals, and the larger band keeps one.
        if (absValue >= 1000000000000D) {
            EqMobileDbReader.formatFixed(absValue / 1000000000000D, 1, brr, true);
            unit = "万亿";
        } else if (absValue >= 10000000000d) {
            EqMobileDbReader.formatFixed(absValue / 100000000d, 1, brr, true);
            unit = "亿";
        } else if (absValue >= 100000000d) {
            EqMobileDbReader.formatFixed(absValue / 100000000d, 2, brr, true);
            unit = "亿";
        } else if (absValue >= 1000000d) {
            EqMobileDbReader.formatFixed(absValue / 10000d, 1, brr, true);
            unit = "万";
        } else if (absValue >= 100000f) {
            EqMobileDbReader.formatFixed(absValue / 10000d, 2, brr, true);
            unit = "万";
        } else {
            brr.append(absValue);
        }
        // The sign is added after formatting the magnitude, so -250000 becomes '-' followed by the
        // 万 form of 250000.
        if (value < 0) {
            brr.insert(0, '-');
        }
        return unit;
    }

    /**
     * Entry point for one cell. A null store or cell is only logged, and cells whose isResizable
     * is false are passed over. Otherwise the id range chosen in the constructor picks the
     * dispatcher.
     */
    private void calculateValue(EQCellStyle line) {
        if (dataSource == null || line == null) {
            logger.error(this, "param is null when calculateValue");
        } else if (!line.isResizable()) {
            logger.debug(this, "the line needn't calculateValue");
        } else {
            if (isFenshi) {
                dispatchFenshiTech(line);
            } else if (isKline) {
                dispatchKlineTech(line);
            } else {
                calculateDefault(line);
            }
        }
    }

    /**
     * Turns a cumulative array into per-bar increments divided by 100, written into a buffer one
     * slot longer than the input. Example: [500, 800, 800] gives 5, 3 and 0. When hasColor is set,
     * the rise, fall or no change of id 10 selects colors[0], colors[1] or colors[2].
     */
    private void calculateFenshiHistogram(EQCellStyle line, boolean hasColor) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculatefenshi_histogram");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculatefenshi_histogram");
            return;
        }

        int[] colors = null;
        double[] price = null;
        // hasColor comes from dispatchFenshiTech and is true when the cell width is 104; it then
        // requires three colors and an id 10 array.
        if (hasColor) {
            colors = line.getColors();
            if (colors == null || colors.length < 3) {
                logger.error(this, "colors is error when calculatefenshi_histogram");
                return;
            }
            int index = dataSource.getIntValue(10);
            Object obj = dataSource.getPrimary(index);
            if (obj instanceof double[]) {
                price = (double[]) obj;
            }
            if (price == null) {
                logger.error(this, "price is null when calculatefenshi_histogram");
                return;
            }
        }
        int startPos = dataSource.getStart();
        int index = dataSource.getIntValue(dataIds[0]);
        Object obj = dataSource.getPrimary(index);
        if (obj instanceof double[]) {
            double[] data = (double[]) obj;
            int length = data.length;
            double[] doubleBuffer = getOrCreateValues(saveDataIds[0], length, 1);

            // Bar 0 has no predecessor, so on a full pass its value is its own entry divided by
            // 100, and the loop then starts at 1.
            if (startPos == 0) {
                doubleBuffer[0] = data[0] / 100;
                startPos = 1;
            }
            int[] colorDataBuffer = null;
            if (hasColor) {
                colorDataBuffer = getOrCreateColors(saveDataIds[0], length);
                // Bar 0's color is always colors[0], even when the loop starts further on.
                colorDataBuffer[0] = colors[0];
            }

            for (int i = startPos; i < length; i++) {
                doubleBuffer[i] = (data[i] - data[i - 1]) / 100;
                if (hasColor && price != null) {
                    double sign = price[i] - price[i - 1];
                    if (sign > 0) {
                        colorDataBuffer[i] = colors[0];
                    } else if (sign < 0) {
                        colorDataBuffer[i] = colors[1];
                    } else {
                        colorDataBuffer[i] = colors[2];
                    }
                }
            }
            // The spare slot from offset 1 is reset to 0 after every pass.
            doubleBuffer[length] = 0d;
        }
    }


    /**
     * Rebuilds axisPositions for the current width. Intraday data gets one x per time slot, spread
     * evenly across the width in hundredths of a pixel and rounded. Kline data gets, for every
     * evenPeriods divisor, the multiples of that divisor. Unless isFocusResize is set, an existing
     * layout that already covers the data is kept.
     */
    private void recalAxisPos(boolean updateDefaultTick, boolean isFocusResize) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (isFenshi && dataLength > 0) {
            // Skips the new layout when the stored array already reaches the right edge and has at
            // least dataLength entries.
            if (!isFocusResize && axisPositions != null && !axisPositions.isEmpty()) {
                Object obj = axisPositions.get(0);
                obj = obj == null ? 0 : ((int[]) obj).length;
                int[] elements = (int[]) axisPositions.get(0);
                int lastXMaker = elements[elements.length - 1];
                if (lastXMaker >= width && ((Integer) obj).intValue() >= dataLength) {
                    return;
                }
            }

            // Series 32770 holds the boundaries that loadMetaData divided by 60 and rounded; the
            // spans of its pairs are summed. Example: [50, 100, 150, 199] gives 50 + 49 = 99.
            Object obj = techCache.get(32770);
            int times = 0;
            if (obj != null) {
                DataSeries series = (DataSeries) obj;
                if (series.extra instanceof int[]) {
                    int[] marketTime = (int[]) series.extra;
                    int timeLength = marketTime.length / 2;
                    times = 0;
                    for (int k = 0; k < timeLength; k++) {
                        times += marketTime[k * 2 + 1] - marketTime[k * 2];
                    }
                }
            } else {
                logger.error(this, "marketTime is null when recalAxisPos");
            }

            // The layout covers the whole session even when fewer bars have arrived, and grows if
            // the data outruns it.
            int length = Math.max(times, dataLength);

            int margin = 0;

            int left = margin;
            int right = width + left;
            int[] colors = new int[length];
            // Spacing is kept in hundredths so that rounding error does not build up. Example:
            // width 240 and 241 slots give deltaX 100, so slot i lands at (100 + 100i + 50) / 100
            // = 1 + i, and slot 240 lands at 241, clamped to 239. A single slot gives deltaX 0.
            int deltaX = length > 1 ? ((right - left) * 100) / (length - 1) : 0;
            int startXPix = (left + 1) * 100;
            for (int i = 0; i < length; i++) {
                colors[i] = (startXPix + 50) / 100;
                if (colors[i] >= right) {
                    colors[i] = right - 1;
                }
                startXPix = startXPix + deltaX;
            }
            // An existing Key is cleared and reused, so holders of it from getAxisPositions see
            // the new array.
            if (axisPositions == null) {
                axisPositions = new Key(1);
            } else {
                axisPositions.clear();
            }
            axisPositions.set(colors);
        } else if (isKline) {
            // A kline layout is built once and kept until a focus resize forces a rebuild.
            if (!isFocusResize && axisPositions != null && !axisPositions.isEmpty()) {
                return;
            }
            if (axisPositions == null) {
                axisPositions = new Key();
            } else {
                axisPositions.clear();
            }
            for (int k = 0; k < evenPeriods.length; k++) {
                int div = evenPeriods[k];
                int total = 0;
                // With updateDefaultTick, the tick count is the bar count; otherwise it is how
                // many ticks fit in the width. Example: width 100 and div 4 give 25 ticks at 0, 4,
                // ..., 96.
                if (updateDefaultTick) {
                    total = getDataLength();
                } else {
                    total = width / div;
                }
                int[] colors = new int[total];
                for (int i = 0; i < total; i++) {
                    colors[i] = (i * div);
                }
                axisPositions.set(colors);
            }
        }
    }


    /**
     * Replaces a trailing run of 0 or -1 entries with the last good value before them, so [5, 6,
     * 0, -1] becomes [5, 6, 6, 6]. Bad entries earlier in the series are not touched, and index 0
     * is never filled.
     */
    private void fixInvalidKlineData(double[] data) {
        IndexSet set = new IndexSet();
        // The scan stops at the first valid value from the end, so only the tail is collected, in
        // descending index order.
        for (int i = data.length - 1; i > -1; i--) {
            if (data[i] == 0.0d || isMissingValue(data[i])) {
                set.add(i);
            } else {
                break;
            }
        }
        if (set.isEmpty() || set.count() == 0) {
            return;
        }

        logger.error(this, "fixedInvalidKlineData");

        // If get returns indices in the order they were added, walking k downward visits them from
        // the lowest up. Each fill then copies a predecessor that has already been fixed.
        for (int k = set.size() - 1; k > -1; k--) {
            int i = set.get(k);
            if (i > 0 && (data[i] == 0.0d || isMissingValue(data[i]))) {
                data[i] = data[i - 1];
            }
        }
    }

    /**
     * Decodes each entry from startPos with decodePackedDate. When the result exceeds
     * POWERS_OF_TEN[decimal], only its last decimal digits are kept. Example with decimal 4: a
     * decoded 123456789 is printed as a long, cut to "6789" and stored as 6789. Smaller results
     * are stored unchanged, and a null array makes the method do nothing.
     */
    private void convertPrices(double[] data, double[] doubleBuffer, int decimal, int startPos) {
        if (data == null || doubleBuffer == null) return;

        int value = EqMobileDbReader.POWERS_OF_TEN[decimal];
        StringBuffer srr = new StringBuffer();
        for (int i = startPos; i < data.length; i++) {
            double dtime = decodePackedDate(data[i]);
            if (dtime > value) {
                long ctime = (long) dtime;
                srr.append(ctime);
                // delete drops all but the last decimal characters, and srr is reset afterwards so
                // it can be reused for the next entry.
                srr.delete(0, srr.length() - decimal);
                dtime = Double.parseDouble(srr.toString());
                srr.setLength(0);
            }
            doubleBuffer[i] = dtime;
        }
    }


    /**
     * True for the ±2.147483647E9 fill values and for -1.0, which the routines here write where
     * they have no result.
     */
    public static final boolean isInvalidValue(double value) {
        return (value == -2.147483647E9 || value == 2.147483647E9
                || value == -1.0);
    }


    /**
     * Decides whether a time needs no bit decoding. That holds for every kline with periodType 5
     * or more; otherwise only for values above 1400000000 with bit 29 or bit 30 set.
     */
    private boolean isNewFormatTime(long time) {
        boolean newTime = false;
        if (isKline && periodType >= 5) {
            newTime = true;
        } else {
            if ((time & 0x60000000) != 0x0 && time > 1400000000) {
                newTime = true;
            }
        }
        return newTime;
    }


    /**
     * Applies every transform entry, from last to first, to the four arrays: a bar whose key
     * reaches the entry's threshold gets p * scale + offset. A bar past several thresholds is
     * transformed once per entry, for example 10 becomes 21 with scale 2 and offset 1. Returns
     * false only when scales, offsets or thresholds are absent.
     */
    private boolean applyForwardLinear(LinearTransform transform, double[] p1, double[] p2, double[] p3, double[] p4, double[] keys) {
        boolean isSuc = true;
        double[] scales = transform.getScales();
        double[] offsets = transform.getOffsets();
        int[] thresList = transform.getThresholds();
        if (scales == null || offsets == null || thresList == null) {
            return false;
        }

        int size = transform.getSize();
        int dataSize = keys.length;
        for (int i = size - 1; i >= 0; i--) {
            int threshold = thresList[i];
            double scale = scales[i];
            double offset = offsets[i];
            for (int j = 0; j < dataSize; j++) {
                double keyValue = keys[j];
                // Keys above 100000000 are reduced to 19900000 + key / 10000 before the
                // comparison, so 123456789012 becomes 32245678.9012.
                if (keyValue > 100000000) {
                    keyValue = 19900000 + keyValue / 10000;
                }
                if (keyValue < threshold) {
                    continue;
                }
                p1[j] = p1[j] * scale + offset;
                p2[j] = p2[j] * scale + offset;
                p3[j] = p3[j] * scale + offset;
                p4[j] = p4[j] * scale + offset;
            }
        }
        return isSuc;
    }


    /**
     * Reports whether any id in the array equals one of flagIds. A null array gives false, and the
     * first match returns at once.
     */
    private boolean containsFlagId(int[] dataIds) {
        boolean isExist = false;

        if (dataIds == null) {
            return isExist;
        }

        for (int i = 0; i < dataIds.length; i++) {
            int stretch = dataIds[i];
            for (int j = 0; j < flagIds.length; j++) {
                if (stretch == flagIds[j]) {
                    isExist = true;
                    return isExist;
                }
            }
        }
        return isExist;
    }


    // Unpacks a bit-packed time value into its decimal digit form.
    private double decodePackedDate(double dtime) {
        // Times that isNewFormatTime accepts pass through unchanged.
        long ltime = (long) dtime;
        if (isNewFormatTime(ltime)) {
            return dtime;
        }

        // Otherwise five bit fields are combined. Bits 0-5 are taken as units, bits 6-10 times
        // POWERS_OF_TEN[2], bits 11-15 times [4], bits 16-19 times [6], and bits 20-27 minus 90
        // times [8].
        double decTime = 0;
        decTime += (ltime & 63);
        decTime += ((ltime & 1984) >> 6) * EqMobileDbReader.POWERS_OF_TEN[2];
        decTime += ((ltime & 63488) >> 11) * EqMobileDbReader.POWERS_OF_TEN[4];
        decTime += ((ltime & 983040) >> 16) * EqMobileDbReader.POWERS_OF_TEN[6];
        decTime += (((ltime & 267386880) >> 20) - 90) * EqMobileDbReader.POWERS_OF_TEN[8];
        return decTime;
    }

    /**
     * Selects the kline routine from the cell's count value, 8200 to 8215; any other value does
     * nothing.
     */
    private void dispatchKlineTech(EQCellStyle line) {
        int countValue = line.getCountValue();
        switch (countValue) {
            case 8200:
                calculateKlineBars(line);
                break;
            case 8201:
                calculateKlineCq(line);
                break;
            case 8202:
                calculateKlineMa(line);
                break;
            case 8203:
                calculateKlineVol(line);
                break;
            case 8204:
                calculateKlineMacd(line);
                break;
            case 8205:
                calculateKlineKdj(line);
                break;
            case 8206:
                calculateKlineRsi(line);
                break;
            case 8207:
                calculateKlineWr(line);
                break;
            case 8208:
                calculateKlineVr(line);
                break;
            case 8209:
                calculateKlineBoll(line);
                break;
            case 8210:
                calculateKlineBias(line);
                break;
            case 8211:
                calculateKlineDmi(line);
                break;
            case 8212:
                calculateKlineExpma(line);
                break;
            case 8213:
                calculateKlineZhangfu(line);
                break;
            case 8214:
                calculateKlineHuanshou(line);
                break;
            case 8215:
                calculateKlineTime(line);
                break;
        }
    }


    /**
     * Applies (p - offset) / scale to bars before each threshold, walking entries and bars from
     * last to first; scale 2 and offset 1 turn 21 into 10. When the stored period type exceeds 5,
     * it also covers bars whose key equals the threshold or straddles it from the previous key; a
     * straddling bar leaves p4 as it is. Returns false when the period type or the transform
     * arrays are missing.
     */
    private boolean applyInverseLinear(LinearTransform transform, double[] p1, double[] p2, double[] p3, double[] p4, double[] keys) {
        boolean isSuc = true;
        int index = dataSource.getIntValue(32769);
        Object obj = dataSource.getSecondary(index);
        if (!(obj instanceof Integer)) {
            return false;
        }

        int periodType = ((Integer) obj).intValue();
        double[] scales = transform.getScales();
        double[] offsets = transform.getOffsets();
        int[] thresList = transform.getThresholds();
        if (scales == null || offsets == null || thresList == null) {
            return false;
        }

        int size = transform.getSize();
        int dataSize = keys.length;
        // This local hides the field and comes from secondary id 32769, not from the constructor
        // id.
        boolean isFenshi = (periodType > 5);

        for (int i = size - 1; i >= 0; i--) {
            int threshold = thresList[i];
            double scale = scales[i];
            double offset = offsets[i];
            for (int j = dataSize - 1; j >= 0; j--) {
                double keyValue = keys[j];
                if (keyValue > 100000000) {
                    keyValue = 19900000 + keyValue / 10000;
                }
                boolean needApply = keyValue < threshold;
                boolean isCrossing = false;
                if (isFenshi) {
                    double previousDate = (j > 0) ? keys[j - 1] : keyValue;
                    if (previousDate > 100000000) {
                        previousDate = 19900000 + previousDate / 10000;
                    }
                    // Example: threshold 150 with previous key 140 and key 160 is a crossing, so
                    // p1 to p3 change and p4 does not.
                    isCrossing = threshold > previousDate && threshold < keyValue;
                    needApply |= isCrossing || threshold == keyValue;
                }
                if (!needApply) {
                    continue;
                }
                p1[j] = (p1[j] - offset) / scale;
                p2[j] = (p2[j] - offset) / scale;
                p3[j] = (p3[j] - offset) / scale;
                if (!isCrossing) {
                    p4[j] = (p4[j] - offset) / scale;
                }
            }
        }
        return isSuc;
    }


    /**
     * Values-only counterpart of getOrCreateTech. Returns a cached array of at least size + offset
     * slots, growing it as getOrCreateTech does, and leaves the series' indices alone.
     */
    private double[] getOrCreateValues(int techDataId, int size, int offset) {
        DataSeries series;

        if (techCache.containsKey(techDataId)) {
            series = (DataSeries) techCache.get(techDataId);
            if (series.values == null) {
                series.values = new double[size + offset];
            } else {
                double[] values = series.values;
                int rawDataLen = values.length - series.missingCount;
                if (size > rawDataLen) {
                    double[] target = new double[size + offset];
                    System.arraycopy(values, 0, target, 0, rawDataLen);
                    series.values = target;
                }
            }
        } else {
            series = new DataSeries(techDataId);
            series.values = new double[size + offset];
            techCache.put(techDataId, series);
        }
        series.missingCount = offset;
        return series.values;
    }

    /**
     * Selects the intraday routine from the cell's count value, 8001 to 8012. For 8007 it passes
     * whether the cell width is 104 as the histogram's color switch.
     */
    private void dispatchFenshiTech(EQCellStyle line) {
        int countValue = line.getCountValue();
        switch (countValue) {
            case 8001:
                calculateFenshiNew(line);
                break;
            case 8002:
                calculateFenshiAvgPrice(line);
                break;
            case 8003:
                calculateFenshiZhangdie(line);
                break;
            case 8004:
                calculateFenshiZhangfu(line);
                break;
            case 8005:
                calculateFenshiRisetrend(line);
                break;
            case 8006:
                calculateFenshiLead(line);
                break;
            case 8007:
                calculateFenshiHistogram(line, line.getWidth() == 104);
                break;
            case 8008:
                calculateFenshiZongshou(line);
                break;
            case 8009:
                calculateFenshiHuanshou(line);
                break;
            case 8010:
                calculateFenshiLiangbi(line);
                break;
            case 8011:
                calculateFenshiLiangbiTech(line);
                break;
            case 8012:
                calculateFenshiTime(line);
                break;
            default:
                break;
        }
    }


    /**
     * Only -1.0 counts as missing here; fixInvalidKlineData tests for 0 separately.
     */
    private static final boolean isMissingValue(double dataValue) {
        return dataValue == -1.0;
    }


    /**
     * Merges an intraday update. Copies the arrays and scalars for every id the cells use from
     * seriesStore into dataSource. If any copy reports success, it recomputes every cell,
     * refreshes ranges over the new bars, and redoes the x layout.
     */
    private boolean appendFenshiData(DoubleSeriesStore seriesStore, EQCellNode mainNode) {
        if (seriesStore == null || dataSource == null) {
            return false;
        }

        boolean isSuc = false;
        int length = seriesStore.getLength();
        int startIndex = seriesStore.getStart();
        int endIndex = startIndex + length;
        IndexSet set = new IndexSet();
        IndexSet set2 = new IndexSet();
        int lineCount = mainNode.getCount();
        for (int i = 0; i < lineCount; i++) {
            EQCellStyle lineStyle = mainNode.getCell(i);
            if (lineStyle == null) {
                continue;
            }
            int[] dataIds = lineStyle.getAltColors();
            int dataIdes = (dataIds != null) ? dataIds.length : 0;
            // A scrollable cell contributes only its first id, as a secondary value; other cells
            // contribute every id as an array. Each id is queued once.
            if (lineStyle.isScrollable()) {
                if (dataIdes > 0) {
                    if (!set2.contains(dataIds[0])) {
                        set2.add(dataIds[0]);
                    }
                }
            } else {
                for (int k = 0; k < dataIdes; k++) {
                    if (!set.contains(dataIds[k])) {
                        set.add(dataIds[k]);
                    }
                }
            }
        }

        for (int j = 0, countJ = set.size(); j < countJ; j++) {
            int dataId = set.get(j);
            int primaryIndex = seriesStore.getIntValue(dataId);
            Object obj = seriesStore.getPrimary(primaryIndex);
            if (obj instanceof double[]) {
                double[] data = (double[]) obj;
                // The | keeps isSuc true once any write succeeds, and every write still runs.
                isSuc = dataSource.writeDoubles(dataId, data, startIndex, length) | isSuc;
            }
        }
        for (int j = 0, countJ = set2.size(); j < countJ; j++) {
            int dataId = set2.get(j);
            int primaryIndex = seriesStore.getIntValue(dataId);
            Object obj = seriesStore.getSecondary(primaryIndex);
            isSuc = dataSource.putSecondary(dataId, obj) | isSuc;
        }
        // Ranges are refreshed once per height value, for highlighted cells only, over startIndex
        // to endIndex with checkNeedResize false.
        if (isSuc) {
            set.clear();
            for (int i = 0; i < lineCount; i++) {
                EQCellStyle lineStyle = mainNode.getCell(i);
                if (lineStyle == null) {
                    continue;
                }
                calculateValue(lineStyle);
                int heightType = lineStyle.getHeight();
                if (!set.contains(heightType) && lineStyle.isHighlighted()) {
                    Range range = getRange(heightType);
                    if (range == null) {
                        logger.error(this, "TagMaxMin is null when appendFenshiData");
                    } else {
                        double lastMaxDataValue = range.min;
                        double lastMinDataValue = range.max;
                        calculateMaxMinValues(startIndex, endIndex, lineStyle, false);
                        set.add(heightType);
                        range.setBounds(Math.max(lastMaxDataValue, range.min), Math.min(lastMinDataValue, range.max));
                    }
                }
            }
            // dataLength becomes the end of the appended block before recalAxisPos compares it
            // with the stored layout.
            dataLength = endIndex;
            recalAxisPos(false, false);
        }
        return isSuc;
    }


    /**
     * For each entry from last to first, applies (p - offset) / scale to bars whose key reaches
     * the threshold. These are the same bars that applyForwardLinear changes. Returns false only
     * when the transform arrays are absent.
     */
    private boolean applyInverseScale(LinearTransform transform, double[] p1, double[] p2, double[] p3, double[] p4, double[] keys) {
        boolean isSuc = true;
        double[] scales = transform.getScales();
        double[] offsets = transform.getOffsets();
        int[] thresList = transform.getThresholds();
        if (scales == null || offsets == null || thresList == null) {
            return false;
        }

        int size = transform.getSize();
        int dataSize = keys.length;
        for (int i = size - 1; i >= 0; i--) {
            int threshold = thresList[i];
            double scale = scales[i];
            double offset = offsets[i];
            for (int j = 0; j < dataSize; j++) {
                double keyValue = keys[j];
                if (keyValue > 100000000) {
                    keyValue = 19900000 + keyValue / 10000;
                }
                if (keyValue < threshold) {
                    continue;
                }
                p1[j] = (p1[j] - offset) / scale;
                p2[j] = (p2[j] - offset) / scale;
                p3[j] = (p3[j] - offset) / scale;
                p4[j] = (p4[j] - offset) / scale;
            }
        }
        return isSuc;
    }


    /**
     * Returns the cached color array for the id, at least size long, creating the series when
     * absent. The array grows by copying old entries, and the series' values are left as they are.
     */
    private int[] getOrCreateColors(int techDataId, int size) {
        DataSeries series;
        if (techCache.containsKey(techDataId)) {
            series = (DataSeries) techCache.get(techDataId);
            if (series.indices == null) {
                series.indices = new int[size];
            } else {
                int[] indices = series.indices;
                if (size > indices.length) {
                    int[] target = new int[size];
                    System.arraycopy(indices, 0, target, 0, indices.length);
                    series.indices = target;
                }
            }
        } else {
            series = new DataSeries(techDataId);
            series.indices = new int[size];
            techCache.put(techDataId, series);
        }
        return series.indices;
    }


    /**
     * Copies at least four kline arrays into their save buffers and patches trailing 0 or -1
     * entries. It then colors every save id per bar against the previous bar's id 11 value: higher
     * gets colors[0], lower gets line.getMax(), and equal or bar 0 gets colors[2].
     */
    private void calculateKlineBars(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length < 4) {
            logger.error(this, "dataIds is null when calculateKline_kline");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length < 4) {
            logger.error(this, "saveDataIds is null when calculateKline_kline");
            return;
        }

        // Ids pair with save ids by position.
        if (dataIds.length != saveDataIds.length) {
            logger.error(this, "length is different when calculateKline_kline");
            return;
        }

        double[] closeData = null;
        for (int i = 0; i < dataIds.length; i++) {
            int index = dataSource.getIntValue(dataIds[i]);
            Object obj = dataSource.getPrimary(index);

            if (obj instanceof double[]) {
                int saveDataId = saveDataIds[i];
                double[] data = (double[]) obj;
                int startPos = dataSource.getStart();
                int length = data.length;
                double[] doubleBuffer = getOrCreateValues(saveDataId, length, 0);
                System.arraycopy(data, startPos, doubleBuffer, startPos, length - startPos);
                fixInvalidKlineData(doubleBuffer);
                // The patched copy of id 11, not the raw store array, serves as the comparison
                // series.
                if (dataIds[i] == 11) {
                    closeData = doubleBuffer;
                }
            }
        }

        int[] colors = line.getColors();
        if (colors == null || colors.length < 3) {
            logger.error(this, "needn't calculate color when calculateKline_kline");
            return;
        }

        // Without an id 11 array there is nothing to compare, so no colors are written.
        if (closeData == null || closeData.length <= 0) {
            return;
        }

        int highColor = line.getMax();

        for (int j = 0; j < dataIds.length; j++) {
            // Colors are sized to the id 11 array and rewritten from the store's start index.
            int[] colorBuffer = getOrCreateColors(saveDataIds[j], closeData.length);
            DataSeries series = (DataSeries) techCache.get(saveDataIds[j]);
            double[] doubleArray = series.values;
            int startPos = dataSource.getStart();
            for (int i = startPos; i < closeData.length; i++) {
                // Example: previous close 10 with this bar's value 10.5 gives colors[0], and with
                // 9.5 gives getMax().
                if (i > 0) {
                    if (doubleArray[i] > closeData[i - 1]) {
                        colorBuffer[i] = colors[0];
                    } else if (doubleArray[i] < closeData[i - 1]) {
                        colorBuffer[i] = highColor;
                    } else {
                        colorBuffer[i] = colors[2];
                    }
                } else {
                    colorBuffer[i] = colors[2];
                }
            }
        }
    }


    /**
     * Applies p * scale + offset to bars before each threshold, walking entries and bars from last
     * to first. When the stored period type exceeds 5, it also covers bars equal to the threshold
     * or straddling it from the previous key, leaving p4 unchanged on straddling bars.
     */
    private boolean applyForwardScale(LinearTransform transform, double[] p1, double[] p2, double[] p3, double[] p4, double[] keys) {
        boolean isSuc = true;
        int index = dataSource.getIntValue(32769);
        Object obj = dataSource.getSecondary(index);
        if (!(obj instanceof Integer)) {
            return false;
        }

        int periodType = ((Integer) obj).intValue();
        double[] scales = transform.getScales();
        double[] offsets = transform.getOffsets();
        int[] thresList = transform.getThresholds();
        if (scales == null || offsets == null || thresList == null) {
            return false;
        }

        int size = transform.getSize();
        int dataSize = keys.length;
        boolean isFenshi = (periodType > 5);

        for (int i = size - 1; i >= 0; i--) {
            int threshold = thresList[i];
            double scale = scales[i];
            double offset = offsets[i];
            for (int j = dataSize - 1; j >= 0; j--) {
                double keyValue = keys[j];
                if (keyValue > 100000000) {
                    keyValue = 19900000 + keyValue / 10000;
                }
                boolean needApply = keyValue < threshold;
                boolean isCrossing = false;
                if (isFenshi) {
                    double previousDate = (j > 0) ? keys[j - 1] : keyValue;
                    if (previousDate > 100000000) {
                        previousDate = 19900000 + previousDate / 10000;
                    }
                    isCrossing = threshold > previousDate && threshold < keyValue;
                    needApply |= isCrossing || threshold == keyValue;
                }
                if (!needApply) {
                    continue;
                }

                p1[j] = p1[j] * scale + offset;
                p2[j] = p2[j] * scale + offset;
                p3[j] = p3[j] * scale + offset;
                if (!isCrossing) {
                    p4[j] = p4[j] * scale + offset;
                }
            }
        }
        return isSuc;
    }


    /**
     * Volume bars: each value is the dataIds[0] entry divided by 100. A bar is colored colors[0]
     * when id 11 exceeds id 7, or when the two are equal and id 11 rose from the previous bar;
     * otherwise it gets colors[1]. The method computes from bar 0 every time and marks the series
     * valid.
     */
    private void calculateKlineVol(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculateKline_vol");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateKline_vol");
            return;
        }

        if (dataIds.length != saveDataIds.length) {
            logger.error(this, "length is different when calculateKline_vol");
            return;
        }

        int[] colors = line.getColors();
        if (colors == null || colors.length < 2) {
            logger.error(this, "colors is error when calculateKline_vol");
            return;
        }

        int index = dataSource.getIntValue(7);
        Object obj = dataSource.getPrimary(index);
        if (!(obj instanceof double[])) {
            logger.error(this, "open data is null when calculateKline_vol");
            return;
        }
        double[] openData = (double[]) obj;

        index = dataSource.getIntValue(11);
        obj = dataSource.getPrimary(index);
        if (!(obj instanceof double[])) {
            logger.error(this, "close data is null when calculateKline_vol");
            return;
        }
        double[] closeData = (double[]) obj;

        index = dataSource.getIntValue(dataIds[0]);
        obj = dataSource.getPrimary(index);
        if (!(obj instanceof double[])) {
            return;
        }
        double[] volData = (double[]) obj;

        int length = volData.length;
        // Offset 1 gives values one spare slot, which is zeroed after the loop.
        DataSeries series = getOrCreateTech(saveDataIds[0], length, 1);
        double[] values = series.values;
        int[] colorDataBuffer = series.indices;
        for (int i = 0; i < length; i++) {
            values[i] = volData[i] / 100;
            if (openData[i] < closeData[i]) {
                colorDataBuffer[i] = colors[0];
            } else {
                // Example: ids 7 and 11 both at 10 with a previous id 11 value of 9.8 give
                // colors[0]; with 10.2 they give colors[1].
                if (i > 0 && openData[i] == closeData[i] && closeData[i] > closeData[i - 1]) {
                    colorDataBuffer[i] = colors[0];
                } else {
                    colorDataBuffer[i] = colors[1];
                }
            }
        }
        series.valid = true;
        values[length] = 0.0d;
    }

    /**
     * Simple moving average of dataIds[0] divided by div (the cell's x) over techParams[0] bars,
     * kept as a running sum. Example with transform 3, div 1 and data [3, 6, 9, 12]: sums 3 and 9
     * store the fill value, then 18 / 3 = 6, and after dropping 3, (15 + 12) / 3 = 9.
     */
    private void calculateKlineMa(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculateKline_ma");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateKline_ma");
            return;
        }

        int div = line.getX();
        if (div < 1) {
            logger.error(this, "div is error when calculateKline_ma");
            return;
        }

        int[] techParams = line.getLevels();
        if (techParams == null || techParams.length == 0) {
            logger.error(this, "techParam is null when calculateKline_ma");
            return;
        }
        int transform = techParams[0];
        if (transform <= 0) {
            logger.error(this, "techParam is error when calculateKline_ma");
            return;
        }
        // Bars before startId lack a full window and get 2.147483647E9, but they still add to the
        // running sum.
        int startId = transform - 1;

        double[] maxData = null;
        int dataId = dataIds[0];
        int index = dataSource.getIntValue(dataId);
        Object obj = dataSource.getPrimary(index);
        if (!(obj instanceof double[])) {
            return;
        }
        maxData = (double[]) obj;
        int length = maxData.length;
        double[] maValues = getOrCreateValues(saveDataIds[0], length, 0);
        double initValue = 0.0d;
        for (int i = 0; i < length; i++) {
            initValue += maxData[i] / div;
            if (i < startId) {
                maValues[i] = 2.147483647E9;
                continue;
            }
            maValues[i] = initValue / transform;

            // Dropping the oldest bar after storing leaves transform - 1 terms in the sum for the
            // next bar.
            initValue -= maxData[i + 1 - transform] / div;
        }
        // The series exists because getOrCreateValues cached it above.
        DataSeries series = getTechData(saveDataIds[0]);
        series.valid = true;
    }

    /**
     * Loads per-symbol metadata into techCache from the KeyedValues under dataIds[0], which must
     * hold exactly one entry. It handles each save id in order: 1 decodes the key array at 8
     * digits, 36865 builds a DoubleArrayScaled from keys 1, 456, 463, 455 and 454, and 36866
     * builds a DoubleArrayPricing from keys 801 to 803. These are the transforms that
     * updateByOffset and updateTechByOffset read.
     */
    private void calculateKlineCq(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculateKline_cq");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateKline_ma");
            return;
        }

        int dataId = dataIds[0];
        int index = dataSource.getIntValue(dataId);
        Object obj = dataSource.getSecondary(index);
        if (!(obj instanceof KeyedValues)) {
            return;
        }

        KeyedValues kv = (KeyedValues) obj;
        if (kv.getSize() != 1) {
            return;
        }

        for (int i = 0; i < saveDataIds.length; i++) {
            int name = saveDataIds[i];

            switch (name) {
                case 1:
                    if (techCache.contains(Integer.valueOf(name))) {
                        break;
                    }
                    index = dataSource.getIntValue(name);
                    obj = dataSource.getPrimary(index);
                    if (obj instanceof double[]) {
                        double[] dates = (double[]) obj;
                        int startPos = dataSource.getStart();
                        double[] values = getOrCreateValues(name, dates.length, 0);
                        convertPrices(dates, values, 8, startPos);
                    }
                    break;
                case 36865:
                    index = kv.getInt(1);
                    obj = kv.getObject(index);
                    if (obj instanceof int[]) {
                        DoubleArrayScaled pair = new DoubleArrayScaled();
                        pair.thresholds = (int[]) obj;
                        // count follows the threshold array; each other array is set only when its
                        // key holds a double array.
                        pair.count = pair.thresholds.length;

                        index = kv.getInt(456);
                        obj = kv.getObject(index);
                        if (obj instanceof double[]) {
                            pair.base = (double[]) obj;
                        }

                        index = kv.getInt(463);
                        obj = kv.getObject(index);
                        if (obj instanceof double[]) {
                            pair.offset = (double[]) obj;
                        }

                        index = kv.getInt(455);
                        obj = kv.getObject(index);
                        if (obj instanceof double[]) {
                            pair.factorA = (double[]) obj;
                        }

                        index = kv.getInt(454);
                        obj = kv.getObject(index);
                        if (obj instanceof double[]) {
                            pair.factorB = (double[]) obj;
                        }
                        // A new series replaces any cached one under 36865 on each pass.
                        DataSeries series = new DataSeries(name);
                        series.extra = pair;
                        techCache.put(name, series);
                    }
                    break;
                case 36866:
                    DoubleArrayPricing stage2 = new DoubleArrayPricing();
                    obj = kv.getObject(kv.getInt(801));
                    if (obj instanceof int[]) {
                        stage2.thresholds = (int[]) obj;
                        stage2.count = stage2.thresholds.length;
                    }

                    obj = kv.getObject(kv.getInt(802));
                    if (obj instanceof double[]) {
                        stage2.base = (double[]) obj;
                    }

                    obj = kv.getObject(kv.getInt(803));
                    if (obj instanceof double[]) {
                        stage2.offset = (double[]) obj;
                    }
                    DataSeries series2 = new DataSeries(name);
                    series2.extra = stage2;
                    techCache.put(name, series2);
                    break;
                // Any other save id ends the method, so save ids after it are not processed.
                default:
                    return;
            }
        }
    }

    /**
     * Reads symbol metadata from secondary values: 4 as code, 55 as title, 32769 as periodType and
     * 32773 as serverDecimal. A value of the wrong type keeps the old field. For intraday data it
     * also caches the boundaries under 32770 and the id 6 value.
     */
    private void loadMetaData() {
        DoubleSeriesStore ds = dataSource;
        if (ds == null)
            return;
        int index = ds.getIntValue(4);
        Object obj = ds.getSecondary(index);
        if (obj instanceof String) {
            code = (String) obj;
        }

        index = ds.getIntValue(55);
        obj = ds.getSecondary(index);
        if (obj instanceof String) {
            title = (String) obj;
        }

        index = ds.getIntValue(32769);
        obj = ds.getSecondary(index);
        if (obj instanceof Integer) {
            periodType = ((Integer) obj).intValue();
        }

        index = ds.getIntValue(32773);
        obj = ds.getSecondary(index);
        if (obj instanceof Integer) {
            serverDecimal = ((Integer) obj).intValue();
            logger.debug(this, "serverDecimal=" + serverDecimal);
        }

        if (isFenshi) {
            index = ds.getIntValue(32770);
            obj = ds.getSecondary(index);
            if (obj instanceof int[]) {
                int[] marketTime = (int[]) obj;
                int length = marketTime.length;

                int[] startEndTime = new int[length];

                final int lst = length - 1;
                // Each boundary is divided by 60. The last one is then reduced by 1, and the
                // others are rounded down to a multiple of 5. Example: [3000, 6000, 9000, 12000]
                // becomes [50, 100, 150, 199], and 3660 would become 60.
                for (int i = 0; i < length; i++) {
                    int timeBegin = marketTime[i] / 60;

                    if (i == lst) {
                        timeBegin--;
                    } else if (timeBegin % 5 != 0) {
                        timeBegin = (timeBegin / 5) * 5;
                    }
                    startEndTime[i] = timeBegin;
                }
                DataSeries series = new DataSeries(32770);
                series.extra = startEndTime;
                techCache.put(32770, series);
            }

            // Any non-null id 6 value is kept as the series' extra, which getTechValue returns.
            index = ds.getIntValue(6);
            obj = ds.getSecondary(index);
            if (obj != null) {
                DataSeries series = new DataSeries(6);
                series.extra = obj;
                techCache.put(6, series);
            }
        }
    }


    /**
     * MACD into the fixed ids 36881, 36882 and 36883: fast and slow EMAs over techParams[0] and
     * techParams[1], with their difference smoothed over techParams[2] as deaValue. The bar value
     * is 2 * (diff - dea), and id 36883 also gets the colors.
     */
    private void calculateKlineMacd(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculateKline_macd");
            return;
        }

        int[] colors = line.getColors();
        if (colors == null || colors.length < 2) {
            logger.error(this, "colors is error when calculateKline_macd");
            return;
        }

        int[] techParams = line.getLevels();
        if (techParams == null || techParams.length < 3) {
            logger.error(this, "techParam is error when calculateKline_macd");
            return;
        }

        int i = dataIds[0];
        int index = dataSource.getIntValue(i);
        Object obj = dataSource.getPrimary(index);
        double emaValue = 0.0f;
        double slowEmaValue = 0.0f;
        double diffValue = 0.0f;
        double deaValue = 0.0f;
        if (obj instanceof double[]) {
            double[] data = (double[]) obj;
            int length = data.length;

            int[] saveDataId = new int[]{36881, 36882, 36883};

            double[][] values = new double[saveDataId.length][];
            for (int j = 0; j < saveDataId.length; j++) {
                values[j] = getOrCreateValues(saveDataId[j], length, 0);
            }

            int[] colorDataBuffer = getOrCreateColors(saveDataId[2], length);

            for (int j = 0; j < length; j++) {
                if (j > 0) {
                    emaValue = calculateEma(data[j], techParams[0], emaValue);
                    slowEmaValue = calculateEma(data[j], techParams[1], slowEmaValue);
                    diffValue = emaValue - slowEmaValue;
                    deaValue = calculateEma(diffValue, techParams[2], deaValue);
                } else {
                    // Bar 0 seeds each EMA with its own value, so (2x + (n - 1)x) / (n + 1) = x,
                    // and both diff and dea start at 0.
                    emaValue = calculateEma(data[j], techParams[0], data[j]);
                    slowEmaValue = calculateEma(data[j], techParams[1], data[j]);
                    diffValue = emaValue - slowEmaValue;
                    deaValue = calculateEma(diffValue, techParams[2], diffValue);
                }
                values[0][j] = diffValue;
                values[1][j] = deaValue;
                values[2][j] = 2 * (diffValue - deaValue);
                // A positive bar gets colors[0]; a zero or negative bar gets colors[1].
                colorDataBuffer[j] = (values[2][j] > 0) ? colors[0] : colors[1];
            }
        }
    }

    /**
     * KDJ scaled by 10000. RSV comes from the highest id 8 and lowest id 9 over the last
     * techParams[0] bars, with fewer bars at the start. K smooths RSV with techParams[1], D
     * smooths K with techParams[2], and J = 3K - 2D. The results are saved to ids 36884 to 36886.
     */
    private void calculateKlineKdj(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length < 3) {
            logger.error(this, "dataIds is null when calculateKline_kdj");
            return;
        }

        int[] techParams = line.getLevels();
        if (techParams == null || techParams.length < 3) {
            logger.error(this, "techParam is error when calculateKline_kdj");
            return;
        }

        double[] maxData = null;

        double[] minData = null;
        double[] closeData = null;
        for (int i = 0; i < dataIds.length; i++) {
            int dataId = dataIds[i];
            int index = dataSource.getIntValue(dataId);
            Object obj = dataSource.getPrimary(index);
            if (obj instanceof double[]) {
                double[] doubleArray = (double[]) obj;
                if (dataId == 8) {
                    maxData = doubleArray;
                } else if (dataId == 9) {
                    minData = doubleArray;
                } else if (dataId == 11) {
                    closeData = doubleArray;
                }
            }
        }

        if (maxData == null || minData == null || closeData == null) {
            logger.error(this, "data is null when calculateKline_kdj");
            return;
        }

        int length = maxData.length;

        int[] saveDataId = {36884, 36885, 36886};

        double[][] values = new double[saveDataId.length][];
        for (int j = 0; j < saveDataId.length; j++) {
            values[j] = getOrCreateValues(saveDataId[j], length, 0);
        }

        double maxValue = 0.0f;
        double minValue = 0.0f;

        for (int i = 0; i < length; i++) {
            if (i == 0) {

                double rsv = 0.0f;
                if (maxData[i] != minData[i]) {
                    // Example: high 120, low 100 and close 115 give RSV 10000 * 15 / 20 = 7500. An
                    // equal high and low give 0.
                    rsv = 10000 * (closeData[i] - minData[i]) / (maxData[i] - minData[i]);
                }
                // Bar 0 smooths from 0, so with techParams[1] = 3 an RSV of 7500 gives K = 2500.
                values[0][i] = weightedAverage(rsv, techParams[1], 1d, 0d);
                values[1][i] = weightedAverage(values[0][i], techParams[2], 1d, 0d);
                values[2][i] = 3 * values[0][i] - 2 * values[1][i];
            } else {
                // Until a full window exists, the window grows from bar 0.
                if (i <= techParams[0] - 1) {
                    for (int ii = 0; ii <= i; ii++) {
                        if (ii == 0) {
                            maxValue = maxData[ii];
                            minValue = minData[ii];
                        } else {
                            maxValue = Math.max(maxValue, maxData[ii]);
                            minValue = Math.min(minValue, minData[ii]);
                        }
                    }
                    double rsv = 0.0f;
                    if (maxValue != minValue) {
                        rsv = 10000 * (closeData[i] - minValue) / (maxValue - minValue);
                    }

                    // Example: RSV 7500 with previous K 6000 and parameter 3 gives (7500 + 12000)
                    // / 3 = 6500.
                    values[0][i] = weightedAverage(rsv, techParams[1], 1d, values[0][i - 1]);
                    values[1][i] = weightedAverage(values[0][i], techParams[2], 1d, values[1][i - 1]);
                    values[2][i] = 3 * values[0][i] - 2 * values[1][i];

                } else {
                    for (int ii = i + 1 - techParams[0]; ii <= i; ii++) {
                        if (ii == i + 1 - techParams[0]) {
                            maxValue = maxData[ii];
                            minValue = minData[ii];
                        } else {
                            maxValue = Math.max(maxValue, maxData[ii]);
                            minValue = Math.min(minValue, minData[ii]);
                        }
                    }
                    double rsv = 0.0f;
                    if (maxValue != minValue) {
                        rsv = 10000 * (closeData[i] - minValue) / (maxValue - minValue);
                    }
                    values[0][i] = weightedAverage(rsv, techParams[1], 1d, values[0][i - 1]);
                    values[1][i] = weightedAverage(values[0][i], techParams[2], 1d, values[1][i - 1]);
                    values[2][i] = 3 * values[0][i] - 2 * values[1][i];
                }
            }

            // Clamping happens before the next bar reads K and D, so the clamped values feed the
            // smoothing. Results above 10000 become 10000, and results below 100, negatives
            // included, become 0.
            for (int j = 0; j < values.length; j++) {
                if (values[j][i] > 10000) {
                    values[j][i] = 10000;
                } else if (values[j][i] < 100) {
                    values[j][i] = 0;
                }
            }
        }
    }


    /**
     * RSI scaled by 10000 over techParams[0] bars of dataIds[0]. Gains and losses are summed up to
     * bar transform, then smoothed as (sum * (n - 1) + move * 10) / n, with the running sums kept
     * times div. Bars before transform hold 2.147483647E9.
     */
    private void calculateKlineRsi(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculateKline_rsi");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateKline_rsi");
            return;
        }

        int[] techParams = line.getLevels();
        if (techParams == null || techParams.length == 0) {
            logger.error(this, "techParam is null when calculateKline_rsi");
            return;
        }
        int transform = techParams[0];
        if (transform <= 0) {
            logger.error(this, "techParam is error when calculateKline_rsi");
            return;
        }
        int div = 10;

        int dataId = dataIds[0];
        int index = dataSource.getIntValue(dataId);
        Object obj = dataSource.getPrimary(index);
        double[] fClose = null;
        if (!(obj instanceof double[])) {
            return;
        }
        fClose = (double[]) obj;
        int length = fClose.length;
        double[] rsiValues = getOrCreateValues(saveDataIds[0], length, 0);
        rsiValues[0] = 2.147483647E9;

        double totalPos = 0.0d;
        double totalNeg = 0.0d;
        double sumPos = 0.0d;
        double sumNeg = 0.0d;
        // The loop starts at 1 because each step compares with the previous close; bar 0 was set
        // to the fill value above.
        for (int i = 1; i < length; i++) {
            if (i < transform) {
                if (fClose[i] > fClose[i - 1]) {
                    totalPos += fClose[i] - fClose[i - 1];
                } else if (fClose[i] < fClose[i - 1]) {
                    totalNeg += fClose[i - 1] - fClose[i];
                }
                rsiValues[i] = 2.147483647E9;
            } else if (i == transform) {
                if (fClose[i] > fClose[i - 1]) {
                    totalPos = fClose[i] - fClose[i - 1] + totalPos;
                } else if (fClose[i] < fClose[i - 1]) {
                    totalNeg = fClose[i - 1] - fClose[i] + totalNeg;
                }
                // sumPos and sumNeg carry the averages times div into the smoothing steps.
                sumPos = (double) (totalPos * div) / (double) transform;
                sumNeg = (double) (totalNeg * div) / (double) transform;
                if ((sumPos + sumNeg) != 0.0d) {
                    // Example: total gains 6 and losses 2 give (600000 / 8 + 5) / 10 = 7500.5. The
                    // + 5 and / 10 apply to a double, so nothing is truncated.
                    rsiValues[i] = ((double) (totalPos * 100000) / (double) (totalPos + totalNeg) + 5.0d) / 10.0d;
                } else {
                    rsiValues[i] = 0.0d;
                }
            } else {
                double totalPos_zz = 0.0d;
                double totalNeg_zz = 0.0d;
                if (fClose[i] > fClose[i - 1]) {
                    // Example: transform 6, sumPos 40 and a rise of 2 give (40 * 5 + 20) / 6 ≈
                    // 36.67.
                    totalPos_zz = sumPos * (transform - 1) + (fClose[i] - fClose[i - 1]) * div;
                    totalNeg_zz = sumNeg * (transform - 1);
                } else if (fClose[i] < fClose[i - 1]) {
                    totalPos_zz = sumPos * (transform - 1);
                    totalNeg_zz = sumNeg * (transform - 1) + (fClose[i - 1] - fClose[i]) * div;
                } else {
                    totalPos_zz = sumPos * (transform - 1);
                    totalNeg_zz = sumNeg * (transform - 1);
                }
                sumPos = (double) (totalPos_zz) / (double) transform;
                sumNeg = (double) (totalNeg_zz) / (double) transform;

                if ((sumPos + sumNeg) != 0.0d) {
                    rsiValues[i] = ((double) (sumPos * 100000) / (double) (sumPos + sumNeg) + 5) / 10;
                } else {
                    rsiValues[i] = 0.0d;
                }
            }
        }
    }

    /**
     * Williams %R scaled by 10000 over techParams[0] bars: how far the id 11 close sits below the
     * window's highest id 8, divided by the window's range. Example: high 120, low 100 and close
     * 115 give 2500, and a flat window gives 0.
     */
    private void calculateKlineWr(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length < 2) {
            logger.error(this, "dataIds is null when calculateKline_wr");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateKline_wr");
            return;
        }

        int[] techParams = line.getLevels();
        if (techParams == null || techParams.length == 0) {
            logger.error(this, "techParam is null when calculateKline_wr");
            return;
        }
        int transform = techParams[0];
        if (transform <= 0) {
            logger.error(this, "techParam is error when calculateKline_wr");
            return;
        }

        double[] maxData = null;
        double[] minData = null;
        double[] closeData = null;
        for (int i = 0; i < dataIds.length; i++) {
            int dataId = dataIds[i];
            // getSeries returns null for ids without arrays, so a missing 8, 9 or 11 stops the
            // method below.
            double[] data = getSeries(dataId);
            if (dataId == 8) {
                maxData = data;
            } else if (dataId == 9) {
                minData = data;
            } else if (dataId == 11) {
                closeData = data;
            }
        }

        if (maxData == null || minData == null || closeData == null) {
            logger.error(this, "data is null when calculateKline_wr");
            return;
        }

        int length = maxData.length;
        double[] wr = getOrCreateValues(saveDataIds[0], length, 0);

        double maxV = 0.0f;
        double minV = 0.0f;
        // Bars before transform - 1 lack a full window and get the fill value.
        for (int i = 0; i < length; i++) {
            if (i < transform - 1) {
                wr[i] = 2.147483647E9;
            } else {
                int begin = i + 1 - transform;
                for (int j = begin; j <= i; j++) {
                    if (j == begin) {
                        maxV = maxData[j];
                        minV = minData[j];
                    } else {
                        maxV = Math.max(maxV, maxData[j]);
                        minV = Math.min(minV, minData[j]);
                    }
                }
                if (maxV != minV) {
                    wr[i] = 10000.0f * (maxV - closeData[i]) / (maxV - minV);
                } else {
                    wr[i] = 0d;
                }
            }
        }
    }

    /**
     * VR over techParams[0] bars. The dataIds[0] amounts are summed by whether the id 11 close
     * rose, fell or held, and VR = 10000 * (up + flat / 2) / (down + flat / 2). Example: up 300,
     * flat 100 and down 150 give 17500.
     */
    private void calculateKlineVr(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculateKline_vr");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateKline_vr");
            return;
        }

        int[] techParams = line.getLevels();
        if (techParams == null || techParams.length == 0) {
            logger.error(this, "techParam is null when calculateKline_vr");
            return;
        }
        int transform = techParams[0];
        if (transform <= 0) {
            logger.error(this, "techParam is error when calculateKline_vr");
            return;
        }

        int index = dataSource.getIntValue(11);
        Object obj = dataSource.getPrimary(index);
        double[] fClose = null;
        if (!(obj instanceof double[])) {
            logger.error(this, "close data is null when calculateKline_vr");
            return;
        }
        fClose = (double[]) obj;

        int dataId = dataIds[0];
        index = dataSource.getIntValue(dataId);
        obj = dataSource.getPrimary(index);
        double[] data = null;
        if (!(obj instanceof double[])) {
            logger.error(this, "data is null when calculateKline_vr");
            return;
        }
        data = (double[]) obj;
        int length = data.length;
        double[] vrValues = getOrCreateValues(saveDataIds[0], length, 0);

        for (int i = 0; i < length; i++) {
            // Bars before index transform get the fill value, one bar more than the other windowed
            // routines, so the first bar of every window has a predecessor for fClose[j - 1].
            if (i < transform) {
                vrValues[i] = 2.147483647E9;
            } else {
                double totalPos = 0.0d;
                double totalNeg = 0.0d;
                double totalFlat = 0.0d;
                int begin = i + 1 - transform;
                for (int j = begin; j <= i; j++) {
                    if (fClose[j] > fClose[j - 1]) {
                        totalPos += data[j];
                    } else if (fClose[j] < fClose[j - 1]) {
                        totalNeg += data[j];
                    } else {
                        totalFlat += data[j];
                    }
                }
                if ((totalFlat / 2 + totalNeg) != 0.0d) {
                    vrValues[i] = 10000.0f * (totalPos + totalFlat / 2) / (totalFlat / 2 + totalNeg);
                } else {
                    vrValues[i] = 0d;
                }
            }
        }
    }


    /** The series that the data id names, or null where it holds none. */
    private double[] getSeries(int dataId) {
        Object obj = dataSource.getPrimary(dataSource.getIntValue(dataId));
        return obj instanceof double[] ? (double[]) obj : null;
    }

    /**
     * The average of each bar's last transform values, each divided by div, kept as a running
     * window sum as calculateKlineMa does. Bars before a full window are left 0.
     */
    private static double[] movingAverage(double[] data, int div, int transform) {
        double[] ma = new double[data.length];
        double sum = 0.0d;
        for (int i = 0; i < data.length; i++) {
            sum += data[i] / div;
            // Example: transform 2, div 10 and data [20, 40, 60] give 0, 3 and 5.
            if (i >= transform - 1) {
                ma[i] = sum / transform;
                sum -= data[i + 1 - transform] / div;
            }
        }
        return ma;
    }

    private void calculateKlineBoll(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculateKline_boll");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateKline_boll");
            return;
        }

        int div = line.getX();
        if (div < 1) {
            logger.error(this, "div is error when calculateKline_boll");
            return;
        }

        int[] techParams = line.getLevels();
        if (techParams == null || techParams.length < 2) {
            logger.error(this, "techParam is error when calculateKline_boll");
            return;
        }
        int transform = techParams[0];
        // width here is the band multiplier from techParams[1] and hides the field.
        int width = techParams[1];
        if (transform <= 0) {
            logger.error(this, "techParam is error when calculateKline_boll");
            return;
        }

        double[] closeData = getSeries(dataIds[0]);
        if (closeData == null) {
            return;
        }
        int length = closeData.length;

        // MID, UPPER and LOWER go to the first three save ids.
        int count = Math.min(saveDataIds.length, 3);
        double[][] values = new double[count][];
        for (int j = 0; j < count; j++) {
            values[j] = getOrCreateValues(saveDataIds[j], length, 0);
        }

        double[] ma = movingAverage(closeData, div, transform);
        for (int i = 0; i < length; i++) {
            // MID is the moving average of transform bars; UPPER and LOWER lie width sample
            // standard deviations above and below it. Bars before a full window get 2.147483647E9.
            if (i < transform - 1) {
                for (int j = 0; j < count; j++) {
                    values[j][i] = 2.147483647E9;
                }
                continue;
            }
            double mid = ma[i];
            double variance = 0.0d;
            for (int k = i + 1 - transform; k <= i; k++) {
                double d = closeData[k] / div - mid;
                variance += d * d;
            }
            // Example: closes 10, 12 and 14 with div 1, transform 3 and width 2 give mid 12,
            // variance 8 and std √(8 / 2) = 2, so the bands are 16 and 8. A one-bar window gives
            // std 0.
            double std = transform > 1 ? Math.sqrt(variance / (transform - 1)) : 0.0d;
            values[0][i] = mid;
            if (count > 1) {
                values[1][i] = mid + width * std;
            }
            if (count > 2) {
                values[2][i] = mid - width * std;
            }
        }
    }


    private void calculateKlineBias(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculateKline_bias");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateKline_bias");
            return;
        }

        int[] techParams = line.getLevels();
        if (techParams == null || techParams.length == 0) {
            logger.error(this, "techParam is null when calculateKline_bias");
            return;
        }

        double[] closeData = getSeries(dataIds[0]);
        if (closeData == null) {
            return;
        }
        int length = closeData.length;

        // One BIAS line per parameter: 10000 * (close - MA) / MA over transform bars. Bars before
        // a full window get 2.147483647E9.
        int count = Math.min(saveDataIds.length, techParams.length);
        // A non-positive parameter stops the method, leaving earlier lines computed and later ones
        // untouched.
        for (int j = 0; j < count; j++) {
            int transform = techParams[j];
            if (transform <= 0) {
                logger.error(this, "techParam is error when calculateKline_bias");
                return;
            }
            double[] biasValues = getOrCreateValues(saveDataIds[j], length, 0);
            // Divisor 1 keeps the average on the close's own scale.
            double[] ma = movingAverage(closeData, 1, transform);
            for (int i = 0; i < length; i++) {
                if (i < transform - 1) {
                    biasValues[i] = 2.147483647E9;
                } else if (ma[i] != 0.0d) {
                    // Example: a close of 110 over an average of 100 gives 1000.
                    biasValues[i] = 10000.0d * (closeData[i] - ma[i]) / ma[i];
                } else {
                    biasValues[i] = 0.0d;
                }
            }
        }
    }

    private void calculateKlineDmi(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculateKline_dmi");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateKline_dmi");
            return;
        }

        int[] techParams = line.getLevels();
        if (techParams == null || techParams.length < 2) {
            logger.error(this, "techParam is error when calculateKline_dmi");
            return;
        }
        int transform = techParams[0];
        int period = techParams[1];
        if (transform <= 0 || period <= 0) {
            logger.error(this, "techParam is error when calculateKline_dmi");
            return;
        }

        double[] maxData = null;
        double[] minData = null;
        double[] closeData = null;
        for (int i = 0; i < dataIds.length; i++) {
            int dataId = dataIds[i];
            double[] data = getSeries(dataId);
            if (dataId == 8) {
                maxData = data;
            } else if (dataId == 9) {
                minData = data;
            } else if (dataId == 11) {
                closeData = data;
            }
        }

        if (maxData == null || minData == null || closeData == null) {
            logger.error(this, "data is null when calculateKline_dmi");
            return;
        }

        int length = closeData.length;

        // PDI, MDI, ADX and ADXR go to the first four save ids, scaled by 10000 like KDJ.
        int count = Math.min(saveDataIds.length, 4);
        double[][] values = new double[count][];
        for (int j = 0; j < count; j++) {
            values[j] = getOrCreateValues(saveDataIds[j], length, 0);
        }

        // Bar 0 has no previous bar, so its true range and directional moves stay 0.
        double[] tr = new double[length];
        double[] dmp = new double[length];
        double[] dmm = new double[length];
        for (int i = 1; i < length; i++) {
            // Example: high 12, low 10 and previous close 9 give a true range of max(2, 3, 1) = 3.
            tr[i] = Math.max(Math.max(maxData[i] - minData[i], Math.abs(maxData[i] - closeData[i - 1])),
                    Math.abs(minData[i] - closeData[i - 1]));
            double hd = maxData[i] - maxData[i - 1];
            double ld = minData[i - 1] - minData[i];
            // Only the larger positive move counts. A high up 2 with a low up 1 (ld = -1) gives
            // dmp 2 and dmm 0, and equal moves give both 0.
            dmp[i] = (hd > 0 && hd > ld) ? hd : 0.0d;
            dmm[i] = (ld > 0 && ld > hd) ? ld : 0.0d;
        }

        // TR, DMP and DMM are summed over transform bars, so PDI and MDI start at bar transform.
        // ADX averages DX over period bars and ADXR averages ADX with ADX period bars earlier.
        double[] dx = new double[length];
        double[] adx = new double[length];
        double sumTr = 0.0d;
        double sumDmp = 0.0d;
        double sumDmm = 0.0d;
        double sumDx = 0.0d;
        for (int i = 0; i < length; i++) {
            sumTr += tr[i];
            sumDmp += dmp[i];
            sumDmm += dmm[i];
            if (i >= transform) {
                sumTr -= tr[i - transform];
                sumDmp -= dmp[i - transform];
                sumDmm -= dmm[i - transform];
            }
            // Every line is reset to the fill value on each bar, so ADX and ADXR keep it until
            // their windows fill.
            for (int j = 0; j < count; j++) {
                values[j][i] = 2.147483647E9;
            }
            if (i < transform) {
                continue;
            }
            double pdi = sumTr != 0.0d ? 10000.0d * sumDmp / sumTr : 0.0d;
            double mdi = sumTr != 0.0d ? 10000.0d * sumDmm / sumTr : 0.0d;
            values[0][i] = pdi;
            if (count > 1) {
                values[1][i] = mdi;
            }
            // Example: pdi 3000 and mdi 1000 give 10000 * 2000 / 4000 = 5000.
            dx[i] = (pdi + mdi) != 0.0d ? 10000.0d * Math.abs(mdi - pdi) / (mdi + pdi) : 0.0d;
            sumDx += dx[i];
            if (i >= transform + period) {
                sumDx -= dx[i - period];
            }
            if (i < transform + period - 1) {
                continue;
            }
            adx[i] = sumDx / period;
            if (count > 2) {
                values[2][i] = adx[i];
            }
            if (count > 3 && i >= transform + 2 * period - 1) {
                values[3][i] = (adx[i] + adx[i - period]) / 2;
            }
        }
    }

    private void calculateKlineExpma(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculateKline_expma");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateKline_expma");
            return;
        }

        int div = line.getX();
        if (div < 1) {
            logger.error(this, "div is error when calculateKline_expma");
            return;
        }

        int[] techParams = line.getLevels();
        if (techParams == null || techParams.length == 0) {
            logger.error(this, "techParam is null when calculateKline_expma");
            return;
        }

        double[] data = getSeries(dataIds[0]);
        if (data == null) {
            return;
        }
        int length = data.length;

        // One exponential average per parameter, seeded with the first bar as MACD does.
        int count = Math.min(saveDataIds.length, techParams.length);
        for (int j = 0; j < count; j++) {
            int transform = techParams[j];
            if (transform <= 0) {
                logger.error(this, "techParam is error when calculateKline_expma");
                return;
            }
            double[] emaValues = getOrCreateValues(saveDataIds[j], length, 0);
            double emaValue = 0.0d;
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    // Example: transform 12, previous 10 and new value 23 give (46 + 110) / 13 =
                    // 12.
                    emaValue = calculateEma(data[i] / div, transform, emaValue);
                } else {
                    emaValue = data[i] / div;
                }
                emaValues[i] = emaValue;
            }
        }
    }

    /**
     * Works like calculateFenshiTime but keeps at most 8 trailing digits of large decoded keys.
     */
    private void calculateKlineTime(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is error when calculateKline_time");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateKline_time");
            return;
        }
        int index = dataSource.getIntValue(dataIds[0]);
        Object obj = dataSource.getPrimary(index);
        if (obj instanceof double[]) {
            double[] doubleArray = (double[]) obj;
            int startPos = dataSource.getStart();
            int length = doubleArray.length;
            double[] doubleBuffer = getOrCreateValues(saveDataIds[0], length, 0);
            convertPrices(doubleArray, doubleBuffer, 8, startPos);
        }
    }

    /**
     * Percent change of each bar from the previous bar, colored by sign. Bar 0 and any zero bar
     * store -1.0 with colors[2]. Example: 50 then 55 gives 10 and colors[0].
     */
    private void calculateKlineZhangfu(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is error when calculateKline_zhangfu");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateKline_zhangfu");
            return;
        }

        int[] colors = line.getColors();
        if (colors == null || colors.length < 3) {
            logger.error(this, "colors is error when calculateKline_zhangfu");
            return;
        }

        int index = dataSource.getIntValue(dataIds[0]);
        Object obj = dataSource.getPrimary(index);
        if (obj instanceof double[]) {
            double[] data = (double[]) obj;
            int length = data.length;
            DataSeries series = getOrCreateTech(saveDataIds[0], length, 0);
            double[] values = series.values;
            int[] colorDataBuffer = series.indices;

            // Bar 0 has no previous bar and is set on every pass, even when the loop starts
            // further on.
            values[0] = -1.0;
            colorDataBuffer[0] = colors[2];

            int startPos = dataSource.getStart();
            // Starts at 1 at least, because each change reads data[i - 1].
            startPos = Math.max(startPos, 1);
            for (int i = startPos; i < length; i++) {
                if (data[i] == 0f) {
                    values[i] = -1.0;
                    colorDataBuffer[i] = colors[2];
                } else {
                    double degree = ((data[i] - data[i - 1]) / data[i - 1]) * 100;
                    values[i] = degree;
                    if (values[i] > 0) {
                        colorDataBuffer[i] = colors[0];
                    } else if (values[i] < 0) {
                        colorDataBuffer[i] = colors[1];
                    } else {
                        colorDataBuffer[i] = colors[2];
                    }
                }
            }
        }
    }

    /**
     * Ratio of id 13 to id 407 in percent, so 500 over 10000 gives 5, and a non-positive id 407
     * entry stores -1.0. The first id 407 entry must be nonzero and not a fill value, or nothing
     * is written.
     */
    private void calculateKlineHuanshou(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is error when calculateKline_huanshou");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateKline_huanshou");
            return;
        }

        double[] data1 = null;
        double[] data2 = null;
        for (int i = 0; i < dataIds.length; i++) {
            int dataId = dataIds[i];
            int index = dataSource.getIntValue(dataId);
            Object obj = dataSource.getPrimary(index);
            if (obj instanceof double[]) {
                double[] data = (double[]) obj;
                if (dataId == 407) {
                    data1 = data;
                } else if (dataId == 13) {
                    data2 = data;
                }
            }
        }

        if (data1 == null || data2 == null) {
            logger.error(this, "data is null when calculateKline_huanshou");
            return;
        }

        double firstData = data1[0];
        if (firstData == 0.0d || isInvalidValue(firstData)) {
            logger.error(this, "data is invalid when calculateKline_huanshou");
            return;
        }
        int startPos = dataSource.getStart();
        int length = data2.length;
        double[] doubleBuffer = getOrCreateValues(saveDataIds[0], length, 0);
        // Loops over the length of id 13 and reads id 407 at the same index.
        for (int i = startPos; i < length; i++) {
            doubleBuffer[i] = (data1[i] > 0) ? (data2[i] * 100.0 / data1[i]) : -1.0d;
        }
    }

    /**
     * Divides dataIds[0] by 100 from the store's start index. Positive bars get colors[0], and
     * zero or negative bars get colors[1].
     */
    private void calculateFenshiRisetrend(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculateFenshi_risetrend");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateFenshi_risetrend");
            return;
        }

        int[] colors = line.getColors();
        if (colors == null || colors.length < 2) {
            logger.error(this, "colors is error when calculateFenshi_risetrend");
            return;
        }

        int index = dataSource.getIntValue(dataIds[0]);
        Object obj = dataSource.getPrimary(index);
        if (!(obj instanceof double[])) {
            return;
        }

        double[] data = (double[]) obj;
        int startPos = this.dataSource.getStart();

        int length = data.length;
        DataSeries series = getOrCreateTech(saveDataIds[0], length, 0);
        double[] values = series.values;
        int[] colorDataBuffer = series.indices;
        for (int i = startPos; i < length; i++) {
            values[i] = data[i] / 100;
            colorDataBuffer[i] = (values[i] > 0) ? colors[0] : colors[1];
        }
    }


    /**
     * Price line: each bar takes id 10, except when id 10 is 0 and id 13 is unchanged from the
     * previous bar. In that case it repeats the previous output, or takes the secondary id 6 value
     * on bar 0.
     */
    private void calculateFenshiNew(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length < 2) {
            logger.error(this, "dataIds is error when calculateFenshi_new");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateFenshi_new");
            return;
        }

        double prevClose = 0.0d;
        int index = dataSource.getIntValue(6);
        Object obj = dataSource.getSecondary(index);
        if (obj instanceof Double) {
            prevClose = ((Double) obj).doubleValue();
        }

        int id = line.getCountValue();

        double[] price = null;
        double[] data = null;
        for (int i = 0; i < dataIds.length; i++) {
            int dataId = dataIds[i];
            index = dataSource.getIntValue(dataId);
            obj = dataSource.getPrimary(index);
            if (obj instanceof double[]) {
                double[] dataTmp = (double[]) obj;
                if (dataId == 10) {
                    price = dataTmp;
                } else if (dataId == 13) {
                    data = dataTmp;
                }
            }
        }
        if (price == null || data == null) {
            logger.error(this, "data is null when calculateFenshi_new");
            return;
        }

        int startPos = dataSource.getStart();
        int length = price.length;
        double[] values = getOrCreateValues(saveDataIds[0], length, 0);

        double prevSaveData = 0f;
        // A pass that resumes mid-array compares its first new bar with the stored bar before it;
        // a full pass compares bar 0 with 0.
        if (startPos > 0) {
            prevSaveData = data[startPos - 1];
        }

        for (int i = startPos; i < length; i++) {
            if (data[i] == prevSaveData && price[i] == 0.0f) {
                if (i == 0) {
                    values[i] = prevClose;
                } else {
                    values[i] = values[i - 1];
                }
            } else {
                values[i] = price[i];
            }
            // prevSaveData moves forward for the line's count value 8001, the only one dispatched
            // here, so each bar is compared with the bar before it.
            if (id == 8001) {
                prevSaveData = data[i];
            }
        }
    }

    /**
     * Derived price line from id 40: prevClose * data / 10000 + prevClose, so prevClose 20 and 150
     * give 20.3. Entries of 0 or -1 repeat the previous output, or take id 10 on bar 0.
     */
    private void calculateFenshiLead(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length < 2) {
            logger.error(this, "dataIds is error when calculateFenshi_lead");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateFenshi_lead");
            return;
        }

        double prevClose = 0.0d;
        int index = dataSource.getIntValue(6);
        Object obj = dataSource.getSecondary(index);
        if (obj instanceof Double) {
            prevClose = ((Double) obj).doubleValue();
        }

        double[] data = null;
        double[] price = null;
        for (int i = 0; i < dataIds.length; i++) {
            int dataId = dataIds[i];
            index = dataSource.getIntValue(dataId);
            obj = dataSource.getPrimary(index);
            if (obj instanceof double[]) {
                double[] doubleArray = (double[]) obj;
                if (dataId == 10) {
                    price = doubleArray;
                } else if (dataId == 40) {
                    data = doubleArray;
                }
            }
        }
        if (price == null || data == null) {
            logger.error(this, "data is null when calculateFenshi_lead");
            return;
        }

        int startPos = dataSource.getStart();

        int length = data.length;
        double[] doubleBuffer = getOrCreateValues(saveDataIds[0], length, 0);

        for (int i = startPos; i < length; i++) {
            // Both 0 and -1 count as no value here.
            if (data[i] == 0.0d || data[i] == -1d) {
                if (i == 0) {
                    doubleBuffer[i] = price[i];
                } else {
                    doubleBuffer[i] = doubleBuffer[i - 1];
                }
            } else {
                doubleBuffer[i] = (prevClose * data[i]) / 10000 + prevClose;
            }
        }
    }


    /**
     * Running average price: the sum of id 10 times each bar's increase in id 13, divided by the
     * id 13 total so far. Example: prices 10 and 12 with totals 100 and 150 give 10, then (1000 +
     * 600) / 150 ≈ 10.67. A zero total stores the secondary id 6 value.
     */
    private void calculateFenshiAvgPrice(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length < 2) {
            logger.error(this, "dataIds is error when calculatefenshi_histogram");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculatefenshi_histogram");
            return;
        }

        double prevClose = 0.0d;
        int index = dataSource.getIntValue(6);
        Object obj = dataSource.getSecondary(index);
        if (obj instanceof Double) {
            prevClose = ((Double) obj).doubleValue();
        }

        double[] data = null;
        double[] price = null;
        for (int i = 0; i < dataIds.length; i++) {
            int dataId = dataIds[i];
            index = dataSource.getIntValue(dataId);
            obj = dataSource.getPrimary(index);
            if (obj instanceof double[]) {
                double[] data2 = (double[]) obj;
                if (dataId == 10) {
                    price = data2;
                } else if (dataId == 13) {
                    data = data2;
                }
            }
        }
        if (price == null || data == null) {
            logger.error(this, "data is null when calculateFenshi_lead");
            return;
        }


        int length = data.length;
        double[] values = getOrCreateValues(saveDataIds[0], length, 0);

        double totalPrice = 0;
        // Always recomputes from bar 0, because the running total needs every earlier bar.
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                totalPrice = price[i] * data[i];
            } else {
                totalPrice += price[i] * (data[i] - data[i - 1]);
            }
            if (data[i] == 0.0f) {
                values[i] = prevClose;
            } else {
                values[i] = totalPrice / data[i];
            }
        }
    }


    /**
     * Change of each bar from the secondary id 6 value, from the store's start index; a zero input
     * stores 0. Colors go by sign: colors[0] for positive, colors[1] for negative, colors[2] for
     * zero.
     */
    private void calculateFenshiZhangdie(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is error when calculateFenshi_zhangdie");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateFenshi_zhangdie");
            return;
        }

        int[] colors = line.getColors();
        if (colors == null || colors.length < 3) {
            logger.error(this, "color is error when calculateFenshi_zhangdie");
            return;
        }

        int index = dataSource.getIntValue(6);
        Object obj = dataSource.getSecondary(index);
        if (!(obj instanceof Double)) {
            logger.error(this, "prevClose is null when calculateFenshi_zhangdie");
            return;
        }
        double prevClose = ((Double) obj).doubleValue();

        index = dataSource.getIntValue(dataIds[0]);
        obj = dataSource.getPrimary(index);
        if (!(obj instanceof double[])) {
            return;
        }
        double[] data = (double[]) obj;
        int startPos = this.dataSource.getStart();
        int length = data.length;

        DataSeries series = getOrCreateTech(saveDataIds[0], length, 0);
        double[] values = series.values;
        int[] colorDataBuffer = series.indices;

        for (int i = startPos; i < length; i++) {
            if (data[i] == 0.0d) {
                values[i] = 0d;
            } else {
                values[i] = data[i] - prevClose;
            }

            if (values[i] > 0) {
                colorDataBuffer[i] = colors[0];
            } else if (values[i] < 0) {
                colorDataBuffer[i] = colors[1];
            } else {
                colorDataBuffer[i] = colors[2];
            }
        }
    }


    private void calculateFenshiZhangfu(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is error when calculateFenshi_zhangfu");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateFenshi_zhangfu");
            return;
        }

        int[] colors = line.getColors();
        if (colors == null || colors.length < 3) {
            logger.error(this, "color is error when calculateFenshi_zhangfu");
            return;
        }

        int index = dataSource.getIntValue(6);
        Object obj = dataSource.getSecondary(index);
        if (!(obj instanceof Double)) {
            logger.error(this, "prevClose is null when calculateFenshi_zhangfu");
            return;
        }
        double prevClose = ((Double) obj).doubleValue();

        index = dataSource.getIntValue(dataIds[0]);
        obj = dataSource.getPrimary(index);
        if (!(obj instanceof double[])) {
            return;
        }
        double[] data = (double[]) obj;
        int startPos = this.dataSource.getStart();

        int length = data.length;
        DataSeries series = getOrCreateTech(saveDataIds[0], length, 0);
        double[] values = series.values;
        int[] colorDataBuffer = series.indices;

        // With a zero reference only the colors are reset to colors[2], and values keep what they
        // held.
        if (prevClose == 0f) {
            for (int i = startPos; i < length; i++) {
                colorDataBuffer[i] = colors[2];
            }
        } else {
            for (int i = startPos; i < length; i++) {
                if (data[i] == 0.0d) {
                    values[i] = 0d;
                } else {
                    // Example: reference 20 and value 21 give 5 and colors[0].
                    values[i] = ((data[i] - prevClose) * 100) / prevClose;
                }

                if (values[i] > 0) {
                    colorDataBuffer[i] = colors[0];
                } else if (values[i] < 0) {
                    colorDataBuffer[i] = colors[1];
                } else {
                    colorDataBuffer[i] = colors[2];
                }
            }
        }
    }


    /**
     * Divides the array under dataIds[0] by 100 into the save buffer from the store's start index,
     * then marks that series valid.
     */
    private void calculateFenshiZongshou(EQCellStyle line) {
        int[] dataIds = line.getAltColors();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is error when calculateFenshi_zongshou");
            return;
        }

        int[] saveDataIds = line.getAltIcons();
        if (saveDataIds == null || saveDataIds.length == 0) {
            logger.error(this, "saveDataIds is null when calculateFenshi_zongshou");
            return;
        }

        int index = dataSource.getIntValue(dataIds[0]);
        Object obj = dataSource.getPrimary(index);
        if (obj instanceof double[]) {
            double[] data = (double[]) obj;
            int startPos = dataSource.getStart();

            int length = data.length;
            double[] doubleBuffer = getOrCreateValues(saveDataIds[0], length, 0);

            for (int i = startPos; i < length; i++) {
                doubleBuffer[i] = data[i] / 100;
            }
            DataSeries series = getTechData(saveDataIds[0]);
            series.valid = true;
        }
    }


    /**
     * Returns null when the cache is empty or lacks the id. calculateKlineMa and
     * calculateFenshiZongshou dereference the result because they cached the series just before.
     */
    public DataSeries getTechData(int techDataId) {
        if (null != techCache && !techCache.isEmpty()) {
            Object obj = techCache.get(techDataId);
            if (obj != null) {
                return (DataSeries) obj;
            }
        }
        return null;
    }


    public String getTitle() {
        return title;
    }

    /**
     * Recomputes only cells whose input ids include one of flagIds, then recomputes their ranges
     * when the cell height is positive, passing w and h as the bounds.
     */
    public void calculateLines(int w, int h, EQCellNode rootNode) {
        int cellCount = rootNode.getCount();
        for (int j = 0; j < cellCount; j++) {
            EQCellStyle lineStyle = rootNode.getCell(j);
            if (lineStyle == null) {
                continue;
            }
            int[] dataIds = lineStyle.getAltColors();
            if (!containsFlagId(dataIds)) {
                continue;
            }
            calculateValue(lineStyle);
            if (lineStyle.getHeight() > 0) {
                calculateMaxMinValues(w, h, lineStyle, true);
            }
        }
    }


    /**
     * Builds the y range of a highlighted cell from the max and min, over leftOffset to
     * rightOffset, of every cached series named by the cell's icons. The result is stored in the
     * Range for the cell's height value. The first cell of a height creates that Range, and if
     * that cell is hidden, its Range also becomes mainRange.
     */
    public void calculateMaxMinValues(int leftOffset, int rightOffset, EQCellStyle line, boolean checkNeedResize) {
        if (null == techCache || techCache.isEmpty() || line == null) {
            logger.error(this, "param is null when calculateMaxMinValues");
            return;
        }

        int heightType = line.getHeight();
        if (heightType <= 0) {
            logger.error(this, "classId is null when calculateMaxMinValues");
            return;
        }

        if (!line.isHighlighted()) {
            logger.debug(this, "the line needn't calculateMaxMinValue");
            return;
        }

        int[] dataIds = line.getIcons();
        if (dataIds == null || dataIds.length == 0) {
            logger.error(this, "dataIds is null when calculateMaxMinValues");
            return;
        }

        // These opposite extremes serve only until the first series found replaces them.
        double maxDataValue = -2.147483647E9;
        double minDataValue = 2.147483647E9;
        DataSeries series = null;
        boolean hasData = false;

        // Ids without a cached DataSeries are passed over; if none is found, no range changes.
        for (int j = 0; j < dataIds.length; j++) {
            Object obj = techCache.get(dataIds[j]);
            if (obj instanceof DataSeries) {
                series = (DataSeries) obj;
                if (!hasData) {
                    maxDataValue = series.maxValue(leftOffset, rightOffset);
                    minDataValue = series.minValue(leftOffset, rightOffset);
                } else {
                    maxDataValue = Math.max(series.maxValue(leftOffset, rightOffset), maxDataValue);
                    minDataValue = Math.min(series.minValue(leftOffset, rightOffset), minDataValue);
                }
                hasData = true;
            }
        }

        if (!hasData) {
            logger.error(this, "no data need to calculateMaxMinValues");
            return;
        }

        // Ranges are keyed by height value, so cells that share a height share one scale.
        Range range = null;
        if (rangeCache.containsKey(heightType)) {
            range = (Range) rangeCache.get(heightType);
        } else {
            range = new Range(maxDataValue, minDataValue, 0.0);
            rangeCache.put(heightType, range);
            if (line.isHidden()) {
                mainRange = range;
            }
        }
        // Without the resize check, the new extremes are merged with the stored bounds instead of
        // replacing them.
        if (!checkNeedResize) {
            maxDataValue = Math.max(maxDataValue, range.min);
            minDataValue = Math.min(minDataValue, range.max);
        }
        double centerDataValue = (maxDataValue + minDataValue) / 2;
        // Disabled cells are centred on the secondary id 6 value with equal room both ways.
        // Example: max 22, min 19 and centre 20 give bounds 22 and 18.
        if (line.isDisabled()) {
            // Center the range on the previous close when it is known.
            int index = dataSource.getIntValue(6);
            Object obj = dataSource.getSecondary(index);
            if (obj instanceof Double) {
                centerDataValue = ((Double) obj).doubleValue();
                double chartRange = Math.max(maxDataValue - centerDataValue, centerDataValue - minDataValue);
                maxDataValue = centerDataValue + chartRange;
                minDataValue = centerDataValue - chartRange;
            }
        }

        range.setBounds(maxDataValue, minDataValue);
        range.setValue(centerDataValue);
    }


    /**
     * A call with an unchanged width does nothing, even when the height differs.
     */
    public void setSize(int w, int h, boolean updateDefaultTick, boolean isFocusResize) {
        if (this.width != w) {
            width = w;
            height = h;

            recalAxisPos(updateDefaultTick, isFocusResize);
        }
    }


    /**
     * recalAxisPos may later clear and refill the Key set here.
     */
    public void setAxisPositions(Key axisPositions) {
        this.axisPositions = axisPositions;
    }


    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }


    /**
     * Rescales the arrays under ids 7, 8, 9 and 11, keyed by id 1, with the DoubleArrayScaled that
     * calculateKlineCq cached under 36865. The transform is chosen from the change in offset.
     * Returns false when the offsets match, data is missing, or the change is not ±1, ±9 or ±10.
     */
    public boolean updateByOffset(int lastServerDecimal, int serverDecimal) {
        if (dataSource == null || lastServerDecimal == serverDecimal) {
            return false;
        }

        DataSeries series = getTechData(36865);
        if (series == null || !(series.extra instanceof DoubleArrayScaled)) {
            return false;
        }
        DoubleArrayScaled pair = (DoubleArrayScaled) series.extra;
        if (pair.getSize() <= 0) {
            return false;
        }

        int index = dataSource.getIntValue(7);
        Object obj = dataSource.getPrimary(index);
        index = dataSource.getIntValue(8);
        Object obj2 = dataSource.getPrimary(index);
        index = dataSource.getIntValue(9);
        Object obj3 = dataSource.getPrimary(index);
        index = dataSource.getIntValue(11);
        Object obj4 = dataSource.getPrimary(index);
        index = dataSource.getIntValue(1);
        Object obj5 = dataSource.getPrimary(index);
        double[] p1 = (obj instanceof double[]) ? (double[]) obj : null;
        double[] p2 = (obj2 instanceof double[]) ? (double[]) obj2 : null;
        double[] p3 = (obj3 instanceof double[]) ? (double[]) obj3 : null;
        double[] p4 = (obj4 instanceof double[]) ? (double[]) obj4 : null;
        double[] keys = (obj5 instanceof double[]) ? (double[]) obj5 : null;

        if (p1 == null || p2 == null || p3 == null || p4 == null || keys == null) {
            return false;
        }
        if (dataSource.getLength() <= 0) {
            return false;
        }

        // Example: going from 0 to 1 applies applyForwardLinear, and going from 10 to 1 (change
        // -9) applies applyForwardScale and then applyForwardLinear.
        switch (serverDecimal - lastServerDecimal) {
            case 1:
                return applyForwardLinear(pair, p1, p2, p3, p4, keys);
            case 9:
                if (applyInverseScale(pair, p1, p2, p3, p4, keys)) {
                    return applyInverseLinear(pair, p1, p2, p3, p4, keys);
                }
                break;
            case 10:
                return applyInverseLinear(pair, p1, p2, p3, p4, keys);
            case -1:
                return applyInverseScale(pair, p1, p2, p3, p4, keys);
            case -9:
                if (applyForwardScale(pair, p1, p2, p3, p4, keys)) {
                    return applyForwardLinear(pair, p1, p2, p3, p4, keys);
                }
                break;
            case -10:
                return applyForwardScale(pair, p1, p2, p3, p4, keys);
        }
        return false;
    }


    /**
     * Only intraday stores are merged; for kline and other ids the result is false.
     */
    public boolean calculateIncremental(DoubleSeriesStore seriesStore, EQCellNode mainNode) {
        if (seriesStore == null || dataSource == null) {
            return false;
        }

        boolean bIsFSUpdate = false;
        if (isFenshi) {
            bIsFSUpdate = appendFenshiData(seriesStore, mainNode);
        } else if (isKline) {

        }
        return bIsFSUpdate;
    }


    /**
     * Returns the extra object of the cached series, such as the metadata that loadMetaData or
     * calculateFenshiHuanshou stores, or null.
     */
    public Object getTechValue(int techDataId) {
        Object value = null;
        if (null != techCache && !techCache.isEmpty()) {
            Object obj = techCache.get(techDataId);
            if (obj != null) {
                value = ((DataSeries) obj).getExtra();
            }
        }
        return value;
    }

    /**
     * Fixed label for the NamedSource interface.
     */
    @Override
    public String getName() {
        return "EQCurveObj";
    }

    /**
     * Works like updateByOffset but uses the DoubleArrayPricing under 36866. It acts only on a
     * change of +10, with applyInverseLinear, or -10, with applyForwardScale.
     */
    public boolean updateTechByOffset(int lastServerDecimal, int serverDecimal) {
        if (dataSource == null || lastServerDecimal == serverDecimal) {
            return false;
        }

        DataSeries series = getTechData(36866);
        if (series == null || !(series.extra instanceof DoubleArrayPricing)) {
            return false;
        }
        DoubleArrayPricing pair = (DoubleArrayPricing) series.extra;
        if (pair.getSize() <= 0) {
            return false;
        }

        int index = dataSource.getIntValue(7);
        Object obj = dataSource.getPrimary(index);
        index = dataSource.getIntValue(8);
        Object obj2 = dataSource.getPrimary(index);
        index = dataSource.getIntValue(9);
        Object obj3 = dataSource.getPrimary(index);
        index = dataSource.getIntValue(11);
        Object obj4 = dataSource.getPrimary(index);
        index = dataSource.getIntValue(1);
        Object obj5 = dataSource.getPrimary(index);
        double[] p1 = (obj instanceof double[]) ? (double[]) obj : null;
        double[] p2 = (obj2 instanceof double[]) ? (double[]) obj2 : null;
        double[] p3 = (obj3 instanceof double[]) ? (double[]) obj3 : null;
        double[] p4 = (obj4 instanceof double[]) ? (double[]) obj4 : null;
        double[] keys = (obj5 instanceof double[]) ? (double[]) obj5 : null;

        if (p1 == null || p2 == null || p3 == null || p4 == null || keys == null) {
            return false;
        }
        if (dataSource.getLength() <= 0) {
            return false;
        }

        switch (serverDecimal - lastServerDecimal) {
            case 10:
                return applyInverseLinear(pair, p1, p2, p3, p4, keys);
            case -10:
                return applyForwardScale(pair, p1, p2, p3, p4, keys);
        }
        return false;
    }


    /**
     * Full pass: stores ds, loads the metadata, then computes every cell in order. It sets
     * dataLength and returns true, or returns false for null input.
     */
    public boolean calculate(DoubleSeriesStore ds, EQCellNode mainNode) {
        if (ds == null || mainNode == null) {
            logger.error(this, "param is null when calculate");
            return false;
        }

        dataSource = ds;
        loadMetaData();
        int len = mainNode.getCount();
        int timeAddXCellIndex = -1;
        // In kline simple mode, the width-102 cell is computed first. Unless SortKeyUtil reports
        // the period above its threshold, the offset updates then run from 0 to startMarker and
        // endMarker. That cell is skipped in the main loop.
        if (isKline && simpleMode) {
            boolean isLargePeriod = SortKeyUtil.isAboveThreshold(periodType);
            // The search runs from the end, so the last matching cell is the one chosen.
            for (int i = len - 1; i >= 0; i--) {
                EQCellStyle lineStyle = mainNode.getCell(i);
                if (lineStyle.getWidth() == 102) {
                    calculateValue(lineStyle);
                    if (!isLargePeriod) {
                        // The offset updates read series 36865 and 36866, which only
                        // calculateKlineCq caches, so the chosen cell must be computed before they
                        // run.
                        updateByOffset(0, startMarker);
                        updateTechByOffset(0, endMarker);
                    }
                    timeAddXCellIndex = i;
                    break;
                }
            }
        }
        for (int i = 0; i < len; i++) {
            EQCellStyle lineStyle = mainNode.getCell(i);
            if (i != timeAddXCellIndex) {
                calculateValue(lineStyle);
            }
        }
        // dataLength is set after all cells are computed, from the store's length.
        dataLength = ds.getLength();
        return true;
    }


    /**
     * Returns null when no Range exists for that height value.
     */
    public Range getRange(int classId) {
        if (null != rangeCache && !rangeCache.isEmpty()) {
            Object obj = rangeCache.get(classId);
            if (obj != null) {
                return (Range) obj;
            }
        }
        return null;
    }


    public String getCode() {
        return code;
    }


    public Range getMainRange() {
        return mainRange;
    }


    /**
     * Returns the axisPositions array at index, or null when there is none. Intraday layouts have
     * only index 0, and for kline layouts index k follows evenPeriods[k].
     */
    public int[] getColors(int index) {
        int[] res_xPos = (axisPositions == null || index < 0 || index >= axisPositions.size()) ? null
                : (int[]) axisPositions.get(index);
        return res_xPos;
    }


    public Key getAxisPositions() {
        return axisPositions;
    }


    public void setStartMarker(int startMarker) {
        this.startMarker = startMarker;
    }


    /**
     * recalAxisPos uses this as the tick count per divisor when updateDefaultTick is set.
     */
    public int getDataLength() {
        return dataLength;
    }


    public void setEndMarker(int endMarker) {
        this.endMarker = endMarker;
    }


    public int getServerDecimal() {
        return serverDecimal;
    }


}
