package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.util.HexinNetworkManager;

import java.util.function.Supplier;

import org.junit.Test;

/** After initialize, the app frame's accessors reach what initResources built. */
public class ServicesTest extends AppTestBase {

    @Test
    public void initializeBuildsTheServicesOnceAndAccessorsReachThem() {
        EQHexin main = startApp();
        final NetworkAppFrame frame = (NetworkAppFrame) ServiceLocator.getNetworkService();
        assertSame(frame, EQHexin.getController(main));
        assertSame(EQHexin.frameManager, frame.getEventBus());
        Supplier<Object[]> services = () -> new Object[] {frame.getNavigator(), frame.getPageManager(),
                frame.getToasts(), frame.getNetwork(), frame.getTimers(), frame.getAudio(), frame.getCamera(),
                frame.getDialogs(), frame.getFallbackManager(), frame.getResources(), frame.getFrameConfig(),
                frame.getPageState(), frame.getDataStore(), frame.getNetworkManager(),
                ServiceLocator.getCacheService(), ServiceLocator.getDataService(), ServiceLocator.getSessionCache()};
        Class<?>[] kinds = {AndroidConfigManager.class, NodeManager.class, ModelCache.class, RuleAnalysis.class,
                FrameGroupBits.class, StockDataManager.class, MenuConfig.class, VersionInfoProvider.class,
                ActionClickListener.class, DownloadFileManager.class, FrameConfig.class, PageState.class,
                CommunicationManager.class, HexinNetworkManager.class, PageLayoutInflater.class,
                DialogPageFactory.class, ModelFactory.class};
        Object[] built = services.get();
        for (int i = 0; i < kinds.length; i++) {
            assertTrue(i + ": " + built[i], kinds[i].isInstance(built[i]));
        }
        frame.initResources();
        assertArrayEquals(built, services.get());
    }
}
