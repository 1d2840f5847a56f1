/*
 * Each start of the service parses a bundled JSON asset and keeps its URLS array in _URL_List as
 * URLS objects. Each object pairs a download URL with a play URL. readJSONFile does all the work,
 * and onStart only stores what it returns, replacing the previous list.
 */
package in.garberex.entertainment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NOTIFICATION_SERVICE extends Service {
    private ArrayList<URLS> _URL_List = new ArrayList<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means clients can only start this service, not bind to it.
        return null;
    }


    @Override
    public void onStart(Intent intent, int startId) {
        _URL_List = readJSONFile();
        super.onStart(intent, startId);
    }

    public ArrayList<URLS> readJSONFile() {
        ArrayList<URLS> locList = new ArrayList<>();
        String json = null;
        try {
            // The whole asset is read into one buffer sized by available(), then decoded as UTF-8.
            InputStream is = getAssets().open("NEW_YEAR.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // An unreadable asset yields null rather than an empty list, and onStart stores that
            // null in _URL_List.
            return null;
        }
        try {
            JSONObject jsonobject = new JSONObject(json);
            JSONArray jsonarray = jsonobject.getJSONArray("URLS");
            for (int i = 0; i < jsonarray.length(); i++) {
                // jsonobject is reused: it held the root object and now holds element i.
                jsonobject = jsonarray.getJSONObject(i);
                URLS urls = new URLS();
                // The key names come from the URLS instance's fields, so each element must carry
                // both DOWNLOAD_URL and PLAY_URL. A missing key throws and ends the loop.
                urls.set_DOWNLOAD_URL(jsonobject.getString(urls.DOWNLOAD_URL));
                urls.set_PLAY_URL(jsonobject.getString(urls.PLAY_URL));
                locList.add(urls);

            }
        } catch (Exception e) {
            // The service stops, yet the entries parsed before the failure are still returned. For
            // example, if the second of three elements lacks PLAY_URL, the list holds one entry.
            this.stopSelf();
            e.printStackTrace();
        }
        return locList;
    }

    /**
     * An inner, non-static class, so each instance belongs to a service instance. Its public
     * fields hold the JSON key names, not values.
     */
    public class URLS {

        private String _DOWNLOAD_URL;
        private String _PLAY_URL;
        public String DOWNLOAD_URL = "DOWNLOAD_URL";
        public String PLAY_URL = "PLAY_URL";

        public String get_DOWNLOAD_URL() {
            return _DOWNLOAD_URL;
        }

        public void set_DOWNLOAD_URL(String _DOWNLOAD_URL) {
            this._DOWNLOAD_URL = _DOWNLOAD_URL;
        }

        public String get_PLAY_URL() {
            return _PLAY_URL;
        }

        public void set_PLAY_URL(String _PLAY_URL) {
            this._PLAY_URL = _PLAY_URL;
        }
    }
}
