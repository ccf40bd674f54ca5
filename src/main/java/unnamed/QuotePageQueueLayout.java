package unnamed;

import android.view.ViewGroup;

/**
 * The page queue of a stock's quote frame, laid out as PageQueueLayout does.
 */
public class QuotePageQueueLayout extends PageQueueLayout {

    public QuotePageQueueLayout(ViewGroup root, int id) {
        super(root, id);
    }

    @Override
    public int getClassType() {
        return 5011;
    }
}
