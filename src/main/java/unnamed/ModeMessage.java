/*
 * Item of class type 7504, which dispatch handles by calling onAppIdle.
 */
package unnamed;

public class ModeMessage extends BaseItem
{
    public ModeMessage(int paramInt)
    {
        super(paramInt);
    }

    @Override
    public int getClassType()
    {
        return 7504;
    }
}
