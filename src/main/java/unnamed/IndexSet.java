package unnamed;

/** An ordered list of ints that keeps duplicates (also used where the code names it IntList). */
public class IndexSet {
    private int[] items;
    private int size;

    public IndexSet() {
        this(10);
    }

    public IndexSet(int capacity) {
        items = new int[capacity > 0 ? capacity : 1];
    }

    public void add(int value) {
        if (size == items.length) {
            int[] grown = new int[size * 2];
            System.arraycopy(items, 0, grown, 0, size);
            items = grown;
        }
        items[size++] = value;
    }

    public void addAll(IndexSet other) {
        for (int i = 0; i < other.size; i++) {
            add(other.items[i]);
        }
    }

    public int get(int index) {
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return items[index];
    }

    public int size() {
        return size;
    }

    public int count() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public int indexOf(int value) {
        for (int i = 0; i < size; i++) {
            if (items[i] == value) return i;
        }
        return -1;
    }

    public boolean contains(int value) {
        return indexOf(value) >= 0;
    }

    /** Removes the first occurrence of value. */
    public boolean remove(int value) {
        int i = indexOf(value);
        if (i < 0) return false;
        System.arraycopy(items, i + 1, items, i, size - i - 1);
        size--;
        return true;
    }

    public void clear() {
        size = 0;
    }
}
