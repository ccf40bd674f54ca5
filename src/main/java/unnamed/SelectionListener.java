/*
 * Single callback that receives a selected index and a current index.
 */
package unnamed;

public interface SelectionListener {
    void onSelectedChange(int index, int currentIndex);
}
