/*
 * Base listener extended with one callback that receives a changed index.
 */
package unnamed;

public interface IndexListener extends BaseListener {
    void onIndexChanged(int index);
}
