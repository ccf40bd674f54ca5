/*
 * Packet carrying a mode and a code. getCodeString maps the code to a fixed symbol string only in
 * mode 1.
 */
package unnamed;

/** 
 * 消息定义
 *
 * 
 */
public class ModeCodePacket extends BaseItem {
	public int mode;
	public int code = 0;
	
	public ModeCodePacket(int type, int type1, int code) {
		super(type);
		this.mode = type1;
		this.code = code;
	}
	private String codeToString(int code) {
		String result = null;
		switch (code) {
		case 6236:
			result = "1A0001";
			break;
		case 6237:
			result = "399001";
			break;
		case 6238:
			result = "HSI";
			break;
		}
		return result;
	}
	public String getCodeString() {
		String result = null;
		switch (this.mode){
		case 1:
			// Example: mode 1 with code 6237 gives "399001". Other modes, code 0, or unlisted
			// codes give null.
			if (code != 0) {
				result = codeToString(code);
			}
			break;
		}
		return result;
	}
	@Override
	public int getClassType() {
		return 7515;
	}
}
