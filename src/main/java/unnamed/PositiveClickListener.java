/*
 * On each click, sends the dialog's positive action code, paired with 1, in an Envelope to the
 * network service's fallback manager.
 */
package unnamed;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener
{
    final PopupDialog dialog;

    PositiveClickListener(PopupDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        Envelope envelope = new Envelope(dialog.positiveAction.action, 1);
        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
    }
}
