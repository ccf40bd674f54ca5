package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps a stack of frames with the top frame last, and tells the listener which frame holds focus.
 * Frames are removed by level, and a type 2007 frame is reinitialized on back rather than popped.
 */
public abstract class NavigationController implements DialogInterface.OnDismissListener, IndexListener {
  protected ControllerState state;
  protected boolean restoring;
  ArrayList frames;
  protected String protocol;
  protected int stackFlags;
  protected int[] savedFrameIds;
  private BaseItem pendingRequest;
  private FrameStackListener frameStackListener;

  /**
   * Returns the container that holds focus at index. For a type 2006 list this is its current
   * member, and for types 2005 and 2007 it is the frame itself. Any other type, or an index out of
   * range, gives null.
   */
  private FrameContainer getFrameAt(int index) {
    FrameContainer focuseFrame = null;

    int frameCount = this.frames.size();
    if ((index >= 0) && (index < frameCount)) {
      BaseFrame frame = (BaseFrame) this.frames.get(index);
      if ((frame != null) && (frame.getClassType() == 2006))
        focuseFrame = ((FrameList) frame).getCurrent();
      else if ((frame != null) && ((frame.getClassType() == 2005) || (frame.getClassType() == 2007)))
        focuseFrame = (FrameContainer) frame;
    }

    return focuseFrame;
  }

  /**
   * Builds frames only for model types 3003, 3004 and 3009. Any other type is logged and gives
   * null.
   */
  private BaseFrame createFrame(ModelElement model) {
    BaseFrame frame = null;

    if (model.getClassType() == 3003)
      frame = ServiceLocator.getDataService().createTitleItem((ChoiceNode) model);
    else if (model.getClassType() == 3004)
      frame = ServiceLocator.getDataService().createPageItem((GridItem) model, "", true);
    else if (model.getClassType() == 3009)
      frame = ServiceLocator.getDataService().createSimpleItem((ValueNode) model, getProtocol());
    else
      System.out.println("CEQNavigationController setModel occor an error !!");

    return frame;
  }

  /**
   * Removes frames from the top down while their level is at least the target's level, and stops
   * at the first lower one. Example: with levels 1, 2, 3 and a target of level 2, only level 1 is
   * left.
   */
  private void popFramesAbove(BaseFrame targetFrame) {
    int targetLevel = getFrameLevel(targetFrame);
    for (int index = this.frames.size() - 1; index >= 0; index--) {
      BaseFrame iFrame = (BaseFrame) this.frames.get(index);

      if (getFrameLevel(iFrame) < targetLevel)
        break;
      // A type 2007 frame is reinitialized before it is removed.
      if (iFrame.getClassType() == 2007)
        ((FrameBase) iFrame).initialize();

      iFrame = (BaseFrame) this.frames.remove(index);
      destroyFrame(iFrame);
    }
  }

  /**
   * The level is the frame id for types 2005, 2006 and 2007, and 0 for any other type.
   */
  private int getFrameLevel(BaseFrame frame) {
    int level = 0;
    int subclass = frame.getClassType();
    if (subclass == 2006)
      level = ((FrameList) frame).getFrameId();
    else if ((subclass == 2005) || (subclass == 2007))
      level = ((FrameContainer) frame).getFrameId();

    return level;
  }

  private void hideFrame(BaseFrame frame) {
    frame.onPause();
  }

  /**
   * Ids 2617 and 2618 dispatch the session's return address or return command. Nothing is sent
   * when that value is null.
   */
  private void handleFrameCommand(BaseFrame frame) {
    switch (frame.getId()) {
    case 2617: {
      String url = ServiceLocator.getNetworkService().getPageState().getPriceExitParam();
      if (url != null) {
        Envelope packet = new Envelope(65014, 1, url);
        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(packet);
      }
      break;
    }
    case 2618: {
      String url = ServiceLocator.getNetworkService().getPageState().getOptionExitParam();
      if (url != null) {
        Envelope packet = new Envelope(65013, 1, url);
        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(packet);
      }
      break;
    }
    }
  }

  /**
   * Returns true only in stack type 6803, when the frame under the top has id 2602 and a return is
   * pending. The flag is cleared before dispatching, so the packet goes out once.
   */
  private boolean handleBackKey() {
    boolean handled = false;
    int frameCount = this.frames.size();
    if ((getStackType() == 6803) && (frameCount > 1)) {
      BaseFrame frame = (BaseFrame) this.frames.get(frameCount - 2);
      if ((frame.getId() == 2602) && (ServiceLocator.getNetworkService().getPageState().isSpecialPageOpen())) {
        ServiceLocator.getNetworkService().getPageState().setSpecialPageOpen(false);
        Envelope packet = new Envelope(65005, 16);
        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(packet);
        handled = true;
      }

    }

    return handled;
  }

