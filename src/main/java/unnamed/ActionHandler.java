/*
 * Routes an incoming item to the network service according to its class type. dispatch reads
 * getClassType once and looks up the UiController from ServiceLocator. It then casts the item to
 * the class expected for that type and calls one or more service or event-bus methods. Several
 * types act only when the item's ValueHolder carries a specific code, so an item with a missing or
 * mismatched holder is dropped without effect. resolveValue is the helper for the byte-toggle
 * path, and the 7507 branch builds a request key from a page or the current frame before opening a
 * window.
 */
package unnamed;

/**
 * 클래스 타입별로 항목을 처리한다.
 */
public class ActionHandler implements TypedObject
{
    /**
     * Starts from the packet's code and replaces it only when the level is 1 and the holder's code
     * is 1. In that case the holder's value must be an Argument, and its code string together with
     * the original code goes to the timers' getBit, whose result is returned. For example, level 2
     * with code 7 returns 7 unchanged.
     */
    public static int resolveValue(ByteTogglePacket packet)
    {
        UiController localNetworkService = ServiceLocator.getNetworkService();
        int i = packet.getCode();
        if (packet.getLevel() == 1)
        {

            ValueHolder mparam = packet.getHolder();
            if (mparam.getCode() == 1)
            {
                String strCode = ((Argument) mparam.getValue()).code;
                i = localNetworkService.getTimers().getBit(i, strCode);
            }
        }
        return i;
    }

