/*
 * Main screen: a store button, two buttons that open other lists only while a network is
 * connected, and nine ad slots filled from a JSON object that FirebaseHandler.getJSONfromCache
 * returns. onCreate starts two AsyncTasks with execute, which by default run one after another on
 * a single background thread. So the ads.txt download completes before DownloadJSON's background
 * step begins. DownloadJSON fills the shared adds list off the UI thread. Its onPostExecute then
 * binds the list to the slots on the UI thread and sets each shown slot's link as its click tag.
 */
package in.garberex.entertainment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollingActivity extends AppCompatActivity {

    /**
     * Written only by DownloadJSON.doInBackground and read by its onPostExecute. The order of
     * entries follows the JSON array and decides which slot each one fills.
     */
    private ArrayList<AdsModel> adds = new ArrayList<AdsModel>();
    /**
     * Scratch fields for DownloadJSON. jsonobject first holds the root object and then each array
     * element in turn.
     */
    private JSONArray jsonarray;
    private JSONObject jsonobject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store page for this app's own package name.
                launchMarket(getPackageName());
            }
        });
        // Runs downloadFile off the UI thread, since it does blocking network and file I/O.
        // onPostExecute adds nothing after the download.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // downloadFile does not use the folder and file name arguments. The target is
                // always ads.txt in the external cache directory.
                downloadFile("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ads.txt?alt=media", "SampleStudio", "ads.txt");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }
        }.execute();


        // Queued behind the download task on the default serial executor.
        new DownloadJSON().execute();

        // getToken can return null before a token exists, so the log records only whether one was
        // present, never its value.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("refreshhh", "Refreshed token: " + (refreshedToken != null ? "received" : "none"));
    }

    /**
     * The tag is the link string set in DownloadJSON.onPostExecute. It is passed to the store as a
     * package id. A slot left without an entry has no tag, and a tap on it does nothing.
     */
    public void clickOnAdds(View view) {
        if (view.getTag() != null)
            launchMarket(view.getTag().toString());
    }

    @Override
    public void onBackPressed() {
        // The StartApp ad is shown first, and the default handling then finishes the activity.
        StartAppAd.showAd(this);
        super.onBackPressed();
    }

    private void launchMarket(String packageName) {
        // The market scheme resolves only if a store app is installed. Otherwise startActivity
        // throws ActivityNotFoundException, and a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no default network, so the null check comes
        // before isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void newYear(View view) {
        if (isNetworkAvailable()) {
            // Opens the video list without an ad, while christmas shows a StartApp ad before its
            // list.
            startActivity(new Intent(this, VIDEO_LIST.class));
        } else
            Toast.makeText(this, "Check Internet Connection....", Toast.LENGTH_SHORT).show();
    }

    public void christmas(View view) {
        if (isNetworkAvailable()) {
            StartAppAd.showAd(this);
            startActivity(new Intent(this, CATEGORY_LIST.class));
        } else
            Toast.makeText(this, "Check Internet Connection....", Toast.LENGTH_SHORT).show();
    }

    public void onMoreApps(View view) {
        try {
            // Any failure, such as no store app installed, is swallowed with no message to the
            // user.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:SampleStudio")));
        } catch (Exception e) {
        }
    }

    /**
     * POSTs to the URL, reads the body line by line as ISO-8859-1 and parses it as a JSONObject.
     * Each stage swallows its own exceptions. For example, if execute fails, is stays null, the
     * reader step throws and is caught, result stays an empty string, the parse throws
     * JSONException, and null is returned.
     */
    private JSONObject getJSONfromURL(String url) {

        // initialize
        InputStream is = null;
        String result = "";
        JSONObject jObject = null;

        // http post
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
        } catch (Exception e) {
        }

        // convert response to string
        try {
            // A reader buffer of only 8 chars. Each line gets a newline appended, so line endings
            // in the result are always a single newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();

            result = sb.toString();
        } catch (Exception e) {
        }

        try {
            jObject = new JSONObject(result);
        } catch (JSONException e) {
        }

        return jObject;
    }

    /**
     * Reads the whole response into memory, then writes it to ads.txt in the external cache
     * directory, replacing any earlier copy. The file is opened only after the body is fully
     * buffered, so a failure while reading leaves the old file as it was. Errors are printed, not
     * thrown.
     */
    private void downloadFile(String strUrl, String folderName, String fileName) {
        try {
            File cDir = getBaseContext().getExternalCacheDir();
            URL url = new URL(strUrl);
            File file = new File(cDir, "ads.txt");
            URLConnection ucon = url.openConnection();
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            // The buffer starts at 20000 bytes and grows as needed, so larger files still fit.
            ByteArrayBuffer baf = new ByteArrayBuffer(20000);
            int current = 0;
            try {
                // Copies one byte per read() call until read returns -1 at end of stream.
                while ((current = bis.read()) != -1) {
                    baf.append(current);
                }
            } finally {
                // Closing the buffered stream also closes the connection's input stream.
                bis.close();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baf.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            // Runs in the background. If no object comes back, getJSONArray throws a
            // NullPointerException that is caught below. adds then stays empty, and onPostExecute
            // leaves every slot as laid out.
            jsonobject = FirebaseHandler.getJSONfromCache(ScrollingActivity.this);
            try {
                // Every element must carry all four AdsModel keys, since getString throws on a
                // missing one. That stops the loop but keeps earlier entries. If the third element
                // lacks app_visibility, adds holds two.
                jsonarray = jsonobject.getJSONArray("adds");
                for (int i = 0; i < jsonarray.length(); i++) {
                    AdsModel add = new AdsModel();
                    jsonobject = jsonarray.getJSONObject(i);
                    add.setIcon(jsonobject.getString(AdsModel.APP_ICON));
                    add.setName(jsonobject.getString(AdsModel.APP_NAME));
                    add.setLink(jsonobject.getString(AdsModel.APP_LINK));
                    add.setVisibility(jsonobject.getString(AdsModel.APP_VISIBILITY));
                    // adds is only appended to, never cleared. It starts empty with each new
                    // activity instance.
                    adds.add(add);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Slot n (text_addN, img_addN) shows adds[n-1]. Entries past the ninth are never
            // displayed, and slots past the last entry keep their layout defaults.
            TextView textView1 = findViewById(R.id.text_add1);
            TextView textView2 = findViewById(R.id.text_add2);
            TextView textView3 = findViewById(R.id.text_add3);
            TextView textView4 = findViewById(R.id.text_add4);
            TextView textView5 = findViewById(R.id.text_add5);
            TextView textView6 = findViewById(R.id.text_add6);
            TextView textView7 = findViewById(R.id.text_add7);
            TextView textView8 = findViewById(R.id.text_add8);
            TextView textView9 = findViewById(R.id.text_add9);
            SimpleDraweeView imageView1 = findViewById(R.id.img_add1);
            SimpleDraweeView imageView2 = findViewById(R.id.img_add2);
            SimpleDraweeView imageView3 = findViewById(R.id.img_add3);
            SimpleDraweeView imageView4 = findViewById(R.id.img_add4);
            SimpleDraweeView imageView5 = findViewById(R.id.img_add5);
            SimpleDraweeView imageView6 = findViewById(R.id.img_add6);
            SimpleDraweeView imageView7 = findViewById(R.id.img_add7);
            SimpleDraweeView imageView8 = findViewById(R.id.img_add8);
            SimpleDraweeView imageView9 = findViewById(R.id.img_add9);
            // An empty list skips every slot.
            if (adds.size() > 0) {
                // The icon is parsed before the visibility check. A hidden entry still needs an
                // icon value, but its icon is never shown.
                Uri uri = Uri.parse(adds.get(0).getIcon());
                // "NO" in any letter case hides both views of the slot. Any other value shows the
                // entry.
                if (adds.get(0).getVisibility().equalsIgnoreCase("NO")) {
                    // A hidden slot gets no tag, so clickOnAdds ignores taps on it.
                    imageView1.setVisibility(View.GONE);
                    textView1.setVisibility(View.GONE);
                } else {
                    textView1.setText(adds.get(0).getName());
                    textView1.setTag(adds.get(0).getLink());
                    imageView1.setTag(adds.get(0).getLink());
                    // Fresco loads the icon from the URI in the background, so the image can
                    // appear after the text.
                    imageView1.setImageURI(uri);
                }
                // Each slot checks the size before reading the next index. With three entries,
                // slots one to three are bound, and the method returns at the size check after
                // slot three.
                if (adds.size() <= 1) return;
                if (adds.get(1).getVisibility().equalsIgnoreCase("NO")) {
                    imageView2.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                } else {
                    textView2.setText(adds.get(1).getName());
                    textView2.setTag(adds.get(1).getLink());
                    imageView2.setTag(adds.get(1).getLink());
                    uri = Uri.parse(adds.get(1).getIcon());
                    imageView2.setImageURI(uri);
                }
                if (adds.size() <= 2) return;
                if (adds.get(2).getVisibility().equalsIgnoreCase("NO")) {
                    imageView3.setVisibility(View.GONE);
                    textView3.setVisibility(View.GONE);
                } else {
                    textView3.setText(adds.get(2).getName());
                    textView3.setTag(adds.get(2).getLink());
                    imageView3.setTag(adds.get(2).getLink());
                    uri = Uri.parse(adds.get(2).getIcon());
                    imageView3.setImageURI(uri);
                }
                if (adds.size() <= 3) return;
                if (adds.get(3).getVisibility().equalsIgnoreCase("NO")) {
                    imageView4.setVisibility(View.GONE);
                    textView4.setVisibility(View.GONE);
                } else {
                    textView4.setText(adds.get(3).getName());
                    textView4.setTag(adds.get(3).getLink());
                    imageView4.setTag(adds.get(3).getLink());
                    uri = Uri.parse(adds.get(3).getIcon());
                    imageView4.setImageURI(uri);
                }
                if (adds.size() <= 4) return;
                if (adds.get(4).getVisibility().equalsIgnoreCase("NO")) {
                    imageView5.setVisibility(View.GONE);
                    textView5.setVisibility(View.GONE);
                } else {
                    textView5.setText(adds.get(4).getName());
                    textView5.setTag(adds.get(4).getLink());
                    imageView5.setTag(adds.get(4).getLink());
                    uri = Uri.parse(adds.get(4).getIcon());
                    imageView5.setImageURI(uri);
                }
                if (adds.size() <= 5) return;
                if (adds.get(5).getVisibility().equalsIgnoreCase("NO")) {
                    imageView6.setVisibility(View.GONE);
                    textView6.setVisibility(View.GONE);
                } else {
                    textView6.setText(adds.get(5).getName());
                    textView6.setTag(adds.get(5).getLink());
                    imageView6.setTag(adds.get(5).getLink());
                    uri = Uri.parse(adds.get(5).getIcon());
                    imageView6.setImageURI(uri);
                }
                if (adds.size() <= 6) return;
                if (adds.get(6).getVisibility().equalsIgnoreCase("NO")) {
                    imageView7.setVisibility(View.GONE);
                    textView7.setVisibility(View.GONE);
                } else {
                    textView7.setText(adds.get(6).getName());
                    textView7.setTag(adds.get(6).getLink());
                    imageView7.setTag(adds.get(6).getLink());
                    uri = Uri.parse(adds.get(6).getIcon());
                    imageView7.setImageURI(uri);
                }
                if (adds.size() <= 7) return;
                if (adds.get(7).getVisibility().equalsIgnoreCase("NO")) {
                    imageView8.setVisibility(View.GONE);
                    textView8.setVisibility(View.GONE);
                } else {
                    textView8.setText(adds.get(7).getName());
                    textView8.setTag(adds.get(7).getLink());
                    imageView8.setTag(adds.get(7).getLink());
                    uri = Uri.parse(adds.get(7).getIcon());
                    imageView8.setImageURI(uri);
                }
                // Binding ends at the ninth slot, the last one the layout provides.
                if (adds.size() <= 8) return;
                if (adds.get(8).getVisibility().equalsIgnoreCase("NO")) {
                    imageView9.setVisibility(View.GONE);
                    textView9.setVisibility(View.GONE);
                } else {
                    textView9.setText(adds.get(8).getName());
                    textView9.setTag(adds.get(8).getLink());
                    imageView9.setTag(adds.get(8).getLink());
                    uri = Uri.parse(adds.get(8).getIcon());
                    imageView9.setImageURI(uri);
                }
            }
        }
    }
}
