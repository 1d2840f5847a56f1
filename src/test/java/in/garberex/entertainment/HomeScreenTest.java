/*
 * Drives the home screen under Robolectric. Each test opens the manifest's launcher activity while
 * a FirebaseStorageServer serves a chosen folder, then checks the nine promoted-app slots, the
 * buttons and the toasts. The slots are filled from the ads.txt in that folder: the stubs folder
 * holds a nine-app sample, and the temporary folder holds nothing unless a test writes one.
 * stopStorage stops each test's server afterwards. Started intents are read one at a time from the
 * application's queue, so each click is checked before the next.
 */
package in.garberex.entertainment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.FirebaseStorageServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Empty by default, so storage answers 404 for ads.txt; a test writes ads.txt here before
     * calling open to serve its own JSON.
     */
    @Rule
    public TemporaryFolder storageFolder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open and stopped after each test. A test that calls open twice must stop the first
     * server itself, because the second call overwrites this field.
     */
    private HttpServer storage;

    /** Opens the launcher activity as a device does, with storage serving the given folder. */
    private ScrollingActivity open(File served) throws IOException {
        // Starting the server also makes it the target of every https request in this JVM, so the
        // activity's download reaches the given folder.
        storage = FirebaseStorageServer.start(served);
        // Background tasks run inline as they are queued, so the download runs during setup;
        // idling the main looper afterwards delivers whatever it posted back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher entry is ScrollingActivity, then builds the
        // activity with that same intent.
        assertEquals(ScrollingActivity.class.getName(), launcher.getComponent().getClassName());
        ScrollingActivity activity =
                Robolectric.buildActivity(ScrollingActivity.class, launcher).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @After
    public void stopStorage() {
        storage.stop(0);
    }

    /**
     * Finds numbered views by resource name, so slot(activity, "img_add", 9) looks up the id
     * img_add9.
     */
    private View slot(ScrollingActivity activity, String name, int n) {
        return activity.findViewById(
                activity.getResources().getIdentifier(name + n, "id", app.getPackageName()));
    }

    /**
     * Clicks the first view whose text contains the given text, ignoring case; with no match,
     * get(0) throws.
     */
    private void click(ScrollingActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getData().toString();
    }

    @Test
    public void startsAsTheManifestSays() throws Exception {
        ScrollingActivity activity = open(storageFolder.getRoot());
        assertTrue(app instanceof MyApplication);
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals(app.getString(R.string.app_name),
                ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Refreshed token: none", ShadowLog.getLogsForTag("refreshhh").get(0).msg);
    }

    @Test
    public void promotedAppsComeFromTheServedAdsTxt() throws Exception {
        ScrollingActivity activity = open(new File("stubs"));
        for (int n = 1; n <= 9; n++) {
            TextView text = (TextView) slot(activity, "text_add", n);
            View image = slot(activity, "img_add", n);
            if (n == 4) {
                // Its app_visibility is "No".
                assertEquals(View.GONE, text.getVisibility());
                assertEquals(View.GONE, image.getVisibility());
                continue;
            }
            assertEquals(View.VISIBLE, image.getVisibility());
            // Both the text and the image carry the package name as their tag, and a tap on either
            // opens that package's store page, as the clicks below check.
            assertEquals("com.example.app" + n, text.getTag());
            assertEquals("com.example.app" + n, image.getTag());
            // The image's controller names a Firebase Storage download URL for the icon object,
            // ending in alt=media.
            assertTrue(((com.facebook.drawee.view.SimpleDraweeView) image).getController()
                    .toString().contains("/o/icon.png?alt=media"));
        }
        assertEquals("Tic Tac Toe", ((TextView) slot(activity, "text_add", 1)).getText());
        assertEquals("Wallpapers", ((TextView) slot(activity, "text_add", 9)).getText());

        slot(activity, "text_add", 1).performClick();
        assertEquals("market://details?id=com.example.app1", nextStarted());
        slot(activity, "img_add", 9).performClick();
        assertEquals("market://details?id=com.example.app9", nextStarted());
    }

    @Test
    public void slotsKeepTheirDefaultsWithoutAdsOrWithBadJson() throws Exception {
        // Two runs: first with no ads.txt at all, so storage answers 404, then with an ads.txt
        // that is not JSON.
        for (String adsTxt : new String[] {null, "not json"}) {
            if (adsTxt != null) {
                Files.write(storageFolder.getRoot().toPath().resolve("ads.txt"), adsTxt.getBytes());
                // The first run's server is stopped here because open replaces the field that
                // stopStorage stops.
                storage.stop(0);
            }
            ScrollingActivity activity = open(storageFolder.getRoot());
            for (int n = 1; n <= 9; n++) {
                TextView text = (TextView) slot(activity, "text_add", n);
                assertEquals(View.VISIBLE, text.getVisibility());
                // Each slot stays visible with empty text and no tag, so it has no package to
                // open.
                assertEquals("", text.getText().toString());
                assertNull(text.getTag());
            }
        }
    }

    @Test
    public void fewerThanNineAppsFillOnlyTheFirstSlots() throws Exception {
        // A one-entry adds array, so only slot 1 gets a name.
        Files.write(storageFolder.getRoot().toPath().resolve("ads.txt"), ("{\"adds\":[{"
                + "\"app_name\":\"Solo\",\"app_icon\":\"x\",\"app_link\":\"com.example.solo\","
                + "\"app_visibility\":\"Yes\"}]}").getBytes());
        ScrollingActivity activity = open(storageFolder.getRoot());
        assertEquals("Solo", ((TextView) slot(activity, "text_add", 1)).getText().toString());
        for (int n = 2; n <= 9; n++) {
            assertEquals("", ((TextView) slot(activity, "text_add", n)).getText().toString());
        }
        // A tap on an empty slot opens nothing.
        slot(activity, "img_add", 2).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withNoStoreAppATapOnAnAppToasts() throws Exception {
        ScrollingActivity activity = open(new File("stubs"));
        // With activity checks on, starting an intent that no installed activity handles throws
        // ActivityNotFoundException, and no market app is installed here. The toast below, leading
        // space included, is the expected result.
        shadowOf(app).checkActivities(true);
        slot(activity, "img_add", 1).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // More Apps says nothing then.
        ShadowToast.reset();
        click(activity, "More Apps");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void buttonsOpenTheStoreAndTheCategories() throws Exception {
        ScrollingActivity activity = open(storageFolder.getRoot());
        // Each click's intent is read before the next click, because nextStarted pops intents in
        // order.
        activity.findViewById(R.id.fab).performClick();
        assertEquals("market://details?id=in.garberex.entertainment", nextStarted());
        click(activity, "More Apps");
        assertEquals("market://search?q=pub:SampleStudio", nextStarted());
        click(activity, "New Year");
        assertEquals(VIDEO_LIST.class.getName(), nextStarted());
        click(activity, "Christmas");
        assertEquals(CATEGORY_LIST.class.getName(), nextStarted());
    }

    @Test
    public void categoriesNeedANetwork() throws Exception {
        ScrollingActivity activity = open(storageFolder.getRoot());
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        for (String category : new String[] {"New Year", "Christmas"}) {
            // Reset so that the toast checked belongs to this click.
            ShadowToast.reset();
            click(activity, category);
            assertEquals("Check Internet Connection....", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void backClosesTheHomeScreen() throws Exception {
        ScrollingActivity activity = open(storageFolder.getRoot());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
