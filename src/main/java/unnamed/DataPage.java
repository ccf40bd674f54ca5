/*
 * A page that builds a ComponentContainer from an IndexNode model, formats text requests for its
 * controls, and receives data for them. Data arriving on any thread goes through applyCommand to
 * PageHandler, which applies it on that handler's thread; titles take the same path through
 * onTitle. For page ids listed in ATTR_TABLE, setModel marks a request as pending.
 * applyCommandWithListener then copies the first qualifying raw packet into a Chunk, and onStop
 * saves that Chunk through AfterDataManager. sendRequest reads saved data back, applies it like
 * live data and shows when it was stored.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.evtanix.plat.android.gpad.sywg.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 数据页面
 */
public class DataPage extends Page
{
    /**
     * 需要数据请求的页号及其请求类型
     */
    private final static int[][] ATTR_TABLE =
    {
        {1202,1},{1210,4},
        {1212,2},{1214,4},
        {1211,4},{1216,4},
        {1217,2},{1229,2},
        {1231,2},{1232,3},
        {1234,3},{1249,2},
        {1250,2},{1251,3},
        {1252,3}
    };
    /**
     * Raw copy of the first qualifying packet, waiting to be saved. clearCachedData clears it once
     * it has been handed to AfterDataManager.
     */
    private Chunk cachedData;
    /**
     * Set by setModel only for page ids in ATTR_TABLE, and cleared once a packet is cached, so at
     * most one packet is copied per setModel.
     */
    private boolean requestPending;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * page. That thread is where posted data and titles are processed.
     */
    private PageHandler handler = new PageHandler(this);

    /**
     * Builds the "[frame]" section with lines separated by CRLF and no trailing break. For
     * example, getId 7 and page 1210 give
     * "[frame]\r\nid=7\r\npageList=1210\r\nreqPage=1210\r\nreqPageCount=1". buildRequestBody
     * starts with its own CRLF.
     */
    private String buildFrameHeader() {
        StringBuffer strHeadStr = new StringBuffer();

        int headerId = getId();
        int pageId = getPageId();
        return strHeadStr.append("[frame]").append("\r\n").append("id=").append(
                headerId).append("\r\n").append("pageList=").append(pageId)
                .append("\r\n").append("reqPage=").append(pageId).append("\r\n")
                .append("reqPageCount=").append("1").toString();
    }

    private void showUpdateTime(long lastUpdate) {
        // The network service's event bus must be an AndroidUiManager, because the activity
        // supplies the localized prefix and date pattern.
        AndroidUiManager controller = (AndroidUiManager) ServiceLocator.getNetworkService()
                .getEventBus();
        Context context = controller.getActivity();
        String strPrefix = context.getString(R.string.local_data_update_at);
        String formatStr = context.getString(R.string.date_format);
        String displayStr = strPrefix
                + new SimpleDateFormat(formatStr).format(new Date(lastUpdate));
        // The formatted text is broadcast in an Envelope through the fallback manager rather than
        // shown directly.
        Envelope msg = new Envelope(65004, 6, displayStr);
        ServiceLocator.getNetworkService().getFallbackManager()
                .dispatchMessage(msg);
    }

    private boolean hasLocalData(String cachingHint) {
        // A null hint counts as no local data; otherwise the navigator must report a positive
        // length for the hint.
        return cachingHint == null ? false : ServiceLocator.getNetworkService().getNavigator().getLength(cachingHint) > 0;
    }

    /**
     * 判断是否需要数据请求
     *
     * @param classType 页号
     * @return need 是否需要请求
     */
    private boolean isDataRequest(int classType) {
        boolean need = false;
        for (int i = 0; i < ATTR_TABLE.length; i++) {
            if (classType == ATTR_TABLE[i][0]) {
                need = true;
                break;
            }
        }
        return need;
    }

    /**
     * Returns 0 for pages that are not in the table, so callers check isDataRequest first. For
     * example, page 1232 gives 3.
     */
    private int getRequestType(int classType) {
        int requestType = 0;
        for (int i = 0; i < ATTR_TABLE.length; i++) {
            if (classType == ATTR_TABLE[i][0]) {
                requestType = ATTR_TABLE[i][1];
                break;
            }
        }
        return requestType;
    }

