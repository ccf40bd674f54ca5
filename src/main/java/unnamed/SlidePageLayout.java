package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Iterator;

/**
 * Price and curve frames: pages go where their display mode says, as in SlidePageAttachHandler;
 * page navigators and queues share the height of frame_default_content.
 */
public class SlidePageLayout extends SlidePageAttachHandler {

    public SlidePageLayout(ViewGroup root, int id) {
        super(root, id);
    }

    @Override
    public void handleEvent(PageController item) {
        super.handleEvent(item);
        if (item instanceof PageNaviContainer && container != null) {
            ViewGroup content = getDefaultContent();
            Iterator it = ((PageNaviContainer) item).iterator();
            while (it != null && it.hasNext()) {
                Object child = it.next();
                if (!(child instanceof ComponentContainer)) {
                    View view = getChildView(child);
                    if (view != null) {
                        attach(content, view, new LinearLayout.LayoutParams(-1, 0, 1f));
                    }
                }
            }
        }
    }

    @Override
    public int getClassType() {
        return 5008;
    }
}
