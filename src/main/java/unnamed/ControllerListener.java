package unnamed;

/**
 * Told when a frame on the controller stack is dismissed.
 */
public interface ControllerListener {

    void onDismiss(int controllerId);
}