    /**
     * 生成页面请求
     *
     * @param ctrlId       控件id
     * @param selectedPage 附加参数
     * @param index        控件序号
     */
    @Override
    public String buildKey(int ctrlId, String selectedPage, int[] index)
    {
        StringBuffer reqStr = new StringBuffer();
        String headerStr = buildFrameHeader();
        // buildFrameHeader always returns text, so the result is the header followed by the body,
        // when the body is non-empty.
        if (headerStr != null && headerStr.length() > 0)
        {
            reqStr.append(headerStr);

            String bodyStr = buildRequestBody(ctrlId, selectedPage, index);
            if (bodyStr != null && bodyStr.length() > 0)
            {
                reqStr.append(bodyStr);
            }
        }
        return reqStr.toString();
    }

    /**
     * 将数据交给主线程的 handler 处理
     * @param command dataBlock
     */
    @Override
    public void applyCommand(DataBlock2 command) {
        // Only the posting is done under syncLock. applyToAll runs later in PageHandler, outside
        // the lock.
        synchronized (syncLock) {
            Message m = new Message();
            m.what = 1;
            m.obj = command;
            handler.sendMessage(m);
            return;
        }
    }

    /**
     * 收到数据时，若本页需要缓存则保存一份数据副本
     *
     * @param command dataBlock
     * @param packet  packet
     */
    @Override
    public void applyCommandWithListener(DataBlock2 command, PacketBuffer packet) {
        // All of these must hold: a request is still pending, the packet has data, and the data is
        // for this very page.
        if (requestPending && packet != null && packet.data != null
                && command.getPageId() == getPageId()) {
            boolean flag = false;
            String cachingHint = null;
            // Page 1202 is always cached, with a null hint and no local-data check.
            if (command.getPageId() == 1202) {
                flag = true;
            } else if (command instanceof MultiValueStore) {
                MultiValueStore mvStore = (MultiValueStore) command;
                // For a MultiValueStore, the hint is the object found through getInt(4). Only a
                // String hint is used, and local data must already exist for it.
                Object secondaryObj = mvStore
                        .getObject(mvStore.getInt(4));

                if (secondaryObj instanceof String) {
                    cachingHint = (String) secondaryObj;
                    flag = hasLocalData(cachingHint);
                }
            } else if (command instanceof DoubleSeriesStore) {
                DoubleSeriesStore stockDataList = (DoubleSeriesStore) command;
                Object secondaryObj = stockDataList
                        .getSecondary(stockDataList.getIntValue(4));

                if (secondaryObj instanceof String) {
                    cachingHint = (String) secondaryObj;
                    Object secondaryObj1 = stockDataList
                            .getSecondary(stockDataList
                                    .getIntValue(32769));

                    // When an Integer page count is present, the packet is kept only if the count
                    // is 5 and the whole backing array, not packet.length, is at least 500 bytes.
                    // Otherwise the method returns with the request still pending, so a later
                    // packet can qualify. For example, a count of 5 with 400 bytes returns.
                    if (secondaryObj1 instanceof Integer) {
                        int pageCount = (Integer) secondaryObj1;
                        if (pageCount != 5 || packet.data.length < 500) {
                            return;
                        }
                    }
                    flag = hasLocalData(cachingHint);
                }
            }
            if (flag) {
                int nOffset = packet.offset;
                int mLen = packet.length;
                byte[] byData = packet.data;
                // Only the slice from offset to offset plus length is copied, so the cached bytes
                // are independent of the packet's array.
                byte[] data = new byte[mLen];
                System.arraycopy(byData, nOffset, data, 0, mLen);

                this.cachedData = new Chunk();
                // kind is the request type from ATTR_TABLE, size holds the page id, label holds
                // the hint (null for page 1202), and timestamp is the time the copy was made.
                cachedData.kind = getRequestType(command.getPageId());
                cachedData.payload = data;
                cachedData.label = cachingHint;
                cachedData.size = command.getPageId();
                cachedData.timestamp = System.currentTimeMillis();
                // Clearing the flag stops further caching until the next setModel.
                requestPending = false;
            }
        }
    }

