/*
 * Fetches a stock logo for a brief and reports progress through the brief's helper handler. It
 * first sends code 2 to clear the shown logo. It then forms the key from imageName plus ".png", so
 * "abc" becomes "abc.png", and loads that key from the logo cache on a hit or downloads it
 * otherwise. A message with code 1 and the bitmap is sent only when the bitmap is non-null and the
 * helper still exists.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.evtanix.plat.android.ui.component.AndroidStockBrief;

public final class ImageLoadTask implements Runnable {
	
	final AndroidStockBrief brief;
	final String imageName;

	public ImageLoadTask(AndroidStockBrief brief, String imageName) {
		this.brief = brief;
		this.imageName = imageName;
	}

	@Override
	public void run() {
		Message msg1 = new Message();
		msg1.what = 2;
		AndroidStockBrief.getHelper(this.brief).sendMessage(msg1);
		
	    String imageKey = this.imageName + ".png";
 		Bitmap bitmap = null;
		StockLogoManager manager = StockLogoManager.getInstance();
		if (manager.hasCachedLogo(imageKey)) {
			bitmap = manager.loadCachedLogo(imageKey);
		} else {
 			bitmap = manager.downloadLogo(imageKey);
		}
		if (bitmap != null && AndroidStockBrief.getHelper(this.brief) != null) {
			Message msg2 = new Message();
			msg2.what = 1;
			msg2.obj = bitmap;
			AndroidStockBrief.getHelper(this.brief).sendMessage(msg2);
		}
	}
}
