package unnamed;

import android.view.ViewGroup;

/**
 * A frame with a sliding drawer, laid out as SlidePageAttachHandler does.
 */
public class FrameSlidingLayout extends SlidePageAttachHandler {

    public FrameSlidingLayout(ViewGroup root, int id) {
        super(root, id);
    }

    @Override
    public int getClassType() {
        return 5006;
    }
}
