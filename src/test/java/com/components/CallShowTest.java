/*
 * Exercises the call-show catalogue under Robolectric on a fixed 360×640 dp xhdpi screen: the list
 * with its tabs, the detail pager with its single shared player, liking, locked videos, setting a
 * show as the call show, refused permissions, and a custom uploaded video. setUp sends Rx io work
 * to Background's worker, so each io task finishes before the caller continues, and clears the
 * DataRepository singleton. start() builds each activity and records its controller for tearDown.
 * showList() puts CallShowFragment into a plain FragmentActivity, pager() opens
 * CallShowDetailActivity as the list would, and playing() checks that the player sits inside the
 * selected page before reading its path.
 */
package com.components;

import static com.components.FaceFlow.frames;
import static com.components.FaceFlow.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telderix.show.bean.event.SetWallPaperEvent;
import com.telderix.show.bean.response.MainClassifyReviewResponse.ShowListBean;
import com.telderix.show.mvp.view.fragment.CallShowFragment;

import defaultpackage.ApplySwitchStore;
import defaultpackage.DataRepository;
import defaultpackage.PermissionHelper;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The call-show list, the video pager, set as call show and the custom video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CallShowTest {
    /**
     * Granted in full where the set-as-call-show flow should go on, and answered as all denied in
     * the refusal test.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        // Each io task runs on Background's named worker and blocks the caller until it ends, up
        // to 60 s; a task's failure is rethrown as a RuntimeException.
        RxJavaPlugins.setIoSchedulerHandler(s -> Background.scheduler());
        // Cleared so each test reads a fresh repository; the fallback test swaps its catalogue
        // field before the list is built.
        DataRepository.instance = null;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Removes the io scheduler handler so later tests start from Rx's own schedulers.
        RxJavaPlugins.reset();
    }

    /**
     * Same path form as the chosen show's URL, so ids such as 101 to 103 can be compared with what
     * the pager plays.
     */
    static String url(int id) {
        return "https://callshow.example/video/" + id + ".mp4";
    }

    /**
     * A null intent is accepted for plain hosts such as Activity and FragmentActivity.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        frames(5);
        return controller.get();
    }

    /** The call-show page (the list in it) in a plain host. */
    private RecyclerView showList() {
        FragmentActivity host = start(FragmentActivity.class, null);
        // commitNow adds the fragment synchronously, so its views exist before the frames run and
        // findViewById can find the list.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CallShowFragment()).commitNow();
        frames(5);
        return host.findViewById(R.id.rv_call);
    }

    /** The pager as the list opens it on a show of a tab's first page. */
    private CallShowDetailFragment pager(int type, int position) {
        Activity host = start(Activity.class, null);
        // Passes the same 2 and 1 that a tap in the list puts into ex_from and ex_page, with the
        // tab type and position chosen by the test.
        CallShowDetailActivity.startActivity(host, 2, type, 1, position);
        // The host only records the start, so the recorded intent is taken and the detail activity
        // is built from it.
        return page(start(CallShowDetailActivity.class, shadowOf(host).getNextStartedActivity()));
    }

    private static CallShowDetailFragment page(CallShowDetailActivity activity) {
        return (CallShowDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.call_show_container);
    }

    /** The video the shared player plays, checked to sit in the selected page. */
    private static String playing(CallShowDetailFragment page) {
        View item = page.layoutManager.findViewByPosition(page.selectedPosition);
        // The player must sit two levels below the selected item's view; a player left in another
        // page fails here before its path is read.
        assertTrue(page.videoPlayer.getParent().getParent() == item);
        return shadowOf((VideoView) page.videoPlayer.getChildAt(0)).getVideoPath();
    }

    private static View current(CallShowDetailFragment page, int id) {
        // Looks up a view inside the page at selectedPosition, not in the whole pager, so controls
        // of neighbouring pages are never hit.
        return page.layoutManager.findViewByPosition(page.selectedPosition).findViewById(id);
    }

    private static void click(View view) {
        view.performClick();
        frames(2);
    }

    @Test
    public void listShowsTheCatalogueWithTheChosenShowFirstAndOpensThePagerAtATappedShow() {
        // The chosen show 102 on page 1 is stored before the list is built, so the list puts it
        // first and marks only that item with tv_chosen.
        ApplySwitchStore.setChosenShow(new ShowListBean(102, url(102), null));
        ApplySwitchStore.setChosenPage(1);
        RecyclerView grid = showList();
        // Climbs four parents from the grid to the fragment's view that also holds the tab bar.
        RecyclerView tabs = ((View) grid.getParent().getParent().getParent().getParent()).findViewById(R.id.rv_top_tab);
        assertEquals(10, tabs.getAdapter().getItemCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_chosen).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_chosen).getVisibility());

        tapItem(grid, 0);
        Intent open = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(CallShowDetailActivity.class.getName(), open.getComponent().getClassName());
        // Position defaults to -1 so that a missing extra cannot pass as position 0.
        assertEquals(Arrays.asList(2, 1, 1, 0), Arrays.asList(open.getIntExtra("ex_from", 0), open.getIntExtra("ex_type", 0),
                open.getIntExtra("ex_page", 0), open.getIntExtra("ex_position", -1)));
        // The pager shows the list's order: the chosen show at the tapped place.
        assertEquals(url(102), playing(page(start(CallShowDetailActivity.class, open))));
    }

    @Test
    public void aTabWithoutShowsFallsBackToTheTabBeforeIt() throws Exception {
        // Loads the bundled catalogue asset, removes its "2" entry and installs the result as the
        // repository's catalogue field before the list is built.
        JsonObject catalogue = JsonParser.parseReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("call_show_list.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        catalogue.remove("2");
        ReflectionHelpers.setField(DataRepository.getInstance(), "catalogue", catalogue);
        RecyclerView grid = showList();
        RecyclerView tabs = ((View) grid.getParent().getParent().getParent().getParent()).findViewById(R.id.rv_top_tab);
        // Tapping the second tab must still leave shows in the grid: its first item opens with
        // type 1, the tab before.
        tapItem(tabs, 1);
        frames(5);

        tapItem(grid, 0);
        Intent open = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("ex_type", 0));
    }

    @Test
    public void pagerSwipesToTheNextVideoAndLikesIt() {
        CallShowDetailFragment page = pager(1, 0);
        assertEquals(url(101), playing(page));
        // After the scroll and 50 frames, both the selection and the shared player must have moved
        // to position 1, the show with id 102.
        page.mRecyclerView.smoothScrollToPosition(1);
        frames(50);
        assertEquals(1, page.selectedPosition);
        assertEquals(url(102), playing(page));

        TextView like = (TextView) current(page, R.id.tv_show_like);
        // A like adds the show to the head of the liked list and switches the button text to the
        // liked string.
        click(like);
        assertEquals(url(102), DataRepository.getInstance().getLikedList().get(0).getVideoUrl());
        assertEquals(page.getString(R.string.call_show_liked), like.getText().toString());
    }

    @Test
    public void lockedVideoPlaysAfterTheRewardAd() {
        // Five watched videos of type 1 are recorded first; with them the first show of that tab
        // opens with its lock visible.
        for (int i = 0; i < 5; i++) {
            ApplySwitchStore.addWatchedVideo(1, "https://callshow.example/seen/" + i);
        }
        CallShowDetailFragment page = pager(1, 0);
        View lock = current(page, R.id.tv_show_locked);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // Tapping the lock runs the reward ad; after 30 frames the lock is gone and the hot unlock
        // flag is set.
        click(lock);
        frames(30);
        assertEquals(View.GONE, lock.getVisibility());
        assertTrue(ApplySwitchStore.isHotUnlocked());
    }

    @Test
    public void setAsCallShowStoresTheShowAndTheListMarksIt() {
        // All permissions are granted up front, so setting the show needs no request round trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The list is built first and kept, so after the set its third item can be checked for the
        // chosen marker.
        RecyclerView grid = showList();
        // Position 2 of type 1 is the show with id 103, the id expected in the store after the
        // set.
        CallShowDetailFragment page = pager(1, 2);
        click(current(page, R.id.tv_set_show));

        assertEquals(103, ApplySwitchStore.getChosenShow().getShowBean().getId());
        assertTrue(ApplySwitchStore.isApplied());
        assertEquals(View.VISIBLE, current(page, R.id.tv_show_applied).getVisibility());
        frames(5);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_chosen).getVisibility());
    }

    @Test
    public void refusedPermissionsLeaveTheCallShowUnset() {
        CallShowDetailFragment page = pager(1, 0);
        click(current(page, R.id.tv_set_show));
        // The helper's "pending" field holds requests by code; the last key belongs to the request
        // just made, and it is answered with every permission denied.
        SparseArray<?> pending = ReflectionHelpers.getField(PermissionHelper.getInstance(), "pending");
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        page.getActivity().onRequestPermissionsResult(pending.keyAt(pending.size() - 1), PERMISSIONS, denied);
        frames(2);

        // With the permissions refused, no show is chosen and the permission tip is the latest
        // toast.
        assertNull(ApplySwitchStore.getChosenShow());
        assertEquals(page.getString(R.string.call_show_permission_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customVideoIsStoredShownUploadedAndSet() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The picked file holds the text "my video", so the file the pager later plays can be
        // matched to it by content.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.mp4");
        Files.write(picked.toPath(), "my video".getBytes(StandardCharsets.UTF_8));
        VideoUploadActivity upload = start(VideoUploadActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoUploadActivity.class));
        click(upload.findViewById(R.id.btn_pick_video));
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // After the pick, the upload screen itself starts the detail activity that plays the
        // custom video.
        CallShowDetailFragment page = page(start(CallShowDetailActivity.class, shadowOf(upload).getNextStartedActivity()));
        String video = playing(page);
        assertEquals("my video", new String(Files.readAllBytes(new File(Uri.parse(video).getPath()).toPath()), StandardCharsets.UTF_8));

        // Upload adds the played video to the head of the upload list and hides the button.
        click(page.uploadButton);
        assertEquals(video, DataRepository.getInstance().getUploadList().get(0).getVideoUrl());
        assertEquals(View.GONE, page.uploadButton.getVisibility());

        // The custom entry has no set-call-show ad: the set goes on without it.
        SetEvents events = new SetEvents();
        EventBus.getDefault().register(events);
        click(current(page, R.id.tv_set_show));
        EventBus.getDefault().unregister(events);
        assertEquals(video, ApplySwitchStore.getChosenShow().getShowBean().getVideoUrl());
        assertEquals(Arrays.asList(video), events.videoUrls);
    }

    public static class SetEvents {
        final List<String> videoUrls = new ArrayList<>();

        @Subscribe
        public void onSet(SetWallPaperEvent event) {
            videoUrls.add(event.getVideoUrl());
        }
    }
}
