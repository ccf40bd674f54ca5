/*
 * ColorTextModel reused unchanged, under its own name and class type code.
 */
package unnamed;

public class CurveFloaterModel extends ColorTextModel {
    public CurveFloaterModel() {
        name = "EQCurveFloaterModel";
    }

    @Override
    public int getClassType() {
        return 1011;
    }
}
