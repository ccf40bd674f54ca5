/*
 * Plain holder of an int value with a label and a description; label and description start as
 * empty strings and the value at 0.
 */
package unnamed;

public class LabelledValue
{
    private int value;
    private String label = "";
    private String description = "";

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }
}
