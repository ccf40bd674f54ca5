/*
 * On each click, sends the dialog's negative action code, paired with 1, in an Envelope to the
 * network service's fallback manager.
 */
package unnamed;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener
{
    final PopupDialog dialog;

    NegativeClickListener(PopupDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        Envelope envelope = new Envelope(dialog.negativeAction.action, 1);
        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
    }
}
