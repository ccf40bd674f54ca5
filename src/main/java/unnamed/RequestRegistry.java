/*
 * Builds, on first use, one lookup of prebuilt request items keyed by integer codes, and resolves
 * an incoming Envelope to the item whose code and id match it. getInstance fills four HashMaps.
 * singles backs getEntry and findSingle. lists is the fallback for findSingle and is what getList
 * reads. entries backs findEntry, and listEntries holds the candidate lists that findEntry scans
 * when entries has nothing for a code. Items are created once and returned directly, and several
 * objects sit under more than one code, so those codes share one instance and its listener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Uses raw HashMaps with Integer keys: the int literals given to put and the int codes given to
 * get are both autoboxed, so a lookup matches when the code equals a stored key's value.
 */
public class RequestRegistry {
    /**
     * Holds the single registry. getInstance assigns it before the four maps are filled, and later
     * calls return it unchanged.
     */
    private static RequestRegistry instance;

    /**
     * Maps a code to one item for getEntry and findSingle. Only initSingles puts values here.
     */
    private HashMap singles;
    /**
     * Maps a code to a list of items. initLists creates it with nothing in it and no method here
     * adds to it, so getList and the list branch of findSingle find nothing for any code.
     */
    private HashMap lists;
    /**
     * Maps a code to one item for findEntry. It also supplies the 4430 object that initListEntries
     * places at the head of list 4334.
     */
    private HashMap entries;
    /**
     * Maps a code to an ordered ArrayList of candidates. findEntry returns the first candidate
     * whose getId matches the envelope's extra value.
     */
    private HashMap listEntries;

    /**
     * The first call creates the registry and fills all four maps before returning it. Later calls
     * return the same object, so state changed on any returned item is seen by every later lookup.
     * initListEntries reads the row item 4430 from entries, so it runs after initEntries.
     */
    public static RequestRegistry getInstance() {
        if (instance == null) {
            // The assignment comes before the init calls, so the maps are filled on the object
            // that is already stored in instance.
            instance = new RequestRegistry();
            instance.initSingles();
            instance.initLists();
            instance.initEntries();
            instance.initListEntries();
        }
        return instance;
    }

    /**
     * Puts each item for findSingle under a fixed code. Items declared as BaseItem are cast back
     * to KeyedIdPacket to set firstValue, secondValue and flag. The initial capacity of 20 only
     * sizes the table, and HashMap grows when more items are added.
     */
    private void initSingles() {
        singles = new HashMap(20);
        // The first six puts come in pairs. A ModeMessage goes under 4623, 4627 and 4631, and one
        // code below each, a KeyedIdPacket has a flag equal to its own key (4622, 4626, 4630). Its
        // firstValue/secondValue pairs step by one: 2617/1820, 2618/1821, 2619/1822.
        ModeMessage sm_9897 = new ModeMessage(1);
        singles.put(4623, sm_9897);
        // The fourth argument is an empty int array here, while the packets under 4572 and 4304
        // below pass {0, 1}.
        BaseItem settings_9898 = new KeyedIdPacket(1, 2, 65536,
                new int[0]);
        ((KeyedIdPacket) settings_9898).firstValue = 2617;
        ((KeyedIdPacket) settings_9898).secondValue = 1820;
        ((KeyedIdPacket) settings_9898).flag = 4622;
        singles.put(4622, settings_9898);
        ModeMessage sm_9899 = new ModeMessage(1);
        singles.put(4627, sm_9899);
        BaseItem settings_9900 = new KeyedIdPacket(1, 2, 65536,
                new int[0]);
        ((KeyedIdPacket) settings_9900).firstValue = 2618;
        ((KeyedIdPacket) settings_9900).secondValue = 1821;
        ((KeyedIdPacket) settings_9900).flag = 4626;
        singles.put(4626, settings_9900);
        ModeMessage sm_9901 = new ModeMessage(1);
        singles.put(4631, sm_9901);
        BaseItem settings_9902 = new KeyedIdPacket(1, 2, 65536,
                new int[0]);
        ((KeyedIdPacket) settings_9902).firstValue = 2619;
        ((KeyedIdPacket) settings_9902).secondValue = 1822;
        ((KeyedIdPacket) settings_9902).flag = 4630;
        singles.put(4630, settings_9902);
        ModeMessage e_9910 = new ModeMessage(1);
        singles.put(4014, e_9910);
        ValueItem stat_9911 = new ValueItem(1, 2605);
        singles.put(4674, stat_9911);
        ValueItem e_9912 = new ValueItem(1, 2683);
        singles.put(4619, e_9912);
        ValueItem total_9913 = new ValueItem(1, 2609);
        singles.put(4570, total_9913);
        ValueItem cost_9914 = new ValueItem(1, 2610);
        singles.put(4571, cost_9914);
        // Stored under 4572 but given flag 4223. It has the same firstValue 2611, secondValue 1824
        // and flag 4223 as the KeyedIdPacket that initEntries puts under 4223, yet the two are
        // separate objects with separate state.
        BaseItem stock_9915 = new KeyedIdPacket(1, 2, 65536,
                new int[]{0, 1});
        ((KeyedIdPacket) stock_9915).firstValue = 2611;
        ((KeyedIdPacket) stock_9915).secondValue = 1824;
        ((KeyedIdPacket) stock_9915).flag = 4223;
        singles.put(4572, stock_9915);
        BaseItem model_9916 = new KeyedIdPacket(1, 2, 65536,
                new int[]{0, 1});
        ((KeyedIdPacket) model_9916).firstValue = 2001;
        ((KeyedIdPacket) model_9916).secondValue = 1001;
        ((KeyedIdPacket) model_9916).flag = 4304;
        singles.put(4304, model_9916);
        ToggleablePacket et_9917 = new ToggleablePacket(1, 2003);
        singles.put(4942, et_9917);
        // Five LevelItems are built with identical arguments (1, 2281) and stored under 5046,
        // 5062, 5065, 5070 and 4206. Each code keeps its own instance, so state set through one
        // code does not show through another.
        LevelItem btn_9918 = new LevelItem(1, 2281);
        singles.put(5046, btn_9918);
        LevelItem btn_9919 = new LevelItem(1, 2281);
        singles.put(5062, btn_9919);
        LevelItem btn_9920 = new LevelItem(1, 2281);
        singles.put(5065, btn_9920);
        LevelItem btn_9921 = new LevelItem(1, 2281);
        singles.put(5070, btn_9921);
        LevelItem btn_9922 = new LevelItem(1, 2281);
        singles.put(4206, btn_9922);
        // A four-argument PriceTable: 2238 as the second value, 11 as the third and true as the
        // flag. It is the only PriceTable in singles.
        PriceTable regmarket_9923 = new PriceTable(1, 2238, 11,
                true);
        singles.put(5067, regmarket_9923);
        // Each of these codes gets a fresh ModeMessage(1), so no two share an object even though
        // their arguments match.
        ModeMessage rev_9924 = new ModeMessage(1);
        singles.put(6609, rev_9924);
        ModeMessage topitem_9925 = new ModeMessage(1);
        singles.put(6602, topitem_9925);
        ModeMessage turnoverranking_9926 = new ModeMessage(1);
        singles.put(6604, turnoverranking_9926);
        ModeMessage sortedlist_9927 = new ModeMessage(1);
        singles.put(6606, sortedlist_9927);
        ModeMessage volumeranking_9928 = new ModeMessage(1);
        singles.put(6612, volumeranking_9928);
        ModeMessage sortedlist_9929 = new ModeMessage(1);
        singles.put(6615, sortedlist_9929);
        ModeMessage stockmap_9930 = new ModeMessage(1);
        singles.put(6618, stockmap_9930);
        // 4944 and 4945 also have ModeMessage objects of their own in entries, so findSingle and
        // findEntry return different instances for these two codes.
        ModeMessage nxt_9931 = new ModeMessage(1);
        singles.put(4944, nxt_9931);
        ModeMessage volumehot_9932 = new ModeMessage(1);
        singles.put(4945, volumehot_9932);
        // tp, deposit and wthrawn are typed as BaseItem while et_9917, et_9937 and et_9939 are
        // typed as ToggleablePacket. The stored objects are ToggleablePackets either way.
        BaseItem tp_9933 = new ToggleablePacket(1, 2228);
        singles.put(5048, tp_9933);
        BaseItem deposit_9934 = new ToggleablePacket(1, 2280);
        singles.put(5064, deposit_9934);
        BaseItem wthrawn_9935 = new ToggleablePacket(1, 2291);
        singles.put(5069, wthrawn_9935);
        ModeMessage qnac_9936 = new ModeMessage(1);
        singles.put(4996, qnac_9936);
        ToggleablePacket et_9937 = new ToggleablePacket(1, 2015);
        singles.put(6601, et_9937);
        ModeMessage sm_9938 = new ModeMessage(1);
        singles.put(6900, sm_9938);
        ToggleablePacket et_9939 = new ToggleablePacket(1, 2012);
        singles.put(6902, et_9939);
        ModeMessage dxy_9942 = new ModeMessage(1);
        singles.put(4617, dxy_9942);
        ModeMessage dxym_9943 = new ModeMessage(1);
        singles.put(4645, dxym_9943);
    }

