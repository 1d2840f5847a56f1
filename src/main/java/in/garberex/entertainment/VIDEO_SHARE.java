package in.garberex.entertainment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One video, opened with the extra "URL" holding its id: shows its thumbnail, plays it on YouTube
 * or shares its link as plain text.
 */
public class VIDEO_SHARE extends AppCompatActivity {

    private String _URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_share);
        _URL = getIntent().getStringExtra("URL");

        SimpleDraweeView draweeView = findViewById(R.id.my_image_view);
        draweeView.setImageURI(Uri.parse("http://img.youtube.com/vi/" + _URL + "/0.jpg"));
    }

    private String watchLink() {
        return "https://www.youtube.com/watch?v=" + _URL;
    }

    public void play(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(watchLink())));
    }

    public void share(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, watchLink());
        startActivity(Intent.createChooser(intent, "Share"));
    }
}
