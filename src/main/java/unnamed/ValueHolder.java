/*
 * Typed node pairing a code that is fixed at construction with a value of any object type that can
 * be replaced.
 */
package unnamed;

/**
 * 实例值表现形式的节点
 * 
 *
 */
public class ValueHolder implements TypedObject {

	private int code;
	private Object value;
	
	public ValueHolder(int code, Object value) {
		this.code = code;
		this.value = value;
	}
	
	public void setValue(Object o) {
		this.value = o;
	}

	public int getCode() {
		return code;
	}
	
	public Object getValue() {
		return value;
	}

	@Override
	public int getClassType() {
		return 0;
	}
}
