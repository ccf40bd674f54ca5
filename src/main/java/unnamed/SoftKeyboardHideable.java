/*
 * Implemented by components that can hide the Android soft keyboard and report a boolean result.
 */
package unnamed;

/**
 * 拥有隐藏android软键盘能力的接口.
 */
public interface SoftKeyboardHideable {
	boolean hideSoftKeyboard();
}
