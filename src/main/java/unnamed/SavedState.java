package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 保存AndroidViewScroller当前屏幕索引的状态
 */
public class SavedState extends View.BaseSavedState {
	public int screen = -1;

	public SavedState(Parcelable superState) {
		super(superState);
	}

	private SavedState(Parcel in) {
		super(in);
		screen = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(screen);
	}

	public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
		public SavedState createFromParcel(Parcel in) {
			return new SavedState(in);
		}

		public SavedState[] newArray(int size) {
			return new SavedState[size];
		}
	};
}
