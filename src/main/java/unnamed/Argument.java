/*
 * Carries a key and code plus a count, text and extra; dispatch reads its code, and
 * PriceTable.notifyListener overwrites its count.
 */
package unnamed;

public class Argument
{
    public int count = 0;
    public String key;
    public String code;
    public String text;
    public String extra;

    public Argument(String key, String code)
    {
        this.key = key;
        this.code = code;
    }

    public Argument(String key, String code, int count)
    {
        this.key = key;
        this.code = code;
        this.count = count;
    }

    /**
     * Copies all five fields, sharing the string references.
     */
    public Argument(Argument paramArgument)
    {
        this.key = paramArgument.key;
        this.code = paramArgument.code;
        this.text = paramArgument.text;
        this.extra = paramArgument.extra;
        this.count = paramArgument.count;
    }
}
