/*
 * Lazily creates and hands out the application's shared services from one static instance. Each
 * getter creates its service on the first call and returns the cached one afterwards. The data,
 * cache and network services are created only when detectPlatform reports Android (100); otherwise
 * their getters return null. detectPlatform probes for Android, BlackBerry and Java ME classes in
 * that order and caches the first code that matches.
 */
package unnamed;

import java.util.Timer;

/**
 * 服务定位器，获取框架中各个组件的使用方法
 * 
 */
public class ServiceLocator {
	private static ServiceLocator instance;

	private EntryProvider cacheService;

	private ItemFactory dataService;

	private ModelFactory sessionCache;

	private UiController networkService;

	private ResourceStore resourceStore;

	private Timer timer;

	private int platform;

	private ServiceLocator() {
	}

	/**
	 * @return 服务定位器实例
	 */
	public static ServiceLocator getInstance() {
		if (instance == null) {
			instance = new ServiceLocator();
		}
		return instance;
	}
	

	public static ItemFactory getDataService() {
		ServiceLocator loc = getInstance();
		if (loc.dataService == null) {
			// Platforms 101 and 102 match no case, so the field stays null and the check repeats
			// on every call.
			switch (loc.detectPlatform()) {
			case 100:
				loc.dataService = new DialogPageFactory();
				break;
			}
		}
		return loc.dataService;
	}
 
	public static EntryProvider getCacheService() {
		ServiceLocator loc = getInstance();
		if (loc.cacheService == null) {
			switch (loc.detectPlatform()) {
			case 100:
				loc.cacheService = new PageLayoutInflater();
				break;
			}
		}
		return loc.cacheService;
	}

	public static ModelFactory getSessionCache() {
		ServiceLocator loc = getInstance();
		if (loc.sessionCache == null) {
			loc.sessionCache = new ModelFactory();
		}
		return loc.sessionCache;
	}

	public static UiController getNetworkService() {
		ServiceLocator loc = getInstance();
		if (loc.networkService == null) {
			switch (loc.detectPlatform()) {
			case 100:
				loc.networkService = new NetworkAppFrame();
				break;
			}
		}
		return loc.networkService;
	}
	
	/**
	 * One shared timer for the app's periodic and delayed tasks; its thread does not keep the
	 * process alive.
	 */
	public static Timer getTimer() {
		ServiceLocator loc = getInstance();
		if (loc.timer == null) {
			loc.timer = new Timer(true);
		}
		return loc.timer;
	}

	public static ResourceStore getResourceStore() {
		ServiceLocator loc = getInstance();
		if (loc.resourceStore == null) {
			loc.resourceStore = new ResourceStore();
		}
		return loc.resourceStore;
	}

	private int detectPlatform() {
		// Zero means not yet detected. When no probe matches, it stays 0, so probing and the
		// message repeat on every call.
		if (platform == 0) {
			// Android

			Class clz = null;
			try {
				clz = Class.forName("android.app.Application");
			} catch (ClassNotFoundException e2) {
			}
			// Example: on Android, android.app.Application loads and platform becomes 100, so
			// later calls return 100 without probing.
			if (clz != null) {
				return platform = 100;
			}
			clz = null;
			try {
				// BlackBerry
				clz = Class.forName("net.rim.device.api.system.Application");
			} catch (ClassNotFoundException e2) {
			}
			if (clz != null) {
				return platform = 101;
			}
			clz = null;
			try {
				// MicroEdition
				clz = Class.forName("javax.microedition.midlet.MIDlet");
			} catch (ClassNotFoundException e2) {
			}
			if (clz != null) {
				return platform = 102;
			}
			System.out.println("The plat can't be identified.");
		}
		return platform;
	}
}
