package unnamed;

/**
 * Per-frame request settings, built by NetworkAppFrame.initResources and read by
 * CommunicationManager through UiController.getFrameConfig.
 */
public class FrameConfig {
}
