package unnamed;

/**
 * Base class for stacked frames. The id comes from the model's count. frameState becomes 2 on
 * pause, 3 on resume and 4 on stop.
 */
public abstract class BaseFrame
  implements TypedObject
{
  protected BasicRecord model;
  protected int classTypeId;
  protected IntHolder frameState;
  protected int flags;
  protected int stackPosition;
  protected String tag;
  protected boolean started;
  protected BaseFrame parentFrame;

  public BaseFrame()
  {
    this.tag = "EQUIController";
    this.started = false;
    this.frameState = new IntHolder();
  }

  /**
   * A null model is ignored, so the previous model and id stay.
   */
  public void setModel(BasicRecord model) {
    if (model != null) {
      this.model = model;
      this.classTypeId = model.getCount();
    }
  }

  public abstract PageController createView();

  public void setTag(String tag)
  {
    this.tag = tag;
  }

  public void onTitle(String titleLabel) {
  }

  public void onIndex(int index) {
  }

  public void onStop() {
    this.frameState.value = 4;
  }

  public void onStart()
  {
  }

  public void onPause()
  {
    this.frameState.value = 2;
  }

  public void onResume()
  {
    this.frameState.value = 3;
  }

  public void onDestroy()
  {
  }

  public void onMessage(Argument argument) {
  }

  public void onEvent(StateEvent stateEvent) {
  }

  @Override
  public int getClassType() {
    return 2000;
  }

  public int getId() {
    return this.classTypeId;
  }

  public BasicRecord getModel() {
    return this.model;
  }

  public String getTag() {
    return this.tag;
  }

  public String getSubtitle() {
    if ((this.model instanceof ModelElement)) {
      ModelElement me = (ModelElement) this.model;
      return me.getLabel();
    }
    return "";
  }

  /**
   * These accessors read ModelElement fields. Any other model gives the fixed fallback shown.
   */
  public int getFrameId() {
    if ((this.model instanceof ModelElement)) {
      ModelElement me = (ModelElement) this.model;
      return me.getPrimaryIndex();
    }

    return -1;
  }

  public int getPeriod2()
  {
    if ((this.model instanceof ModelElement)) {
      ModelElement me = (ModelElement) this.model;
      return me.getExtraIndex();
    }

    return 0;
  }

  public String getName() {
    if ((this.model instanceof ModelElement)) {
      ModelElement me = (ModelElement) this.model;
      return me.getExtraName();
    }
    return null;
  }

  /**
   * Synchronized so that onStart runs at most once, even across threads.
   */
  public synchronized void ensureStarted() {
    if (!this.started) {
      onStart();
      this.started = true;
    }
  }

  public int getIndex() {
    return (this.model instanceof ModelElement) ? ((ModelElement) this.model).getAttribute() : -1;
  }

  public boolean isEnabled() {
    return (this.model instanceof ModelElement) ? ((ModelElement) this.model).isEnabled() : false;
  }

  public BaseFrame getParentFrame() {
    return this.parentFrame;
  }

  public void reload() {
  }

  public void redraw() {
  }

  public int getStackPosition() {
    return this.stackPosition;
  }
}