    /**
     * 更新控件model
     *
     * @param model model
     */
    @Override
    public void setModel(BasicRecord model) {
        super.setModel(model);
        ModelCache networkCache = ServiceLocator.getNetworkService().getToasts();
        if (model instanceof IndexNode) {

            IndexNode drawerModel = (IndexNode) model;
            int size = drawerModel.getValueCount();
            // The page id comes from the model's flags. It selects the EventHandler through which
            // the container is laid out.
            pageId = drawerModel.getFlags();
            EventHandler eventHandler = ServiceLocator.getCacheService()
                    .getEntryAt(pageId);
            models = new ComponentContainer(size);
            models.setEventHandler(eventHandler);
            String pageName = "pageContainer#" + getFrameId();
            models.setName(pageName);

            // Request pages start in display mode 1 and all others in mode 3.
            if (StringUtil.isRequestPage(getPageId())) {
                models.setDisplayMode(1);
            } else {
                models.setDisplayMode(3);
            }
            ComponentModel[] childs = new ComponentModel[size];
            for (int i = 0; i < size; ++i) {
                // Each child model is resolved from the model cache by its position in the node.
                childs[i] = networkCache.getElement(drawerModel, i);
            }

            StatePacket param = drawerModel.getMetadata();
            if (param != null) {
                // Metadata reaches the session handlers before the children are named and added to
                // the container.
                PacketDispatcher.dispatchToSessionHandlers(param, drawerModel, childs);
            }

            StringBuffer strAddPara = new StringBuffer();
            // Each child is named "<container name>ComponentId=<count>#". For example, frame 4 and
            // count 12 give "pageContainer#4ComponentId=12#". The buffer is emptied after each
            // child.
            for (ComponentModel dataModel : childs) {
                strAddPara.append(models.getName()).append("ComponentId=")
                        .append(dataModel.getCount()).append("#");
                dataModel.setName(strAddPara.toString());
                models.addItem(dataModel);
                strAddPara.setLength(0);
            }
            // Evaluated after the container is built; only pages in ATTR_TABLE become pending.
            requestPending = isDataRequest(getPageId());
        }
    }

    /**
     * 获得控件对应的请求字符串
     *
     * @param index 控件序号
     * @return 请求字符串
     */
    @Override
    public String[] getStrings(int[] index) {

        // One slot per index. A slot stays null when the control's view has no model, and a null
        // request string becomes "".
        String[] strReq = new String[index.length];
        for (int i = 0; i < index.length; ++i) {
            int innerIndex = index[i];
            EqModelAccess layoutObj = models
                    .getItem(innerIndex);
            ComponentModel model = layoutObj.getEqModel();
            if (model != null) {
                String result = layoutObj.getReqStr();
                if (result != null) {
                    strReq[i] = result;
                } else {
                    strReq[i] = "";
                }
            }
        }
        return strReq;
    }

    /**
     * 获取数据的长度
     *
     * @param controlId 控件id
     * @return limit 数据的长度
     */
    @Override
    public int getRefs(int controlId) {
        // Falls back to 5 when the view does not provide a data range.
        int limit = 5;
        EqModelAccess pagePanel = models.getItem(controlId);
        if (pagePanel instanceof DataRangeProvider) {
            limit = ((DataRangeProvider)pagePanel).getDataSize();
        }
        return limit;
    }

