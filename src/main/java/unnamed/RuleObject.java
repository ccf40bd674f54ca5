/*
 * Object record from the rule file. getKey builds the object half of a rule key from the type bits
 * of flags and up to three ids.
 */
package unnamed;

public class RuleObject implements TypedObject {

  protected int objectId;
  protected int flags;
  protected int id1;
  protected int id2;
  protected int id3;
  protected int startIndex;
  protected int endIndex;

  protected static int getMinSize() {
    // The 4 header bytes plus seven shorts.
    return 18;
  }

  public int getObjectId() {
    return this.objectId;
  }

  // An end index of 9999 means no index part in the key.
  public String getKey() {
    String key;
    label40: {
      // Bits 8 to 11 of flags pick the key form; for example flags 0x0200 with id1 4 and id2 7
      // give "512_4_7". Any other value, zero included, gives null, and loadRules then drops the
      // rule.
      switch(this.flags & 3840) {
        case 256:
          key = "256_" + this.id1;
          break label40;
        case 512:
          key = "512_" + this.id1 + "_" + this.id2;
          break label40;
        case 768:
          if(9999 == this.endIndex) {
            key = "768_" + this.id1 + "_" + this.id2 + "_" + this.id3;
            break label40;
          }

          key = null;
          for(int index = this.startIndex; index <= this.endIndex; ++index) {
            key = "768_" + this.id1 + "_" + this.id2 + "_" + this.id3 + "_" + index;
          }

          return key;
        case 1024:
          if(9999 == this.endIndex) {
            key = "1024_" + this.id1 + "_" + this.id2 + "_" + this.id3;
            break label40;
          }

          key = null;
          for(int index = this.startIndex; index <= this.endIndex; ++index) {
            key = "1024_" + this.id1 + "_" + this.id2 + "_" + this.id3 + "_" + index;
          }

          return key;
        case 1280:
          // This form uses no ids at all, so every object of this type shares the single key
          // "1280".
          key = "1280";
          break label40;
        default:
          return null;
      }
    }

    return key;
  }

  @Override
  public int getClassType() {
    return 7000;
  }
}
