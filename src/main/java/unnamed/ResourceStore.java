package unnamed;

/**
 * App-wide resource state kept by ServiceLocator: the installed version and the refresh flag.
 */
public class ResourceStore {
	private boolean needRefresh;

	/**
	 * The installed version code, as the app info reports it.
	 */
	public int getVersion() {
		return ServiceLocator.getNetworkService().getDialogs().getKind();
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
}
