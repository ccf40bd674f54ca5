/*
 * Connects one curve to its helper models. setEntries takes a cell node, resets the helpers and
 * scans each cell's flags. From them it fills a graph model with points, sets up a scale model,
 * and adds labelled entries to a color model and a floater model. update passes each
 * DoubleSeriesStore frame to an EquityCurveCalculator. Incremental frames extend the current
 * calculator; other frames build a new one from type, index limit, precision and the enabled flag.
 * The calculator's result becomes the changed flag.
 */
package unnamed;

public class CurveUnitModel extends ComponentModel {
    private EQCellNode entries;
    private CurveGraphModel curveModel;
    private EquityCurveCalculator selection;
    private ColorTextModel colorModel;
    private CurveScaleModel scaleModel;
    private ColorTextModel floaterModel;
    private int channel;
    private int type;
    private int indexLimit;
    private int dataIndex;
    private int precision;
    private boolean enabled;

    public CurveUnitModel() {
        name = "EQCurveUnitModel";
        // Both start at -1 until readIndex or setIndexLimit supplies a value.
        dataIndex = -1;
        indexLimit = -1;
    }

    private void readIndex(DoubleSeriesStore series) {
        // Only types 7100 to 7199 read a data index. The series int at key 0x8001 selects a
        // secondary object, and the index is kept only when that object is an Integer; otherwise
        // the previous index stays.
        if(this.isRange7100()) {
            Object object = series.getSecondary(series.getIntValue(0x8001));

            if (object instanceof Integer) {
                this.dataIndex = ((Integer) object).intValue();
            }
        }
    }

    /**
     * Clears the results from the previous cell node but keeps the helper objects, so the getters
     * return the same instances after a new setEntries. The scale model goes back to 0 decimals,
     * no source and no percent.
     */
    private void reset() {
        this.selection = null;

        if (this.curveModel != null) {
            this.curveModel.getValueTable();
        }

        if(this.scaleModel != null) {
            this.scaleModel.setDecimals(0);
            this.scaleModel.setSource((EQCellStyle) null);
            this.scaleModel.setShowPercent(false);
        }

        if (this.colorModel != null) {
            // dispatchData drops the colors and the count, then clearEntries drops the entries,
            // leaving both lists empty.
            this.colorModel.dispatchData();
            this.colorModel.clearEntries();
        }

        if (this.floaterModel != null) {
            this.floaterModel.dispatchData();
            this.floaterModel.clearEntries();
        }

        this.enabled = false;
    }

    private void buildModels() {
        // One cell may feed several helpers. Each helper is created only when a cell with the
        // matching flag appears, so its getter can return null.
        int cellCount = this.entries.getCount();

        for(int i = 0; i < cellCount; ++i) {
            EQCellStyle cell = this.entries.getCell(i);

            if (cell.isSelectable() || cell.isHighlighted()) {
                if (this.curveModel == null) {
                    this.curveModel = new CurveGraphModel();
                    this.curveModel.setOffset(this.channel);
                }

                this.curveModel.addPoint(cell);
            }

            // With several hidden cells, the last one sets the decimals, source and percent.
            if (cell.isHidden()) {
                if (this.scaleModel == null) {
                    this.scaleModel = new CurveScaleModel();
                }

                int decimals = cell.getY();

                this.scaleModel.setDecimals(decimals);
                this.scaleModel.setSource(cell);
                this.scaleModel.setShowPercent(cell.isCentered());
            }

            if (cell.isLocked()) {
                if (this.colorModel == null) {
                    this.colorModel = new ColorTextModel();
                }

                int j = cell.getColor(0);

                // Horizontal cells get no text, and collapsed cells store getMax as the value
                // instead of the first color; the label is always "--" with the first color as
                // extra.
                String string = cell.isHorizontal() ? null : cell.getName();
                int extra = cell.isCollapsed() ? cell.getMax() : j;

                this.colorModel.addEntry(string, extra, "--", j);

                this.colorModel.addColor(cell);
            }

            if (cell.isExpanded()) {
                if (this.floaterModel == null) {
                    this.floaterModel = new CurveFloaterModel();
                }

                int j = cell.getColor(0);

                String string = cell.isHorizontal() ? null : cell.getName();
                int extra = cell.isCollapsed() ? cell.getMax() : j;

                this.floaterModel.addEntry(string, extra, "--", j);
                this.floaterModel.addColor(cell);
            }

            // This is overwritten for each cell, so only the last cell's width decides enabled.
            this.enabled = cell.getWidth() == 102;
        }
    }

