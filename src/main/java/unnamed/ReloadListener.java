package unnamed;

/**
 * Told when LocalStore has reloaded its settings.
 */
public interface ReloadListener {
	void onReload();
}
