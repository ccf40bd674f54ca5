/*
 * Data-free model: update ignores every frame and getClassType gives its own fixed code.
 */
package unnamed;

public class CurveBuoyModel extends ComponentModel {
    public CurveBuoyModel() {
        name = "EQCurveBuoyModel";
    }

    @Override
    public void update(DataBlock2 dataFrame) {
    }

    @Override
    public int getClassType() {
        return 1037;
    }
}
