/*
 * Builds the text request sent for a page frame: a "[frame]" header with the frame id, a pageList,
 * and, when data is requested, reqPage, reqPageCount and per-page hint lines. buildRequestMessage
 * walks the frame's stack and sends each page to resolveEntry. resolveEntry asks findHintForEntry,
 * which matches the page against the network's cached list requests and has buildHintText join
 * CRLF-prefixed lines built from config templates. The cache fields are static and shared by all
 * calls.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 页面框架构建器
 */
public class PageFrameBuilder {

    /**
     * Loaded together with cachedEntries on first use and never reloaded by this class, so later
     * changes to the network's request list are not seen.
     */
    private static RuleAnalysis cache;

    private static ArrayList cachedEntries;

    /**
     * Always returns a result; pageNo is set even for hidden pages, so they still appear in the
     * pageList.
     */
    public static PageResult resolveEntry(Page page, boolean requestData, int pageType) {
        // 可见页面？
        boolean visible = page.isVisible();
        PageResult pageResult = new PageResult();
        pageResult.pageNo = page.getId();

        // A hidden page stays not required with an empty hint, so it adds nothing to reqPage.
        if (!visible) {
            return pageResult;
        }

        // 查询是否有请求信息
        if (requestData) {
            // A page becomes required only when a hint was built; a null hint, including the case
            // buildHintText rejects, leaves it unrequested.
            String hint = findHintForEntry(page, pageType);
            if (hint != null) {
                pageResult.required = true;
                pageResult.hint = hint;
            }
        }
        return pageResult;
    }

