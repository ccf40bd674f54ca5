/*
 * One paged-list request record parsed by RuleAnalysis: a page number, flags, a page size and a
 * text of numbers and ranges. matches tests a value against that text, using two separator strings
 * fetched from the navigator.
 */
package unnamed;

public class PageRequest implements TypedObject {

  protected int pageNumber;
  protected int flags;
  protected int pageSize;
  protected String text;

  // The text is a list of single values and ranges; the separators come from configuration.
  private boolean matchesRange(int value, String ranges) {
    boolean result = false;
    // Returns false when the text or either separator is null or empty.
    if(ranges != null && ranges.length() != 0) {
      String listSeparator = ServiceLocator.getNetworkService().getNavigator().getString2("102");
      String rangeSeparator = ServiceLocator.getNetworkService().getNavigator().getString2("103");
      if(listSeparator != null && rangeSeparator != null && listSeparator.length() != 0 && rangeSeparator.length() != 0) {
        String[] parts = StringUtil.split(ranges, listSeparator);
        int partCount = 0;
        if(parts != null) {
          partCount = parts.length;
        }

        // If the separators were "," and "-", the text "3,10-20" would split into "3" and "10-20";
        // value 15 fails the first part and passes 10 <= 15 <= 20, so the method returns true at
        // that first match.
        for(int i = 0; i < partCount; ++i) {
          String part = parts[i];
          if(part.indexOf(rangeSeparator) >= 0) {
            String[] rangeSplit = StringUtil.split(part, rangeSeparator);
            if(rangeSplit != null) {
              int low = 0;
              int high = 0;
              if(rangeSplit.length > 0) {
                low = Integer.parseInt(rangeSplit[0]);
              }

              if(rangeSplit.length > 1) {
                high = Integer.parseInt(rangeSplit[1]);
              }

              if(value >= low && value <= high) {
                return true;
              }
            }
          } else if(value == Integer.parseInt(part)) {
            return true;
          }
        }
      }
    }

    return result;
  }

  protected static int getMinSize() {
    // The 4-byte record header plus three shorts; the trailing UTF text is not counted.
    return 10;
  }

  public int getType() {
    // Keeps bits 8 to 11 (mask 0x0F00), the same field RuleObject.getKey switches on.
    return this.flags & 3840;
  }

  public boolean matches(int value) {
    return this.matchesRange(value, this.text);
  }

  public int getPageSize() {
    return this.pageSize;
  }

  @Override
  public int getClassType() {
    return 7004;
  }
}
