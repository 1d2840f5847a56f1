/*
 * Checks the two video grids, the single-video screen and the services declared in the manifest
 * under Robolectric, with no storage server. checkGrid builds a grid activity, compares its card
 * titles with the expected list, taps two cards to see each open VIDEO_SHARE with its video id,
 * then presses Up. The service test starts NOTIFICATION_SERVICE and reads its private list of
 * entries by reflection.
 */
package in.garberex.entertainment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import in.garberex.entertainment.notifications.LikeService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Checks the cards' titles, then taps the first card and the second's inner layout. */
    private void checkGrid(Class<? extends VIDEO_LIST> screen, String[] titles, String[] ids) {
        // Idling after setup lets work posted during creation run before the grid is read.
        VIDEO_LIST activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.list);
        // The adapter's count must match the titles exactly, for example three for the New Year
        // list.
        assertEquals(titles.length, grid.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i)
                    .findViewById(R.id.textview_title)).getText());
        }
        // Card 0 is tapped on its card_view and card 1 on its relative_play_list, so both click
        // targets are shown to open the video screen; that is why ids needs only two entries.
        int[] tapped = {R.id.card_view, R.id.relative_play_list};
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(i).findViewById(tapped[i]).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(VIDEO_SHARE.class.getName(), opened.getComponent().getClassName());
            assertEquals(ids[i], opened.getStringExtra("URL"));
        }
        // The toolbar's Up item finishes the grid.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newYearVideos() {
        checkGrid(VIDEO_LIST.class,
                new String[] {"New Year Countdown", "New Year Fireworks", "New Year Wishes"},
                new String[] {"nyCountdown", "nyFireworks"});
    }

    @Test
    public void christmasVideos() {
        // CATEGORY_LIST reads CHRISTMAS.txt, so these titles come from that asset.
        checkGrid(CATEGORY_LIST.class, new String[] {"Christmas Carols", "Christmas Lights"},
                new String[] {"xmasCarols1", "xmasLights1"});
    }

    @Test
    public void aVideoPlaysAndShares() {
        VIDEO_SHARE activity = Robolectric.buildActivity(VIDEO_SHARE.class,
                new Intent(app, VIDEO_SHARE.class).putExtra("URL", "nyWishes001")).setup().get();
        activity.findViewById(R.id.play).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=nyWishes001", play.getDataString());
        activity.findViewById(R.id.share).performClick();
        // Share starts a chooser, so the ACTION_SEND intent is unwrapped from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://www.youtube.com/watch?v=nyWishes001",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void servicesStartFromTheManifest() {
        Intent start = new Intent(app, NOTIFICATION_SERVICE.class);
        // A non-null result shows the manifest declares the service.
        assertNotNull(app.getPackageManager().resolveService(start, 0));
        NOTIFICATION_SERVICE service =
                Robolectric.buildService(NOTIFICATION_SERVICE.class, start).create()
                        .startCommand(0, 1).get();
        // _URL_List is private, so it is read by reflection; its three entries are expected in the
        // order checked below.
        List<NOTIFICATION_SERVICE.URLS> urls = ReflectionHelpers.getField(service, "_URL_List");
        assertEquals(3, urls.size());
        assertEquals("New Year Countdown", urls.get(0).get_DOWNLOAD_URL());
        assertEquals("nyWishes001", urls.get(2).get_PLAY_URL());

        Intent like = new Intent(app, LikeService.class);
        assertNotNull(app.getPackageManager().resolveService(like, 0));
        // LikeService returns null from onBind, so it can be started but not bound.
        assertNull(Robolectric.buildService(LikeService.class, like).create().get().onBind(like));
    }
}