    /**
     * Each fragment is a config template formatted with one value and prefixed with "\r\n", and it
     * is added only when the template exists and is non-empty. Because every line starts with a
     * separator, the result is either empty or begins with CRLF, which lets buildFrameMessage
     * append hints directly. For example, if template "11" exists and the page id is 305, the line
     * holds that template formatted with "305".
     */
    private static String buildHintText(int ruleType, Page page, RuleRequest ruleRequest) {
        boolean isSysName = true;
        StringBuffer hintText = new StringBuffer();

        // 页面类型
        int pageType = ruleRequest.getType();

        // 加入定位标识
        int nextIndex = 0;
        int lo;
        String fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("11");
        if (fixHintLabel != null && fixHintLabel.length() > 0) {
            lo = page.getId();
            String fixHint = StringUtil.format(fixHintLabel, lo + "");
            hintText.append("\r\n");
            hintText.append(fixHint);
        }

        fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("16");
        if (fixHintLabel != null && fixHintLabel.length() > 0) {
            lo = page.getId();
            String fixHint = StringUtil.format(fixHintLabel, lo + "");
            hintText.append("\r\n");
            hintText.append(fixHint);
        }

        // 加入名称标识
        int userId = ruleRequest.getRole();
        // For role 4096, a page with no name gets no name line, and when the page type is also 512
        // the whole hint becomes null at the end.
        if (userId == 4096) {
            String name = page.getName();
            if (name == null || name.equals("")) {
                // 空名称?
                if (pageType == 512) {
                    isSysName = false;
                }
            } else {
                fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("13");
                if (fixHintLabel != null && fixHintLabel.length() > 0) {
                    fixHintLabel = StringUtil.format(fixHintLabel, name);
                    hintText.append("\r\n");
                    hintText.append(fixHintLabel);
                }
            }
        }

        // 标识组
        int flagGroup = ruleRequest.getFlagGroup();
        // Both flag groups use template "9", formatted with the group value itself.
        if (flagGroup == 512) {
            fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("9");
            if (fixHintLabel != null && fixHintLabel.length() > 0) {
                lo = 512;
                fixHintLabel = StringUtil
                        .format(fixHintLabel, lo + "");
                hintText.append("\r\n");
                hintText.append(fixHintLabel);
            }
        } else if (flagGroup == 256) {

            fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("9");
            if (fixHintLabel != null && fixHintLabel.length() > 0) {
                lo = 256;
                fixHintLabel = StringUtil
                        .format(fixHintLabel, lo + "");
                hintText.append("\r\n");
                hintText.append(fixHintLabel);
            }

        }

        // 启用 或 禁用标识
        if(ruleRequest.isEnabled()){
            fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("17");
            if (fixHintLabel != null && fixHintLabel.length() > 0) {
                hintText.append("\r\n");
                hintText.append(fixHintLabel);
            }
        }else if(ruleRequest.isHidden()){
            // The hidden line is added only when the request is not enabled, so the enabled line
            // takes precedence.
            fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("18");
            if (fixHintLabel != null && fixHintLabel.length() > 0) {
                hintText.append("\r\n");
                hintText.append(fixHintLabel);
            }
        }

        // 数量提示
        nextIndex = ruleRequest.getHeight();
        ruleRequest.getLevel();
        boolean goChart = false;

        int rowCount = ruleRequest.getWidth();
        // A width of -1 means the count comes from page.getRefs(height) and is written only when
        // positive; for example, refs of 12 give template "10" (or "307" for type 512) formatted
        // with "12".
        if (rowCount == -1) {
            int contentLength = page.getRefs(nextIndex);
            if (contentLength > 0) {
                if (pageType == 512) {
                    fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("307");
                } else {
                    fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("10");
                }

                if (fixHintLabel != null && fixHintLabel.length() > 0) {
                    lo = contentLength;
                    fixHintLabel = StringUtil.format(fixHintLabel, lo + "");
                    hintText.append("\r\n");
                    hintText.append(fixHintLabel);
                }
            }
            goChart = true;
        } else if (rowCount != 0) {
            if (pageType == 512) {
                fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("307");
            } else {
                fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("10");
            }

            if (fixHintLabel != null && fixHintLabel.length() > 0) {
                lo = rowCount;
                fixHintLabel = StringUtil.format(fixHintLabel, lo + "");
                hintText.append("\r\n");
                hintText.append(fixHintLabel);
            }
            goChart = true;
        }

        if (pageType == 512) {
            // ID校验提示
            boolean detectNewId = false;
            int rMaxId = rowCount;
            // In mode 0 no id line is written; otherwise the page's control index is used, falling
            // back to the request's index when it is -1.
            if (ruleRequest.getMode() != 0) {
                rMaxId = page.getControlIndex(nextIndex);
                if (rMaxId == -1) {
                    rMaxId = ruleRequest.getIndex();
                }
                detectNewId = true;
            }

            // An id of 61440 is not written.
            if (detectNewId && rMaxId != 61440) {
                fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("21");
                if (fixHintLabel != null && fixHintLabel.length() > 0) {
                    lo = rMaxId;
                    fixHintLabel =
                            StringUtil
                                    .format(fixHintLabel, lo + "");
                    hintText.append("\r\n");
                    hintText.append(fixHintLabel);
                }
            }
        } else if (goChart && pageType == 256) {
            // 控件类型提示
            int valueType = page.getControlType(nextIndex);
            // Only for type 256, and only when a count branch above ran; negative control types
            // are skipped.
            if (valueType >= 0) {
                fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("8");
                if (fixHintLabel != null && fixHintLabel.length() > 0) {
                    lo = valueType;
                    fixHintLabel = StringUtil.format(fixHintLabel, lo + "");
                    hintText.append("\r\n");
                    hintText.append(fixHintLabel);
                }
            }
        } else if (pageType == 768) {
            ruleRequest.getLevel();
        }

        // 按钮数量（未使用）
        int btnCount = ruleRequest.getCount();
        if (btnCount > 0) {
        }

        // 排序提示: a market list asks for its rows in the order its QuoteTable shows, the market menu's kept
        // order or its default 涨幅 ("-" high first, as NavigationUtils writes an order)
        fixHintLabel = ServiceLocator.getNetworkService().getNavigator().getConfig("22");
        // Each matching model adds its own line, so two matching tables give two sort lines.
        for (Object model : page.getModels()) {
            if (model instanceof QuoteTable && ((QuoteTable) model).getCount() == 4334 && fixHintLabel != null
                    && fixHintLabel.length() > 0) {
                hintText.append("\r\n").append(StringUtil.format(fixHintLabel, "-" + ((QuoteTable) model).getOrderType()));
            }
        }

        // 其他信息参数
        String params = ruleRequest.getStaticParam();
        if (params != null) {
            // The param has the form "key##fallback": the first part is looked up with getString2,
            // and only if that gives null is the second part used as a config key. A param with no
            // "##" has no fallback.
            String[] strs = params.split("##");
            String paramText = ServiceLocator.getNetworkService().getNavigator().getString2(strs[0]);
            if (paramText == null) {
                if (strs.length > 1) {
                    if (strs[1] != null) {
                        paramText = ServiceLocator.getNetworkService().getNavigator().getConfig(strs[1]);
                    }
                }
            }

            if (paramText != null) {
                hintText.append("\r\n");
                hintText.append(paramText);
            }
        }

        // The name and text built above are discarded in this case, and callers treat null as "no
        // request".
        if (!isSysName) {
            return null;
        } else {
            return hintText.toString();
        }
    }

