/*
 * Runs the pad UI as a stack of BaseFrame controllers, with the top at the last index.
 * handleFrameUpdate is the main entry. It looks for a stacked controller that already serves the
 * action's code, pops back to it and hands it the action. Otherwise it builds a new controller
 * from the ModelCache model and pushes it. Pushing pauses the old top, drops entries whose
 * priority is not lower than the new one's, then resumes the new top and posts its view to the
 * handler. Class types 2005, 2006 and 2007 decide the cast to FrameContainer, FrameList or
 * PopupDialog. Back pops one entry, or, with only one left, requests the 2281 exit frame.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PadUIManager extends AndroidUiManager implements ControllerListener {
    /**
     * A raw list holding BaseFrame entries. Index 0 is the bottom and size minus 1 is the top.
     */
    private ArrayList controllerStack;
    /**
     * The code that pushInitialController sends through handleFrameUpdate.
     */
    private int controllerId;

    public PadUIManager(
            Activity activity,
            Handler handler,
            int initId) {
        super(activity, handler);
        this.controllerId = initId;
        this.controllerStack = new ArrayList(3);
    }

    /**
     * Chooses the data-service factory by model class type 3003, 3004 or 3009. Any other type
     * prints a message and returns null, which createControllerFromAction passes up, so
     * handleFrameUpdate pushes nothing. Only 3009 frames get this manager registered as their
     * listener.
     */
    private BaseFrame createController(
            ModelElement model) {
        BaseFrame handler = null;

        if (model.getClassType() == 3003) {
            handler = ServiceLocator.getDataService().createTitleItem((ChoiceNode) model);
        } else if (model.getClassType() == 3004) {
            handler = ServiceLocator.getDataService().createPageItem((GridItem) model, "", true);
        } else if (model.getClassType() == 3009) {
            handler = ServiceLocator.getDataService().createSimpleItem((ValueNode) model, "");
            ((FrameBase) handler).setListener(this);
        } else {
            System.out.println("CEQNavigationController setModel occor an error !!");
        }
        return handler;
    }

    private void pauseController(
            BaseFrame model) {
        model.onPause();
    }

    /**
     * Pops from the top while each entry's priority is at least that of the controller being
     * pushed. For example, with stack priorities [0, 5, 3] and a new priority of 3, the entry with
     * 3 is removed, then the one with 5, and the loop stops at 0. A new controller with priority 0
     * removes every entry whose priority is 0 or more.
     */
    private void removeControllerAt(
            BaseFrame model) {
        int priority = getControllerPriority(model);

        // Drop controllers from the top while their priority is not lower than the given one.
        for (int index = this.controllerStack.size() - 1;
                index >= 0 && getControllerPriority((BaseFrame) this.controllerStack.get(index)) >= priority;
                index--) {
            BaseFrame current = (BaseFrame) this.controllerStack.remove(index);
            destroyController(current);

            if (current.getClassType() == 2007) {
                ((FrameBase) current).initialize();
            }

            Log2.log("AndroidPadUIManager",
                   "adjustControllerStack() controllerId = " + current.getId());
        }
    }

    /**
     * The priority is the frame id for class types 2005, 2006 and 2007. Any other type gets 0.
     */
    private int getControllerPriority(
            BaseFrame model) {
        int level = 0;
        int classType = model.getClassType();
        if (classType == 2006) {
            level = ((FrameList) model).getFrameId();
        } else if ((classType == 2005)
                || (classType == 2007)) {
            level = ((FrameContainer) model).getFrameId();
        }
        return level;
    }

    /**
     * Only ids 2617 and 2618 do anything. Each reads its exit parameter from PageState and
     * dispatches an envelope only when that parameter is non-null. Any other id returns without
     * effect.
     */
    private void sendControllerMessage(
            BaseFrame controller) {
        int controllerId = controller.getId();
        Envelope envelope = null;
        String data = null;
        switch (controllerId) {
            case 2617:
                data = ServiceLocator.getNetworkService().getPageState().getPriceExitParam();

                if (data != null) {
                    envelope = new Envelope(65014, 1, data);
                    ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
                }
                break;
            case 2618:
                data = ServiceLocator.getNetworkService().getPageState().getOptionExitParam();

                if (data != null) {
                    envelope = new Envelope(65013, 1, data);
                    ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Searches from the top for a FrameContainer with the given id. The search runs only when the
     * stack holds more than one entry, so a lone controller is never found and null is returned.
     */
    private FrameContainer findDialogController(
            int controllerId) {
        FrameContainer target = null;
        int size = this.controllerStack.size();
        if (size > 1) {
            for (int index = size - 1; index >= 0; index--) {
                BaseFrame current = (BaseFrame) this.controllerStack.get(index);
                if ((current instanceof FrameContainer)
                        && (current.getId() == controllerId)) {
                    target = (FrameContainer) current;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Brings the nearest type 2005 panel to the camera's current index when the two differ. It
     * then posts the panel's view either way. It does nothing if no panel is stacked.
     */
    private void updateTopController() {
        FrameContainer panel = findTopPanel();
        if (panel != null) {
            int keyCodeId = ServiceLocator.getNetworkService().getCamera().getCurrentIndex();
            if (panel.getStackPosition() != keyCodeId) {
                panel.onIndex(keyCodeId);
            }
            postControllerView(panel);
        }
    }

    private FrameContainer findTopPanel() {
        FrameContainer panel = null;
        if ((this.controllerStack != null) && (this.controllerStack.size() > 0)) {
            for (int index = this.controllerStack.size() - 1; index >= 0; index--) {
                BaseFrame current =
                        (BaseFrame) this.controllerStack.get(index);
                if (current.getClassType() == 2005) {
                    panel = (FrameContainer) current;
                    break;
                }
            }
        }

        return panel;
    }

    /**
     * Inspects the entry just below the top. When that entry has id 2602 and the special page is
     * open, it clears the flag, dispatches envelope 65005/16 and returns true, so onBack pops
     * nothing. A stack of one entry always returns false.
     */
    private boolean closeSpecialPanel() {
        boolean ret = false;

        int size = this.controllerStack.size();
        BaseFrame controller;

        if (size > 1) {
            controller = (BaseFrame) this.controllerStack.get(size - 2);
            if ((controller.getId() == 2602)
                    && (ServiceLocator.getNetworkService().getPageState().isSpecialPageOpen())) {
                // Close the special page instead of popping the top controller.
                ServiceLocator.getNetworkService().getPageState().setSpecialPageOpen(false);

                Envelope envelope = new Envelope(65005, 16);

                ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
                ret = true;
            }
        }

        return ret;
    }

    /**
     * A type 2006 top delegates to its own current container, a 2005 or 2007 top is returned
     * itself, and any other type or an empty stack yields null.
     */
    @Override
    public FrameContainer getCurrent() {
        FrameContainer current = null;
        BaseFrame topController = getTopController();
        if ((topController != null) && (topController.getClassType() == 2006)) {
            current = ((FrameList) topController).getCurrent();
        } else if ((topController != null)
                && ((topController.getClassType() == 2005) || (topController.getClassType() == 2007))) {

            current = (FrameContainer) topController;
        }
        return current;
    }

    /**
     * Changes the frame id only when the current container's id equals arg1.
     */
    @Override
    public void handleIntPairEvent(int arg1, int arg2) {
        FrameContainer container = getCurrent();
        if (container.getId() == arg1) {
            container.setFrameId(arg2);
        }
    }

    @Override
    public void handleFrameUpdate(
            ToggleablePacket action) {

        ModelCache modelCache = ServiceLocator.getNetworkService().getToasts();
        if ((this.controllerStack != null)
                && (modelCache != null)) {

            int targetId = action.getCode();
            switch (targetId) {
                // These three codes are recorded as the last page id before the lookup. The case
                // group falls through to default's break, so no other code is recorded.
                case 2602:
                case 2616:
                case 2680:
                    ServiceLocator.getNetworkService().getPageState().setLastPageId(targetId);
                default:
                    break;
            }

            /* Find controller which SHOULD handle this request. */
            boolean found = false;  // is given controller found?
            int linkIndex = -1;     // which link of candidate controller should handle this.

            // Scans from the bottom up, so the lowest matching entry wins. A 2006 list matches
            // when it has a link for the code. A 2005 or 2007 frame matches when its model's
            // getCount equals the code.
            int index = 0;
            int size = this.controllerStack.size();
            for (; index < size; index++) {
                BaseFrame candidate = (BaseFrame) this.controllerStack.get(index);

                if (candidate == null) {
                    ;
                } else if (candidate.getClassType() == 2006) {
                    linkIndex = ((FrameList) candidate).indexOfId(targetId);
                    if (linkIndex >= 0) {
                        found = true;
                        break;
                    }
                } else if ((candidate.getClassType() == 2005)
                        || (candidate.getClassType() == 2007)) {
                    if (candidate.getModel().getCount() == targetId) {
                        linkIndex = -1;
                        found = true;
                        break;
                    }
                }
            }

            // A locked action skips this branch even when a match exists, so a new controller is
            // built and pushed. The top is compared with the match by id, not identity, before
            // popping back to it. A container match with a null holder receives nothing.
            if ((found) && (!action.isLocked())) { // 此业务已经存在，只显示该业务
                BaseFrame controller = (BaseFrame) this.controllerStack.get(index);
                if (getTopController().getId() != controller.getId()) {
                    popControllersTo(controller, true, false);
                }
                if (linkIndex != -1) {
                    ((FrameList) controller).handleMessage(linkIndex, action);
                } else {
                    FrameContainer container = (FrameContainer) controller;

                    ValueHolder holder = action.getHolder();
                    if (holder != null)
                        container.handleMessage(holder);
                }
            } else {
                // A null result, from an unknown code or an unsupported model type, leaves the
                // stack unchanged.
                BaseFrame controller = createControllerFromAction(action);
                if (controller != null) {
                    pushController(controller, false);
                }
            }

            // Runs on both paths and reports 0 when the top yields no current container.
            notifyFrameStack(getCurrent() != null ? getCurrent().getId() : 0);
        }
    }

    @Override
    public void handleAxEvent(
            CounterItem command) {
        // Routes the command to the FrameContainer whose id equals command.second. When none
        // matches, including when only one entry is stacked, the command is dropped.
        FrameContainer container = findDialogController(command.second);

        if (container != null) {
            container.handleInput(command);
        }
    }

    /**
     * Types 2005 and 2006 build a layout view and detach it from any old parent before sending it
     * with what 16. Android throws when a view that still has a parent is added elsewhere. Popups
     * send their popup view with what 6. Any other type sends nothing.
     */
    public void postControllerView(
            BaseFrame model) {
        Message msg = null;
        ViewGroup view = null;
        if ((model.getClassType() == 2006)
                || (model.getClassType() == 2005)) {
            Object container = null;
            if (model.getClassType() == 2006) {
                container = ((FrameList) model).createView();
            } else if (model.getClassType() == 2005) {
                container = model.createView();
            }

            view = ((DrawerContainer) container).getLayoutView();
            view.setFocusableInTouchMode(true);
            ViewGroup parent = (ViewGroup) view.getParent();

            if (parent != null) {
                parent.removeView(view);
            }
            msg = new Message();
            msg.obj = view;
            msg.what = 16;
        } else if (model.getClassType() == 2007) {
            msg = new Message();
            msg.obj = ((PopupDialog) model).getPopupView();
            msg.what = 6;
        }

        if (msg != null) {
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Assumes a non-empty stack. The top is started, then hideController resumes it and notifies
     * the frame stack, and its view is reposted only when forceRefresh is true.
     */
    public void refreshTopController(boolean forceRefresh) {
        BaseFrame current = getTopController();
        current.ensureStarted();
        hideController(current);

        if (forceRefresh) {
            postControllerView(current);
        }
    }

    public void popController(boolean flag, boolean forceRefresh) {
        int size = this.controllerStack.size();
        // With one entry or none this does nothing, so the bottom controller stays.
        if (size > 1) {
            BaseFrame tempController = (BaseFrame) this.controllerStack.remove(this.controllerStack.size() - 1);

            destroyController(tempController);
            tempController = getTopController();
            int keycodeId = ServiceLocator.getNetworkService().getCamera().getCurrentIndex();
            // When the new top's stack position differs from the camera index, handleIntCommand
            // takes over the refresh. Otherwise the top is refreshed directly with forceRefresh.
            if (tempController.getStackPosition() != keycodeId) {
                handleIntCommand(keycodeId);
            } else {
                refreshTopController(forceRefresh);
            }
            Log2.log("AndroidPadUIManager", "popUIController() dialogId = "
                    + this.controllerStack.size());
        }
    }

    @Override
    public boolean isHandled(
            int controllerId) {
        // Every id is accepted by this manager.
        return true;
    }

    /**
     * Returns false only when current or the stack is null. The old top is paused before pruning,
     * so removeControllerAt may then destroy that same paused entry. The new top's view is always
     * posted.
     */
    public boolean pushController(BaseFrame current, boolean refreshFlag) {
        boolean isOk = false;

        if ((current != null) && (this.controllerStack != null)) {
            if (this.controllerStack.size() > 0) {
                pauseController((BaseFrame) this.controllerStack.get(this.controllerStack.size() - 1));
            }

            removeControllerAt(current);

            this.controllerStack.add(current);

            boolean forceRefresh = true;

            refreshTopController(forceRefresh);

            isOk = true;
        } else {
            isOk = false;
        }
        return isOk;
    }

    /**
     * Finds the controller by identity and returns false if it is not stacked. Every entry above
     * it is removed, and popups are re-initialized before being destroyed. isAllDialog stays true
     * only when every removed entry is a 2007 popup.
     */
    public boolean popControllersTo(
            BaseFrame controller,
            boolean isAllowAnimation,
            boolean forceRefresh) {
        int target = -1;
        boolean ret = false;
        if ((controller == null) || (this.controllerStack == null)) {
            return false;
        }

        boolean isAllDialog = true;
        int size = this.controllerStack.size();

        for (int index = size - 1; index >= 0; index--) {
            Object object = this.controllerStack.get(index);
            if (object == controller) {
                target = index;
                break;
            }
        }

        if (target >= 0) {
            for (int index = size - 1; index > target; index--) {
                BaseFrame current;

                current = (BaseFrame) this.controllerStack.remove(index);

                if (current.getClassType() == 2007) {
                    ((FrameBase) current).initialize();
                } else {
                    isAllDialog = false;
                }
                destroyController(current);
            }

            BaseFrame tempController = getTopController();
            int keycodeId = ServiceLocator.getNetworkService().getCamera().getCurrentIndex();
            // This is the same index check as in popController. A mismatch lets handleIntCommand
            // refresh the top instead.
            if (tempController.getStackPosition() != keycodeId) {
                handleIntCommand(keycodeId);
            } else {
                if (isAllDialog && !forceRefresh) {
                    // 全部为对话框时直接运行refreshTopController(false),不显示界面
                    refreshTopController(false);
                } else {
                    refreshTopController(true);
                }
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public void onDismiss(
            int controllerId) {
        // Pops only when the top is a 2007 popup with this id and another entry lies below it.
        // Because the second argument goes to forceRefresh, the revealed top's view is not
        // reposted. In any other case the dismissal is ignored.
        if (this.controllerStack.size() > 1) {
            BaseFrame topController = (BaseFrame) this.controllerStack.get(this.controllerStack.size() - 1);
            if ((topController.getClassType() == 2007) && (topController.getId() == controllerId)) {
                Log2.log("AndroidPadUIManager", "onDismiss() dialogId = " + controllerId);
                boolean forceExit = false;
                boolean isAllowAnimation = false;
                popController(forceExit, isAllowAnimation);
            }
        }
    }

    @Override
    public Page getPage(
            int id) {
        // Looks up the link on the current container.
        return getCurrent().findLink(id);
    }

    @Override
    public BaseFrame getTopFrame() {
        return getCurrent();
    }

    @Override
    public void handleIntPairCommand(int arg1, int arg2) {
        FrameContainer container = getCurrent();
        // Changes the index only when the current container's id equals arg1.
        if (container.getId() == arg1) {
            container.setIndex(arg2);
        }
    }

    public void hideController(BaseFrame model) {
        // Resumes the frame, then reports its id to notifyFrameStack.
        model.onResume();
        notifyFrameStack(model.getId());
    }

    /**
     * Returns null when ModelCache has no model for the code. For a 3003 model, the choice
     * matching the code is selected first. A StatePacket holder is attached as metadata before
     * createController runs.
     */
    public BaseFrame createControllerFromAction(ToggleablePacket action) {
        ModelCache modelCache = ServiceLocator.getNetworkService().getToasts();
        int code = action.getCode();
        ModelElement model = modelCache.getModelAt(code);
        BaseFrame controller;
        if (model != null) {
            if (model.getClassType() == 3003) {
                ((ChoiceNode) model).selectByValue(code);
            }
            ValueHolder holder = action.getHolder();
            if (holder instanceof StatePacket) {
                model.setMetadata((StatePacket) holder);
            }
            controller = createController(model);
        } else {
            controller = null;
        }
        return controller;
    }

    public void destroyController(BaseFrame model) {
        // a removed frame stops first, as NavigationController.destroyFrame does: its pages keep their data
        model.onStop();
        model.onDestroy();
    }

    @Override
    public void onBack() {
        int size = this.controllerStack.size();
        BaseFrame controller;

        // With one controller left, back never pops. It opens the 2281 exit frame instead, so the bottom
        // controller always remains.
        if (size > 1) {
            controller = (BaseFrame) this.controllerStack.get(size - 1);

            // The exit message for ids 2617 and 2618 is sent before any close or pop decision.
            sendControllerMessage(controller);

            boolean isClosed = closeSpecialPanel();

            // A top popup is re-initialized but stays on the stack. Only other types are popped,
            // and only when no special page was closed.
            if (!isClosed
                    && controller.getClassType() == 2007) {
                ((FrameBase) controller).initialize();
            } else if (!isClosed) {
                boolean forceExit = false;
                boolean isAllowAnimation = true;

                popController(forceExit, isAllowAnimation);
            }
        } else {
            ToggleablePacket exitAction = new ToggleablePacket(1, 2281);
            handleFrameUpdate(exitAction);
        }
    }

    /**
     * Iterates downward so each removal leaves the indexes still to visit valid, and every entry
     * with the id is removed. These entries get only onDestroy, not the onStop that
     * destroyController also calls. No refresh or view post follows.
     */
    @Override
    public void removeControllersById(int controllerId) {
        if ((this.controllerStack != null) && (this.controllerStack.size() > 0)) {
            for (int index = this.controllerStack.size() - 1; index >= 0; index--) {
                BaseFrame current = (BaseFrame) this.controllerStack.get(
                        index);
                if (current.getId() == controllerId) {
                    this.controllerStack.remove(index);
                    current.onDestroy();

                    if (current.getClassType() == 2007) {
                        ((FrameBase) current).initialize();
                    }
                }
            }
        }
    }

    /**
     * Only the back key is consumed and routed to onBack.
     */
    public boolean handleKeyCode(
            int keyCode) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flag = true;
            onBack();
        }
        return flag;
    }

    /**
     * Does nothing on an empty stack. A 2005 top refreshes only when its index changes. A 2007 top
     * first syncs the nearest panel, then sends its popup view with what 22.
     */
    @Override
    public void handleIntCommand(int data) {
        if (this.controllerStack.size() > 0) {
            BaseFrame controller = getTopController();

            int classType = controller.getClassType();
            if (classType == 2005) {
                int curIndex = controller.getStackPosition();
                if (curIndex != data) {
                    controller.onIndex(data);

                    boolean flag = true;
                    refreshTopController(flag);
                }
            } else if (classType == 2007) {
                updateTopController();
                Message msg = new Message();
                msg.obj = ((PopupDialog) controller).getPopupView();
                msg.what = 22;
                handler.sendMessage(msg);
            }
            // Refreshes the nearest type 2005 entry, if the stack holds one.
            FrameContainer topPanel = findTopPanel();
            if (topPanel != null) {
                topPanel.refreshChildren();
            }
        }
    }

    /*
     * Pushes the initial controller onto the controller stack.
     */
    public void pushInitialController() {
        handleFrameUpdate(new ToggleablePacket(1, controllerId, true));
    }

    /**
     * Returns null when the stack is empty or null.
     */
    public BaseFrame getTopController() {
        BaseFrame current = null;
        if ((this.controllerStack != null)
                && (this.controllerStack.size() > 0)) {
            int size = this.controllerStack.size();
            current = (BaseFrame) this.controllerStack.get(size - 1);
        }
        return current;
    }
}
