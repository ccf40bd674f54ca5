/*
 * Holds one editable text value, set by setValue, by the state's label in setState, by a type-17
 * source in onReady, or by update. update reads the data field numbered by the page key, either
 * from the second line of a ValueTable string or from the first entry of a MultiValueStore slot.
 * It flags a change only when it takes a new value; getTitle returns that value, while
 * dispatchData returns a separate label.
 */
package unnamed;

public class EqEditModel extends ComponentModel {
  private String label;
  private String value = "";
  private int index3 = 0;
  private String pageKey = "";

  public EqEditModel() {
  }

  @Override
  public void update(DataBlock2 model) {
    // Cleared first so the model reports a change only when this call replaces the value.
    setChanged(false);
    if (model instanceof ValueTable) {
      ValueTable values = (ValueTable) model;
      int index = getPageKeyIndex();
      if (index > 0) {
        String text = values.getString(index);
        if (text != null && !"".equals(text)) {
          try {
            // take the second line
            int idx = text.indexOf('\n');
            // Text "A\nB\nC" gives "B"; without a newline after the second line the substring call
            // throws and the catch below only logs it.
            String k = text.substring(idx + 1, text.indexOf('\n', idx + 1));
            if (k != null && !"null".equals(k)) {
              value = k;
              setChanged(true);
            }
          } catch (Exception e) {
            Log2.d("EQEditModel", "There is a exception at @EQEditModel.update()");
          }
        }
        // Taken even when the text was empty or could not be parsed.
        index3 = values.getSecondInt(index);
      }
    } else if (model instanceof MultiValueStore) {
      int index = getPageKeyIndex();
      if (index > 0) {
        MultiValueStore values = (MultiValueStore) model;
        int size = values.getInt(index);
        String[] items = (String[]) values.getObject(size);
        int[] ints = values.getIntArray(size);

        if (items != null) {
          value = items[0];
          index3 = ints[0];
          setChanged(true);
        }
      }
    }
  }

  @Override
  public void setState(ElementAttribute state) {
    super.setState(state);
    value = state.getLabel();
  }

  public void setPageKey(String key) {
    this.pageKey = key;
  }

  /**
   * The data field id named by the page key; 0 without one.
   */
  public int getPageKeyIndex() {
    // A non-numeric key, or one that is blank after trimming, throws NumberFormatException.
    return pageKey != null && pageKey.length() > 0 ? Integer.parseInt(pageKey.trim()) : 0;
  }

  public String dispatchData() {
    return label;
  }

  public void setLabel(String s) {
    label = s;
  }

  public void setValue(String s) {
    value = s;
  }

  public boolean getValueTable() {
    return state.isFlagA();
  }

  public boolean isEnabledDown() {
    return state.isFlagB();
  }

  public int getIndex2() {
    return index3;
  }

  @Override
  public int getClassType() {
    return 1001;
  }

  @Override
  public String getTitle() {
    return value;
  }

  @Override
  public void onReady() {
    if (source.getCode() == 17) {
      setValue((String) source.getValue());
    }
  }
}