    /**
     * The capacity of 2 is only a sizing hint. Nothing is put here, which leaves findSingle's
     * iteration over lists unreached.
     */
    private void initLists() {
        lists = new HashMap(2);
    }

    /**
     * Fills the map findEntry reads. Many items get a listener through setListener before they are
     * stored: a StatePacket, a StateEvent or a ValueHolder. Some objects are stored under several
     * codes (4431/4432, 34818/13/19, 4545/4929). Two loops near the end build packets from int
     * tables rather than from repeated blocks.
     */
    private void initEntries() {
        entries = new HashMap(110);
        // Two StatePacket setups appear in this method. Kind 1, 6 and 9 listeners call
        // resetState() before being attached. The kind 2 and kind 17 listeners instead have
        // pending, lastMode and phase assigned directly, and resetState is not called on them.
        BaseItem et_8513 = new ToggleablePacket(1, 2219);
        StatePacket stat_8513 = new StatePacket(1, null);
        stat_8513.resetState();
        et_8513.setListener(stat_8513);
        entries.put(4356, et_8513);
        BaseItem et_8514 = new ToggleablePacket(1, 2232);
        StatePacket stat_8514 = new StatePacket(2, null);
        stat_8514.pending = 4641;
        stat_8514.lastMode = 1712;
        // phase receives 2232, the same number as the packet's second argument. The kind 17
        // listeners under 65008 and 65009 follow the same rule with 2050 and 2051.
        stat_8514.phase = 2232;
        et_8514.setListener(stat_8514);
        entries.put(4341, et_8514);
        BaseItem et_8109 = new ToggleablePacket(1, 2227);
        StatePacket stat_8109 = new StatePacket(1, null);
        stat_8109.resetState();
        et_8109.setListener(stat_8109);
        entries.put(4904, et_8109);
        BaseItem et_8110 = new ToggleablePacket(1, 2232);
        StatePacket stat_8110 = new StatePacket(2, null);
        stat_8110.pending = 4641;
        stat_8110.lastMode = 1712;
        stat_8110.phase = 2232;
        et_8110.setListener(stat_8110);
        entries.put(4357, et_8110);
        SimplePacket sm_8113 = new SimplePacket(1);
        entries.put(4908, sm_8113);
        // 4910, 4930 and 4460 are built from the same arguments (1, 0, byte 2). Each gets a new
        // StatePacket(5) listener, so their state stays separate.
        BaseItem et_8115 = new ByteTogglePacket(1, 0, (byte) 2);
        et_8115.setListener(new StatePacket(5, null));
        entries.put(4910, et_8115);
        BaseItem et_8131 = new ByteTogglePacket(1, 0, (byte) 2);
        et_8131.setListener(new StatePacket(5, null));
        entries.put(4930, et_8131);
        BaseItem et_8085 = new ByteTogglePacket(1, 0, (byte) 2);
        et_8085.setListener(new StatePacket(5, null));
        entries.put(4460, et_8085);
        // The three KeyedIdPackets under 4491, 4514 and 4483 each have a flag equal to their key
        // and the name string "\r\nreqtype=262144". The 4483 packet differs in its first argument,
        // 11, against 2 for the others.
        BaseItem brokerageView_8188 = new KeyedIdPacket(2, 2, 65536,
                new int[]{0});
        ((KeyedIdPacket) brokerageView_8188).firstValue = 2682;
        ((KeyedIdPacket) brokerageView_8188).secondValue = 1804;
        ((KeyedIdPacket) brokerageView_8188).flag = 4491;
        // StringBuffer joins the fixed pieces into one string: a carriage return and line feed,
        // then reqtype= and the digits. The result is the same for every run.
        StringBuffer holder_8188 = new StringBuffer();
        holder_8188.append("\r\nreqtype=").append("262144");
        ((KeyedIdPacket) brokerageView_8188).name = holder_8188.toString();
        entries.put(4491, brokerageView_8188);
        BaseItem brokerageExec_8211 = new KeyedIdPacket(2, 2, 65536,
                new int[]{0});
        ((KeyedIdPacket) brokerageExec_8211).firstValue = 2604;
        ((KeyedIdPacket) brokerageExec_8211).secondValue = 1805;
        ((KeyedIdPacket) brokerageExec_8211).flag = 4514;
        StringBuffer holder_8211 = new StringBuffer();
        holder_8211.append("\r\nreqtype=").append("262144");
        ((KeyedIdPacket) brokerageExec_8211).name = holder_8211.toString();
        entries.put(4514, brokerageExec_8211);
        BaseItem brokerageOrder_8180 = new KeyedIdPacket(11, 2, 65536,
                new int[]{0});
        ((KeyedIdPacket) brokerageOrder_8180).firstValue = 2602;
        ((KeyedIdPacket) brokerageOrder_8180).secondValue = 1803;
        ((KeyedIdPacket) brokerageOrder_8180).flag = 4483;
        StringBuffer holder_8180 = new StringBuffer();
        holder_8180.append("\r\nreqtype=").append("262144");
        ((KeyedIdPacket) brokerageOrder_8180).name = holder_8180.toString();
        entries.put(4483, brokerageOrder_8180);
        // This packet passes 4 as its second argument, against 2 for 4672 below, and it is the
        // only one of the two with a listener, a ValueHolder(11). Both names add a second
        // CRLF-prefixed line, keydown=ok, after the reqtype line.
        BaseItem searchthemesiseupDetail_8368 = new KeyedIdPacket(1, 4, 65536, new int[]{0});
        ((KeyedIdPacket) searchthemesiseupDetail_8368).firstValue = 2013;
        ((KeyedIdPacket) searchthemesiseupDetail_8368).secondValue = 1020;
        ((KeyedIdPacket) searchthemesiseupDetail_8368).flag = 4671;
        searchthemesiseupDetail_8368.setListener(new ValueHolder(11, null));
        StringBuffer requestBuffer = new StringBuffer();
        requestBuffer.append("\r\nreqtype=").append("196608").append("\r\nkeydown=ok");
        ((KeyedIdPacket) searchthemesiseupDetail_8368).name = requestBuffer.toString();
        entries.put(4671, searchthemesiseupDetail_8368);
        BaseItem valueriseupDetail_8369 = new KeyedIdPacket(1, 2, 65536, new int[]{0});
        ((KeyedIdPacket) valueriseupDetail_8369).firstValue = 2014;
        ((KeyedIdPacket) valueriseupDetail_8369).secondValue = 1021;
        ((KeyedIdPacket) valueriseupDetail_8369).flag = 4672;
        StringBuffer requestBuffer2 = new StringBuffer();
        requestBuffer2.append("\r\nreqtype=").append("196608").append("\r\nkeydown=ok");
        ((KeyedIdPacket) valueriseupDetail_8369).name = requestBuffer2.toString();
        entries.put(4672, valueriseupDetail_8369);
        // These five ToggleablePackets (6007, 6008, 6009, 6219, 6220) are stored without
        // listeners.
        ToggleablePacket runningEventRealChart_5944 = new ToggleablePacket(1, 2289);
        entries.put(6007, runningEventRealChart_5944);
        ToggleablePacket runningEventPrice_5945 = new ToggleablePacket(1, 2228);
        entries.put(6008, runningEventPrice_5945);
        ToggleablePacket runningEventDepth_5946 = new ToggleablePacket(1, 2282);
        entries.put(6009, runningEventDepth_5946);
        ToggleablePacket run_5947 = new ToggleablePacket(1, 2012);
        entries.put(6219, run_5947);
        ToggleablePacket keepEventPrice_5948 = new ToggleablePacket(1, 2015);
        entries.put(6220, keepEventPrice_5948);
        // Each ModeCodePacket repeats its own key as its third argument (6236, 6237, 6238) and has
        // its own ValueHolder(5) listener.
        BaseItem m2trenditem_5933 = new ModeCodePacket(1, 1, 6236);
        m2trenditem_5933.setListener(new ValueHolder(5, null));
        entries.put(6236, m2trenditem_5933);
        BaseItem itemths_5955 = new ModeCodePacket(1, 1, 6237);
        itemths_5955.setListener(new ValueHolder(5, null));
        entries.put(6237, itemths_5955);
        BaseItem itemthms_5965 = new ModeCodePacket(1, 1, 6238);
        itemthms_5965.setListener(new ValueHolder(5, null));
        entries.put(6238, itemthms_5965);
        // The templates for 6223 and 6224 name id 2609 and differ only in the number 1804 or 1805.
        // That number appears in pagelist, reqPage, the section header and that section's id. Each
        // template ends with a stockcode= line that has no value.
        BaseItem singlestockrealbasic_5040 = new TextItem(1, "[frame]\r\nid=2609\r\npagelist=1804\r\nreqPage=1804\r\n[1804]\r\nid=1804\r\nstockcode=", 1, 2609);
        singlestockrealbasic_5040.setListener(new ValueHolder(6, null));
        entries.put(6223, singlestockrealbasic_5040);
        BaseItem singlestockrealdepth_5041 = new TextItem(1, "[frame]\r\nid=2609\r\npagelist=1805\r\nreqPage=1805\r\n[1805]\r\nid=1805\r\nstockcode=", 1, 2609);
        singlestockrealdepth_5041.setListener(new ValueHolder(6, null));
        entries.put(6224, singlestockrealdepth_5041);
        BaseItem et_6631 = new ToggleablePacket(1, 2604);
        StatePacket stat_2363 = new StatePacket(1, null);
        stat_2363.resetState();
        et_6631.setListener(stat_2363);
        entries.put(4542, et_6631);
        // 4919 and 4956 hold two separate ToggleablePacket(1, 2001) objects rather than one shared
        // instance.
        BaseItem priceExpress_5048 = new ToggleablePacket(1, 2001);
        entries.put(4919, priceExpress_5048);
        BaseItem priceExpress_5849 = new ToggleablePacket(1, 2001);
        entries.put(4956, priceExpress_5849);
        // Codes from 65000 to 65027 form a range of entries that is separate from the four-digit
        // codes. This first one is a MutableValueItem(4) with a ValueHolder(5) listener.
        BaseItem string_5400 = new MutableValueItem(4);
        string_5400.setListener(new ValueHolder(5, null));
        entries.put(65000, string_5400);
        ModeMessage sm_8106 = new ModeMessage(1);
        entries.put(4913, sm_8106);
        // 4911 and 4912 hold two separate ValueItem(3, 2218) objects.
        ValueItem baseChartPrice_8118 = new ValueItem(3, 2218);
        entries.put(4911, baseChartPrice_8118);
        ValueItem baseChartPrice_8119 = new ValueItem(3, 2218);
        entries.put(4912, baseChartPrice_8119);

        // These three KeyedIdPackets pass null where the others pass an int array. Only 4947 sets
        // firstValue and secondValue. 6145 and 6146 set just flag (1401 and 1402), so their other
        // two fields keep whatever the constructor leaves there.
        BaseItem productItem_9703 = new KeyedIdPacket(1, 3, 65536, null);
        ((KeyedIdPacket) productItem_9703).firstValue = 2289;
        ((KeyedIdPacket) productItem_9703).secondValue = 1359;
        ((KeyedIdPacket) productItem_9703).flag = 1401;
        productItem_9703.setListener(new ValueHolder(1, null));
        entries.put(4947, productItem_9703);

        BaseItem productItem_11521 = new KeyedIdPacket(1, 3, 65536, null);
        ((KeyedIdPacket) productItem_11521).flag = 1401;
        productItem_11521.setListener(new ValueHolder(1, null));
        entries.put(6145, productItem_11521);

        BaseItem productItem_11522 = new KeyedIdPacket(1, 5, 65536, null);
        ((KeyedIdPacket) productItem_11522).flag = 1402;
        productItem_11522.setListener(new ValueHolder(1, null));
        entries.put(6146, productItem_11522);

        // Unlike the other keyed packets in this method, this one under 4541 sets firstValue,
        // secondValue and name but never assigns flag.
        BaseItem jive_8285 = new KeyedIdPacket(1, 2, 65536, new int[]{4});
        ((KeyedIdPacket) jive_8285).firstValue = 2683;
        ((KeyedIdPacket) jive_8285).secondValue = 1806;
        StringBuffer holder_8285 = new StringBuffer();
        holder_8285.append("\r\nreqtype=").append("196608").append("\r\nkeydown=ok");
        ((KeyedIdPacket) jive_8285).name = holder_8285.toString();
        entries.put(4541, jive_8285);
        // 4386 and 4474 are ValueItem(9, …) objects with ValueHolder(14) listeners. They differ
        // only in the second value, 2216 or 2225.
        BaseItem addFavor_8162 = new ValueItem(9, 2216);
        addFavor_8162.setListener(new ValueHolder(14, null));
        entries.put(4386, addFavor_8162);

        BaseItem addFavor_8379 = new ValueItem(9, 2225);
        addFavor_8379.setListener(new ValueHolder(14, null));
        entries.put(4474, addFavor_8379);

        // The object stored under 4430 is later added as the first element of list 4334. Any
        // change to it or to its StatePacket therefore shows through both findEntry(4430) and
        // findEntry(4334).
        BaseItem et_8238 = new ByteTogglePacket(1, 2214, (byte) 1);
        StatePacket stat_8238 = new StatePacket(1, null);
        stat_8238.resetState();
        et_8238.setListener(stat_8238);
        entries.put(4430, et_8238);
        // 4381 and 4451 pair a type 10 ToggleablePacket with a StatePacket(6) that has been reset.
        // Lists 4391 and 4455 in listEntries start with the same pairing.
        BaseItem baseChartSell_8065 = new ToggleablePacket(10, 2217);
        StatePacket stat_8065 = new StatePacket(6, null);
        stat_8065.resetState();
        baseChartSell_8065.setListener(stat_8065);
        entries.put(4381, baseChartSell_8065);
        BaseItem baseChartBuy_8115 = new ToggleablePacket(10, 2226);
        StatePacket stat_8115 = new StatePacket(6, null);
        stat_8115.resetState();
        baseChartBuy_8115.setListener(stat_8115);
        entries.put(4451, baseChartBuy_8115);
        BaseItem maxChartPrice_9930 = new ToggleablePacket(1, 2238);
        // The ProductSpec repeats the packet's second value, 2238, as its own second argument. The
        // specs under 4914 and 4953 differ only in the fourth argument, 2905 or 2907.
        ProductSpec productNumber_9175 = new ProductSpec(0, 2238, 1399, 2905, ProductSpec.DEFAULT);
        StatePacket stat_9175 = new StatePacket(9, productNumber_9175);
        stat_9175.resetState();
        maxChartPrice_9930.setListener(stat_9175);
        entries.put(4914, maxChartPrice_9930);
        ModeMessage dataBaseView_9931 = new ModeMessage(1);
        entries.put(4915, dataBaseView_9931);
        BaseItem et_8209 = new ToggleablePacket(1, 2238);
        ProductSpec productNumber_8209 = new ProductSpec(0, 2238, 1399, 2907, ProductSpec.DEFAULT);
        StatePacket stat_8209 = new StatePacket(9, productNumber_8209);
        stat_8209.resetState();
        et_8209.setListener(stat_8209);
        entries.put(4953, et_8209);
        ModeMessage et_8210 = new ModeMessage(1);
        entries.put(4954, et_8210);
        ValueItem optional_8105 = new ValueItem(3, 2000);
        entries.put(4901, optional_8105);
        // The index array lists five positions out of ascending order, {2, 3, 4, 0, 1}. The
        // 2602/1803 values match the 4483 packet, but this one is a separate object with type 1
        // and no name.
        BaseItem et_8136 = new KeyedIdPacket(1, 2, 65536, new int[]{2, 3, 4, 0, 1});
        ((KeyedIdPacket) et_8136).firstValue = 2602;
        ((KeyedIdPacket) et_8136).secondValue = 1803;
        ((KeyedIdPacket) et_8136).flag = 4488;
        entries.put(4488, et_8136);
        BaseItem stockgroupsearch_8239 = new ToggleablePacket(1, 2223);
        StatePacket stat_8239 = new StatePacket(1, null);
        stat_8239.resetState();
        stockgroupsearch_8239.setListener(stat_8239);
        // One packet, with one StatePacket, is stored under both 4431 and 4432, so a lookup of
        // either code returns the same object.
        entries.put(4431, stockgroupsearch_8239);
        entries.put(4432, stockgroupsearch_8239);
        BaseItem isPop_8234 = new ToggleablePacket(1, 2214);
        entries.put(7001, isPop_8234);
        BaseItem stockgroupsearch_8106 = new ToggleablePacket(1, 2223);
        entries.put(4902, stockgroupsearch_8106);
        // The flag, 2021, differs from the key 65001 that this packet is stored under.
        BaseItem chartAddDataListItemNewPacket_5047 = new KeyedIdPacket(1, 2, 65536, new int[0]);
        ((KeyedIdPacket) chartAddDataListItemNewPacket_5047).firstValue = 2680;
        ((KeyedIdPacket) chartAddDataListItemNewPacket_5047).secondValue = 1817;
        ((KeyedIdPacket) chartAddDataListItemNewPacket_5047).flag = 2021;
        entries.put(65001, chartAddDataListItemNewPacket_5047);
        ModeMessage sm_9927 = new ModeMessage(1);
        entries.put(4944, sm_9927);
        ModeMessage volumeranking_9928 = new ModeMessage(1);
        entries.put(4945, volumeranking_9928);
        // An EmptyItem(13) paired with a ValueHolder of the same number, 13. Lists 4554 and 4558
        // end with the same pairing.
        BaseItem spinnerlist_5034 = new EmptyItem(13);
        spinnerlist_5034.setListener(new ValueHolder(13, null));
        entries.put(65002, spinnerlist_5034);
        // FlagItem is built with two or three arguments: 65003 takes (6, true, true), 65004 takes
        // (6, true) and 65015 takes (6, false). Each gets its own ValueHolder(7).
        BaseItem line_5050 = new FlagItem(6, true, true);
        line_5050.setListener(new ValueHolder(7, null));
        entries.put(65003, line_5050);
        BaseItem text6_5052 = new FlagItem(6, true);
        text6_5052.setListener(new ValueHolder(7, null));
        entries.put(65004, text6_5052);
        BaseItem line705_5065 = new FlagItem(6, false);
        line705_5065.setListener(new ValueHolder(7, null));
        entries.put(65015, line705_5065);
        BaseItem et_9920 = new ByteTogglePacket(1, 0, (byte) 2);
        et_9920.setListener(new StatePacket(5, null));
        entries.put(4960, et_9920);
        // A row of the trading home list (AndroidWeituoHost, 4722) opens the frame its column names, as 4960 does.
        BaseItem weituo_4722 = new ByteTogglePacket(1, 0, (byte) 2);
        weituo_4722.setListener(new StatePacket(5, null));
        entries.put(4722, weituo_4722);
        // A branch chosen on the add page (1031 in frame 2685) is sent with its code.
        KeyedIdPacket salesAdd = new KeyedIdPacket(1, 2, 65536, new int[]{0});
        salesAdd.firstValue = 2685;
        salesAdd.secondValue = 1031;
        salesAdd.flag = 4811;
        entries.put(4811, salesAdd);
        // Cancel on the change-password page (4554's sibling) goes back to the settings frame.
        entries.put(4809, new ToggleablePacket(1, 2680));
        BaseItem regmarketbottom0_9921 = new PairItem(1, 2236, 4961);
        regmarketbottom0_9921.setListener(new ValueHolder(16, null));
        entries.put(4961, regmarketbottom0_9921);
        BaseItem regmarketbottom1_9921 = new PairItem(1, 2236, 4961);
        regmarketbottom1_9921.setListener(new ValueHolder(16, null));
        entries.put(4961, regmarketbottom1_9921);
        // For 4962 to 4965, each PairItem's third argument equals the key it is stored under. Each
        // has its own ValueHolder(16) listener.
        BaseItem regmarketbottom2_9922 = new PairItem(1, 2236, 4962);
        regmarketbottom2_9922.setListener(new ValueHolder(16, null));
        entries.put(4962, regmarketbottom2_9922);
        BaseItem regmarketbottom3_9923 = new PairItem(1, 2236, 4963);
        regmarketbottom3_9923.setListener(new ValueHolder(16, null));
        entries.put(4963, regmarketbottom3_9923);
        BaseItem regmarketbottom4_9924 = new PairItem(1, 2236, 4964);
        regmarketbottom4_9924.setListener(new ValueHolder(16, null));
        entries.put(4964, regmarketbottom4_9924);
        BaseItem regmarketbottom5_9925 = new PairItem(1, 2236, 4965);
        regmarketbottom5_9925.setListener(new ValueHolder(16, null));
        entries.put(4965, regmarketbottom5_9925);
        // 4549 is a ValueItem(3, 2611), whose second value matches the firstValue of the 4223
        // packet stored next.
        ValueItem switchmonthitem_8129 = new ValueItem(3, 2611);
        entries.put(4549, switchmonthitem_8129);
        BaseItem stockthemeortre_8255 = new KeyedIdPacket(1, 2, 65536, new int[]{0, 1});
        ((KeyedIdPacket) stockthemeortre_8255).firstValue = 2611;
        ((KeyedIdPacket) stockthemeortre_8255).secondValue = 1824;
        ((KeyedIdPacket) stockthemeortre_8255).flag = 4223;
        entries.put(4223, stockthemeortre_8255);
        // 65005 and 4925 are separate TextItems built from one identical template that names id
        // 2602 and 1803. 65005 passes 16 as its first argument and 4925 passes 1.
        BaseItem rightscale_5001 = new TextItem(16, "[frame]\r\nid=2602\r\npagelist=1803\r\nreqPage=1803\r\nreqPageCount=1\r\n[1803]\r\nid=1803\r\nreqctrl=1803", 2, 2602);
        entries.put(65005, rightscale_5001);
        BaseItem chartTitlePData_5267 = new TypedPageNode(18);
        entries.put(65006, chartTitlePData_5267);
        // Created disabled. Its StatePacket(17) copies the packet's 2050 into phase. The 65009
        // pair below has the same shape with 2051, 1556 and 4971.
        BaseItem viewPop_5860 = new ToggleablePacket(15, 2050);
        ((ToggleablePacket) viewPop_5860).setEnabled(false);
        StatePacket stat_5860 = new StatePacket(17, null);
        ((StatePacket) stat_5860).phase = 2050;
        ((StatePacket) stat_5860).lastMode = 1259;
        ((StatePacket) stat_5860).pending = 4968;
        viewPop_5860.setListener(stat_5860);
        entries.put(65008, viewPop_5860);
        // 65007 is disabled and has no listener, unlike the disabled 65008 and 65009 packets
        // around it.
        BaseItem com_5859 = new ToggleablePacket(16, 2012);
        ((ToggleablePacket) com_5859).setEnabled(false);
        entries.put(65007, com_5859);
        // DefaultedValueItem and OffsetItem (65010, 65020) share first argument 17 and are stored
        // without listeners.
        BaseItem chartData_5225 = new DefaultedValueItem(17, 6803);
        entries.put(65010, chartData_5225);
        BaseItem stockparam_5064 = new OffsetItem(17, 2602);
        entries.put(65020, stockparam_5064);
        BaseItem viewPop_5808 = new ToggleablePacket(15, 2051);
        ((ToggleablePacket) viewPop_5808).setEnabled(false);
        StatePacket stat_5808 = new StatePacket(17, null);
        ((StatePacket) stat_5808).phase = 2051;
        ((StatePacket) stat_5808).lastMode = 1556;
        ((StatePacket) stat_5808).pending = 4971;
        viewPop_5808.setListener(stat_5808);
        entries.put(65009, viewPop_5808);
        BaseItem settings_5855 = new TextItem(1, "[frame]\r\nid=2602\r\npagelist=1803\r\nreqPage=1803\r\nreqPageCount=1\r\n[1803]\r\nid=1803\r\nreqctrl=1803", 2, 2602);
        entries.put(4925, settings_5855);
        // 4969 and 4972 hold separate PlaceholderItem(1) objects, and 4970 a SimplePacket(1).
        BaseItem chartEntrust_5457 = new PlaceholderItem(1);
        entries.put(4969, chartEntrust_5457);
        BaseItem scrollNewsCount32_5847 = new PlaceholderItem(1);
        entries.put(4972, scrollNewsCount32_5847);
        BaseItem lvcount_5061 = new SimplePacket(1);
        entries.put(4970, lvcount_5061);
        // This packet uses type 1 and index array {0, 1, 2}, while the 4514 packet with the same
        // 2604/1805 values uses type 2 and {0}.
        BaseItem brokerageExec_8218 = new KeyedIdPacket(1, 2, 65536, new int[]{0, 1, 2});
        ((KeyedIdPacket) brokerageExec_8218).firstValue = 2604;
        ((KeyedIdPacket) brokerageExec_8218).secondValue = 1805;
        ((KeyedIdPacket) brokerageExec_8218).flag = 4530;
        entries.put(4530, brokerageExec_8218);
        // second/third repeat the 2604/1805 pair of the packet under 4530, and first 6803 is the
        // key of the ByteTogglePacket put under 6803. The 65014 counter uses 2682/1804, matching
        // 4507.
        BaseItem chartDataWC_5224 = new CounterItem(1);
        ((CounterItem) chartDataWC_5224).first = 6803;
        ((CounterItem) chartDataWC_5224).second = 2604;
        ((CounterItem) chartDataWC_5224).third = 1805;
        chartDataWC_5224.setListener(new ValueHolder(6, null));
        entries.put(65013, chartDataWC_5224);
        BaseItem brokerageView_8219 = new KeyedIdPacket(1, 2, 65536, new int[]{0, 1, 2});
        ((KeyedIdPacket) brokerageView_8219).firstValue = 2682;
        ((KeyedIdPacket) brokerageView_8219).secondValue = 1804;
        ((KeyedIdPacket) brokerageView_8219).flag = 4507;
        entries.put(4507, brokerageView_8219);
        BaseItem chartDataWC_5223 = new CounterItem(1);
        ((CounterItem) chartDataWC_5223).first = 6803;
        ((CounterItem) chartDataWC_5223).second = 2682;
        ((CounterItem) chartDataWC_5223).third = 1804;
        chartDataWC_5223.setListener(new ValueHolder(6, null));
        entries.put(65014, chartDataWC_5223);
        BaseItem baseChartPrice_5049 = new ValueItem(3, 2000);
        entries.put(65016, baseChartPrice_5049);
        // The StateEvent's fifth points to another key, forming the chain 5111 → 4987 → 4988.
        // second repeats the table's second argument, 2710.
        BaseItem brokerageSubscribe_8272 = new PriceTable(20, 2710, 2, false);
        // The StateEvent listeners take their settings through the fields first, second, fourth
        // and fifth. Here fourth is 1390, and the 4987 and 5058 events below use 1389 and 1853.
        StateEvent stat_8272 = new StateEvent(18, null);
        stat_8272.second = 2710;
        stat_8272.fourth = 1390;
        stat_8272.fifth = 4987;
        brokerageSubscribe_8272.setListener(stat_8272);
        entries.put(5111, brokerageSubscribe_8272);
        BaseItem brokerageConfirm_8283 = new PriceTable(20, 2710, 3, false);
        StateEvent stat_8283 = new StateEvent(19, null);
        stat_8283.second = 2710;
        stat_8283.fourth = 1389;
        stat_8283.fifth = 4988;
        brokerageConfirm_8283.setListener(stat_8283);
        entries.put(4987, brokerageConfirm_8283);
        // 4988 has no listener, so no further key is named after it.
        BaseItem brokerageConfirmItem_9284 = new PriceTable(1, 2710, 4, false);
        entries.put(4988, brokerageConfirmItem_9284);
        BaseItem brokerageModify_8305 = new PriceTable(22, 2710, 10, false);
        StateEvent stat_8305 = new StateEvent(20, null);
        stat_8305.second = 2710;
        stat_8305.fourth = 1853;
        stat_8305.fifth = 4995;
        brokerageModify_8305.setListener(stat_8305);
        entries.put(5058, brokerageModify_8305);
        // 5058's chained key, as 4988 is 4987's: shows the positions page (mode 10) and, flagged,
        // asks for its data.
        BaseItem brokerageModifyItem_4995 = new PriceTable(1, 2710, 10, true);
        entries.put(4995, brokerageModifyItem_4995);
        // The trade frame's tab bar (channels 4988 buy, 4989 sell, 4995 positions, 4990 the
        // trading home list 1027) sends extra 1, as the market's channel bar does.
        entries.put(4989, new PriceTable(1, 2710, 3, false));
        entries.put(4990, new PriceTable(1, 2710, 13, false));
        BaseItem crd_9802 = new PriceTable(1, 2238, 8, false);
        entries.put(4977, crd_9802);
        // The only ByteTogglePacket here with byte value 3; the others pass 2 or 1.
        BaseItem chartDataDay_5226 = new ByteTogglePacket(1, 0, (byte) 3);
        entries.put(6803, chartDataDay_5226);
        // 6802 and 6801 are explicitly enabled after construction, and so are 5025, 5056 and 65019
        // below.
        BaseItem chartDataList_5070 = new ToggleablePacket(1, 2710);
        ((ToggleablePacket) chartDataList_5070).setEnabled(true);
        entries.put(6802, chartDataList_5070);
        BaseItem chartDataNew_5066 = new ToggleablePacket(1, 2238);
        ((ToggleablePacket) chartDataNew_5066).setEnabled(true);
        entries.put(6801, chartDataNew_5066);
        // These PriceTables use a five-argument constructor whose fourth argument equals the key
        // they are stored under. Third argument 5 covers 6250–6259 and 6 covers 6221, 6241, 6222
        // and 6242. The flag is false for 6252, 6253, 6254 and 6259, and true for the others.
        BaseItem priceExpress_5250 = new PriceTable(1, 2238, 5, 6250, true);
        entries.put(6250, priceExpress_5250);
        BaseItem priceExpress_5251 = new PriceTable(1, 2238, 5, 6251, true);
        entries.put(6251, priceExpress_5251);
        BaseItem isRight_5252 = new PriceTable(1, 2238, 5, 6252, false);
        entries.put(6252, isRight_5252);
        BaseItem socketData_5253 = new PriceTable(1, 2238, 5, 6253, false);
        entries.put(6253, socketData_5253);
        BaseItem socketDepth_5254 = new PriceTable(1, 2238, 5, 6254, false);
        entries.put(6254, socketDepth_5254);
        BaseItem ssCapitalbuy_5255 = new PriceTable(1, 2238, 5, 6259, false);
        entries.put(6259, ssCapitalbuy_5255);
        BaseItem itemBuy_5256 = new PriceTable(1, 2238, 6, 6221, true);
        entries.put(6221, itemBuy_5256);
        BaseItem item7070_5269 = new PriceTable(1, 2238, 6, 6241, true);
        entries.put(6241, item7070_5269);
        BaseItem itemSell_5257 = new PriceTable(1, 2238, 6, 6222, true);
        entries.put(6222, itemSell_5257);
        BaseItem item7071_5270 = new PriceTable(1, 2238, 6, 6242, true);
        entries.put(6242, item7071_5270);
        // the market menu's orders (涨幅 34818, 成交量 13, 成交额 19) ask the main frame's lists again
        BaseItem marketOrder = new ValueItem(1, 2238);
        // A single ValueItem object is stored under 34818, 13 and 19, so all three codes return
        // the same instance.
        entries.put(34818, marketOrder);
        entries.put(13, marketOrder);
        entries.put(19, marketOrder);
        // 1262 and 2813 hold two separate ValueItem(21, 2238) objects.
        BaseItem code_5146 = new ValueItem(21, 2238);
        entries.put(1262, code_5146);
        BaseItem rzrqnum_5147 = new ValueItem(21, 2238);
        entries.put(2813, rzrqnum_5147);
        // Key 4641 is the pending value set on the StatePackets under 4341 and 4357. fifth 4977
        // is the key of the PriceTable put above.
        BaseItem brokerageInquire_8267 = new PriceTable(20, 2238, 7, false);
        StateEvent stat_8267 = new StateEvent(19, null);
        stat_8267.second = 2238;
        stat_8267.fourth = 1384;
        stat_8267.fifth = 4977;
        brokerageInquire_8267.setListener(stat_8267);
        entries.put(4641, brokerageInquire_8267);
        BaseItem ljbk_buy_5355 = new ToggleablePacket(1, 2001);
        ((ToggleablePacket) ljbk_buy_5355).setEnabled(true);
        entries.put(5025, ljbk_buy_5355);
        BaseItem pkgCollectView_5386 = new ToggleablePacket(1, 2001);
        ((ToggleablePacket) pkgCollectView_5386).setEnabled(true);
        entries.put(5056, pkgCollectView_5386);
        // 65018 is created disabled with first argument 3.
        BaseItem gjfx_7001 = new ToggleablePacket(3, 2238);
        ((ToggleablePacket) gjfx_7001).setEnabled(false);
        entries.put(65018, gjfx_7001);
        BaseItem itemEvent_8290 = new ToggleablePacket(1, 2010);
        ((ToggleablePacket) itemEvent_8290).setEnabled(true);
        entries.put(65019, itemEvent_8290);
        // The flag equals the key 4007, and the index array {0, 1, 2, 3} lists four positions.
        BaseItem fiveLevel_5347 = new KeyedIdPacket(1, 2, 65536, new int[]{0, 1, 2, 3});
        ((KeyedIdPacket) fiveLevel_5347).firstValue = 2003;
        ((KeyedIdPacket) fiveLevel_5347).secondValue = 1007;
        ((KeyedIdPacket) fiveLevel_5347).flag = 4007;
        entries.put(4007, fiveLevel_5347);
        // Buy (page 1390) and sell (page 1389) in frame 2710, in the form of the 4007 login above: a
        // full code asks for the stock (id 1), the price refresh repeats it (id 2), and OK sends
        // code, price and amount (controls 1, 3, 4).
        int[][] orderForms = {{4702, 1, 1390, 1}, {4704, 2, 1390, 1}, {4707, 1, 1390, 3},
                {4712, 1, 1389, 1}, {4714, 2, 1389, 1}, {4717, 1, 1389, 3}};
        // For row {4707, 1, 1390, 3} the loop builds KeyedIdPacket(1, 2, 65536, {1, 3, 4}) with
        // firstValue 2710, secondValue 1390 and flag 4707, stored under 4707. A row repeating a
        // key would replace the packet stored earlier.
        for (int i = 0; i < orderForms.length; i++) {
            KeyedIdPacket order = new KeyedIdPacket(orderForms[i][1], 2, 65536,
                    orderForms[i][3] == 1 ? new int[]{1} : new int[]{1, 3, 4});
            order.firstValue = 2710;
            order.secondValue = orderForms[i][2];
            order.flag = orderForms[i][0];
            entries.put(orderForms[i][0], order);
        }
        // An IndexedItem(21, 1) whose StateEvent(22) sets second 2238, fourth 1398 and first 4978.
        BaseItem etf_8264 = new IndexedItem(21, 1);
        StateEvent stat_8264 = new StateEvent(22, null);
        stat_8264.second = 2238;
        stat_8264.fourth = 1398;
        stat_8264.first = 4978;
        etf_8264.setListener(stat_8264);
        // Key 1399 is also the third ProductSpec argument used under 4914 and 4953, and the first
        // set in list 5027.
        entries.put(1399, etf_8264);
        // News: a chosen column's url reloads the group (page 1421), a chosen item opens the reader (page 1422).
        // {key, event type, page, next key}
        int[][] newsLinks = {{4920, 18, 1421, 4921}, {4921, 19, 1422, 4926}, {4927, 19, 1422, 4926}};
        // Row {4921, 19, 1422, 4926} gives an IndexedItem(20, 1) with a StateEvent(19) whose
        // fourth is 1422 and first is 4926, stored under 4921. The 4920 row's first value is 4921,
        // which links the two rows.
        for (int i = 0; i < newsLinks.length; i++) {
            BaseItem news = new IndexedItem(20, 1);
            StateEvent event = new StateEvent(newsLinks[i][1], null);
            event.fourth = newsLinks[i][2];
            event.first = newsLinks[i][3];
            news.setListener(event);
            entries.put(newsLinks[i][0], news);
        }
        // The reader's 返回 (AndroidWebViewList) goes back to the market, the statement's to the settings.
        entries.put(4926, new ToggleablePacket(1, 2238));
        entries.put(4814, new ToggleablePacket(1, 2680));
        // The user login's 取消 (frame 2012) goes back to the market, the only frame below its level.
        entries.put(4765, new ToggleablePacket(1, 2238));
        // The news search box (AndoidSouniuSearch, page 1428) sends (4928,22,text): the news group 4929 on
        // that page reloads with the text.
        BaseItem newsSearch = new IndexedItem(22, 1);
        StateEvent newsSearchEvent = new StateEvent(22, null);
        newsSearchEvent.fourth = 1428;
        newsSearchEvent.first = 4929;
        newsSearch.setListener(newsSearchEvent);
        entries.put(4928, newsSearch);
        // A company-news row (个股资讯, 4545) or a news search result (4929) sends (id,20,rows): it opens the news
        // frame, whose reader (page 1422, list 4926) takes the rows (event 19) as the frame's own rows hand theirs.
        BaseItem companyNews = new ToggleablePacket(20, 2013);
        StatePacket companyNewsRows = new StatePacket(19, null);
        companyNewsRows.lastMode = 1422;
        companyNewsRows.pending = 4926;
        companyNews.setListener(companyNewsRows);
        // One packet and its StatePacket(19) are stored under both 4545 and 4929, so the two codes
        // share their listener's state.
        entries.put(4545, companyNews);
        entries.put(4929, companyNews);
        // 65023 to 65026 are stored without listeners. 1395 and 65027 get ValueHolders whose
        // second argument is Integer 0 rather than null.
        BaseItem item_4463 = new LevelItem(13, 2283);
        entries.put(65023, item_4463);
        BaseItem et_4465 = new CountPacket(1, 1);
        entries.put(65024, et_4465);
        BaseItem spinnerlist_4457 = new LevelItem(13, 2284);
        entries.put(65026, spinnerlist_4457);
        BaseItem turnover_4462 = new IntValueItem(1, 1);
        entries.put(65025, turnover_4462);
        BaseItem chartType_5069 = new AllowedValuePacket(21, 2238, AllowedValuePacket.expectedMode);
        chartType_5069.setListener(new ValueHolder(22, Integer.valueOf(0)));
        entries.put(1395, chartType_5069);
        BaseItem edgesBetweenLines_3900 = new LevelItem(13, 2621);
        edgesBetweenLines_3900.setListener(new ValueHolder(13, Integer.valueOf(0)));
        entries.put(65027, edgesBetweenLines_3900);
    }

