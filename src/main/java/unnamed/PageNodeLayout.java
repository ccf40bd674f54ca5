/*
 * Holds the width and height that PageNode.createChild unpacks for a layout child, and reads
 * fixed-size flags from bits 12 and 13 of rawValue.
 */
package unnamed;

public class PageNodeLayout extends ElementAttribute {
    private int width2;
    private int height;

    public PageNodeLayout(int sizeAndAttributes) {
        super(sizeAndAttributes);
    }

    @Override
    public int getClassType() {
        return 4005;
    }

    public void setWidth2(int width) {
        this.width2 = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width2;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Each test needs its bit set alone, so with both bits set neither method returns true.
     */
    public boolean isFixedWidth() {
        return (0x1000 == (rawValue & 0x3000));
    }

    public boolean isFixedHeight() {
        return (0x2000 == (rawValue & 0x3000));
    }
}
