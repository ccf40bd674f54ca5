/*
 * Request record from the rule file holding ids, flags, a size, a mode and two optional parameter
 * strings. RuleAnalysis fills the fields, and the getters decode them with bit masks.
 */
package unnamed;

public class RuleRequest implements TypedObject {

  protected int requestId;
  protected int flags1;
  protected int flags2;
  protected int width;
  protected int height;
  protected int mode;
  protected int count;
  protected String menuParam;
  protected String staticParam;

  protected static int getMinSize() {
    return 18;
  }

  public int getRequestId() {
    return this.requestId;
  }

  public int getCount() {
    return this.count;
  }

  public String getStaticParam() {
    return this.staticParam;
  }

  public int getType() {
    return this.flags1 & 3840;
  }

  public int getRole() {
    // Top four bits of flags2; getFlagGroup takes bits 8 to 10, isEnabled bit 7, isHidden bit 6
    // and getLevel bits 0 to 3.
    return this.flags2 & '\uf000';
  }

  public int getFlagGroup() {
    return this.flags2 & 1792;
  }

  public boolean isEnabled() {
    return (this.flags2 & 128) == 128;
  }

  @Override
  public int getClassType() {
    return 7003;
  }

  public boolean isHidden() {
    return (this.flags2 & 64) == 64;
  }

  public int getLevel() {
    return this.flags2 & 15;
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  public int getMode() {
    return this.mode & '\uf000';
  }

  public int getIndex() {
    // Top four bits of mode minus one: mode 0x2000 gives 1, and a zero top nibble gives -1.
    return ((this.mode & '\uf000') >> 12) - 1;
  }
}
