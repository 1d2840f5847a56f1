/*
 * Shows a grid of entries read from a bundled JSON asset, opening VIDEO_SHARE for whichever entry
 * is tapped. onCreate parses the asset with readJSONFile into a list of URLS objects and hands
 * that same list to ListAdapter, which builds one cell per entry. Each cell loads an image whose
 * URL is built from the entry's PLAY_URL value and shows the DOWNLOAD_URL value as its title.
 * Pressing back, or the toolbar's up arrow, shows a StartApp ad before the normal back handling.
 */
package in.garberex.entertainment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VIDEO_LIST extends AppCompatActivity {

    /**
     * Replaced in onCreate by the parsed list, and the adapter keeps that same reference.
     */
    private ArrayList<URLS> _URL_List = new ArrayList<URLS>();
    private GridView _GridView;
    private ListAdapter _ListAdapter;

    private Animation _Animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_list);
        _Animation = AnimationUtils.loadAnimation(VIDEO_LIST.this, R.anim.fall_down);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // This must run before the adapter is built, because the adapter's count comes from this
        // list. readJSONFile returns null if the asset cannot be read.
        _URL_List = readJSONFile();

        _GridView = findViewById(R.id.list);
        _ListAdapter = new ListAdapter(this,_URL_List);
        _GridView.setAdapter(_ListAdapter);
      }

    @Override
    public void onPause() {
        super.onPause();
     }

    @Override
    public void onBackPressed() {
        // The ad is requested before super.onBackPressed(), which then runs the default back
        // handling.
        StartAppAd.showAd(this);
        super.onBackPressed();
    }

    /**
     * Reads the asset named by assetName() and expects a root object with an array "URLS". Each
     * element must have the string keys "DOWNLOAD_URL" and "PLAY_URL". Entries come back in array
     * order.
     */
    public ArrayList<URLS> readJSONFile(){

        ArrayList<URLS> locList = new ArrayList<URLS>();
        String json = null;
        try {
            InputStream is = getAssets().open(assetName());
            // The buffer is sized from available() and filled by a single read() call, then the
            // bytes are decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        try{
            JSONObject root = new JSONObject(json);
            JSONArray jsonarray = root.getJSONArray("URLS");
            for(int i=0;i<jsonarray.length();i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                URLS urls = new URLS();
                // The URLS instance's public fields supply the JSON key names, so the key strings
                // equal the field names.
                urls.set_DOWNLOAD_URL(jsonobject.getString(urls.DOWNLOAD_URL));
                urls.set_PLAY_URL(jsonobject.getString(urls.PLAY_URL));

                locList.add(urls);
            }
        }catch(Exception e){
            // If any entry fails to parse, the activity is finished and the entries parsed so far
            // are still returned. For example, if the third element lacks PLAY_URL, getString
            // throws and the first two entries are kept.
            finish();
            e.printStackTrace();
        }
        return locList;
    }

    /**
     * The asset the grid is read from.
     */
    protected String assetName() {
        // A subclass can override this to fill the grid from a different asset.
        return "NEW_YEAR.txt";
    }

    /**
     * Opens the store page for this app's own package through the market: scheme. If no activity
     * handles that intent, it shows a toast instead.
     */
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Holds one entry: the public fields hold the JSON key names and the private fields hold the
     * parsed values.
     */
    public class URLS {
        public String DOWNLOAD_URL = "DOWNLOAD_URL";
        public String PLAY_URL = "PLAY_URL";


        private String _DOWNLOAD_URL;
        private String _PLAY_URL;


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


    /**
     * Its count is the list size, so an empty list gives an empty grid.
     */
    public class ListAdapter extends BaseAdapter {

        private Context _context;
        private LayoutInflater _inflater;
        private ArrayList<URLS> _URLList;


        public ListAdapter(Context context, ArrayList<URLS> urlList) {
            _context = context;
            _URLList = urlList;
        }

        @Override
        public int getCount() {
            return _URLList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call, and the recycled view passed in is not
            // reused.
            _inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = _inflater.inflate(R.layout.listview_items_vid, viewGroup, false);

            final TextView textView = rowView.findViewById(R.id.textview_title);
            final RelativeLayout relativeLayout = rowView.findViewById(R.id.relative_play_list);
            CardView card_view = rowView.findViewById(R.id.card_view);

            Uri uri = Uri.parse("http://img.youtube.com/vi/"+_URLList.get(position)._PLAY_URL+"/0.jpg");

            SimpleDraweeView draweeView = rowView.findViewById(R.id.my_image_view);
            draweeView.setImageURI(uri);


            textView.setText(_URLList.get(position)._DOWNLOAD_URL);

            // The card and the inner layout both start VIDEO_SHARE with the same "URL" extra. The
            // final position is captured so each listener reads its own entry.
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(VIDEO_LIST.this, VIDEO_SHARE.class);
                    intent.putExtra("URL", _URLList.get(position)._PLAY_URL);
                    startActivity(intent);
                }
            });


            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(VIDEO_LIST.this, VIDEO_SHARE.class);
                    intent.putExtra("URL", _URLList.get(position)._PLAY_URL);
                    startActivity(intent);
                }
            });


            return rowView;
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Routing up through onBackPressed makes the toolbar's up arrow show the ad as well.
        onBackPressed();
        return true;
    }
    }
