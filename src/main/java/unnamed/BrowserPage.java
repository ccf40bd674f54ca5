/*
 * Page that forwards custom notifications to its models, holding them back until the page has
 * resumed. notifyCustom dispatches at once to every SourceEventListener model when state2 is 3,
 * and otherwise only records that an event is pending. onResume then either refreshes every
 * UrlSource model (state2 at 0) or, if an event is pending, sends one new Argument built from the
 * page's name and subtitle. In both cases it finally sets state2 to 3.
 */
package unnamed;

import java.util.Iterator;

public class BrowserPage extends DataPage
{

    private boolean pendingEvent = false;
    protected IntHolder state2=new IntHolder();
    public BrowserPage()
    {
        super();
        LogUtil.debug("AndroidBrowserPage", "AndroidBrowserPage()");
    }

    private void buildFrameHeader()
    {
        Iterator it = models.iterator();

        while (it.hasNext())
        {
            ComponentModel model = (ComponentModel) it.next();

            if (model instanceof UrlSource)
            {
                ((UrlSource) model).refresh();
            }
        }
    }

    private void dispatchEvent(Argument arg)
    {
        Iterator it = models.iterator();

        while (it.hasNext())
        {
            ComponentModel model = (ComponentModel) it.next();

            if (model instanceof SourceEventListener)
            {
                ((SourceEventListener) model).onSourceEvent(arg);
            }
        }
    }

    @Override
    protected void notifyCustom(Argument arg)
    {
        if (state2.value==3)
        {
            dispatchEvent(arg);
        }
        else
        {
            pendingEvent = true;
        }
    }

    @Override
    public void onResume()
    {
        if(state2.value==0)
        {
            pendingEvent = false;
            buildFrameHeader();
        }
        else if(pendingEvent)
        {
            pendingEvent = false;
            // The argument given to notifyCustom is not kept, so several held-back events collapse
            // into this single dispatch.
            dispatchEvent(new Argument(getName(),getSubtitle()));
        }
        state2.value=3;
    }
}
