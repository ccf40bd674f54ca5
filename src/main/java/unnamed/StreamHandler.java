/*
 * Callback that Session keeps as handler, receiving an input stream, a session id and raw bytes.
 */
package unnamed;

import java.io.InputStream;

public interface StreamHandler
{

    public abstract void onStream(InputStream is, int sessionId, byte data[]);
}
