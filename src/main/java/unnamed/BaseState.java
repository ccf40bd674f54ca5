/*
 * Holds a set of layout and style values for an element and copies them between instances.
 * copyFrom copies every scalar field and refills the two collections, duplicate builds a fresh
 * instance and fills it through copyFrom, and clone returns duplicate. Subclasses that override
 * both copyFrom and duplicate therefore get copies of their own type from clone.
 */
package unnamed;

public class BaseState implements TypedObject {

  protected int index = -1;
  protected int left;
  protected int top;
  protected int right;
  protected int bottom;
  protected int width;
  protected int height;
  protected int align;
  protected int style;
  protected int flags;
  /**
   * Unlike the other ints, which start at 0 (index at -1), these limits start at
   * Integer.MAX_VALUE.
   */
  protected int font = Integer.MAX_VALUE;
  protected int minWidth = Integer.MAX_VALUE;
  protected int minHeight = Integer.MAX_VALUE;
  protected int maxWidth = Integer.MAX_VALUE;
  protected int maxHeight = Integer.MAX_VALUE;
  protected int minX = Integer.MAX_VALUE;
  protected int minY = Integer.MAX_VALUE;
  protected int maxX = Integer.MAX_VALUE;
  protected int spacing;
  protected int margin;
  protected boolean visible;
  protected IndexSet subItems;
  protected Key children;
  protected Duplicable extra;

  public BaseState() {
  }

  public void copyFrom(BaseState node) {
    // A null source leaves every field unchanged.
    if(node != null) {
      this.index = node.index;
      this.left = node.left;
      this.top = node.top;
      this.right = node.right;
      this.bottom = node.bottom;
      this.width = node.width;
      this.height = node.height;
      this.align = node.align;
      this.style = node.style;
      this.flags = node.flags;
      this.font = node.font;
      this.minWidth = node.minWidth;
      this.minHeight = node.minHeight;
      this.maxWidth = node.maxWidth;
      this.maxHeight = node.maxHeight;
      this.minX = node.minX;
      this.minY = node.minY;
      this.maxX = node.maxX;
      this.spacing = node.spacing;
      this.margin = node.margin;
      this.visible = node.visible;
      // Extra gets the copy made by the source's copy() method rather than a shared reference.
      if(node.extra != null) {
        this.extra = node.extra.copy();
      }

      if(node.subItems != null) {
        // The existing set is cleared and refilled rather than replaced, so anyone holding this
        // object's set sees the new contents; children below follows the same rule.
        if(this.subItems == null) {
          this.subItems = new IndexSet();
        } else {
          this.subItems.clear();
        }

        this.subItems.addAll(node.subItems);
      }

      if(node.children != null) {
        if(this.children == null) {
          this.children = new Key();
        } else {
          this.children.clear();
        }

        this.children.addAll(node.children);
      }
    }

  }

  public BaseState duplicate() {
    BaseState copy = new BaseState();
    copy.copyFrom(this);
    return copy;
  }

  @Override
  public Object clone() {
    return this.duplicate();
  }

  @Override
  public int getClassType() {
    return 6000;
  }
}
