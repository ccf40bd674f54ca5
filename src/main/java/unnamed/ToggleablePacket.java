package unnamed;

/**
 * 控件操作消息的基类
 * 
 * 
 */
public class ToggleablePacket extends BaseItem {
	/**
	 * Defaults: visible, not locked, enabled. visible can only be set through the three-argument
	 * constructor.
	 */
	private boolean visible = true;
	private boolean locked = false;
	private boolean enabled = true;
	/**
	 * Protected so subclasses can replace the code after construction.
	 */
	protected int code;

	/**
	 * 构造函数
	 *   创建指定控件的可见性对象
	 * @param type 消息类型
	 */
	public ToggleablePacket( int type, int code ) {
		// This constructor leaves visible at its default of true.
		super(type);
		this.code = code;
	}

	/**
	 * 构造函数
	 * 创建指定控件的可见性对象
	 * @param type 消息类型
	 * @param code 控件代码
	 * @param visible 控件是否可见
	 */
	public ToggleablePacket( int type, int code, boolean visible ) {
		super(type);
		this.code = code;
		this.visible = visible;
	}
	
	/**
	 * 设置控件是否可用
	 * @param enabled 是否可用
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 设置控件是否锁定
	 * @param locked 是否锁定
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * 获取控件代码
	 * @return 控件代码
	 */
	public int getCode() {
		return this.code;
	}

	/**
	 * 判断控件是否可用
	 * @return 控件是否可用
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * 判断控件是否被锁定
	 * @return 控件是否被锁定
	 */
	public boolean isLocked() {
		return locked;
	}
	
	@Override
	public int getClassType() {
		return 7501;
	}
}