    /**
     * Fills listEntries with one ArrayList of candidates per code. The order of the add calls
     * decides which item findEntry returns when two share an id. Initial ArrayList capacities only
     * size the list: 4980 gets five items in a list sized 4.
     */
    private void initListEntries() {
        listEntries = new HashMap(20);
        ArrayList quoteView_4923 = new ArrayList(2);
        // Built with the same arguments and fields as the first item of list 4922, but it is a
        // separate object.
        KeyedIdPacket et_12563 = new KeyedIdPacket(1, 2, 65536, new int[]{6});
        ((KeyedIdPacket) et_12563).firstValue = 2228;
        ((KeyedIdPacket) et_12563).secondValue = 1254;
        ((KeyedIdPacket) et_12563).flag = 4555;
        quoteView_4923.add(et_12563);
        ModeMessage sm_12564 = new ModeMessage(7);
        quoteView_4923.add(sm_12564);
        listEntries.put(4923, quoteView_4923);

        // 4980 holds two PriceTables with different first arguments (1 and 19), each with its own
        // reset StatePacket(1), plus a PagePacket, a ValueItem and a FlagItem.
        ArrayList quoteView_4980 = new ArrayList(4);
        BaseItem t_12551 = new PriceTable(1, 2238, 1, true);
        StatePacket stat_12551 = new StatePacket(1, null);
        stat_12551.resetState();
        t_12551.setListener(stat_12551);
        quoteView_4980.add(t_12551);
        PagePacket sm_12552 = new PagePacket(7, 2238);
        quoteView_4980.add(sm_12552);
        BaseItem out_12553 = new PriceTable(19, 2238, 1, true);
        StatePacket stat_12553 = new StatePacket(1, null);
        stat_12553.resetState();
        out_12553.setListener(stat_12553);
        quoteView_4980.add(out_12553);
        ValueItem baseChartBuy_12554 = new ValueItem(3, 2238);
        quoteView_4980.add(baseChartBuy_12554);
        BaseItem line705_12555 = new FlagItem(6, true);
        line705_12555.setListener(new ValueHolder(7, null));
        quoteView_4980.add(line705_12555);
        listEntries.put(4980, quoteView_4980);

        // 4992, 4981 and 4994 follow one pattern: a PriceTable, a ValueItem(3), a PagePacket(7)
        // and a FlagItem, in that order. 4981's ValueItem uses 2202 where the others use 2238.
        ArrayList quoteView_4992 = new ArrayList(4);
        BaseItem t_12556 = new PriceTable(1, 2238, 1, true);
        StatePacket stat_12556 = new StatePacket(1, null);
        stat_12556.resetState();
        t_12556.setListener(stat_12556);
        quoteView_4992.add(t_12556);
        ValueItem grid_12557 = new ValueItem(3, 2238);
        quoteView_4992.add(grid_12557);
        PagePacket sm_12558 = new PagePacket(7, 2238);
        quoteView_4992.add(sm_12558);
        BaseItem text6_12559 = new FlagItem(6, true);
        text6_12559.setListener(new ValueHolder(7, null));
        quoteView_4992.add(text6_12559);
        listEntries.put(4992, quoteView_4992);

        ArrayList quoteView_4981 = new ArrayList(4);
        BaseItem t_12560 = new PriceTable(1, 2238, 1, true);
        StatePacket stat_12560 = new StatePacket(1, null);
        stat_12560.resetState();
        t_12560.setListener(stat_12560);
        quoteView_4981.add(t_12560);
        ValueItem baseChartPrice_12561 = new ValueItem(3, 2202);
        quoteView_4981.add(baseChartPrice_12561);
        PagePacket sm_12562 = new PagePacket(7, 2238);
        quoteView_4981.add(sm_12562);
        BaseItem text6_12563 = new FlagItem(6, true);
        text6_12563.setListener(new ValueHolder(7, null));
        quoteView_4981.add(text6_12563);
        listEntries.put(4981, quoteView_4981);

        // 4680 uses third argument 12 for its PriceTable and has no PagePacket.
        ArrayList my_4680 = new ArrayList(4);
        BaseItem item7082_12533 = new PriceTable(1, 2238, 12, true);
        StatePacket stat_12533 = new StatePacket(1, null);
        stat_12533.resetState();
        item7082_12533.setListener(stat_12533);
        my_4680.add(item7082_12533);
        BaseItem et_12534 = new FlagItem(6, true);
        et_12534.setListener(new ValueHolder(7, null));
        my_4680.add(et_12534);
        ValueItem et_12535 = new ValueItem(3, 2238);
        my_4680.add(et_12535);
        listEntries.put(4680, my_4680);
        // The market lists (QuoteTable sorts 4334 by the market menu's field) open a stock as 4430 does,
        // ask for the rows scrolled to (3) and show the row notice (6) as the other lists do.
        ArrayList quotes_4334 = new ArrayList(3);
        // entries must already be filled here. If initEntries were skipped or ran later, entries
        // would be null and this get would throw NullPointerException. The list receives a
        // reference to the object stored under 4430, not a new item.
        quotes_4334.add(entries.get(4430));
        quotes_4334.add(new ValueItem(3, 2238));
        BaseItem notice_4334 = new FlagItem(6, true);
        notice_4334.setListener(new ValueHolder(7, null));
        quotes_4334.add(notice_4334);
        listEntries.put(4334, quotes_4334);

        // 4993 uses third argument 9 and places its FlagItem before the PagePacket and ValueItem,
        // an order the other quote lists do not use.
        ArrayList text_4993 = new ArrayList(4);
        BaseItem t_12537 = new PriceTable(1, 2238, 9, true);
        StatePacket stat_12537 = new StatePacket(1, null);
        stat_12537.resetState();
        t_12537.setListener(stat_12537);
        text_4993.add(t_12537);
        BaseItem line705_12538 = new FlagItem(6, true);
        line705_12538.setListener(new ValueHolder(7, null));
        text_4993.add(line705_12538);
        PagePacket sm_12539 = new PagePacket(7, 2238);
        text_4993.add(sm_12539);
        ValueItem et_12540 = new ValueItem(3, 2238);
        text_4993.add(et_12540);
        listEntries.put(4993, text_4993);

        ArrayList favor_4994 = new ArrayList(4);
        BaseItem t_12542 = new PriceTable(1, 2238, 1, true);
        StatePacket stat_12542 = new StatePacket(1, null);
        stat_12542.resetState();
        t_12542.setListener(stat_12542);
        favor_4994.add(t_12542);
        ValueItem totalTrade_12543 = new ValueItem(3, 2238);
        favor_4994.add(totalTrade_12543);
        PagePacket sm_12544 = new PagePacket(7, 2238);
        favor_4994.add(sm_12544);
        BaseItem text6_12545 = new FlagItem(6, true);
        text6_12545.setListener(new ValueHolder(7, null));
        favor_4994.add(text6_12545);
        listEntries.put(4994, favor_4994);

        // 4391 and 4455 each pair a type 10 ToggleablePacket that has a reset StatePacket(6) with
        // a ValueItem(9, 2238). They differ in the packet's second value, 2215 or 2224.
        ArrayList favor_4391 = new ArrayList(2);
        BaseItem et_12547 = new ToggleablePacket(10, 2215);
        StatePacket stat_12547 = new StatePacket(6, null);
        stat_12547.resetState();
        et_12547.setListener(stat_12547);
        favor_4391.add(et_12547);
        ValueItem volume_12548 = new ValueItem(9, 2238);
        favor_4391.add(volume_12548);
        listEntries.put(4391, favor_4391);

        ArrayList text_4455 = new ArrayList(2);
        BaseItem chartSellTitleText_12550 = new ToggleablePacket(10, 2224);
        StatePacket stat_12550 = new StatePacket(6, null);
        stat_12550.resetState();
        chartSellTitleText_12550.setListener(stat_12550);
        text_4455.add(chartSellTitleText_12550);
        ValueItem e_12551 = new ValueItem(9, 2238);
        text_4455.add(e_12551);
        listEntries.put(4455, text_4455);

        ArrayList topStocksContainerView_4670 = new ArrayList(2);
        // Built like the 4671 entry: type 4, a flag equal to its key, and a name ending in
        // keydown=ok. Here the index array is {0, 1, 2} and the listener is a ValueHolder(10).
        KeyedIdPacket sm_12553 = new KeyedIdPacket(1, 4, 65536, new int[]{0, 1, 2});
        ((KeyedIdPacket) sm_12553).firstValue = 2012;
        ((KeyedIdPacket) sm_12553).secondValue = 1019;
        ((KeyedIdPacket) sm_12553).flag = 4670;
        sm_12553.setListener(new ValueHolder(10, null));
        StringBuffer requestBuffer = new StringBuffer();
        requestBuffer.append("\r\nreqtype=").append("196608").append("\r\nkeydown=ok");
        ((KeyedIdPacket) sm_12553).name = requestBuffer.toString();
        topStocksContainerView_4670.add(sm_12553);
        // The TextValuePacket's 2012 matches the firstValue of the keyed packet before it in this
        // list.
        BaseItem et_12554 = new TextValuePacket(12, 2012, 4);
        et_12554.setListener(new ValueHolder(9, null));
        topStocksContainerView_4670.add(et_12554);
        listEntries.put(4670, topStocksContainerView_4670);

        ArrayList pkgList_4922 = new ArrayList(2);
        KeyedIdPacket mainChart_12556 = new KeyedIdPacket(1, 2, 65536, new int[]{6});
        ((KeyedIdPacket) mainChart_12556).firstValue = 2228;
        ((KeyedIdPacket) mainChart_12556).secondValue = 1254;
        ((KeyedIdPacket) mainChart_12556).flag = 4555;
        pkgList_4922.add(mainChart_12556);
        BaseItem code_12557 = new FlagItem(6, true);
        code_12557.setListener(new ValueHolder(7, null));
        pkgList_4922.add(code_12557);
        listEntries.put(4922, pkgList_4922);

        ArrayList keepData_4924 = new ArrayList(2);
        // The flag is 1402 while the list's key is 4924, and 1402 is also the flag set on the 6146
        // entry.
        KeyedIdPacket keepEventPrice_12559 = new KeyedIdPacket(1, 2, 65536, new int[]{0});
        ((KeyedIdPacket) keepEventPrice_12559).firstValue = 2015;
        ((KeyedIdPacket) keepEventPrice_12559).secondValue = 1022;
        ((KeyedIdPacket) keepEventPrice_12559).flag = 1402;
        keepData_4924.add(keepEventPrice_12559);
        BaseItem et_12560 = new FlagItem(6, true);
        et_12560.setListener(new ValueHolder(7, null));
        keepData_4924.add(et_12560);
        listEntries.put(4924, keepData_4924);

        ArrayList panelImageNew_4554 = new ArrayList(2);
        // 4554 and 4558 have the same shape: a KeyedIdPacket with {0, 1, 2} and a flag equal to
        // the key, then an EmptyItem(13) with a ValueHolder(13). They differ only in 2613/1814
        // versus 2614/1815.
        KeyedIdPacket curveImgType_12562 = new KeyedIdPacket(1, 2, 65536, new int[]{0, 1, 2});
        ((KeyedIdPacket) curveImgType_12562).firstValue = 2613;
        ((KeyedIdPacket) curveImgType_12562).secondValue = 1814;
        ((KeyedIdPacket) curveImgType_12562).flag = 4554;
        panelImageNew_4554.add(curveImgType_12562);
        EmptyItem lvlist_12563 = new EmptyItem(13);
        lvlist_12563.setListener(new ValueHolder(13, null));
        panelImageNew_4554.add(lvlist_12563);
        listEntries.put(4554, panelImageNew_4554);

        // Branch settings (frame 2685): delete sends the checked positions of page 1034's list (id 1);
        // with none checked the list's notice is shown (id 6).
        ArrayList sales_4673 = new ArrayList(2);
        KeyedIdPacket salesDelete = new KeyedIdPacket(1, 2, 65536, new int[]{0});
        salesDelete.firstValue = 2685;
        salesDelete.secondValue = 1034;
        salesDelete.flag = 4673;
        sales_4673.add(salesDelete);
        BaseItem salesNote = new FlagItem(6, true);
        salesNote.setListener(new ValueHolder(7, null));
        sales_4673.add(salesNote);
        listEntries.put(4673, sales_4673);

        ArrayList panelImageNew_4558 = new ArrayList(2);
        KeyedIdPacket barImgType_12565 = new KeyedIdPacket(1, 2, 65536, new int[]{0, 1, 2});
        ((KeyedIdPacket) barImgType_12565).firstValue = 2614;
        ((KeyedIdPacket) barImgType_12565).secondValue = 1815;
        ((KeyedIdPacket) barImgType_12565).flag = 4558;
        panelImageNew_4558.add(barImgType_12565);
        EmptyItem lvlist_12566 = new EmptyItem(13);
        lvlist_12566.setListener(new ValueHolder(13, null));
        panelImageNew_4558.add(lvlist_12566);
        listEntries.put(4558, panelImageNew_4558);

        ArrayList buy_4966 = new ArrayList(2);
        // 4966 pairs a toggle carrying 2214 and a reset StatePacket(1) with a ValueItem(3, 2236).
        BaseItem et_12568 = new ToggleablePacket(1, 2214);
        StatePacket stat_12568 = new StatePacket(1, null);
        stat_12568.resetState();
        et_12568.setListener(stat_12568);
        buy_4966.add(et_12568);
        ValueItem baseChartBuy_12569 = new ValueItem(3, 2236);
        buy_4966.add(baseChartBuy_12569);
        listEntries.put(4966, buy_4966);

        ArrayList productItem_65017 = new ArrayList(2);
        // Set up like the 6145 entry (null array, flag 1401, ValueHolder(1)) but as a separate
        // object. It is followed by a ValueItem(7, 2238).
        BaseItem productItem_12571 = new KeyedIdPacket(1, 3, 65536, null);
        ((KeyedIdPacket) productItem_12571).flag = 1401;
        productItem_12571.setListener(new ValueHolder(1, null));
        productItem_65017.add(productItem_12571);
        ValueItem e_12572 = new ValueItem(7, 2238);
        productItem_65017.add(e_12572);
        listEntries.put(65017, productItem_65017);

        ArrayList search_5027 = new ArrayList(3);
        BaseItem t_12574 = new PriceTable(1, 2238, 1, true);
        StatePacket stat_12574 = new StatePacket(1, null);
        stat_12574.resetState();
        t_12574.setListener(stat_12574);
        search_5027.add(t_12574);
        PagePacket sm_12575 = new PagePacket(7, 2238);
        search_5027.add(sm_12575);
        IndexedItem et_11939 = new IndexedItem(23, 1);
        StateEvent stat_11939 = new StateEvent(23, null);
        stat_11939.second = 2238;
        stat_11939.first = 1399;
        // markDone is called on this StateEvent before it is attached. The StateEvents in
        // initEntries are only given field values.
        stat_11939.markDone();
        et_11939.setListener(stat_11939);
        search_5027.add(et_11939);
        listEntries.put(5027, search_5027);
    }