    /**
     * pages holds PageResult objects, and results with pageNo 0 are left out. For example, pages
     * 101 (required), 102 and 103 (required) with requestData give "pageList=101,102,103",
     * "reqPage=101,103" and "reqPageCount=2", followed by both hints.
     */
    public static String buildFrameMessage(final int id, ArrayList pages, boolean requestData) {
        StringBuffer str = new StringBuffer();
        str.append("[frame]")
                .append("\r\nid=")
                .append(id);
        int pageCount = pages.size();

        // 携带所有页面
        str.append("\r\npageList=");

        StringBuffer reqPages = new StringBuffer();
        if (requestData) {
            reqPages.append("\r\nreqPage=");
        }
        StringBuffer hints = new StringBuffer();
        int reqCount = 0; // 请求页面数量

        PageResult pageResult;

        // 拼装PageList参数
        for (int i = 0; i < pageCount; i++) {
            pageResult = (PageResult) pages.get(i);

            if (pageResult.pageNo == 0) {
                continue;
            }

            // No comma is added right after "pageList=", so the first listed page carries no
            // leading separator.
            if (str.charAt(str.length() - 1) != '=') {
                str.append(",");
            }

            str.append(pageResult.pageNo);

            // 需要请求的页面
            if (pageResult.required) {
                // reqCount both numbers the reqPage entries for comma placement and becomes the
                // reqPageCount value.
                reqCount++;

                // 中间的分隔不能少
                if (reqCount > 1) {
                    reqPages.append(",");
                }

                reqPages.append(pageResult.pageNo);
                // Hints are appended in page order with no separator, because each hint already
                // begins with CRLF.
                hints.append(pageResult.hint);
            }
        }

        // 请求页面号
        str.append(reqPages);

        // 请求页面数量
        if (requestData) {
            // Without requestData the message has only the id and pageList lines, since reqPages
            // was left empty.
            str.append("\r\nreqPageCount=")
                    .append(reqCount);
        }

        // Hints of pages that are not required are never added, because only required pages reach
        // this buffer.
        str.append(hints.toString());

        return str.toString();
    }

    /**
     * 构造框架头: id + 页面请求信息
     * 
     * @param frame
     * @param pages
     *            需要请求的页面集合，可以为空
     * @return 框架头报文
     */
    public static String buildFrameHeader(FrameContainer frame, ArrayList pages) {
        // The reqPage lines are written only for a non-empty list; for an empty list the header is
        // just the frame id. For example, pages with ids 7 and 9 give "reqPage=7,9" and
        // "reqPageCount=2".
        int totalPages = pages.size();
        StringBuilder builder = new StringBuilder();
        builder.append("[frame]").append("\r\nid=").append(frame.getId());

        // 构造请求头
        if (totalPages > 0) {
            int pageNo;
            builder.append("\r\nreqPage=");

            for (int i = 0; i < totalPages; i++) {
                pageNo = ((BaseFrame) pages.get(i)).getId();
                if (i > 0) {
                    builder.append(",");
                }
                builder.append(pageNo);
            }

            builder.append("\r\nreqPageCount=").append(totalPages);
        }
        return builder.toString();
    }