    public String buildRequestBody(int ctrlId, String selectedPage, int[] index) {

        // Returns "" when there is no container yet.
        StringBuffer strReqStr = new StringBuffer();
        if (models != null) {
            // Starts with "\r\n[page]\r\nid=page". selectedPage is appended as given, so the
            // caller must supply its own separators.
            strReqStr.append("\r\n").append("[").append(getPageId()).append("]")
                    .append("\r\n").append("id=").append(getPageId());

            if (selectedPage != null) {
                strReqStr.append(selectedPage);
            }
            if (index != null) {
                int nRows = index.length;
                if (nRows > 0) {
                    // ctrlcount counts every index passed, including controls whose view has no
                    // model.
                    strReqStr.append("\r\n").append("ctrlcount=").append(nRows);

                    for (int i = 0; i < nRows; ++i) {
                        int innerIndex = index[i];
                        EqModelAccess layoutObj = models.getItem(innerIndex);
                        ComponentModel eqModel = layoutObj.getEqModel();

                        if (eqModel != null) {
                            // A control id of 0 writes no ctrlid line. For example, page 1210 with
                            // one control of id 55, no request string and ctrlId 0 gives
                            // "\r\n[1210]\r\nid=1210\r\nctrlcount=1\r\nctrlid_0=55".
                            int myCtrlId = eqModel.getCount();
                            if (myCtrlId != 0) {
                                strReqStr.append("\r\n").append("ctrlid_")
                                        .append(i).append("=").append(myCtrlId);
                            }
                            String reqStr = layoutObj.getReqStr();
                            if (reqStr != null) {
                                strReqStr.append(describeControl(eqModel, i)).append("=")
                                        .append(reqStr);
                            }
                        }
                    }
                }
            }
            if (ctrlId != 0) {
                strReqStr.append("\r\n").append("reqctrl=").append(ctrlId);
            }
        }
        return strReqStr.toString();
    }

    /**
     * 获取数据开始的位置
     *
     * @param controlId 控件id
     * @return begin 数据起点
     */
    @Override
    public int getControlIndex(int controlId) {
        // Falls back to 0 when the view does not provide a start position.
        int begin = 0;
        EqModelAccess pagePanel = models.getItem(controlId);
        if (pagePanel instanceof DataRangeProvider) {
            begin = ((DataRangeProvider)pagePanel).getDataStartPos();
        }
        return begin;
    }

    /**
     * 从本地缓存读取本页数据，有数据时显示其更新时间
     *
     * @param ctrlId 请求字符串
     */
    public void sendRequest(String ctrlId) {
        int classType = getPageId();

        if (isDataRequest(getPageId())) {
            int nType = getRequestType(classType);
            // The argument is passed to loadData as its third parameter. Saved data goes through
            // applyCommand exactly like live data.
            DataBlock2 command = AfterDataManager.getInstance().loadData(nType, classType, ctrlId);
            if (command != null) {
                applyCommand(command);
                long dataTime = command.getTimestamp();
                // The update time is shown only for a positive timestamp.
                if (dataTime > 0) {
                    showUpdateTime(dataTime);
                }
            }
        }
    }

    /**
     * 获取数据的周期
     *
     * @param controlId 控件id
     * @return period 数据周期
     */
    @Override
    public int getControlType(int controlId) {
        // Falls back to -1 when the view does not provide a period.
        int period = -1;
        EqModelAccess pagePanel = models.getItem(controlId);
        if (pagePanel instanceof PeriodProvider) {
            period = ((PeriodProvider)pagePanel).getPeriod();
        }
        return period;
    }

    /**
     * The title goes to onTitleChanged on the page's own thread.
     */
    @Override
    public void onTitle(String title) {
        if (title != null) {
            // PageHandler turns what 2 into onTitleChanged with the text; null titles are dropped.
            handler.sendMessage(handler.obtainMessage(2, title));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any packet cached while the page was running is saved when the page stops.
        clearCachedData();
    }

    public void clearCachedData() {
        if (cachedData != null) {
            // The chunk is handed over once and then dropped, so a second call saves nothing.
            AfterDataManager.getInstance().saveData(cachedData);
            cachedData = null;
        }
    }

    @Override
    protected void ensureListeners() {
        LogUtil.log("AndroidPage", "createDisplayStateListenerList()");
        // Rebuilt on every call. It holds, in index order, only the views that implement
        // LifecycleListener; 2 is just an initial capacity.
        listeners = new ArrayList(2);
        int controlCount = models.getCount();
        for (int i = 0; i < controlCount; ++i) {
            EqModelAccess layout = models.getItem(i);
            if (layout instanceof LifecycleListener) {
                listeners.add((LifecycleListener) layout);
            }
        }
    }
}
