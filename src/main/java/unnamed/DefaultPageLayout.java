package unnamed;

import android.view.ViewGroup;

/**
 * A page's layout: the page's components are its views. A container of containers has their
 * views stacked in it.
 */
public class DefaultPageLayout extends PageLayout {

    public DefaultPageLayout(ViewGroup root, int id) {
        super(root, id);
    }

    @Override
    public void handleEvent(PageController item) {
        attachChildren(item, container);
    }

    @Override
    public int getClassType() {
        return 5003;
    }
}
