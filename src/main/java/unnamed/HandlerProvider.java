/*
 * Lets callers obtain the Handler to which they send UI messages.
 */
package unnamed;

import android.os.Handler;

public interface HandlerProvider {
    Handler getHandler();
}
