/*
 * Text and action code of one popup button; its click listener dispatches that code.
 */
package unnamed;

class ButtonInfo
{
    public int action;
    public String text;
    final PopupDialog dialog;

    public ButtonInfo(PopupDialog dialog, String text, int action)
    {
        this.dialog = dialog;
        this.action = 0;
        this.text = text;
        this.action = action;
    }
}
