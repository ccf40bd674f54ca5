package unnamed;

/**
 * One "text##id##size" item of a ControlLinkNode, e.g. a table column: label, field id, width.
 */
public class ControlLink {
    public String text;
    public int pageId;
    public int controlId;

    public String getLabel() {
        return text;
    }

    public int getId() {
        return pageId;
    }

    public int getSize() {
        return controlId;
    }
}
