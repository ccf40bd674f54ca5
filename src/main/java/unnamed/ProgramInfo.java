/*
 * Holds a title, a subtitle, a description and three numbers for one program entry, filled in by
 * ProgramListParser. dispatchData returns the sequence and getValueTable the duration. update does
 * nothing, so values change only through the setters.
 */
package unnamed;

public class ProgramInfo
        extends ComponentModel {
    /**
     * Filled from the same column as the description.
     */
    private int age;
    /**
     * Filled from the same column as the subtitle.
     */
    private int duration;
    private String subtitle;
    private String title;
    private String description;
    private int sequence;

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public void update(DataBlock2 dataBlock2) {
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int dispatchData() {
        return sequence;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getValueTable() {
        return duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }
}
