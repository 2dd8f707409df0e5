/*
 * Drives the home screen, the template lists for item ids 20 and 19, the photo screen, the scan
 * screen and the result screens under Robolectric, and checks what each screen shows and which
 * intent it starts next. Each next screen is built from the intent the previous one started, so
 * openList must run before chooseAndScan, and openOldStyle reuses the scan's intent with another
 * index. setUp routes RxJava's io scheduler to Background.scheduler(), pauses the shadow
 * choreographer, clears FunctionManager.instance, grants storage permissions and starts FaceServer
 * before every test. tearDown resets the RxJava hooks and destroys the home activity if a test
 * built one.
 */
package com.components;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.components.ReportTestSupport.assertComputedFrom;
import static com.components.ReportTestSupport.near;
import static com.components.ReportTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import com.braneria.camera.R;
import com.braneria.camera.bean.FaceScanBean;
import com.braneria.camera.mvp.view.fragment.MainFragment;

import defaultpackage.ConfigCenter;
import defaultpackage.FaceServer;
import defaultpackage.FunctionManager;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.util.List;

/** The old-style clothes and emoticon functions: their template lists and the screens the scan opens for them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TemplateListFunctionsTest {
    /**
     * Only openList assigns this, so it stays null in tests that never call it; tearDown checks
     * for that before winding it down.
     */
    private ActivityController<MainActivity> home;
    /**
     * The gallery photo fed to every scan and compared against each result, taken from
     * ReportTestSupport.photo().
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        // Every io scheduler RxJava asks for becomes Background.scheduler(); RxJavaPlugins.reset()
        // in tearDown removes the hook so later tests do not inherit it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Background.scheduler());
        ShadowChoreographer.setPaused(true);
        // The static instance is cleared so state left by one test, such as the unlock in
        // lockedOutfitShowsTheRewardAdBeforeThePhoto, is not the starting state of the next.
        FunctionManager.instance = null;
        // Both storage permissions are granted up front, so the flows start with them already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        FaceServer.start();
        photo = new File(ReportTestSupport.photo());
    }

    @After
    public void tearDown() {
        if (home != null) {
            // The controller is walked back through pause, stop and destroy, the reverse of what
            // setup() drove.
            home.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
    }

    /** The home page's card of that function opens its list. */
    private TemplateListActivity openList(int itemId, Class<? extends TemplateListActivity> list) {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        FaceFlow.idle(3);
        MainFragment page = home.get().mainFragment;
        List<FaceScanBean> cards = page.cardAdapter.getData();
        // The id must be among the cards: the loop stops only at a match, and running past the
        // last card makes get throw.
        int card = 0;
        while (cards.get(card).getItemId() != itemId) {
            card++;
        }
        // The adapter position adds the header count to the card's index in getData(); with one
        // header, card 3 is tapped at position 4.
        FaceFlow.tapItem(page.mRecyclerView, page.cardAdapter.getHeaderLayoutCount() + card);
        // The list is built from the intent the home activity started for that class, so it
        // receives whatever extras the card put there.
        return Robolectric.buildActivity(list, FaceFlow.next(home.get(), list)).setup().get();
    }

    /** Chooses the template, picks the photo from the gallery and lets the scan run; the intent of the screen it opens. */
    private Intent chooseAndScan(TemplateListActivity list, int index, Class<?> result) {
        FaceFlow.tapItem(list.grid, index);
        TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class,
                FaceFlow.next(list, TakePhotoActivity.class)).setup().get();
        take.findViewById(R.id.tv_gallery).performClick();
        Intent scan = FaceFlow.pickFromGallery(take, photo);
        // The index must travel unchanged from the tapped cell through the photo screen into the
        // scan intent; the default of -1 makes a lost extra fail this check.
        assertEquals(index, scan.getIntExtra("extra_index", -1));
        ScanningActivity scanning = Robolectric.buildActivity(ScanningActivity.class, scan).setup().get();
        // Six idle rounds are given before the next started activity is read, the same count the
        // save test uses after its scan.
        FaceFlow.idle(6);
        return FaceFlow.next(scanning, result);
    }

    private static String name(TemplateListActivity list, int position) {
        return ((TextView) list.grid.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    private static Bitmap openOldStyle(Intent intent, int index) {
        // The index is written into the caller's intent in place and a fresh result activity is
        // built from it, so one scan intent can render several outfits in turn.
        intent.putExtra("extra_index", index);
        OldStyleResultActivity result = Robolectric.buildActivity(OldStyleResultActivity.class, intent).setup().get();
        FaceFlow.idle(1);
        return shown(result.resultImage);
    }

    @Test
    public void oldStyleCardListsTheOutfitsTheChosenOneDressesThePhotoAndBackGoesHome() {
        TemplateListActivity list = openList(20, OldStyleClothesListActivity.class);
        FaceFlow.frames(2);
        // The grid holds three outfits, and position 2 is the one whose result is later checked as
        // minguo.
        assertEquals(3, list.grid.getAdapter().getItemCount());
        assertEquals("民国", name(list, 2));

        Intent intent = chooseAndScan(list, 2, OldStyleResultActivity.class);
        assertEquals(2, intent.getIntExtra("extra_index", -1));
        // Back on the list finishes only the list; the home activity beneath it must stay alive.
        list.findViewById(R.id.iv_template_back).performClick();
        assertTrue(list.isFinishing());
        assertFalse(home.get().isFinishing());
        Bitmap minguo = openOldStyle(intent, 2);
        assertComputedFrom(photo.getPath(), minguo, "minguo");
        // Another outfit dresses the same photo in another colour.
        Bitmap hanfu = openOldStyle(intent, 0);
        assertComputedFrom(photo.getPath(), hanfu, "hanfu");
        assertFalse(minguo.sameAs(hanfu));
    }

    @Test
    public void oldStyleCompleteSavesTheResultForTheSavePage() {
        ScanningActivity scanning = FaceFlow.scan("ACTION_OLD_STYLE_CLOTHES", photo);
        FaceFlow.idle(6);
        OldStyleResultActivity result = Robolectric.buildActivity(OldStyleResultActivity.class,
                FaceFlow.next(scanning, OldStyleResultActivity.class)).setup().get();
        FaceFlow.idle(1);
        Bitmap dressed = shown(result.resultImage);
        result.findViewById(R.id.iv_template_complete).performClick();

        Intent save = shadowOf(result).getNextStartedActivity();
        assertEquals(HairSaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("ACTION_OLD_STYLE_CLOTHES", save.getStringExtra("EXTRA_ACTION"));
        Bitmap saved = BitmapFactory.decodeFile(save.getData().getPath());
        // Pixel (200, 450) must match the shown result and differ from the original photo, which
        // shows the saved file holds the dressed image rather than the input.
        assertTrue(near(dressed.getPixel(200, 450), saved.getPixel(200, 450)));
        assertFalse(near(BitmapFactory.decodeFile(photo.getPath()).getPixel(200, 450), saved.getPixel(200, 450)));
    }

    @Test
    public void lockedOutfitShowsTheRewardAdBeforeThePhoto() {
        // This config entry is set before the list opens; the test relies on it to leave position
        // 1 locked.
        ConfigCenter.getInstance().setConfig("139", "{\"functionList\":\"oldcustom\"}");
        Activity host = ReportTestSupport.host();
        OldStyleClothesListActivity.startActivity(host, "ACTION_OLD_STYLE_CLOTHES", "HomepageCard", false);
        TemplateListActivity list = Robolectric.buildActivity(OldStyleClothesListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        FaceFlow.frames(2);
        // Index 2 of getCompoundDrawables is the right-hand drawable; a non-null one there marks
        // the outfit as locked.
        assertNotNull(((TextView) list.grid.findViewHolderForAdapterPosition(1).itemView).getCompoundDrawables()[2]);
        FaceFlow.tapItem(list.grid, 1);
        // The ad shows and rewards on the next frames; the reward unlocks the function and the photo follows.
        assertFalse(FunctionManager.getInstance().isFunctionLocked(20));
        assertNull(((TextView) list.grid.findViewHolderForAdapterPosition(1).itemView).getCompoundDrawables()[2]);
        Intent take = FaceFlow.next(list, TakePhotoActivity.class);
        assertEquals(1, take.getIntExtra("extra_index", -1));
    }

    @Test
    public void emoticonCardPlacesThePhotosFaceOnTheChosenTemplate() {
        TemplateListActivity list = openList(19, EmotListActivity.class);
        Intent intent = chooseAndScan(list, 1, EmotionEditActivity.class);
        EmotionEditActivity editor = Robolectric.buildActivity(EmotionEditActivity.class, intent).setup().get();
        Bitmap emoticon = shown(editor.findViewById(R.id.iv_template_result));
        // The expected picture is decoded from the art resource of TEMPLATES entry 1, the template
        // tapped in chooseAndScan.
        Bitmap template = BitmapFactory.decodeResource(editor.getResources(), EmotListActivity.TEMPLATES.get(1).art);
        assertEquals(template.getWidth(), emoticon.getWidth());
        // Corner pixel (5, 5) must equal the template's, so the template shows through away from
        // the face.
        assertEquals(template.getPixel(5, 5), emoticon.getPixel(5, 5));
        // The face is sampled at the horizontal centre and 42% down; on a 400-pixel-high result
        // that is row (int) (400 * 0.42f) = 168.
        int face = emoticon.getPixel(emoticon.getWidth() / 2, (int) (emoticon.getHeight() * 0.42f));
        assertTrue(near(Color.rgb(200, 150, 120), face));

        editor.findViewById(R.id.iv_template_complete).performClick();
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(HairSaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("ACTION_EMOTION", save.getStringExtra("EXTRA_ACTION"));
        Bitmap saved = BitmapFactory.decodeFile(save.getData().getPath());
        // The saved file is sampled at the same relative spot, so the check holds even if its size
        // differs from the shown bitmap.
        assertTrue(near(face, saved.getPixel(saved.getWidth() / 2, (int) (saved.getHeight() * 0.42f))));
    }
}
