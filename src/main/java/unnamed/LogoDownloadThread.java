/*
 * Runs one logo download through the owner, which also caches it, off the calling thread; the
 * returned bitmap is recycled because nothing here shows it.
 */
package unnamed;

import android.graphics.Bitmap;

final class LogoDownloadThread extends Thread {

	final StockLogoManager owner;

	final String code;

	LogoDownloadThread(StockLogoManager owner, String code) {
		super();
		this.owner = owner;
		this.code = code;
	}

	@Override
	public void run() {
		Bitmap b = owner.downloadLogo(code);
		if (b != null) {
			b.recycle();
		}
	}
}
