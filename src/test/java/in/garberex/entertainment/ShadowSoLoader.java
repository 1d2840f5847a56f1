package in.garberex.entertainment;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host set-up: Robolectric gives no nativeLibraryDir, so SoLoader.init, called by
 * Fresco.initialize, runs in SoLoader's test mode instead.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    public static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
