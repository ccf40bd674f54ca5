/*
 * Counts out the owner's timeout in one-second sleeps, checking the owner's stop flag and current
 * task before each sleep. When the count completes, it closes the progress display and dispatches
 * a message that shows the timeout dialog.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 创建连接超时处理task
 */
public class ConnectTimeoutTask extends TimerTask {
    
    final ConnectTimeout owner;

    /** 构造超时task */
    public ConnectTimeoutTask(ConnectTimeout owner) {
        super();
        this.owner = owner;
    }
    
    /** 显示连接超时对话框 */
    public void showTimeOutDialog() {
        LogUtil.debug("TimeOutTask", "showConnectTimeOutDialog");        
        
        // 关闭等待窗口
        ServiceLocator.getNetworkService().cancelProgress();
        ServiceLocator.getNetworkService().getEventBus().dismissProgressDialog();
        
        // 发送消息，弹出连接超时对话框
        Envelope evlope = new Envelope(65026, 13);
        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(evlope);
    }

    @Override
    public void run() {
        try {
            // With the default of 20 the dialog comes after about 20 seconds, and a value of 0 or
            // less skips the loop and shows the dialog at once.
            for (int i = 0; i < owner.timeoutSeconds; i++) {
                LogUtil.debug("TimeOutTask", "run: " + i);
                // The check runs only before each sleep, so a stop that comes during the final
                // second does not stop the dialog.
                if (owner.stopped || owner.task != this) {
                    LogUtil.debug("TimeOutTask", "stopFlag: " + owner.stopped);
                    return;
                }
                
                Thread.sleep(1000);
                owner.elapsedSeconds++;
            }
            
            showTimeOutDialog();
            
        } catch (InterruptedException e) {
            // An interrupt ends the countdown without showing the dialog.
            e.printStackTrace();
        }
    }
    
}
