package unnamed;

import android.graphics.Bitmap;

/**
 * A logo read from logo.db with its name and the dates it is shown between.
 */
public class LogoInfo {
	public final Bitmap bitmap;
	public final String name;
	public final String beginDate;
	public final String endDate;

	public LogoInfo(Bitmap bitmap, String name, String beginDate, String endDate) {
		this.bitmap = bitmap;
		this.name = name;
		this.beginDate = beginDate;
		this.endDate = endDate;
	}
}
