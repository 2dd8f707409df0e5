/*
 * Drives GalleryActivity with Robolectric against a media table that setUp fills with three photos
 * and one video: two photos in DCIM/Camera, one in Download, the video in Movies, each newer than
 * the last by ten seconds. The helpers open the activity and let two frames pass, lay out a
 * ListView at a fixed size to collect its visible cells, find a cell by its bean's path, and
 * switch to the second pager page to open one folder. The tests cover picking for a result from
 * either page, deleting picked files after the dialog confirm, sharing through the panel, playing
 * the video, date section headers, and the folder page after its view is rebuilt. setUp must run
 * first, because it installs the media table and the AsyncTask executor that every helper relies
 * on.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.ListView;

import com.braneria.camera.image.model.BitmapBean;
import com.braneria.camera.image.model.ThumbnailBean;
import com.braneria.camera.mvp.gallery.GalleryActivity;
import com.braneria.camera.mvp.gallery.ListGridAdapter;
import com.braneria.camera.mvp.gallery.OtherGalleryFragment;
import com.braneria.camera.mvp.view.GalleryFragment;
import com.braneria.camera.utils.common.GalleryCellItem;
import com.braneria.camera.utils.common.GalleryRowItem;

import defaultpackage.SectionHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The gallery host with both page versions: picking for a result, deleting, sharing, playing a video. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * Real files added in setUp; the tests match cells to them by path and check after a delete
     * whether they still exist.
     */
    private File red, green, blue, video;

    @Before
    public void setUp() throws IOException {
        // Sends the AsyncTasks the gallery starts to Background.EXECUTOR instead of the paused
        // shadow's own executor; tearDown resets this after each test.
        ShadowPausedAsyncTask.overrideExecutor(Background.EXECUTOR);
        // The table must be installed before any rows are added to it.
        MediaStoreTable.install();
        // Seconds, because the ages below are subtracted in seconds: red is 30 s old, green 20 s,
        // blue 10 s, and the video is the newest.
        long now = System.currentTimeMillis() / 1000L;
        red = MediaStoreTable.addPhoto("DCIM/Camera/red.jpg", solid(Color.RED), now - 30);
        green = MediaStoreTable.addPhoto("DCIM/Camera/green.jpg", solid(Color.GREEN), now - 20);
        // The only file in Download, so the folder page shows it as a folder with one cell; with
        // DCIM/Camera and Movies that makes the three folders the picker test expects.
        blue = MediaStoreTable.addPhoto("Download/blue.jpg", solid(Color.BLUE), now - 10);
        video = MediaStoreTable.addVideo("Movies/clip.mp4", now);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * A 60x60 ARGB bitmap filled with one colour, so each photo file decodes to plain, distinct
     * pixels.
     */
    static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static GalleryActivity open(Intent intent) {
        // setup() runs create, start and resume; the two frames after it let the first media load
        // reach the views.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        FaceFlow.frames(2);
        return gallery;
    }

    /** The cells a laid-out list shows, keyed by their photo's path. */
    static List<GalleryCellItem> cells(ListView list) {
        // Measuring and laying out at exactly 1080x4000 makes the ListView create child views for
        // its rows; without a layout getChildCount stays 0 and no cells are found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<GalleryCellItem> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each list child wraps the actual row view as its first child.
            View row = ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            // Only rows whose getType() is 2 are scanned for cells; rows of any other type, and
            // views that are not GalleryRowItem, add nothing.
            for (int j = 0; row instanceof GalleryRowItem && ((GalleryRowItem) row).getType() == 2 && j < ((ViewGroup) row).getChildCount(); j++) {
                GalleryCellItem cell = (GalleryCellItem) ((ViewGroup) row).getChildAt(j);
                // Cells that are not VISIBLE are left out, so the count holds only media the row
                // really shows.
                if (cell.getVisibility() == View.VISIBLE) {
                    cells.add(cell);
                }
            }
        }
        return cells;
    }

    static GalleryCellItem cell(ListView list, File file) {
        for (GalleryCellItem cell : cells(list)) {
            // Compares the thumbnail bean's path with the file's path; if no shown cell matches,
            // the helper fails with an AssertionError.
            if (((ThumbnailBean) cell.getData()).getPath().equals(file.getPath())) {
                return cell;
            }
        }
        throw new AssertionError("no cell of " + file);
    }

    static void tap(View view) {
        // Two frames after the click let the work the click posts run before the next assertion.
        view.performClick();
        FaceFlow.frames(2);
    }

    private static GalleryFragment byDate(GalleryActivity gallery) {
        // The date page is the first pager page and is current when the gallery opens.
        return (GalleryFragment) gallery.page();
    }

    /** The folder page, with the folder of that file opened. */
    private static OtherGalleryFragment byFolder(GalleryActivity gallery, File file) {
        ((ViewPager) gallery.findViewById(R.id.vp_gallery)).setCurrentItem(1);
        // Two frames after the page switch, so the folder fragment's views exist before the helper
        // reads them.
        FaceFlow.frames(2);
        OtherGalleryFragment page = (OtherGalleryFragment) gallery.page();
        GridView folders = page.folderGrid;
        for (int i = 0; i < page.folders.size(); i++) {
            // The folder is picked by comparing its directory path with the file's parent
            // directory.
            if (page.folders.get(i).getDirPath().equals(file.getParent())) {
                // The adapter builds a fresh, unattached view for that folder (null convertView);
                // clicking it fires the same listener a tap on the grid would.
                tap(folders.getAdapter().getView(i, null, folders));
                return page;
            }
        }
        throw new AssertionError("no folder of " + file);
    }

    @Test
    public void pickerAnswersWithThePhotoPickedByDateOrByFolder() {
        // A plain Activity acts as the caller, so the intent the gallery is started with can be
        // captured and reused.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.startForResult(host, 101);
        // Reusing this exact intent makes the gallery see that it was started for a result.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        GalleryActivity gallery = open(request);
        // Four cells: the three photos and the video.
        assertEquals(4, cells(byDate(gallery).listView).size());
        // In picker mode a single tap answers at once with that photo and finishes the gallery.
        tap(cell(byDate(gallery).listView, green).thumbnailView);
        // The result nests a Bundle under "images" that holds the picked BitmapBean, also under
        // "images".
        BitmapBean picked = shadowOf(gallery).getResultIntent().getBundleExtra("images").getParcelable("images");
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The picked uri is turned back into a path through the media table and compared with the
        // green file.
        assertEquals(MediaStoreTable.path(picked.uri), green.getPath());
        assertTrue(gallery.isFinishing());

        // The second open uses the same request, so the folder route is also checked in picker
        // mode.
        gallery = open(request);
        OtherGalleryFragment folders = byFolder(gallery, blue);
        // Three folders: DCIM/Camera, Download and Movies.
        assertEquals(3, folders.folders.size());
        List<GalleryCellItem> shown = cells(folders.listView);
        assertEquals(1, shown.size());
        // A long click picks just as a tap does in picker mode.
        shown.get(0).thumbnailView.performLongClick();
        picked = shadowOf(gallery).getResultIntent().getBundleExtra("images").getParcelable("images");
        assertEquals(MediaStoreTable.path(picked.uri), blue.getPath());
    }

    @Test
    public void pickedPhotosAreDeletedAfterTheConfirm() {
        // Opened without a result request, so taps select photos instead of answering.
        GalleryActivity gallery = open(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        ListView list = byDate(gallery).listView;
        View delete = gallery.findViewById(R.id.tv_gallery_delete);
        // The delete button stays hidden until something is selected.
        assertEquals(View.GONE, delete.getVisibility());
        tap(cell(list, red).thumbnailView);
        // Tap and long click both add to the selection, so red and green are picked.
        cell(list, green).thumbnailView.performLongClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        tap(delete);
        // The positive button of the newest AlertDialog is the delete confirm.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(red.exists() || green.exists());
        assertTrue(blue.exists());
        // Two rows remain in the media table: blue and the video.
        assertEquals(2, MediaStoreTable.count(MediaStore.Files.getContentUri("external")));
        assertEquals(gallery.getString(R.string.gallery_imported), ShadowToast.getTextOfLatestToast());
        // The list reloads and shows the two remaining items.
        assertEquals(2, cells(list).size());
        // The selection is emptied after the delete, which hides the button again.
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void pickedPhotosAreSharedThroughThePanelAndAVideoPlays() {
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.chat", "com.example.chat.Share"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.example.chat", "com.example.chat.Share"), filter(send));
        GalleryActivity gallery = open(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        ListView list = byDate(gallery).listView;
        tap(cell(list, red).thumbnailView);
        cell(list, blue).thumbnailView.performLongClick();
        tap(gallery.findViewById(R.id.tv_gallery_share));
        GridView panel = gallery.findViewById(R.id.image_list);
        assertEquals(1, panel.getAdapter().getCount());
        // Clicking the panel's only entry sends the picked photos to that registered activity.
        panel.performItemClick(panel.getAdapter().getView(0, null, panel), 0, 0);
        Intent shared = shadowOf(gallery).getNextStartedActivity();
        assertEquals("com.example.chat", shared.getComponent().getPackageName());
        // Two streams: red and blue, the two picked photos.
        assertEquals(2, shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        tap(cell(list, video).placeholderView);
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertNotNull(play.getData());
    }

    @Test
    public void eachDateSectionStartsAtItsOwnHeader() throws IOException {
        // A photo 400 days old, far apart from the four recent items.
        MediaStoreTable.addPhoto("DCIM/Camera/old.jpg", solid(Color.YELLOW), System.currentTimeMillis() / 1000L - 400L * 24 * 3600);
        GalleryActivity gallery = open(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        ListGridAdapter adapter = byDate(gallery).listGridAdapter;
        int headers = 0;
        // Counts the header items among all adapter items.
        for (int i = 0; i < adapter.getCount(); i++) {
            headers += adapter.getItem(i) instanceof SectionHeader ? 1 : 0;
        }
        // Two headers: one section for the four recent items and one for the old photo.
        assertEquals(2, headers);
        assertEquals(headers, adapter.getSections().length);
        for (int i = 0; i < headers; i++) {
            // Each section's start position must point at a header, not at a cell.
            assertTrue(adapter.getItem(adapter.getPositionForSection(i)) instanceof SectionHeader);
        }
    }

    @Test
    public void theFolderPageWorksInANewViewAndItsPanelWithNoFolderOpen() {
        GalleryActivity gallery = open(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        byFolder(gallery, blue);
        FragmentManager manager = gallery.getSupportFragmentManager();
        // Detaching and then attaching the fragment tears down its view and builds a new one;
        // byFolder then opens the folder again in the new view.
        manager.beginTransaction().detach(gallery.page()).commitNow();
        manager.beginTransaction().attach(gallery.page()).commitNow();
        FaceFlow.frames(2);
        OtherGalleryFragment page = byFolder(gallery, blue);
        ViewParent parent = page.listView.getParent();
        // Walks up the parents to show that listView belongs to the rebuilt view tree and not to
        // the detached one.
        while (parent != null && parent != page.getView()) {
            parent = parent.getParent();
        }
        assertEquals(page.getView(), parent);
        assertEquals(1, cells(page.listView).size());

        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*");
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chat, filter(send));
        // A fresh gallery, so the folder page starts with no folder open.
        gallery = open(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        ((ViewPager) gallery.findViewById(R.id.vp_gallery)).setCurrentItem(1);
        FaceFlow.frames(2);
        page = (OtherGalleryFragment) gallery.page();
        // A long click on the first folder tile selects it while no folder is open.
        page.folderGrid.getAdapter().getView(0, null, page.folderGrid).performLongClick();
        tap(gallery.findViewById(R.id.tv_gallery_share));
        GridView panel = gallery.findViewById(R.id.image_list);
        panel.performItemClick(panel.getAdapter().getView(0, null, panel), 0, 0);
        // After the share the grid container is hidden, selection mode is off, and the max_reached
        // toast is shown.
        assertEquals(View.GONE, page.gridContainer.getVisibility());
        assertFalse(page.folderAdapter.isSelectionMode());
        assertEquals(gallery.getString(R.string.max_reached), ShadowToast.getTextOfLatestToast());
    }

    private static IntentFilter filter(Intent intent) {
        // The filter copies the intent's action and type and adds CATEGORY_DEFAULT, which activity
        // resolution for startActivity requires on implicit intents.
        IntentFilter filter = new IntentFilter(intent.getAction());
        try {
            filter.addDataType(intent.getType());
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // A type the filter rejects fails the test at once.
            throw new AssertionError(e);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }
}
