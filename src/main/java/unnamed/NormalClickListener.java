/*
 * On each click, dispatches the dialog's normal action code, paired with 1, as an Envelope through
 * the fallback manager.
 */
package unnamed;

import android.view.View;

final class NormalClickListener implements View.OnClickListener
{
    final PopupDialog dialog;

    NormalClickListener(PopupDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        Envelope envelope = new Envelope(dialog.normalAction.action, 1);
        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
    }
}
