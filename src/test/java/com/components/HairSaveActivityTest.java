/*
 * Tests HairSaveActivity as a report opens it: open() calls the activity's static starter from a
 * host activity, builds the page from the captured intent, and waits until the adapter holds more
 * than its header row. The first test taps the header row's share, save and take-photo buttons.
 * The second sets config entry "173" and starts MainActivity first, because the recommendation
 * card's launch is then recorded on the home activity. setUp starts FaceServer and clears
 * FunctionManager.instance before each test.
 */
package com.components;

import static com.components.ReportTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import defaultpackage.ConfigCenter;
import defaultpackage.FaceServer;
import defaultpackage.FunctionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HairSaveActivityTest {
    /**
     * The source photo from ReportTestSupport; the saved file must have a different path.
     */
    private String photo;

    @Before
    public void setUp() throws Exception {
        FaceServer.start();
        FunctionManager.instance = null;
        photo = photo();
    }

    /** The save page as a report opens it after saving its result. */
    private HairSaveActivity open() throws Exception {
        Activity report = host();
        // The function, the entrance and the lock flag given here are what the take-photo intent
        // must carry onward.
        HairSaveActivity.startActivity(report, Uri.fromFile(new File(photo)), "ACTION_AGE_CAMERA", "home", true, "Ageing");
        HairSaveActivity page = Robolectric.buildActivity(HairSaveActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        // The first item is the header; more than one item means the recommendations have loaded.
        waitFor(() -> page.adapter.getItemCount() > 1);
        return page;
    }

    @Test
    public void headerSharesSavesAgainAndRetakes() throws Exception {
        HairSaveActivity page = open();
        // Row 0 is the header row that holds the share, save and take-photo buttons.
        tap(page.recyclerView, 0, R.id.tv_share);
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(page.recyclerView, 0, R.id.ll_save);
        // Saving sends a media-scanner broadcast for the new file; it is the first broadcast
        // recorded.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // A new picture file (Robolectric's media store hands the page a stand-in bitmap to save).
        assertTrue(!scan.getData().getPath().equals(photo) && BitmapFactory.decodeFile(scan.getData().getPath()) != null);

        // Taking another photo keeps the function, the entrance and the report's lock flag.
        tap(page.recyclerView, 0, R.id.ll_take_photo);
        Intent retake = shadowOf(page).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), retake.getComponent().getClassName());
        assertEquals("ACTION_AGE_CAMERA", retake.getStringExtra("EXTRA_ACTION"));
        assertEquals("home", retake.getStringExtra("EXTRA_FROM"));
        assertTrue(retake.getBooleanExtra("EXTRA_LOCK_FUN", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void functionCardTapStartsThatFunctionFromTheHomeScreen() throws Exception {
        ConfigCenter.getInstance().setConfig("173", "[{\"actions\":[\"0\"],\"recommendType\":1}]");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        settle(3);
        // Empties the queue of launches, so only the card's launch is read afterwards.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops what the home screen opened by itself
        }
        HairSaveActivity page = open();
        // items is offset by one from the adapter rows because row 0 is the header, so row r shows
        // items.get(r - 1); the loop stops at the recommendation with item id 2 and throws if the
        // list holds none.
        int row = 1;
        while (!(page.items.get(row - 1) instanceof com.braneria.camera.bean.HairSaveRecommendBean)
                || ((com.braneria.camera.bean.HairSaveRecommendBean) page.items.get(row - 1)).getItemId() != 2) {
            row++;
        }
        tap(page.recyclerView, row, R.id.cover_image);
        settle(1);
        // Read from the home activity, because that is where the card's launch is recorded.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_GENDER_SWITCH", started.getStringExtra("EXTRA_ACTION"));
        // Destroys the home activity this test built.
        controller.pause().stop().destroy();
    }
}
