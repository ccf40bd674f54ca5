/*
 * Single callback interface through which an owner asks for a model reload.
 */
package unnamed;

public interface ModelReloadListener {
	/**
	* 重新加载ComponentModel对象
	*/
	void reLoadModel();
}
