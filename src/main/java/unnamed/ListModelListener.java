/*
 * Single callback taking the NewsColumnHolder whose list model changed.
 */
package unnamed;

public interface ListModelListener {
  void listModelChanged(NewsColumnHolder listModel);
}
