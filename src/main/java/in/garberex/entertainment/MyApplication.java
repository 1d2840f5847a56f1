/*
 * Initialises Fresco and the StartApp SDK once per process, before any activity runs, so the
 * drawee icons and StartAppAd calls in ScrollingActivity can use them.
 */
package in.garberex.entertainment;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
    }

}