    /**
     * 根据命令获取请求报文
     * 
     * @param frame 当前容器
     * @param stacks 当前容器中的页面堆栈
     * @param requestData 是否请求数据
     * @param pageType 页面类型
     * @return 请求报文，无需请求时返回null
     */
    public static String buildRequestMessage(FrameContainer frame, ArrayList stacks,
            boolean requestData, int pageType) {
        String message = null;
        ArrayList results = new ArrayList(3);
        int count = stacks.size();

        BaseFrame pageBase; // 页面元素

        // Only the class types listed below are resolved, and any other stack element contributes
        // nothing.
        for (int i = 0; i < count; i++) {
            pageBase = (BaseFrame) stacks.get(i);
            switch (pageBase.getClassType()) // 页面元素
            {
            // Types 2001 and 2008 are single pages and resolve directly.
            case 2001:
            case 2008:
                PageResult pageResult = resolveEntry((Page) pageBase, requestData, pageType);
                if (pageResult != null) results.add(pageResult);
                break;
            // Type 2002 is a queue, and only its visible pages are resolved.
            case 2002:
                collectEntries((PageQueue) pageBase, results, requestData, pageType);
                break;
            case 2009:
                PageNavi pm = (PageNavi) pageBase;
                // For type 2009, only the element on top is resolved, and only when requestData is
                // set and the element can go back.
                if (pm.canGoBack() && requestData) {
                    BaseFrame element = pm.getTop();
                    switch (element.getClassType()) {
                    case 2001:
                    case 2008:
                        PageResult pageResult1 = resolveEntry((Page) element, requestData, pageType);
                        if (pageResult1 != null) results.add(pageResult1);
                        break;
                    case 2002:
                        collectEntries((PageQueue) element, results, requestData, pageType);
                        break;
                    default:
                        break;
                    }
                }
                break;
            default:
                break;
            }
        }

        // 查询结果
        int rcount = results.size();
        boolean reqValid = false;
        for (int i = 0; i < rcount; i++) {
            if (((PageResult) results.get(i)).required) {
                reqValid = true;
                break;
            }
        }

        // With requestData set and no page required, the method returns null, so nothing is sent.
        // Without requestData the page list is always built.
        if (reqValid || !requestData) {
            message = buildFrameMessage(frame.getId(), results, requestData);
        }
        return message;
    }

    /**
     * 查询Entry的更新信息
     * 
     * @param entry 页面项
     * @param pageType 页面类型
     * @return 更新信息
     */
    private static String findHintForEntry(Page entry, int pageType) {
        // The first call fetches the network and its list requests, and later calls reuse both.
        if (cache == null || cachedEntries == null) {
            cache = ServiceLocator.getNetworkService().getNetwork();
            cachedEntries = cache.getListRequests();
        }

        int cnt = cachedEntries.size();
        for (int i = 0; i < cnt; i++) {
            PageRequest request = (PageRequest) cachedEntries.get(i);
            int entryType = request.getType();

            // 判断更新页面?
            boolean validType =
                    (pageType == 0x1) ? (entryType == 256)
                            : pageType == 0x2
                                    && (entryType == 512 || entryType == 256);

            // 参数校验
            if (!validType || request == null || !request.matches(entry.getId())) {
                // pageType 1 accepts only entry type 256, and pageType 2 accepts 512 or 256. Any
                // other pageType matches nothing, so the result is null.
                continue;
            }

            // The request's page size is the key used to look up its rule request.
            int pageSize = request.getPageSize();
            RuleRequest ruleRequest = cache.getRuleRequest(pageSize);
            if (ruleRequest != null) {
                int ruleId = 16;

                String hint = buildHintText(ruleId, entry, ruleRequest);
                return hint;
            }

            // Only the first request that matches the page is considered; if it has no rule
            // request, later matches are not tried.
            break;
        }
        return null;
    }

    private static void collectEntries(PageQueue queue,
            ArrayList results, boolean requestData, int pageType) {
        ArrayList element = new ArrayList(3);
        // The queue fills the list with its visible pages, and each is resolved like a single
        // page.
        queue.collectVisiblePages(element);

        if (element != null) {
            int cnt = element.size();
            for (int i = 0; i < cnt; i++) {
                PageResult result = resolveEntry((Page) element.get(i), requestData, pageType);
                if (result != null) {
                    results.add(result);
                }
            }
        }
    }

    /**
     * 根据类型获取是否为页面数据
     * 
     * @param pageType
     */
    public static boolean isLoadPageType(int pageType) {
        // True only for 2001, not for 2008, even though buildRequestMessage resolves both as
        // pages.
        return (pageType == 2001);
    }
}
