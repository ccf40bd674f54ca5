/*
 * Updates a stock brief's logo view on this handler's thread. Code 1 shows the Bitmap carried in
 * obj, code 2 clears the image, and other codes do nothing. ImageLoadTask builds messages with
 * both codes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.ui.component.AndroidStockBrief;

public class ImageHandler extends Handler {
		
	final AndroidStockBrief brief;

	public ImageHandler(AndroidStockBrief brief) {
		this.brief = brief;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
           case 1:
           {
        	  Bitmap bitmap = (Bitmap)msg.obj;
              AndroidStockBrief.getLogoView(this.brief).setImageBitmap(bitmap);
           }
           break;
           case 2:
           {
        	  AndroidStockBrief.getLogoView(this.brief).setImageBitmap(null);
           }
           break;
		}
	}
}
