package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evtanix.plat.android.EQHexin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The shipped definitions load, models build, and every frame builds its pages. */
public class ModelTest extends AppTestBase {

    @Test
    public void shippedDefinitionsLoadAndBuildTheirModels() {
        startApp();
        NodeManager nodes = new NodeManager();
        assertEquals(0, nodes.loadAll());
        assertTrue(nodes.findNode(2238) instanceof PageNode);
        assertTrue(nodes.contentResIdxTable.size() > 0);
        assertEquals(1, new RuleAnalysis().loadRules());

        ModelCache cache = ServiceLocator.getNetworkService().getToasts();
        ModelElement main = cache.getModel(2238);
        assertTrue(main instanceof GridItem);
        assertEquals(7, main.getValueCount());
        assertEquals(1397, main.getValueAt(0));
        assertTrue(cache.getModel(1395) instanceof ArrayNode);
        assertTrue(cache.getElement(cache.getModel(1231), 0) instanceof QuoteTable);
        assertTrue(cache.getElement(cache.getModel(1404), 0) instanceof CurveCtrlModel);
        assertTrue(cache.getElement(cache.getModel(1395), 0) instanceof InfoItem);
    }

    @Test
    public void everyFrameInTheDataOpensWithItsPages() {
        startApp();
        ModelCache cache = ServiceLocator.getNetworkService().getToasts();
        List<String> failed = new ArrayList<String>();
        int frames = 0;
        for (int id = 1; id < 10000; id++) {
            ModelElement model = cache.getModel(id);
            int type = model == null ? 0 : model.getClassType();
            if (type != 3003 && type != 3004 && type != 3009) {
                continue;
            }
            frames++;
            try {
                EQHexin.frameManager.handleFrameUpdate(new ToggleablePacket(1, id)); // builds synchronously
                BaseFrame top = EQHexin.frameManager.getTopController();
                // a frame of a stock's frame queue (choice) opens inside the queue
                if (top == null || top.getId() != id && !(top instanceof FrameList && ((FrameList) top).indexOfId(id) >= 0)) {
                    failed.add(id + " top=" + (top == null ? null : top.getId()));
                }
            } catch (RuntimeException e) {
                failed.add(id + " " + e + " at " + e.getStackTrace()[0]);
            }
        }
        assertTrue(frames > 30);
        assertEquals("[]", failed.toString());
    }
}
