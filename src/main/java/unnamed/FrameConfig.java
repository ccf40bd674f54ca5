package unnamed;

/**
 * Per-frame request settings, built by NetworkAppFrame.initResources and read by
 * CommunicationManager through UiController.getFrameConfig.
 */
public class FrameConfig {

    /** Requests go through the protocol's encryption whenever a session key or public key is held. */
    public boolean needsEncryption(int pageId) {
        return true;
    }
}
