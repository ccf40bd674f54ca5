/*
 * A DataPage that also shows each new title on its first AndroidTimeTick control. The control is
 * searched for on each title until one is found, and is then kept for later titles.
 */
package unnamed;

import com.evtanix.plat.android.ui.component.AndroidTimeTick;

public class TimeTickPage extends DataPage
{
    private AndroidTimeTick timeTickView;

    @Override
    protected void onTitleChanged(String strTitle)
    {
        super.onTitleChanged(strTitle);

        if (timeTickView == null)
        {
            int nModelsLen = models.getCount();

            // The lowest index wins; the search repeats on the next title only if none was found.
            for (int i = 0;i < nModelsLen;i++)
            {
                EqModelAccess layout = models.getItem(i);
                if (layout instanceof AndroidTimeTick)
                {
                    timeTickView = (AndroidTimeTick) layout;
                    break;
                }
            }
        }

        // A page with no time-tick control leaves the title to the base class alone.
        if (timeTickView != null)
        {
            timeTickView.setText(strTitle);
        }
    }
}
