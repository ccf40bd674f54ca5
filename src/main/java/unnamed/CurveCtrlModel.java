/*
 * Tracks a curve control. update keeps the latest DoubleSeriesStore frame and marks the model
 * changed. setState reads the curve type from the state's raw index and uses it to pick a mode and
 * one of two direction flags. dispatchData reports the up flag and getValueTable reports the down
 * flag.
 */
package unnamed;

public class CurveCtrlModel extends ComponentModel {
    private DoubleSeriesStore curve;
    private int curveType;
    private int mode;
    private boolean flagUp;
    private boolean flagDown;
    private EQIntArrayNode handler;

    public CurveCtrlModel() {
        name = "EQCurveCtrlModel";
    }

    public void setMode(int value) {
        this.mode = value;
    }

    @Override
    public void update(DataBlock2 dataFrame) {
        // Frames of any other type are ignored and leave the changed flag as it was.
        if(dataFrame instanceof DoubleSeriesStore) {
            this.curve = (DoubleSeriesStore) dataFrame;
            setChanged(true);
        }
    }

    @Override
    public void setState(ElementAttribute elementAttribute) {
        super.setState(elementAttribute);

        if (elementAttribute != null) {
            this.curveType = elementAttribute.getRawIndex();

            // Types 0x100 and 0x300 give mode 3 and set the down flag; 0x200 and 0x400 give mode 0
            // and set the up flag; any other type keeps the mode and flags. The flags are only
            // ever set here, so repeated setState calls can leave both true.
            switch (this.curveType) {
                case 0x100:
                case 0x300:
                    this.mode = 3;
                    this.flagDown = true;
                    break;
                case 0x200:
                case 0x400:
                    this.mode = 0;
                    this.flagUp = true;
            }
        }
    }

    public void setHandler(EQIntArrayNode gadget) {
        this.handler = gadget;
    }

    public boolean dispatchData() {
        return this.flagUp;
    }

    public boolean getValueTable() {
        return this.flagDown;
    }

    public int getCurveType() {
        return this.curveType;
    }

    public DoubleSeriesStore getCurve() {
        return this.curve;
    }

    @Override
    public int getClassType() {
        return 1027;
    }

    public int getMode() {
        return this.mode;
    }

    public EQIntArrayNode getHandler() {
        return this.handler;
    }

}
