package in.garberex.entertainment.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class LikeService extends Service {
    /**
     * Intent extra names. Senders must use these same strings for the image URL and the
     * notification id.
     */
    private static final String IMAGE_URL_EXTRA = "imageUrl";
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        //  Leaving blank - this isn't supposed to be a bindable service.
        return null;
    }
}