  /**
   * Reports only when a listener is set and the top frame resolves to a container.
   */
  private void notifyFrameStackChanged() {
    if (this.frameStackListener != null) {
      FrameContainer focuseFrame = getFrameAt(this.frames.size() - 1);
      if (focuseFrame != null) {
        Log2.debug("EQSubTabController", "notifyFrameStackChanged focuseFrame.getId() = " + focuseFrame.getId());

        this.frameStackListener.frameStackChanged(focuseFrame.getId());
      }
    }
  }

  public BaseFrame getTopFrame() {
    BaseFrame topFrame = null;
    if ((this.frames != null) && (this.frames.size() > 0)) {
      int index = this.frames.size() - 1;
      topFrame = (BaseFrame) this.frames.get(index);
    }
    return topFrame;
  }

  /**
   * Looks for an existing frame that matches the packet code: either a list that contains the id,
   * or a container whose model count equals it.
   */
  public void openRequest(ToggleablePacket packet) {
    ModelCache cache = ServiceLocator.getNetworkService().getToasts();
    if ((this.frames == null) || (cache == null)) {
      return;
    }
    BaseFrame frameToMove = null;
    int commandId = packet.getCode();
    int frameCount = this.frames.size();

    // Ends at -1 for a container match, or at the item's position for a list match.
    int subItemIndex = 0;
    int frameIndex = 0;
    for (; frameIndex < frameCount; frameIndex++) {
      BaseFrame iFrame = (BaseFrame) this.frames.get(frameIndex);

      if ((iFrame != null) && (iFrame.getClassType() == 2006)) {
        FrameList frameList = (FrameList) iFrame;
        if ((subItemIndex = frameList.indexOfId(commandId)) >= 0) {
          frameToMove = iFrame;
          break;
        }
      } else if ((iFrame != null) && ((iFrame.getClassType() == 2005) || (iFrame.getClassType() == 2007))) {
        BasicRecord model = iFrame.getModel();
        int pageCode = model.getCount();
        if (pageCode == commandId) {
          frameToMove = iFrame;
          subItemIndex = -1;
          break;
        }
      }
    }
    // A locked packet always opens a new frame, even when a match exists.
    if ((frameToMove == null) || (packet.isLocked())) {
      BaseFrame newFrame = createFrameFromRequest(packet);
      if (newFrame != null)
        pushFrame(newFrame, false);
    } else {
      BaseFrame currentFrame = getTopFrame();
      if (currentFrame.getId() != frameToMove.classTypeId) {
        popToFrame(frameToMove, true, true);
      }
      if (subItemIndex != -1) {
        FrameList frameList = (FrameList) frameToMove;
        frameList.handleMessage(subItemIndex, packet);
      } else {
        FrameContainer frameContainer = (FrameContainer) frameToMove;

        ValueHolder holder = packet.getHolder();
        if (holder != null)
          frameContainer.handleMessage(holder);
      }
    }
  }

  public void resumeFrame(BaseFrame topFrame) {
    topFrame.onResume();
  }

  public abstract void onStackChanged(boolean refresh);

  public void popFrame(boolean isFrameLocked, boolean pushed) {
    if (this.frames.size() > 1) {
      BaseFrame lastFrame = (BaseFrame) this.frames.remove(this.frames.size() - 1);
      destroyFrame(lastFrame);
      onStackChanged(pushed);
      notifyFrameStackChanged();
    }
  }

  /**
   * Pauses the current top and drops frames at or above the new frame's level, then appends the
   * new frame.
   */
  public boolean pushFrame(BaseFrame frame, boolean pushed) {
    if ((frame == null) || (this.frames == null)) {
      return false;
    }

    // The stack must already hold at least one frame.
    hideFrame((BaseFrame) this.frames.get(this.frames.size() - 1));

    popFramesAbove(frame);

    this.frames.add(frame);

    onStackChanged(true);

    notifyFrameStackChanged();

    // Registering as listener makes list index changes re-notify focus through onIndexChanged.
    if (frame.getClassType() == 2006) {
      ((FrameList) frame).setListener(this);
    }
    return true;
  }

