/*
 * Frame shown as a popup window and built from a ValueNode model. setModel turns the model's
 * cached nodes into child items, an optional title surface and up to three buttons. onStart or
 * getPopupView then assembles a PopupView from the title, the content container and those buttons,
 * so setModel must come first. onPause and onResume toggle the content view's visibility and
 * expect popupView to exist. Closing the window reports the frame id to the listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.lepad.PopupView;

public class PopupDialog extends FrameBase implements PopupWindow.OnDismissListener
{
    private Context context;
    private PopupView popupView;

    ButtonInfo negativeAction;
    ButtonInfo positiveAction;
    ButtonInfo normalAction;

    public PopupDialog()
    {
        super();
        // The Context is the activity held by the UI manager, reached by casting the network
        // service and its event bus; with any other implementation the casts throw
        // ClassCastException.
        context = ((AndroidUiManager) ((NetworkAppFrame) ServiceLocator.getNetworkService()).getEventBus()).getActivity();
        layout = new DrawerContainer();
    }

    private PopupView createPopupView()
    {
        Resources res = context.getResources();
        // getDimension returns pixels as a float, truncated here to int.
        int w = (int) res.getDimension(R.dimen.popview_w);
        int h = (int) res.getDimension(R.dimen.popview_h);
        popupView = new PopupView(context, w, h, true, true);
        popupView.setFrameColor(res.getColor(R.color.popup_view_framecolor));
        popupView.setBackgroundColor(res.getColor(R.color.popup_view_bgcolor));
        // fillTitle and fillButtons write into popupView, so it must be assigned above before they
        // run.
        fillTitle();
        BaseContainer container = (BaseContainer) createView();
        container.reset();
        View contentView = container.getLayoutView();
        popupView.setContentView(contentView);
        fillButtons();
        return popupView;
    }

    private void fillTitle()
    {
        View titleView;
        String title = "";
        String title1 = "";
        String[] items = NavigationUtils.getSortArgs(0, getModel());

        if (getSurface() == null)
        {
            // Without a surface, the first item is the title and all later items are joined with
            // no separator as the subtitle, so {"A","B","C"} gives "A" and "BC". A single item
            // gives an empty subtitle.
            if (items != null && items.length > 0)
            {
                title = items[0];
                title1 = "";

                for (int i = 1; i < items.length; i++)
                {
                    title1 += items[i];
                }
            }
            else
            {
                // With no items, the title falls back to getName2 and no subtitle is set.
                title = getName2();
                title1 = null;
            }


            // An empty or null title hides the title area instead of inflating a title view.
            if (title == null || title.length() == 0)
            {
                popupView.setTitleVisible(false);
            }
            else if (title != null)
            {
                LayoutInflater inflater = ((LayoutInflater) (context.getSystemService(context.LAYOUT_INFLATER_SERVICE)));
                titleView = inflater.inflate(R.layout.view_popdialog_title, null);
                setTitleText(titleView, title, title1);
                popupView.setTitleView(titleView);
            }

        }
        else
        {
            // With a surface, its reset layout view becomes the title view and only items[1]
            // becomes the subtitle; any further items are ignored. Without items, the view is used
            // as it is.
            BaseContainer container = (BaseContainer) getSurface();
            container.reset();

            titleView = container.getLayoutView();

            if (items != null)
            {
                title = items[0];

                if (items.length > 1)
                {
                    title1 = items[1];
                }
                else
                {
                    title1 = null;
                }

                setTitleText(titleView, title, title1);
            }

            popupView.setTitleView(titleView);
        }

    }

    private void fillButtons()
    {
        LayoutInflater inflater = ((LayoutInflater) (context.getSystemService(context.LAYOUT_INFLATER_SERVICE)));
        View buttonView = inflater.inflate(R.layout.view_popdialog_button, null);
        // notify records whether any action exists; the button row is attached and shown only
        // then.
        boolean notify = false;

        // Each non-null action fills its own button with text and a listener that reads the action
        // when clicked.
        if (negativeAction != null)
        {
            Button button = (Button) buttonView.findViewById(R.id.btn_popdialog_negative);
            button.setText(negativeAction.text);
            button.setOnClickListener(new NegativeClickListener(this));
            button.setVisibility(View.VISIBLE);
            notify = true;
        }

        if (positiveAction != null)
        {
            Button button = (Button) buttonView.findViewById(R.id.btn_popdialog_positive);
            button.setText(positiveAction.text);
            button.setOnClickListener(new PositiveClickListener(this));
            button.setVisibility(View.VISIBLE);
            notify = true;
        }

        if (normalAction != null)
        {
            Button button = (Button) buttonView.findViewById(R.id.btn_popdialog_normal);
            button.setText(normalAction.text);
            button.setOnClickListener(new NormalClickListener(this));
            button.setVisibility(View.VISIBLE);
            notify = true;
        }

        if (notify)
        {
            popupView.setButtonView(buttonView);
        }

        popupView.setButtonsVisible(notify);
    }

    /**
     * title2 is applied only when it is non-null and the view has a subtitle text view.
     */
    private void setTitleText(View titleView, String title1, String title2)
    {
        TextView title = (TextView) titleView.findViewById(R.id.popdialog_title);
        title.setText(title1);

        if (title2 != null)
        {
            TextView subTitle = (TextView) titleView.findViewById(R.id.popdialog_title_sub);

            if (subTitle != null)
            {
                subTitle.setText(title2);
            }
        }
    }

    @Override
    public void initialize()
    {
        // Reinitialising closes a popup that is still on screen; before the popup exists nothing
        // happens.
        if (isPopupShowing())
        {
            popupView.dismiss();
        }
    }

    @Override
    public void setModel(BasicRecord model)
    {
        super.setModel(model);

        // Everything below runs only for a ValueNode with a model cache available; otherwise only
        // the base model is set.
        if (model instanceof ValueNode)
        {
            ModelCache modelCache = ServiceLocator.getNetworkService().getToasts();
            ItemFactory factory = ServiceLocator.getDataService();

            if (modelCache != null)
            {
                ValueNode dialogModel = (ValueNode) model;
                int navi = dialogModel.getSubtype();
                ModelElement element = null;
                // A positive subtype names a cached IndexNode whose file item view becomes the
                // title surface. A zero or negative subtype instead sets the frame's name from the
                // text value.
                if (navi > 0)
                {
                    element = modelCache.getModel(navi);
                    if (element instanceof IndexNode)
                    {
                        surface = factory.createFileItem(
                                (IndexNode) element, getTag(), dialogModel.getCount()).createView();
                    }
                }
                else
                {
                    setName(dialogModel.getTextValue());
                }

                int dataCount = dialogModel.getValueCount();

                // There is one slot per value id; ids whose cached element is not an IndexNode
                // leave their slot null.
                IndexNode[] nodes = new IndexNode[dataCount];

                for (int i = 0; i < nodes.length; i++)
                {
                    element = modelCache.getModel(dialogModel.getValueAt(i));

                    if (element instanceof IndexNode)
                    {
                        nodes[i] = (IndexNode) element;
                    }
                }

                StatePacket pkg = dialogModel.getMetadata();

                // The state packet is dispatched over the nodes before the child items are created
                // from them.
                if (pkg != null)
                {
                    PacketDispatcher.dispatchToSetHandlers(pkg, nodes);
                }

                for (int i = 0; i < nodes.length; i++)
                {
                    addChild(factory.createFileItem(
                            (IndexNode) nodes[i], getTag(), dialogModel.getCount()));
                }

                // applyMetadata returns the id of the node whose elements are read as buttons; 0
                // or less means no buttons are set here.
                int id = dialogModel.applyMetadata();

                if (id > 0)
                {
                    element = modelCache.getModel(id);

                    if (element instanceof IndexNode)
                    {
                        IndexNode rawData = (IndexNode) element;
                        int count = rawData.getValueCount();

                        for (int i = 0; i < count; i++)
                        {
                            ComponentModel data = modelCache.getElement(rawData, i);

                            // Each ToggleModel picks a slot. getValueTable true makes it the
                            // negative button, else isEnabledDown makes it the positive one, else
                            // it is the normal one. Its count becomes the action code, and a later
                            // toggle of the same kind replaces an earlier one.
                            if (data instanceof ToggleModel)
                            {
                                ToggleModel toggle = (ToggleModel) data;

                                if (toggle.getValueTable())
                                {
                                    negativeAction = new ButtonInfo(this, toggle.getTitle(), toggle.getCount());
                                }
                                else if (toggle.isEnabledDown())
                                {
                                    positiveAction = new ButtonInfo(this, toggle.getTitle(), toggle.getCount());
                                }
                                else
                                {
                                    normalAction = new ButtonInfo(this, toggle.getTitle(), toggle.getCount());
                                }
                            }
                        }
                    }
                }

                // The flags select the event handler, and the container is named from the tag, so
                // a tag of 12 yields "frameContainer#12".
                handlerId = dialogModel.getFlags();
                EventHandler handler = ServiceLocator.getCacheService().getEntryAt(handlerId);
                createView().setEventHandler(handler);
                String containerName = "frameContainer#" + getTag();
                createView().setName(containerName);
            }
        }
    }

    /**
     * Left empty, like setIndex and onStop below, so these calls change nothing for the popup.
     */
    @Override
    public void setFrameId(int id)
    {

    }

    @Override
    public void onPause()
    {

        // Only the content view is hidden, not dismissed; onResume shows it again.
        super.onPause();
        popupView.getContentView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void setIndex(int index)
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        popupView.getContentView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onStart()
    {
        // Each start builds a fresh PopupView and registers the dismiss listener; a model other
        // than ValueNode leaves popupView as it was.
        if (getModel() instanceof ValueNode)
        {
            popupView = createPopupView();
            popupView.setOnDismissListener(this);
        }
    }

    public PopupView getPopupView()
    {
        // Lazy creation for callers that need the view before onStart; this path does not register
        // the dismiss listener.
        if (popupView == null && getModel() instanceof ValueNode)
        {
            popupView = createPopupView();
        }

        return popupView;
    }


    @Override
    public void onDismiss()
    {
        if (listener != null)
        {
            listener.onDismiss(this.getId());
        }
    }

    public boolean isPopupShowing()
    {
        return popupView != null ? popupView.isShowing() : false;
    }
}
