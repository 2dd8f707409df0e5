/*
 * Runs the matting flow under Robolectric with native graphics, so bitmaps hold real pixels. It
 * follows MattingActivity's template pager as home function 14 opens it, the preview pages with
 * either a feed or a banner at the bottom, and the round trip through TakePhotoActivity and a
 * gallery pick. It then covers MattingEditActivity composing the photo onto a template and the
 * save page that leads back. The helpers chain together: templates starts from the home, page
 * selects a pager page and finds its fragment, tapUse presses that page's button, and editor opens
 * the editor through its own start method. Pixels are compared with assertColor's per-channel
 * tolerance.
 */
package com.components;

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
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.braneria.camera.R;
import com.braneria.camera.bean.FaceScanBean;
import com.braneria.camera.mvp.view.fragment.MattingModelPreviewFragment;

import defaultpackage.ConfigCenter;
import defaultpackage.MattingTemplates;
import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * NATIVE graphics makes decoding and drawing produce real pixels, which every getPixel check below
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MattingActivityTest {
    /** The colours of the bundled templates 0, 1 and 2 (assets/matting/bg1-3.png). */
    private static final int[] TEMPLATE = {Color.rgb(120, 200, 120), Color.rgb(250, 190, 90), Color.rgb(170, 120, 220)};
    /**
     * The colour expected at the centre of FaceFlow's face box in both the composed result and the
     * saved image.
     */
    private static final int SKIN = Color.rgb(224, 172, 138);

    @Before
    public void setUp() {
        Home.setUp();
        // Work scheduled on the io scheduler goes to Background.scheduler() instead of a real io
        // thread. The handler is set again before every test.
        RxJavaPlugins.setIoSchedulerHandler(s -> Background.scheduler());
    }

    @After
    public void tearDown() {
        Home.tearDown();
    }

    /** MattingActivity as the home's function 14 starts it, with extra extras (e.g. a photo taken). */
    private static ActivityController<MattingActivity> templates(Intent extras) {
        MainActivity main = Home.start();
        EventBus.getDefault().post(new FaceScanBean(14));
        // The home posts item 14, and the intent it starts must carry the entrance "Recommand".
        // That intent, with any extra extras merged in, is what the activity is built from.
        Intent intent = Home.assertStarted(main, MattingActivity.class, MattingActivity.EXTRA_ENTRANCE, "Recommand");
        ActivityController<MattingActivity> controller = Robolectric.buildActivity(MattingActivity.class, intent.putExtras(extras)).setup();
        // Idling after setup lets the loads that setup posted finish before the pages are
        // inspected.
        Home.idle(0);
        return controller;
    }

    private static MattingModelPreviewFragment page(MattingActivity activity, int index) {
        // Selecting without a smooth scroll, then idling, makes the pager create the page. Since
        // the pager can hold several fragments at once, the one wanted is matched by its
        // "extra_index" argument, and an AssertionError is thrown if there is none.
        activity.pager.setCurrentItem(index, false);
        Home.idle(0);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MattingModelPreviewFragment && fragment.getArguments().getInt("extra_index") == index) {
                return (MattingModelPreviewFragment) fragment;
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static void tapUse(MattingModelPreviewFragment page) {
        page.mTvBtn.performClick();
        Home.idle(0);
    }

    /** The editor as its own start method opens it for that photo. */
    private static MattingEditActivity editor(String path) {
        // A plain Activity acts as the caller of the static start method, with index 0, entrance
        // "HomepageCard" and false. FaceFlow.next takes the intent it fired so that the editor can
        // be built from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MattingEditActivity.startActivity(host, path, 0, "HomepageCard", false);
        MattingEditActivity editor = Robolectric.buildActivity(MattingEditActivity.class,
                FaceFlow.next(host, MattingEditActivity.class)).setup().get();
        Home.idle(0);
        return editor;
    }

    private static void assertColor(int expected, int actual) {
        // Checks blue, green and red in turn (shifts 0, 8 and 16) and ignores alpha, allowing a
        // difference of up to 23 per channel. For example, expected (120,200,120) against actual
        // (130,190,125) differs by 10, 10 and 5, so it passes.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff)) < 24);
        }
    }

    @Test
    public void templatesArePagedFromTheCatalogueWithTheBottomFeed() {
        MattingActivity activity = templates(new Intent()).get();
        // The pager has four template pages.
        assertEquals(4, activity.pager.getAdapter().getCount());
        MattingModelPreviewFragment free = page(activity, 0);
        assertEquals(activity.getString(R.string.matting_btn_use), free.mTvBtn.getText().toString());
        ViewGroup.LayoutParams lp = free.mIvPreview.getLayoutParams();
        // The preview keeps a 3:4 width-to-height ratio, within 0.01.
        assertEquals(3f / 4f, lp.width / (float) lp.height, 0.01f);
        assertTrue(free.mRvNews.getAdapter().getItemCount() > 0);
        // Page 2 holds a locked template, so its button shows the locked label instead of the use
        // label.
        assertEquals(activity.getString(R.string.matting_btn_locked), page(activity, 2).mTvBtn.getText().toString());
    }

    @Test
    public void feedBottomShowsOneLoadingRowAndAFailedPageIsAskedForAgain() {
        MattingModelPreviewFragment page = page(templates(new Intent()).get(), 0);
        // The first feed page holds 10 items. After the double bottom reach and 100 ms, there are
        // exactly 20, so the second reach did not fetch a page of its own.
        assertEquals(10, page.newsAdapter.getItemCount());
        // Reached twice while the next page is on its way: one loading row, gone when the page comes.
        SettingsPageTest.toBottom(page.mScrollView);
        SettingsPageTest.toBottom(page.mScrollView);
        Home.idle(100);
        assertEquals(20, page.newsAdapter.getItemCount());

        NativeCPUManager feed = page.cpuManager;
        // While the failing feed is in place, the count stays at 20. Once the real feed is back,
        // the next bottom reach loads page 3, giving 30.
        page.cpuManager = Home.failingFeed(page);
        SettingsPageTest.toBottom(page.mScrollView);
        Home.idle(100);
        assertEquals(20, page.newsAdapter.getItemCount());
        page.cpuManager = feed;
        SettingsPageTest.toBottom(page.mScrollView);
        Home.idle(100);
        assertEquals(30, page.newsAdapter.getItemCount());
    }

    @Test
    public void withTheFeedOffTheBottomShowsABanner() {
        ConfigCenter.getInstance().setConfig("switch", "{\"feed\": false}");
        MattingModelPreviewFragment page = page(templates(new Intent()).get(), 0);
        // With the feed off, the news list gets no adapter, and a FrameLayout among the ad
        // container's children counts as the banner.
        assertNull(page.mRvNews.getAdapter());
        boolean banner = false;
        for (int i = 0; i < page.mAdParent.getChildCount(); i++) {
            banner |= page.mAdParent.getChildAt(i) instanceof FrameLayout;
        }
        assertTrue(banner);
    }

    /** The photo screen that intent opens, given a photo picked in the gallery; returns the intent it goes back to the templates with. */
    private static Intent photoFromGallery(Intent take) throws Exception {
        // The camera must have been opened for the matting action. It is given a gallery pick
        // through PhotoSelectActivity's result, and the intent it sends back to the templates must
        // carry EXTRA_TAKE_PHOTO true.
        assertEquals("ACTION_MATTING", take.getStringExtra(TakePhotoActivity.EXTRA_ACTION));
        TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, take).setup().get();
        camera.findViewById(R.id.tv_gallery).performClick();
        File photo = FaceFlow.photo("matting.jpg", true);
        shadowOf(camera).receiveResult(FaceFlow.next(camera, PhotoSelectActivity.class), Activity.RESULT_OK,
                new Intent().putExtra(PhotoSelectActivity.EXTRA_PHOTO_PATH, photo.getPath()));
        Home.idle(0);
        Intent back = FaceFlow.next(camera, MattingActivity.class);
        assertTrue(back.getBooleanExtra(TakePhotoActivity.EXTRA_TAKE_PHOTO, false));
        return back;
    }

    @Test
    public void freeTemplateTakesAPhotoThenOpensTheEditorWithIt() throws Exception {
        ActivityController<MattingActivity> controller = templates(new Intent());
        // Without a photo, "use" on the free page goes to the camera first. After onNewIntent
        // brings the photo back, the same tap opens the editor with that image path and index 0.
        tapUse(page(controller.get(), 0));
        Intent back = photoFromGallery(shadowOf(controller.get()).getNextStartedActivity());

        controller.newIntent(back);
        tapUse(page(controller.get(), 0));
        Intent edit = FaceFlow.next(controller.get(), MattingEditActivity.class);
        assertEquals(back.getStringExtra(TakePhotoActivity.EXTRA_IMG_PATH), edit.getStringExtra("EXTRA_IMG_PATH"));
        assertEquals(0, edit.getIntExtra("extra_index", -1));
    }

    @Test
    public void lockedTemplateOpensTheEditorAfterTheRewardAdAndStaysUnlocked() throws Exception {
        File photo = FaceFlow.photo("matting.jpg", true);
        // The photo is supplied at launch, so tapping the locked page can go straight to the
        // editor once the reward is earned.
        ActivityController<MattingActivity> controller = templates(new Intent().putExtra(TakePhotoActivity.EXTRA_TAKE_PHOTO, true)
                .putExtra(TakePhotoActivity.EXTRA_IMG_PATH, photo.getPath()));
        MattingActivity activity = controller.get();
        MattingModelPreviewFragment locked = page(activity, 2);
        assertTrue(MattingTemplates.getInstance().isLocked(locked.mattingBean));

        // Tapping the locked page leads to the editor for template 2, and the template is no
        // longer locked afterwards.
        tapUse(locked);
        Intent edit = FaceFlow.next(activity, MattingEditActivity.class);
        assertNotNull(edit);
        assertEquals(2, edit.getIntExtra("extra_index", -1));
        assertFalse(MattingTemplates.getInstance().isLocked(locked.mattingBean));

        // Back from the editor: the page offers its template for use, and a tap needs no ad.
        controller.pause().stop().restart().start().resume();
        assertEquals(activity.getString(R.string.matting_btn_use), locked.mTvBtn.getText().toString());
        int ads = ShadowLog.getLogsForTag("ResultItem").size();
        tapUse(locked);
        assertEquals(MattingEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ads, ShadowLog.getLogsForTag("ResultItem").size());
    }

    @Test
    public void editorPutsThePersonOnTheChosenTemplate() throws Exception {
        MattingEditActivity editor = editor(FaceFlow.photo("matting.jpg", true).getPath());
        // The centre of FaceFlow's face box, where the person has to survive compositing.
        int cx = (FaceFlow.FACE_LEFT + FaceFlow.FACE_RIGHT) / 2, cy = (FaceFlow.FACE_TOP + FaceFlow.FACE_BOTTOM) / 2;
        // Pixel (5,5) lies in the background area, so it must match the chosen template, while the
        // face centre must keep the skin colour.
        assertColor(TEMPLATE[0], editor.mResult.getPixel(5, 5));
        assertColor(SKIN, editor.mResult.getPixel(cx, cy));

        // Choosing template 1 in the editor's list recomposes mResult straight away with that
        // template's colour.
        FaceFlow.tapItem(editor.findViewById(R.id.rv_matting_templates), 1);
        assertColor(TEMPLATE[1], editor.mResult.getPixel(5, 5));
        // a locked template: its reward ad first, then it is used and stays unlocked
        FaceFlow.tapItem(editor.findViewById(R.id.rv_matting_templates), 2);
        assertColor(TEMPLATE[2], editor.mResult.getPixel(5, 5));
        assertColor(SKIN, editor.mResult.getPixel(cx, cy));
        // The editor's locked template 2 stays unlocked after its reward ad.
        assertFalse(MattingTemplates.getInstance().isLocked(editor.mItems.get(2)));

        editor.findViewById(R.id.iv_matting_back).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveOpensTheSavePageWhoseRetakeLeadsBackToTheTemplates() throws Exception {
        MattingEditActivity editor = editor(FaceFlow.photo("matting.jpg", true).getPath());
        // Saving opens the save page with the matting action. Its data uri points to a written
        // file that decodes at 480 px wide, with the template in the corner.
        editor.findViewById(R.id.tv_matting_save).performClick();
        Intent save = FaceFlow.next(editor, HairSaveActivity.class);
        assertEquals("ACTION_MATTING", save.getStringExtra("EXTRA_ACTION"));
        Bitmap saved = BitmapFactory.decodeFile(save.getData().getPath());
        assertEquals(480, saved.getWidth());
        assertColor(TEMPLATE[0], saved.getPixel(5, 5));

        // "再拍一张" and a gallery pick: the same templates, and the editor composes the new photo.
        HairSaveActivity page = Robolectric.buildActivity(HairSaveActivity.class, save).setup().get();
        // The take-photo button in the first item of the save page's list leads to the camera, and
        // the same gallery round trip then returns to the templates.
        ReportTestSupport.tap(page.recyclerView, 0, R.id.ll_take_photo);
        Intent back = photoFromGallery(FaceFlow.next(page, TakePhotoActivity.class));
        // A new template screen built from that intent still has four pages. Its free template
        // opens an editor that does not finish and composes the new photo onto template 0.
        MattingActivity templates = Robolectric.buildActivity(MattingActivity.class, back).setup().get();
        Home.idle(0);
        assertEquals(4, templates.pager.getAdapter().getCount());
        tapUse(page(templates, 0));
        MattingEditActivity again = Robolectric.buildActivity(MattingEditActivity.class,
                FaceFlow.next(templates, MattingEditActivity.class)).setup().get();
        Home.idle(0);
        assertFalse(again.isFinishing());
        assertColor(TEMPLATE[0], again.mResult.getPixel(5, 5));
        assertColor(SKIN, again.mResult.getPixel((FaceFlow.FACE_LEFT + FaceFlow.FACE_RIGHT) / 2, (FaceFlow.FACE_TOP + FaceFlow.FACE_BOTTOM) / 2));
    }

    @Test
    public void unreadablePhotoGivesTheErrorTip() {
        // For a path with no file, the editor shows the matting_error toast and finishes.
        MattingEditActivity editor = editor("/no/such/photo.jpg");
        assertEquals(editor.getString(R.string.matting_error), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }
}
