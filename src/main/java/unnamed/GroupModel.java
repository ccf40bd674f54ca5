/*
 * Holds child models and their weights, with each child and its weight at the same index.
 * dispatchData returns the count only when both lists are the same size and 0 otherwise. While the
 * sizes differ, getChild returns null and getValueAt returns 0 for every index.
 */
package unnamed;

/**
 * Group of component models, each child with a weight.
 */
public class GroupModel extends ComponentModel {
    private Key children = new Key();
    private IndexSet weights = new IndexSet();

    public ComponentModel getChild(int i) {
        if(i >= 0 && i < dispatchData()) {
            Object object = children.get(i);

            // Entries that are not component models are read as null.
            if(object instanceof ComponentModel) {
                return (ComponentModel) object;
            }
        }

        return null;
    }

    @Override
    public void update(DataBlock2 dataFrame) {
    }

    // Only valid when every child has a weight.
    public int dispatchData() {
        int childCount = children != null ? children.size() : 0;
        int weightCount = weights != null ? weights.size() : 0;

        if(childCount == weightCount) {
            return childCount;
        } else {

            return 0;
        }
    }

    @Override
    public int getValueAt(int i) {
        return i >= 0 && i < dispatchData() ? weights.get(i) : 0;
    }

    @Override
    public int getClassType() {
        return 1024;
    }


}
