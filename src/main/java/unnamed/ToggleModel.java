/*
 * Extends EqEditModel with a checked flag that starts false, and reports its own class type code.
 */
package unnamed;

public class ToggleModel extends EqEditModel {
    private boolean checked = false;

    @Override
    public int getClassType() {
        return 1002;
    }
}