  /**
   * Matches the same instance, searching from the top. On a match, the frames above it are
   * destroyed and true is returned. Otherwise the stack is unchanged and false is returned.
   */
  public boolean popToFrame(BaseFrame targetFrame, boolean instant, boolean paused) {
    if ((targetFrame == null) || (this.frames == null))
      return false;
    int targetIndex = -1;
    int frameCount = this.frames.size();

    for (int index = frameCount - 1; index >= 0; index--) {
      if (this.frames.get(index) == targetFrame) {
        targetIndex = index;
        break;
      }
    }
    if (targetIndex >= 0) {
      for (int index = frameCount - 1; index > targetIndex; index--) {
        BaseFrame lastFrame = (BaseFrame) this.frames.remove(index);
        destroyFrame(lastFrame);
      }
      onStackChanged(paused);

      notifyFrameStackChanged();

      return true;
    }
    return false;
  }

  /**
   * Returns -1 when no state is set.
   */
  public int getStackType() {
    if (this.state != null) {
      return this.state.getStackType();
    }
    return -1;
  }

  /**
   * Looks up the model by packet code. A choice node is also selected by that code, and a
   * StatePacket argument becomes the model's metadata. Returns null when the cache has no such
   * model.
   */
  public BaseFrame createFrameFromRequest(ToggleablePacket packet) {
    ModelCache cache = ServiceLocator.getNetworkService().getToasts();

    int commandId = packet.getCode();
    BaseFrame frame = null;
    ModelElement requested = cache.getModelAt(commandId);
    if (requested != null) {
      if (requested.getClassType() == 3003) {
        ChoiceNode choiceNode = (ChoiceNode) requested;
        choiceNode.selectByValue(commandId);
      }
      ValueHolder argument = packet.getHolder();
      if ((argument instanceof StatePacket)) {
        StatePacket statePacket = (StatePacket) argument;
        requested.setMetadata(statePacket);
      }
      frame = createFrame(requested);
    }
    return frame;
  }

  public void destroyFrame(BaseFrame frame) {
    frame.onStop();
  }

  /**
   * If handleBackKey handled the key, nothing is popped. A type 2007 top frame is reinitialized,
   * and any other top frame is popped. With a single frame, a new request is opened instead.
   */
  public void goBack() {
    int frameCount = this.frames.size();

    if (frameCount > 1) {
      BaseFrame lastFrame = (BaseFrame) this.frames.get(frameCount - 1);
      handleFrameCommand(lastFrame);

      boolean suppressed = handleBackKey();
      if ((suppressed) || (lastFrame.getClassType() != 2007))
        if (!suppressed)
          popFrame(false, true);
        else;
      else
        ((FrameBase) lastFrame).initialize();
    } else {
      openRequest(new ToggleablePacket(1, 2281));
    }
  }

  /**
   * A pending request of type 7501 or 7510 is replayed, and any pending request is cleared.
   * Otherwise the stack is redrawn if the ids saved by saveState differ, and the top frame is
   * resumed if not. When no ids were saved, the stack counts as unchanged.
   */
  public void restoreState()
  {
    int intendedClass = 0;
    boolean handled = false;
    if (this.pendingRequest != null) {
      intendedClass = this.pendingRequest.getClassType();
      if ((intendedClass == 7501) || (intendedClass == 7510)) {
        openRequest((ToggleablePacket) this.pendingRequest);
        handled = true;
      }
      this.pendingRequest = null;
    }
    if (!handled) {
      BaseFrame currentFrame = getTopFrame();
      int[] currentIds = getFrameIds();

      boolean changed = (this.savedFrameIds != null) && (!Arrays.equals(this.savedFrameIds, currentIds));

      if (changed)
        onStackChanged(true);
      else
        resumeFrame(currentFrame);
    }
  }

  /**
   * Does nothing while restoring. Pauses the top frame and snapshots its ids for restoreState.
   */
  public void saveState()
  {
    if (!this.restoring) {
      BaseFrame currentFrame = getTopFrame();
      hideFrame(currentFrame);
      this.savedFrameIds = getFrameIds();
    }
  }

  @Override
  public void onIndexChanged(int newIndex) {
    notifyFrameStackChanged();
  }

  public String getProtocol() {
    return this.protocol;
  }

  public int getStackSize() {
    return this.frames.size();
  }

  /**
   * Ids are ordered from bottom to top.
   */
  public int[] getFrameIds() {
    int frameCount = getStackSize();
    int[] ids = new int[frameCount];
    for (int index = 0; index < frameCount; index++)
      ids[index] = ((BaseFrame) this.frames.get(index)).getId();
    return ids;
  }

  /**
   * Pops only a type 2007 top frame above the bottom frame, and only when not restoring.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    if ((this.frames.size() > 1) && (((BaseFrame) this.frames.get(this.frames.size() - 1)).getClassType() == 2007) && (!this.restoring))
      popFrame(false, false);
  }
}
