/*
 * Holds the drawing data for one curve: a growing list of point styles, an offset, a selection
 * calculator and two indices that start at -1. dispatchData resets the indices and drops the
 * selection. getValueTable empties the points and drops the selection. update does nothing, so all
 * state comes from the setters.
 */
package unnamed;

public class CurveGraphModel extends ComponentModel {
    private EquityCurveCalculator selection;
    private Key points;
    private int offset;
    private int pointCount;
    private int firstIndex;
    private int secondIndex;

    public CurveGraphModel() {
        name = "EQCurveGraphModel";
        firstIndex = -1;
        secondIndex = -1;
    }

    public EQCellStyle getPoint(int n) {
        EQCellStyle cellStyle = null;

        // pointCount is set to points.size() after each addPoint, so this bound also covers a
        // points list that was never created.
        if (n >= 0 && n < this.pointCount) {
            Object object = this.points.get(n);

            if (object != null) {
                cellStyle = (EQCellStyle) object;
            }
        }

        return cellStyle;
    }

    @Override
    public void update(DataBlock2 dataFrame) {
    }

    public void addPoint(EQCellStyle cellStyle) {
        if (cellStyle != null) {
            // The list is created lazily, when the first non-null point arrives.
            if (this.points == null) {
                this.points = new Key();
            }

            this.points.add(cellStyle);

            this.pointCount = this.points.size();
        }
    }

    public void setSelection(EquityCurveCalculator calculator) {
        this.selection = calculator;
    }

    public void setOffset(int n) {
        this.offset = n;
    }

    protected void dispatchData() {
        this.firstIndex = -1;
        this.secondIndex = -1;
        this.selection = null;
    }

    public void getValueTable() {
        // points stays null until the first addPoint, which is why it is checked here.
        if (this.points != null) {
            this.points.clear();
        }

        this.pointCount = 0;
        this.selection = null;
    }

    public void setFirstIndex(int n) {
        this.firstIndex = n;
    }

    public int getPointCount() {
        return this.pointCount;
    }

    public void setSecondIndex(int n) {
        this.secondIndex = n;
    }

    public int getOffset() {
        return this.offset;
    }

    @Override
    public int getClassType() {
        return 1032;
    }

    public int getFirstIndex() {
        return this.firstIndex;
    }

    public int getSecondIndex() {
        return this.secondIndex;
    }

    public EquityCurveCalculator getSelection() {
        return this.selection;
    }
}
