/*
 * Callback interface that passes a single int value to onProcessChange.
 */
package unnamed;

public interface ProcessChangeListener {
    void onProcessChange(int process);
}