    /**
     * Each cast assumes the item's class matches its class type, so an item reporting a type that
     * belongs to another class raises ClassCastException. Class types with no case fall through
     * and nothing happens.
     */
    public static void dispatch(BaseItem baseItem)
    {

        int type = baseItem.getClassType();
        UiController localNetworkService = ServiceLocator.getNetworkService();
        switch (type)
        {
            case 7520:
                localNetworkService.unregisterReceiverIfNeeded();
                break;
            case 7509:
                localNetworkService.sendRefreshMessage();
                break;
            case 7504:
                localNetworkService.onAppIdle();
                break;
            case 7521:
                DefaultedValueItem defVo = (DefaultedValueItem) baseItem;
                localNetworkService.dismissDialog(defVo.getValue());
                break;
            // The refresh request is sent for every 7511 item. Only kind 9 items whose holder code
            // is 14 also turn the holder's Integer into a period title, and the title goes out as
            // the third argument only when the lookup returns non-null.
            case 7511:
                ValueItem valueVo = (ValueItem) baseItem;
                localNetworkService.onRefreshRequest(valueVo);
                if (valueVo.getKind() == 9)
                {
                    ValueHolder mParam = valueVo.getHolder();
                    if ((mParam != null) && (mParam.getCode() == 14))
                    {
                        Integer secId = (Integer) mParam.getValue();
                        String periodTitle = NavigationUtils.getPeriodTitle(secId);
                        if (periodTitle != null)
                        {
                            localNetworkService.dispatchFrameText(valueVo.getValue(), null, periodTitle, null);
                        }
                    }
                }
                break;
            // Nothing is sent unless the holder has code 5. In that case the holder's Integer
            // overwrites the item's value before the refresh request, so the same object arrives
            // with the new value.
            case 7512:
                MutableValueItem mutableVo = (MutableValueItem) baseItem;
                if ((mutableVo.getHolder() != null) && (mutableVo.getHolder().getCode() == 5))
                {
                    mutableVo.setValue((Integer) mutableVo.getHolder().getValue());
                    localNetworkService.onRefreshRequest(mutableVo);
                }
                break;
            case 7530:
                localNetworkService.closePage(((IntValueItem) baseItem).getValue());
                break;
            case 7529:
                CountPacket baseItemVo = (CountPacket) baseItem;
                localNetworkService.showPage(baseItemVo.getCount());
                break;
            // Enabled packets go to handleFrameUpdate and disabled ones to postMessage; exactly
            // one of the two is called.
            case 7501:
                ToggleablePacket toggleVo = (ToggleablePacket) baseItem;
                if (toggleVo.isEnabled())
                {
                    localNetworkService.handleFrameUpdate(toggleVo);
                }
                else
                {
                    localNetworkService.postMessage(toggleVo);
                }
                break;
            // The level chooses where the value comes from: 1 uses resolveValue, 2 the holder's
            // Integer, and 3 the dialogs' default window. Any other level keeps the packet's own
            // code; for example, level 0 with code 12 stores 12. The value is always written back
            // before handleFrameUpdate receives the same packet.
            case 7510:
                ByteTogglePacket byteToggleVo = (ByteTogglePacket) baseItem;
                int cmd = byteToggleVo.getLevel();
                int value = byteToggleVo.getCode();

                if (cmd == 1)
                {
                    value = resolveValue(byteToggleVo);
                }
                else if (cmd == 2)
                {
                    value = ((Integer) byteToggleVo.getHolder().getValue());
                }
                else if (cmd == 3)
                {
                    value = ServiceLocator.getNetworkService().getDialogs().getDefaultWindow();
                }
                byteToggleVo.setValue(value);
                localNetworkService.handleFrameUpdate(byteToggleVo);
                break;
            case 7522:
                localNetworkService.pauseTimers();
                localNetworkService.sendRefreshMessage();
                break;
            case 7502:
                ResultPacket resultVo = (ResultPacket) baseItem;
                localNetworkService.handleResult(resultVo.getValue(), resultVo.getHolder());
                break;
            // The toast is shown only when the holder exists with code 7; the holder's value is
            // the text, and the item's visible and extended flags pass straight through.
            case 7514:
                FlagItem sflagVo = (FlagItem) baseItem;
                if ((sflagVo.getHolder() != null) && (sflagVo.getHolder().getCode() == 7))
                {
                    localNetworkService.showToast((String) sflagVo.getHolder().getValue(), sflagVo.isVisible(), sflagVo.isExtended());
                }
                break;
            // The holder decides between three outcomes. Code 13 shows the LabelledValue it
            // carries, and no holder shows a fresh LabelledValue whose value is the item's level.
            // A holder with any other code shows nothing, and the closing log then prints the
            // unused fresh object's label and description.
            case 7525:
                PageController2 pc2 = localNetworkService.getEventBus();
                LevelItem levelVo = (LevelItem) baseItem;
                ValueHolder mParams = levelVo.getHolder();

                LabelledValue labelValueVo = new LabelledValue();
                if (mParams != null)
                {
                    Log2.log("===EQACtionExecuto", "mparam != null");
                    if (mParams.getCode() == 13)
                    {
                        labelValueVo = (LabelledValue) mParams.getValue();
                        pc2.showDialogRequest(labelValueVo);
                    }
                }
                else if (mParams == null)
                {
                    Log2.log("===EQACtionExecuto", "mparam == null");
                    labelValueVo.setValue(levelVo.getLevel());
                    pc2.showDialogRequest(labelValueVo);
                }
                Log2.log("====EQACtionExecuto", "dialogInfo=" + labelValueVo.getLabel() + " " + labelValueVo.getDescription());
                break;
            case 7523:
                CounterItem counterVo = (CounterItem) baseItem;
                PageController2 pc = localNetworkService.getEventBus();
                pc.handleAxEvent(counterVo);
                break;
            case 7526:
                PageController2 subPc = localNetworkService.getEventBus();
                PagePacket subVo = (PagePacket) baseItem;
                subPc.handleIntPairEvent(subVo.getPageIndex(), subVo.getPageSize());
                break;
            // This needs a non-null code string and a holder with code 5. The holder's Integer is
            // the target command, and the audio bridge's market for the same code is passed
            // alongside it.
            case 7515:
                ModeCodePacket chartVo = (ModeCodePacket) baseItem;
                String chartCode = chartVo.getCodeString();
                ValueHolder chartParam = chartVo.getHolder();
                if (chartCode != null)
                {
                    if (chartParam.getCode() == 5)
                    {
                        int targetCommand = (Integer) chartParam.getValue();
                        AbstractDataBridge localAudioBridge = localNetworkService.getAudio();
                        localNetworkService.handleTextEvent(targetCommand, chartCode, localAudioBridge.getMarketByCode(chartCode));
                    }
                }
                break;
            case 7517:
                TextItem txtForm = (TextItem) baseItem;
                localNetworkService.openWindow(
                        new Report(txtForm.getCount(), txtForm.getLimit(), txtForm.getText()), true);
                break;
            case 7524:
                PriceTable localPriceTable = (PriceTable) baseItem;
                localNetworkService.getEventBus().changeFrame(localPriceTable);
                break;
            // The texts are dispatched if at least one of the three is non-null; all three pass
            // through as they are, nulls included.
            case 7516:
                TextValuePacket textValuePacket = (TextValuePacket) baseItem;
                String firstText = textValuePacket.getFirstText();
                String secondText = textValuePacket.getSecondText();
                String thirdText = textValuePacket.getThirdText();
                if ((firstText != null) || (secondText != null) || (thirdText != null))
                {
                    localNetworkService.dispatchFrameText(textValuePacket.getKind(), firstText, secondText, thirdText);
                }
                break;
            case 7527:
                OffsetItem localOffsetItem = (OffsetItem) baseItem;
                PageController2 localPageController = localNetworkService.getEventBus();
                localPageController.handleIntCommand(localOffsetItem.getValue());
                break;
            case 7528:
                IndexedItem urlVo = (IndexedItem) baseItem;
                localNetworkService.onEvent(urlVo);
                break;
            // Only allowed packets reach the event bus, with the second argument fixed at 2.
            case 7531:
                PageController2 ccPc = localNetworkService.getEventBus();
                AllowedValuePacket ccVo = (AllowedValuePacket) baseItem;
                if (ccVo.isAllowed())
                {
                    ccPc.handleIntPairCommand(ccVo.getCode(), 2);
                }
                break;
            // This requires a holder with code 13 whose value is a NoticeInfo; that object's code
            // and text become the dialog.
            case 7508:
                ValueHolder mParam = ((ValueCarrier) baseItem).getHolder();
                if ((mParam != null) && (mParam.getCode() == 13))
                {
                    NoticeInfo popupVo = (NoticeInfo) mParam.getValue();
                    localNetworkService.showDialog(popupVo.getCode(), popupVo.getText());
                }
                break;
            // The event type decides how strKey is built, and a Report window is opened with it
            // afterwards. A strKey left null means no window. bExt marks a key built from the
            // current frame by types 3 and 5.
            case 7507:
                KeyedIdPacket keyedIdPacket = (KeyedIdPacket) baseItem;
                PageController2 localEventBus = localNetworkService.getEventBus();
                String strKey = null;
                boolean bExt = false;

                int eventType = keyedIdPacket.getType();
                int pageIndex = keyedIdPacket.getSecondValue();
                int secType = keyedIdPacket.getFlag();
                String keyCode = keyedIdPacket.name;
                switch (eventType)
                {
                    case 1:
                        Page localPage4 = localEventBus.getPage(pageIndex);
                        strKey = localPage4.buildKey(secType, keyCode, null);
                        break;
                    case 2:
                        Page localPage3 = localEventBus.getPage(pageIndex);
                        if (localPage3 != null)
                        {
                            // With flag 4488, the page must supply at least five strings, which go
                            // to sendLoginInfo, and strKey stays null so no window opens. Any
                            // other flag builds a key from the packet's ids.
                            if (keyedIdPacket.getFlag() == 4488)
                            {
                                String[] strArgs = localPage3.getStrings(keyedIdPacket.getIds());
                                localNetworkService.getDataStore().sendLoginInfo(strArgs[0], strArgs[1], strArgs[2], strArgs[3], strArgs[4]);
                            }
                            else
                            {
                                strKey = localPage3.buildKey(secType, keyCode, keyedIdPacket.getIds());
                            }
                        }
                        break;
                    // The key is built with ids. Then holder code 10 adds the holder's string to
                    // the self-stock list and code 11 removes it; other codes, or no holder, only
                    // build the key.
                    case 4:
                        Page localPage2 = localEventBus.getPage(pageIndex);
                        strKey = localPage2.buildKey(secType, keyCode, keyedIdPacket.getIds());
                        ValueHolder mda = keyedIdPacket.getHolder();
                        if ((mda != null) && (mda.getCode() == 10))
                        {
                            String favorCode1 = (String) mda.getValue();
                            localNetworkService.getAudio().addSelfStock(favorCode1);
                        }
                        else if ((mda != null) && (mda.getCode() == 11))
                        {
                            String favorCode1 = (String) mda.getValue();
                            localNetworkService.getAudio().removeSelfStock(favorCode1);
                        }
                        break;
                    // Type 3 adds the Argument's code to the self-stock list and type 5 removes
                    // it. The holder must have code 1, or nothing happens.
                    case 3:
                    case 5:
                        FrameContainer localFrameContainer = localEventBus.getCurrent();
                        ValueHolder mpm = null;
                        String strCode = null;
                        mpm = keyedIdPacket.getHolder();
                        if (mpm.getCode() == 1)
                        {
                            strCode = ((Argument) mpm.getValue()).code;
                            AbstractDataBridge localAudioBridge = localNetworkService.getAudio();
                            boolean f = localAudioBridge.contains(strCode);
                            String strAdd = null;
                            // favor ends true only when the list actually changed: type 3 added a
                            // missing code, or type 5 removed a present one. Otherwise only a
                            // toast is shown and no key is built; for example, type 3 for a code
                            // already present only shows the "315" string.
                            boolean favor = true;
                            if (eventType == 3)
                            {
                                if (!f)
                                {
                                    localAudioBridge.addSelfStock(strCode);
                                    strAdd = localNetworkService.getNavigator().getString2("313");
                                    favor = true;
                                }
                                else
                                {
                                    strAdd = localNetworkService.getNavigator().getString2("315");
                                    favor = false;
                                }
                            }
                            else if (f)
                            {
                                localAudioBridge.removeSelfStock(strCode);
                                strAdd = localNetworkService.getNavigator().getString2("314");
                                favor = true;
                            }
                            else
                            {
                                strAdd = localNetworkService.getNavigator().getString2("316");
                                favor = false;
                            }
                            localNetworkService.showToast(strAdd, true, false);
                            if (favor)
                            {
                                // The key is the current frame's first text followed by reqctrl
                                // and stockcode lines joined with CR LF, using the packet's flag
                                // and the Argument's code.
                                StringBuffer localStringBuffer = new StringBuffer();
                                localStringBuffer.append(localFrameContainer.getFirstText(false));
                                localStringBuffer.append("\r\nreqctrl=").append(secType);
                                localStringBuffer.append("\r\nstockcode=").append(strCode);
                                strKey = localStringBuffer.toString();
                                bExt = true;
                            }
                        }
                        break;
                }

                // This runs for any event type that left a key. bExt, set only by types 3 and 5,
                // also sends a refresh ValueItem after the window opens.
                if (strKey != null)
                {
                    localNetworkService.openWindow(new Report(keyedIdPacket.getFirstValue(), keyedIdPacket.getCount(), strKey), true);
                    if (bExt)
                    {
                        localNetworkService.onRefreshRequest(new ValueItem(1, 2201));
                    }
                }
                break;
            // mParam is the variable declared under case 7508. Java scopes it to the whole switch
            // block, and this case assigns it before use.
            case 7519:
                PairItem calculationVo = (PairItem) baseItem;
                mParam = calculationVo.getHolder();

                // Only holder code 16 does anything. The item's second value and the holder's
                // Integer count load the dialog values first, and then a new ToggleablePacket
                // built from 1 and the item's first value triggers the frame update.
                if ((mParam != null) && (mParam.getCode() == 16))
                {
                    int wdata = calculationVo.getSecondValue();
                    int cnt = (Integer) mParam.getValue();
                    localNetworkService.getDialogs().loadValues(wdata, cnt);
                    ToggleablePacket navVo = new ToggleablePacket(1, calculationVo.getFirstValue());
                    localNetworkService.handleFrameUpdate(navVo);
                }
                break;
        }
    }

    /**
     * -1 matches none of the cases in dispatch.
     */
    @Override
    public int getClassType()
    {
        return -1;
    }
}