    private boolean isRange7000() {
        return this.type >= 7000 && this.type <= 7099;
    }

    private boolean isRange7100() {
        return this.type >= 7100 && this.type <= 7199;
    }

    public void setChannel(int n) {
        this.channel = n;

        // Keeps an existing graph model in step; a graph model created later gets the channel in
        // buildModels.
        if (this.curveModel != null) {
            this.curveModel.setOffset(n);
        }
    }

    @Override
    public synchronized void update(DataBlock2 dataFrame) {
        // Without cells, or without a graph model (no selectable or highlighted cell), the frame
        // is ignored and no change is reported.
        if (this.entries == null || this.curveModel == null) {
            this.setChanged(false);
            return;
        }

        if(!(dataFrame instanceof DoubleSeriesStore)) {
            this.setChanged(false);
            return;
        }

        DoubleSeriesStore series = (DoubleSeriesStore) dataFrame;
        boolean changed;

        // An incremental frame is applied only when a calculator from an earlier full frame
        // exists, so the first frame always takes the full path.
        if(series.isIncremental() && this.selection != null) {
            changed = this.selection.calculateIncremental(series, this.entries);

            // For types 7000 to 7099, the graph spans from 0 to the calculator's data length.
            if(this.isRange7000()) {
                this.curveModel.setFirstIndex(0);
                this.curveModel.setSecondIndex(this.selection.getDataLength());
            }
        } else {
            this.readIndex(series);

            // Inside update, enabled can only drop: it stays true only when the series has int key
            // 32774.
            if(this.enabled) {
                this.enabled = series.hasIntKey(32774);
            }

            this.selection = new EquityCurveCalculator(this.type);
            this.selection.setStartMarker(this.indexLimit);
            this.selection.setEndMarker(this.precision);
            this.selection.setSimpleMode(this.enabled);

            changed = this.selection.calculate(series, this.entries);

            // A full recalculation resets the graph's two indices and clears its selection
            // reference.
            this.curveModel.dispatchData();
        }

        this.setChanged(changed);
    }

    @Override
    public void setState(ElementAttribute elementAttribute) {
        super.setState(elementAttribute);

        if(elementAttribute != null) {
            this.type = elementAttribute.getShortValue();
        }
    }

    public void setEntries(EQCellNode cellNode) {
        this.entries = cellNode;

        this.reset();

        if(this.entries != null) {
            this.buildModels();
        }
    }

    public void setIndexLimit(int n) {
        this.indexLimit = n;
    }

    public int dispatchData() {
        return this.type;
    }

    public int getValueTable() {
        return this.channel;
    }

    public void setPrecision(int n) {
        this.precision = n;
    }

    public EQCellNode getEntries() {
        return this.entries;
    }

    public EquityCurveCalculator getSelection() {
        return this.selection;
    }

    @Override
    public int getClassType() {
        return 1028;
    }

    public CurveGraphModel getCurveModel() {
        return this.curveModel;
    }

    public ColorTextModel getColorModel() {
        return this.colorModel;
    }

    public CurveScaleModel getScaleModel() {
        return this.scaleModel;
    }

    public ColorTextModel getFloaterModel() {
        return this.floaterModel;
    }

    public int getDataIndex() {
        return this.dataIndex;
    }

    public int getIndexLimit() {
        return this.indexLimit;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
