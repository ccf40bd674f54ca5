/*
 * Handler that asks the curve graph for a new layout when it receives message code 1, on the
 * handler's thread; it ignores all other codes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.ui.component.AndroidCurveGraph;

public final class CurveGraphHandler extends Handler {
	final AndroidCurveGraph curveGraph;

	public CurveGraphHandler(AndroidCurveGraph curveGraph) {
		this.curveGraph = curveGraph;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			curveGraph.requestLayout();
			break;
		}
	}
}
