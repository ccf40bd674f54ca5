/*
 * Runs a per-second countdown on the Timer's thread and raises the timeout dialog when it runs
 * out. start() schedules a fresh ConnectTimeoutTask and makes it the current task, and stop()
 * cancels the timer and sets the stopped flag that each running task polls.
 */
package unnamed;

import java.util.Timer;

/**
 * 连接超时控制
 */
public class ConnectTimeout {
    
    /** 已消耗秒数 */
    int elapsedSeconds = 0;
    
    /** 停止标记 */
    volatile boolean stopped = false;

    /** The task that the last start() scheduled; an earlier task that is still running ends. */
    volatile ConnectTimeoutTask task;

    /** 超时时间（秒），默认20，可通过配置修改 */
    int timeoutSeconds = 20;

    /** 超时控制timer标识 */
    private String timerTag = "TimerTimeOut";
    
    /** 超时处理线程标识 */
    private String taskTag = "TimeOutTask";
    
    /** 超时控制timer */
    private Timer timer = new Timer();
    
    /**
     * A configured value must parse as an int, or Integer.valueOf throws here.
     */
    public ConnectTimeout() {
        // 这里在创建时取到超时时间实际值
        // 如果该超时未配置，则使用默认值
        String time = ServiceLocator.getNetworkService().getNavigator().getConfig("317");
        if (time != null && !time.equals("")) {
            timeoutSeconds = Integer.valueOf(time);
        }
    }
    
    /** 启动超时计时器 */
    public void start() {
        LogUtil.debug(timerTag, "startTimeOutTimer");
        // stop() sets the cancelled timer to null because a cancelled Timer cannot schedule again,
        // so start() builds a new one.
        if (null == timer) {
            timer = new Timer();
        }
        
        stopped = false;
        // Replacing task makes any older task still looping see owner.task != this and return at
        // its next check.
        task = new ConnectTimeoutTask(this);
        timer.schedule(task, 0);
    }
    
    /** 停止超时计时器 */
    public void stop() {
        LogUtil.debug(timerTag, "stopTimeOutTimer");
        if (null != timer) {
            // Timer.cancel does not interrupt a task that is already running, so it is the stopped
            // flag set below that ends it.
            timer.cancel();
            timer = null;
        }
        
        elapsedSeconds = 0;
        stopped = true;
    }
}
