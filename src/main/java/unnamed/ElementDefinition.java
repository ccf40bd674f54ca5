/*
 * Base definition node wrapping a packed attributes word, mapping its bits 20-25 to a small kind
 * number. refCount starts at 0 and getDefaultSize returns 8; class type 4000 identifies it.
 */
package unnamed;

public class ElementDefinition implements TypedObject {

    // Fields
    protected int refCount = 0;
    protected int attributes;

    // Constructor
    public ElementDefinition(int attributes) {
        this.attributes = attributes;
    }

    // Methods
    public int getRefCount() {
        return refCount;
    }

    public int getKind() {
        // Masks bits 20-25 (0x3F00000): attributes 0x01A00010 gives 0x1A00000 and kind 4, while
        // unlisted patterns fall to 1.
        switch(attributes & 0x3f00000) {
            case 0:
            case 8388608:
            case 16777216:
                return 3;
            case 31457280:
            case 32505856:
            case 41943040:
                return 3;
            case 25165824:
                return 7;
            case 26214400:
                return 2;
            case 27262976:
                return 4;
            case 28311552:
                return 5;
            case 29360128:
                return 6;
            case 30408704:
                return 8;
            default:
                return 1;
        }
    }

    protected int getDefaultSize() {
        return 8;
    }

    @Override
    public int getClassType() {
        return 4000;
    }
}
