package notify;

import android.app.Notification;
import android.app.Service;

import androidx.core.app.ServiceCompat;

public final class ForegroundHelper {
    private ForegroundHelper() {
    }

    /** Posts the notification as the service's foreground notification (again under the same id updates it). */
    public static void startForeground(Service service, int id, Notification notification, int foregroundServiceType) {
        ServiceCompat.startForeground(service, id, notification, foregroundServiceType);
    }
}
