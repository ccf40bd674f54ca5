/*
 * Model for an edit field. setState copies the title into text for one state kind. update reads
 * the current value from a ValueTable frame, at the index given by the first sub-id. getTitle
 * returns that value instead of the state label. dispatchData returns text, getValueTable returns
 * hint and getLabel returns label.
 */
package unnamed;

public class EditModel extends ComponentModel {
    private String text;
    private String value;
    private String hint;
    private String label;

    @Override
    public void update(DataBlock2 dataFrame) {
        if(dataFrame != null && dataFrame instanceof ValueTable) {
            // The flag is set before parsing, so every ValueTable frame counts as a change even
            // when no value is read.
            setChanged(true);

            ValueTable valueTable = (ValueTable) dataFrame;
            int n = getDefaultValue();

            if (n > 0) {
                String content = valueTable.getString(n);
                if (content != null && !"".equals(content)) {
                    try{
                        // The value is the second line of the content.
                        int firstIndex = content.indexOf('\n');
                        String line = content.substring(firstIndex + 1,content.indexOf('\n', firstIndex + 1));
                        // The literal text "null" is skipped, so the old value stays.
                        if (line != null && !"null".equals(line)) {
                            this.value = line;
                        }
                    }catch(Exception pEx){
                        Log2.d("EQEditModel", "There is a exception at @EQEditModel.update()");
                    }
                }

                valueTable.getSecondInt(n);
            }
        }
    }

    @Override
    public void setState(ElementAttribute elementAttribute) {
        super.setState(elementAttribute);

        if(elementAttribute != null && elementAttribute.getKind() == 0x20000000) {
            // super.getTitle is used because this class's getTitle returns value instead.
            this.setText(super.getTitle());
        }
    }

    public void setText(String string) {
        this.text = string;
    }

    public String dispatchData() {
        return this.text;
    }

    public void setLabel(String string) {
        this.label = string;
    }

    public String getValueTable() {
        return this.hint;
    }

    public void setValue(String string) {
        this.value = string;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public int getClassType() {
        return 1003;
    }

    @Override
    public String getTitle() {
        return this.value;
    }
}
