/*
 * Reads and writes single values in the private shared preferences file named simple_database. It
 * reaches the activity through the network service's event bus, which must be an AndroidUiManager.
 * Each call looks up the preferences again and keeps no state of its own. Writes go through
 * commit, so a value is on disk before the put method returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

class PreferenceStore {

	final AndroidConfigManager host;

	PreferenceStore(AndroidConfigManager host) {
		super();
		this.host = host;
	}

	public String getString(String key) {
		// Both casts throw ClassCastException if the service or its event bus is of another type.
		NetworkAppFrame context = ((NetworkAppFrame) ServiceLocator.getNetworkService());
		AndroidUiManager dm = ((AndroidUiManager) context.getEventBus());
		SharedPreferences sp = dm.getActivity().getSharedPreferences("simple_database", Context.MODE_PRIVATE);
		// A key that was never stored gives null.
		if (sp != null) {
			return sp.getString(key, null);
		}
		return null;
	}

	public void putInt(String key, int count) {
		NetworkAppFrame context = ((NetworkAppFrame) ServiceLocator.getNetworkService());
		AndroidUiManager dm = ((AndroidUiManager) context.getEventBus());
		SharedPreferences sp = dm.getActivity().getSharedPreferences("simple_database", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt(key, count);
		// commit writes synchronously and blocks until storage is updated, so a following getter
		// sees the new value.
		ed.commit();
	}

	public void putString(String key, String count) {
		NetworkAppFrame context = ((NetworkAppFrame) ServiceLocator.getNetworkService());
		AndroidUiManager dm = ((AndroidUiManager) context.getEventBus());
		SharedPreferences sp = dm.getActivity().getSharedPreferences("simple_database", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(key, count);
		ed.commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		NetworkAppFrame context = ((NetworkAppFrame) ServiceLocator.getNetworkService());
		AndroidUiManager dm = ((AndroidUiManager) context.getEventBus());
		SharedPreferences sp = dm.getActivity().getSharedPreferences("simple_database", Context.MODE_PRIVATE);
		if (sp != null) {
			// An absent key gives the default, but a key stored with another type makes
			// SharedPreferences throw ClassCastException.
			return sp.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}

	public int getInt(String key, int defaultValue) {
		NetworkAppFrame context = ((NetworkAppFrame) ServiceLocator.getNetworkService());
		AndroidUiManager dm = ((AndroidUiManager) context.getEventBus());
		SharedPreferences sp = dm.getActivity().getSharedPreferences("simple_database", Context.MODE_PRIVATE);
		if (sp != null) {
			return sp.getInt(key, defaultValue);
		}
		return defaultValue;
	}

	public void putBoolean(String key, boolean value) {
		NetworkAppFrame context = ((NetworkAppFrame) ServiceLocator.getNetworkService());
		AndroidUiManager dm = ((AndroidUiManager) context.getEventBus());
		SharedPreferences sp = dm.getActivity().getSharedPreferences("simple_database", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean(key, value);
		ed.commit();
	}
}
