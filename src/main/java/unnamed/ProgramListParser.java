/*
 * On each update, builds one ProgramInfo per row of a MultiValueStore and fills the fields column
 * by column for the ids in the inherited ids array.
 */
package unnamed;

public class ProgramListParser
        extends BaseTableModel {
    private ProgramInfo[] programs;

    @Override
    public void update(DataBlock2 dataBlock2) {
        super.update(dataBlock2);
        boolean changed;
        if (dataBlock2 != null && dataBlock2 instanceof MultiValueStore) {
            MultiValueStore store = (MultiValueStore) dataBlock2;
            int count = store.getCount();
            // The array is replaced on every accepted update, so earlier ProgramInfo objects are
            // not reused.
            programs = new ProgramInfo[count];
            for (int i = 0; i < count; ++i) {
                programs[i] = new ProgramInfo();
            }
            for (int i = 0; i < ids.length; ++i) {
                // store.getInt maps each id to the slot holding that column's strings and ints;
                // both arrays need at least count entries, and the int array must be present
                // whenever the strings are.
                String[] items = (String[]) store.getObject(store.getInt(ids[i]));
                int[] values = (int[]) store.getIntArray(store.getInt(ids[i]));
                if (items != null) {
                    for (int j = 0; j < count; ++j) {
                        // Null or empty strings become "--" before they are used.
                        if (items[j] == null || items[j].equals("")) {
                            items[j] = "--";
                        }
                        // Id 1 fills the title and sequence, 10 the subtitle and duration, and 49
                        // the description and age; other ids are read but not stored.
                        switch (ids[i]) {
                            case 1:
                                programs[j].setTitle(items[j]);
                                programs[j].setSequence(values[j]);
                                break;
                            case 10:
                                programs[j].setSubtitle(items[j]);
                                programs[j].setDuration(values[j]);
                                break;
                            case 49:
                                programs[j].setDescription(items[j]);
                                programs[j].setAge(values[j]);
                                break;
                        }
                    }
                }
            }
            changed = true;
        } else {
            // Any other data block leaves programs as it was and reports no change.
            changed = false;
        }
        setChanged(changed);
    }

    public ProgramInfo[] getPrograms() {
        return programs;
    }
}
