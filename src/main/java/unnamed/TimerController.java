/*
 * Holds the Timer and TimerTask from the latest schedule() call; each call builds and starts a
 * fresh Timer for its task.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public class TimerController {
 
    private Timer timer;
    private TimerTask task;
 
    public Timer getTimer() {
 
        return timer;
    }
 
    /**
     * Only stores the task reference; schedule() calls this as well, so the last task scheduled is
     * the one kept.
     */
    public void setTask(TimerTask task) {
        this.task = task;
    }
 
    /**
     * Every call builds a new Timer, so getTimer() returns only the newest one; the task first
     * runs after delay ms and then every period ms.
     */
    public void schedule(TimerTask task, long delay, long period){
        timer = new Timer();
 
        setTask(task);
 
        // Timer.schedule throws IllegalArgumentException for a negative delay or a period of zero
        // or less, and IllegalStateException if the task was already scheduled.
        timer.schedule(task, delay, period);
    }
     
 
}
