/*
 * Base record holding a count and an index, both zero until subclasses set them, reporting class
 * type 3000.
 */
package unnamed;

public class BasicRecord implements TypedObject {

    // Fields
    protected int count = 0;
    protected int index = 0;

    // Methods
    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int getClassType() {
        return 3000;
    }
}
