package com.components;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.braneria.camera.R;
import com.braneria.camera.bean.FaceScanBean;
import com.braneria.camera.mvp.view.fragment.MainFragment;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

/** The "done when": home aging card -> gallery pick -> scan -> report with the server's face. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgingCardFlowTest {
    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Background.scheduler());
        ShadowChoreographer.setPaused(true);
        FunctionManager.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        FaceServer.start();
    }

    @After
    public void tearDown() {
        FaceServer.stop();
        RxJavaPlugins.reset();
    }

    @Test
    public void agingCardAndGalleryPickEndInReportWithServerFace() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FaceFlow.idle(3);
        MainFragment home = main.mainFragment;
        List<FaceScanBean> cards = home.cardAdapter.getData();
        int aging = 0;
        while (cards.get(aging).getItemId() != 6) {
            aging++;
        }
        FaceFlow.tapItem(home.mRecyclerView, home.cardAdapter.getHeaderLayoutCount() + aging);

        Intent take = FaceFlow.next(main, TakePhotoActivity.class);
        TakePhotoActivity photoScreen = Robolectric.buildActivity(TakePhotoActivity.class, take).setup().get();
        photoScreen.findViewById(R.id.tv_gallery).performClick();
        Intent scan = FaceFlow.pickFromGallery(photoScreen, FaceFlow.photo("me.jpg", true));
        ScanningActivity scanning = Robolectric.buildActivity(ScanningActivity.class, scan).setup().get();
        FaceFlow.idle(6);

        ScanningActivityTest.assertServerFace(FaceFlow.next(scanning, OtherReportActivity2.class),
                scan.getStringExtra("EXTRA_OUTPUTPATH_YOU_NON_CIRCLE"));
        controller.pause().stop().destroy();
    }
}
