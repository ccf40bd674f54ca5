/*
 * Abstract frame that adds a listener, a name and a surface controller to FrameContainer and
 * leaves initialize to subclasses; getName2 returns whatever setName stored.
 */
package unnamed;

public abstract class FrameBase extends FrameContainer {

    protected PageController surface;
    protected ControllerListener listener;
    private String name;

    public abstract void initialize();

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName2() {
        return name;
    }

    public PageController getSurface() {
        return surface;
    }

    @Override
    public int getClassType() {
        return 2007;
    }

}
