package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;

/** Sets one-shot alarms on the AlarmManager it is given. */
public final class AlarmScheduler {
    private final AlarmManager alarmManager;

    public AlarmScheduler(AlarmManager alarmManager) {
        this.alarmManager = alarmManager;
    }

    /** Sets an alarm that fires delaySeconds from now; set replaces any alarm of the same operation. */
    public void schedule(PendingIntent operation, int delaySeconds) {
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delaySeconds * 1000L, operation);
    }
}