    /**
     * Looks only in singles, with no id check, unlike findSingle. It returns null for a code that
     * has no item.
     */
    public BaseItem getEntry(int key) {
        return (BaseItem) singles.get(key);
    }

    /**
     * Resolves an envelope in two steps. If entries holds an item for the code, that item is
     * returned only when its getId equals the envelope's extra value, and a mismatch returns null
     * without looking at listEntries. listEntries is searched only when entries has nothing for
     * the code.
     */
    public BaseItem findEntry(Envelope envelope) {
        int extra = envelope.getExtra();
        int code = envelope.getCode();
        BaseItem item = (BaseItem) entries.get(code);
        if (item != null) {
            if (extra == item.getId())
                return item;
        }
        else {
            // 查找List
            ArrayList items = (ArrayList) listEntries.get(code);
            if (items != null) {
                Iterator iterator = items.iterator();
                // hasNext is checked before each next call, so an empty list returns null at once.
                // When the condition stops the loop, item holds the match. For code 4334, an extra
                // equal to the id of the shared 4430 object returns that object, because it is
                // first in the list.
                do {
                    if (!iterator.hasNext()) return null;
                    item = (BaseItem) iterator.next();
                } while (extra != item.getId());
                return item;
            }
        }
        return null;
    }

    /**
     * A direct lookup in lists with no id check. It gives null when the key is absent.
     */
    public ArrayList getList(int key) {
        return (ArrayList) lists.get(key);
    }

    /**
     * Follows findEntry's rules over singles and lists. An item under the code is returned only if
     * its id equals extra. A code with no item in singles falls through to lists, whose empty map
     * makes the result null.
     */
    public BaseItem findSingle(Envelope envelope) {
        int extra = envelope.getExtra();
        int code = envelope.getCode();
        BaseItem item = (BaseItem) singles.get(code);
        if (item != null)

        {
            // A mismatch leads to the final return of null. The list branch runs only when singles
            // has no item for the code.
            if (extra == item.getId()) {
                return item;
            }
        } else {
            // 查找List
            ArrayList buf = (ArrayList) lists.get(code);
            if (buf != null) {
                Iterator iter = buf.iterator();
                // Same scan as in findEntry: the first element whose id equals extra is returned,
                // and running out of elements returns null.
                do {
                    if (!iter.hasNext()) {
                        return null;
                    }
                    item = (BaseItem) iter.next();

                } while (extra != item.getId());
                return item;

            }
        }
        return null;

    }
}
