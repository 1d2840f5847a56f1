package in.garberex.entertainment;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ads.txt that ScrollingActivity downloads into the external cache dir.
 */
public class FirebaseHandler {

    /**
     * Returns the cached document, or null when the file is missing or is not JSON.
     */
    public static JSONObject getJSONfromCache(Context context) {
        try {
            InputStream is = new FileInputStream(new File(context.getExternalCacheDir(), "ads.txt"));
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new JSONObject(new String(buffer, "UTF-8"));
        } catch (IOException | JSONException ex) {
            return null;
        }
    }
}
