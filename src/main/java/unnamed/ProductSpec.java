package unnamed;

/**
 * A sort spec carried by a state packet: either an action with sort arguments for the frame that
 * gets it, or a navigation to the child with the target id and, inside it, the target page.
 */
public class ProductSpec {
	/** No sort arguments. */
	public static final int DEFAULT = 0;

	private static final int NAVIGATION = 0;
	private static final int ACTION = 1;

	private int type;
	private int targetId;
	private int targetPageId;
	private int arguments;

	public ProductSpec(int type, int frameId, int targetId, int targetPageId, int arguments) {
		this.type = type;
		this.targetId = targetId;
		this.targetPageId = targetPageId;
		this.arguments = arguments;
	}

	public boolean isAction() {
		return type == ACTION;
	}

	public boolean hasArguments() {
		return arguments != DEFAULT;
	}

	public int getArguments() {
		return arguments;
	}

	public boolean isNavigation() {
		return type == NAVIGATION;
	}

	public int getTargetId() {
		return targetId;
	}

	public int getTargetPageId() {
		return targetPageId;
	}
}
