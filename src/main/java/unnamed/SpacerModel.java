/*
 * Model without data: update ignores frames and getClassType gives its own code.
 */
package unnamed;

public class SpacerModel extends ComponentModel {
    @Override
    public void update(DataBlock2 dataFrame) {
    }

    @Override
    public int getClassType() {
        return 1008;
    }
}
