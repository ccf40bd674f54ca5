/*
 * Places the layout views of a page's child containers into the frame this handler wraps.
 * handleEvent accepts a PageNaviContainer and walks its children, choosing a target for each
 * ComponentContainer by its display mode. Mode 1 goes to the sliding handle, mode 4 replaces the
 * top area, mode 5 goes to the sliding content, and any other mode goes to the default content
 * area. Calls without an item or a container are skipped.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidSlidePageDrawer;

import java.util.ArrayList;
import java.util.Iterator;

public class SlidePageAttachHandler extends PageLayout {

    public SlidePageAttachHandler(ViewGroup viewGroup, int index) {
        super(viewGroup, index);
    }

    @Override
    public void handleEvent(PageController item) {
        if (item == null || this.container == null) {
           return;
        }

        if (item instanceof PageNaviContainer) {
            Iterator iterator = ((PageNaviContainer) item).iterator();

            while (iterator.hasNext()) {
                PageController childItem = (PageController) iterator.next();
                // Only ComponentContainer children carry a layout view and a display mode, so
                // other PageController children are passed over.
                if (childItem instanceof ComponentContainer) {
                    ComponentContainer containerItem = (ComponentContainer) childItem;
                    ViewGroup itemView = containerItem.getLayoutView();
                    switch (containerItem.getDisplayMode()) {

                    case 1: {
                            ViewGroup layout = (ViewGroup) this.container.findViewById(R.id.sliding_handle);
                            if (layout != null) {
                                // The values -1 and -2 are the Android MATCH_PARENT and
                                // WRAP_CONTENT constants, so the view fills the width and takes
                                // its own height.
                                layout.addView(itemView, new ViewGroup.LayoutParams(-1, -2));
                            }
                            ArrayList list = containerItem.getCachedComponents();
                            // Each cached component that is a ValueTracker is passed to the
                            // sliding drawer's setSlideDrawerListener, once per tracker and in
                            // list order.
                            for (int i = 0; i < list.size(); i++) {
                                EqModelAccess component = (EqModelAccess) list.get(i);
                                if (component instanceof ValueTracker) {
                                    AndroidSlidePageDrawer drawer = (AndroidSlidePageDrawer) this.container.findViewById(R.id.sliding_drawer);
                                    drawer.setSlideDrawerListener((ValueTracker) component);
                                }
                            }
                        }
                        break;

                      case 4: {
                            try {
                                // The top area's height comes from getCachedInt. If that call
                                // throws AppException, the error is logged and the top view is not
                                // placed.
                                int statusBarHeight = (ServiceLocator.getNetworkService()).getDialogs().getCachedInt();
                                replaceView(this.container, itemView, R.id.frame_default_top, new ViewGroup.LayoutParams(-1, statusBarHeight));
                            } catch (AppException e) {
                                Log2.e("AndroidBaseFrameLayout", e.toString());
                            }
                        }
                        break;

                     case 5: {
                          ViewGroup slidingContent = (ViewGroup) this.container.findViewById(R.id.sliding_content);
                          if (slidingContent != null) {
                              slidingContent.addView(itemView, new ViewGroup.LayoutParams(-1, -2));
                           }
                       }
                        break;

                    default: {
                          // When the wrapped container is itself frame_default_content, the view
                          // is added to it directly. Otherwise that area is looked up inside the
                          // container, and the view is not added if the area is absent.
                          int containerId = this.container.getId();
                           if (containerId == R.id.frame_default_content) {
                               this.container.addView(itemView, new LinearLayout.LayoutParams(-1, -2));
                          } else {
                              LinearLayout linearLayout = (LinearLayout) this.container.findViewById(R.id.frame_default_content);
                              if (linearLayout != null) {
                                  linearLayout.addView(itemView, new LinearLayout.LayoutParams(-1, -2));
                             }
                          }
                        }
                      }
                }
            }
        }
    }

    @Override
    public int getClassType() {
        return 5005;
    }

}
