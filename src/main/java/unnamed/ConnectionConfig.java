package unnamed;

/**
 * Placement and behaviour of a popup: scale, offset, alignment and how it is dismissed.
 */
public class ConnectionConfig {
    public double scale = 1.0;
    public int offsetX = 0;
    public int offsetY = 0;
    public int alignment = 1;
    public boolean autoDismiss = false;
    public boolean modal = false;
    public boolean outsideTouchable = false;
}
