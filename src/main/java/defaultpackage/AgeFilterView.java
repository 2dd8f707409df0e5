/*
 * Shows an aged version (50, 70 or 90) of a face photo through one of three renderers chosen at
 * construction. If a model exists for the source path it uses bundled drawables, on KitKat and
 * older it sends a server request, and otherwise it runs on-device GPU processing of contour
 * points. The constructor decodes the source image, sizes the three overlay views to it and, when
 * a face bean is given, builds a FaceContourTask that reports back to this view. Renderers record
 * each age's output file in path50/path70/path90, so picking that age again reloads the file.
 * Every result, or null on failure, ends in showBitmap, which posts an ImageResultEvent and
 * cancels pending Rx work.
 */
package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.components.OldifyDecorationContainer;
import com.braneria.camera.bean.ModelBean;
import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.AgeCameraResultBean;
import com.braneria.camera.bean.face.BaseFaceScanBean;
import com.braneria.camera.bean.face.CommonFaceBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lzy.okgo.request.base.Request;
import com.braneria.camera.R;
import com.zentetec.common.utils.thread.ThreadPool;
import com.ox.gl.view.SurfaceRenderer;
import com.ox.gl.view.SurfaceView;
import com.ox.gpuimage.AdjustGPUImageView;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import org.greenrobot.eventbus.EventBus;

public class AgeFilterView extends BaseFilterView implements FaceContourTask.Callback {

    public SurfaceView surfaceView;
    public SurfaceRenderer surfaceRenderer;
    public AdjustGPUImageView gpuImageView;
    public OldifyDecorationContainer decorationContainer;
    public Context context;

    /**
     * Chosen once by createRenderer and used by showAge and onResult for the life of this view.
     */
    public AgeRenderer renderer;

    public FaceContourTask contourTask;

    /**
     * Holds the delayed render started by showAge; releaseDisposables cancels it when a result is
     * shown.
     */
    public Disposable loadDisposable;
    /**
     * Holds the GpuAgeRenderer preload-and-process pipeline; it is cancelled together with
     * loadDisposable.
     */
    public Disposable saveDisposable;

    /**
     * Path of the photo being aged; pathFor returns it for age 0, and every renderer decodes it as
     * its input.
     */
    public String sourcePath;
    /**
     * Path of the image shown last; each renderer overwrites it whenever a result is loaded or
     * saved.
     */
    public String savedPath;
    /**
     * Cached output paths per age; an empty value makes canRender return false, and a set value
     * makes it reload the file instead of rendering again.
     */
    public String path50;
    public String path70;
    public String path90;

    /**
     * Derived only from a CommonFaceBean; GpuAgeRenderer refuses to render while this is null.
     */
    public float[] contourPoints;
    public AgeCameraFaceBean ageFaceBean;
    public CommonFaceBean commonFaceBean;
    public ModelBean modelBean;
    public AgeCameraResultBean resultBean;
    public Bitmap sourceBitmap;

    /**
     * Lets showAge skip the selection event for the first age shown and report every later one.
     */
    public boolean isFirstLoad = true;
    public String pageEntrance;

    /**
     * The order inside the constructor matters. setupSurfaceRenderer runs before
     * detectFaceContour, which passes surfaceRenderer to the task. modelBean is set before
     * createRenderer, which reads it. The bitmap is decoded before the view sizes and the contour
     * task use it.
     */
    public AgeFilterView(Context context, BaseFaceScanBean baseFaceBean, String url, String id,
                         String pageEntrance,
                         SurfaceView surfaceView, AdjustGPUImageView gpuImageView,
                         OldifyDecorationContainer decorationContainer) {
        super(context, baseFaceBean, url, id, pageEntrance, surfaceView, gpuImageView, decorationContainer);
        this.surfaceView = surfaceView;
        this.gpuImageView = gpuImageView;
        this.decorationContainer = decorationContainer;
        this.context = context;
        this.sourcePath = url;
        this.pageEntrance = pageEntrance;
        // A bean of any other type leaves both fields null, so no contour task is built and
        // resultBean starts empty.
        if (baseFaceBean instanceof AgeCameraFaceBean) {
            this.ageFaceBean = (AgeCameraFaceBean) baseFaceBean;
        } else if (baseFaceBean instanceof CommonFaceBean) {
            this.commonFaceBean = (CommonFaceBean) baseFaceBean;
        }
        // The server renderer fills this bean's age and pic later, so it must exist even when no
        // AgeCameraFaceBean was given.
        resultBean = ageFaceBean != null ? FaceResultConverter.toAgeCameraResult(ageFaceBean, null) : new AgeCameraResultBean();
        if (commonFaceBean != null) {
            contourPoints = FacePointsUtils.toContourPoints(commonFaceBean);
        }
        setupSurfaceRenderer();
        modelBean = ModelManager.getInstance().getModel(sourcePath);
        renderer = createRenderer();
        sourceBitmap = loadSourceBitmap();
        // All three overlay views get the source bitmap's pixel size. For a 720×960 photo, each
        // view's layout params become width 720 and height 960.
        ViewGroup.LayoutParams surfaceLayoutParams = surfaceView.getLayoutParams();
        surfaceLayoutParams.width = sourceBitmap.getWidth();
        surfaceLayoutParams.height = sourceBitmap.getHeight();
        ViewGroup.LayoutParams gpuImageLayoutParams = gpuImageView.getLayoutParams();
        gpuImageLayoutParams.width = sourceBitmap.getWidth();
        gpuImageLayoutParams.height = sourceBitmap.getHeight();
        ViewGroup.LayoutParams decorationLayoutParams = decorationContainer.getLayoutParams();
        decorationLayoutParams.width = sourceBitmap.getWidth();
        decorationLayoutParams.height = sourceBitmap.getHeight();
        // detectFaceContour dereferences ageFaceBean when no CommonFaceBean exists, so it is only
        // called when at least one bean is present.
        if (ageFaceBean != null || commonFaceBean != null) {
            detectFaceContour();
        }
    }

    /**
     * True for API level 19 and below; this single check picks the server renderer and skips the
     * transparent surface setup.
     */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    }

    /**
     * On legacy devices nothing is set up here, so surfaceRenderer stays null and the contour task
     * is bound with a null renderer.
     */
    public final void setupSurfaceRenderer() {
        if (!isLegacyDevice()) {
            surfaceView.setTransparent(true);
            surfaceRenderer = new ContourSurfaceRenderer(context);
            surfaceView.setSurfaceRenderer(surfaceRenderer);
        }
    }

    public Bitmap loadSourceBitmap() {
        return BitmapFileUtils.decode(sourcePath);
    }

    /**
     * This only builds the task and registers the callback. GpuAgeRenderer.startContourTask starts
     * it.
     */
    public final void detectFaceContour() {
        if (isLegacyDevice()) {
            // A CommonFaceBean is used as it is. Otherwise getImgScale is passed for both scale
            // arguments, so x and y are scaled the same.
            CommonFaceBean commonFaceBean = this.commonFaceBean != null ? this.commonFaceBean : FaceResultConverter.toCommonFaceBean(ageFaceBean.getFaceContour(),
                    ageFaceBean.getRoll_angle(), ageFaceBean.getImgScale(), ageFaceBean.getImgScale());
            contourTask = new FaceContourTask(context, sourceBitmap, commonFaceBean, false);
            contourTask.bindViews(surfaceView, (ContourSurfaceRenderer) surfaceRenderer, gpuImageView, decorationContainer);
            contourTask.setCallback(this);
        } else {
            // A CommonFaceBean already holds contour data and is passed through without
            // conversion.
            if (commonFaceBean != null) {
                DebugLogger.log("googlevision:", "commonFaceBean != null");
                contourTask = new FaceContourTask(context, sourceBitmap, commonFaceBean, false);
                contourTask.bindViews(surfaceView, (ContourSurfaceRenderer) surfaceRenderer, gpuImageView, decorationContainer);
                contourTask.setCallback(this);
            } else {
                // Builds a CommonFaceBean from the age bean's contour and roll angle, with
                // getImgScale passed for both scale arguments.
                DebugLogger.log("googlevision:", "commonFaceBean = null");
                CommonFaceBean commonFaceBean = FaceResultConverter.toCommonFaceBean(ageFaceBean.getFaceContour(),
                        ageFaceBean.getRoll_angle(), ageFaceBean.getImgScale(), ageFaceBean.getImgScale());
                contourTask = new FaceContourTask(context, sourceBitmap, commonFaceBean, false);
                contourTask.bindViews(surfaceView, (ContourSurfaceRenderer) surfaceRenderer, gpuImageView, decorationContainer);
                contourTask.setCallback(this);
            }

        }
    }

    /**
     * Priority is a model for the source path first, then the legacy device check, then the GPU
     * path. So an old device with a model still uses bundled resources.
     */
    public final AgeRenderer createRenderer() {
        if (modelBean != null) {
            return new ResourceAgeRenderer();
        }
        if (isLegacyDevice()) {
            return new ServerAgeRenderer();
        }
        return new GpuAgeRenderer();
    }

    /**
     * Maps UI index 1, 2 and 3 to ages 50, 70 and 90; any other index, including 0, does nothing.
     */
    public void selectAgeIndex(int index) {
        switch (index) {
            case 1:
                selectAge50();
                break;
            case 2:
                selectAge70();
                break;
            case 3:
                selectAge90();
                break;
        }
    }

    public void selectAge90() {
        showAge(90);
    }

    public void selectAge50() {
        showAge(50);
    }

    public void selectAge70() {
        showAge(70);
    }

    /**
     * canRender does more than check: when it returns true it has already loaded and shown the
     * cached file or the source image.
     */
    public final void showAge(int age) {
        // A cached result is shown at once; otherwise rendering starts after a short delay
        if (!renderer.canRender(age)) {
            // Both the delayed value and an error lead to render(age). render calls canRender once
            // more, so a path cached during the delay is used instead of rendering again.
            loadDisposable = Observable.just("")
                    .delay(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            renderer.render(age);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            renderer.render(age);
                        }
                    });
        }
        // Runs whether or not rendering started, so every age pick after the first is reported.
        if (!isFirstLoad) {
            EventTracker.reportEvent("FilterResultChoose",
                    new String[]{"pageEntrance", pageEntrance, "functionItem", "Ageing"});
        } else {
            isFirstLoad = false;
        }
    }

    /**
     * Does nothing; any pending work is cancelled only through releaseDisposables.
     */
    public void onStop() {
    }

    /**
     * Safe to call repeatedly: each disposable is checked for null and for being already disposed
     * before dispose.
     */
    public final void releaseDisposables() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
        }
    }

    /**
     * The single exit for results and failures. A null bitmap is posted the same way as a real
     * one, and all pending delay and processing work is then cancelled.
     */
    public void showBitmap(Bitmap bt) {
        ImageResultEvent event = new ImageResultEvent(bt);
        EventBus.getDefault().post(event);
        releaseDisposables();
    }

    /**
     * Hides the overlay views that startContourTask made visible at alpha 0 before handing the
     * contour result on.
     */
    @Override
    public void onResult(Bitmap bitmap, int age) {
        surfaceView.setVisibility(View.INVISIBLE);
        gpuImageView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(gpuImageView, View.INVISIBLE);
        decorationContainer.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(decorationContainer, View.INVISIBLE);
        renderer.renderBitmap(bitmap, age);
    }

    /**
     * canRender doubles as a cache hit: it may show an image as a side effect. render produces a
     * new image, and renderBitmap delivers one that already exists.
     */
    public interface AgeRenderer {
        boolean canRender(int age);

        void render(int age);

        void renderBitmap(Bitmap bitmap, int age);
    }

    /**
     * Shared behaviour for all renderers: error reporting, fixed output paths, file reload and
     * plain delivery of a bitmap.
     */
    public abstract class BaseAgeRenderer implements AgeRenderer {
        /**
         * The code argument is ignored. Only the toast is shown, followed by a null result so the
         * screen stops waiting.
         */
        public void showError(String message, String code) {
            ToastUtils.show(message, Toast.LENGTH_SHORT);
            showBitmap(null);
        }

        /**
         * Empty hooks; only ServerAgeRenderer overrides handleResult.
         */
        public void setStartTime(long time) {

        }

        public void handleResult(AgeResult result, int age) {

        }

        /**
         * Age 0 gives the source photo, and 50, 70 or 90 give a fixed file in
         * StoragePaths.AGE_DIR. For example, 70 gives AGE_DIR + "/effect_70.jpg" on Android. Any
         * other age returns null.
         */
        public String pathFor(int age) {
            switch (age) {
                case 0:
                    return sourcePath;
                case 50:
                    return StoragePaths.AGE_DIR + File.separator + "effect_50.jpg";
                case 70:
                    return StoragePaths.AGE_DIR + File.separator + "effect_70.jpg";
                case 90:
                    return StoragePaths.AGE_DIR + File.separator + "effect_90.jpg";
            }
            return null;
        }

        /**
         * Reloads the output from disk rather than from memory, so it relies on the file written
         * earlier by applyBitmap or on the path from saveResult.
         */
        public void renderFile(int age) {
            savedPath = pathFor(age);
            Bitmap bitmap = BitmapFileUtils.decode(savedPath);
            showBitmap(bitmap);
        }

        @Override
        public void renderBitmap(Bitmap bitmap, int age) {
            showBitmap(bitmap);
        }

        @Override
        public void render(int age) {
        }
    }

    /**
     * Used when ModelManager has a model for the source path; the aged images come from the
     * model's drawable resource ids.
     */
    public class ResourceAgeRenderer extends BaseAgeRenderer {
        @Override
        public boolean canRender(int age) {
            boolean render = false;
            switch (age) {
                case 0:
                    render = true;
                    break;
                case 50:
                    render = !TextUtils.isEmpty(path50);
                    break;
                case 70:
                    render = !TextUtils.isEmpty(path70);
                    break;
                case 90:
                    render = !TextUtils.isEmpty(path90);
                    break;
            }
            if (render) {
                renderFile(age);
            }
            return render;
        }

        @Override
        public void render(int age) {
            super.render(age);
            if (canRender(age)) {
                return;
            }
            // Ages other than 50, 70 and 90 keep the model's default resource.
            int resId = modelBean.getDefaultRes();
            switch (age) {
                case 50:
                    resId = modelBean.getRes50();
                    break;
                case 70:
                    resId = modelBean.getRes70();
                    break;
                case 90:
                    resId = modelBean.getRes90();
                    break;
            }
            // Decoded on the calling thread. showAge's delayed path observes on the main thread,
            // so the decode runs there.
            Bitmap ageBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            renderBitmap(ageBitmap, age);
        }

        @Override
        public void renderBitmap(Bitmap bitmap, int age) {
            super.renderBitmap(bitmap, age);
            // After the bitmap is delivered, it is also written to disk so the next pick of this
            // age is served by canRender.
            applyBitmap(bitmap, age);
        }

        /**
         * The path field is set at once, but the file is written later on a background thread from
         * the same bitmap object.
         */
        public void applyBitmap(Bitmap bitmap, int age) {
            final String path = pathFor(age);
            switch (age) {
                case 50:
                    path50 = path;
                    break;
                case 70:
                    path70 = path;
                    break;
                case 90:
                    path90 = path;
                    break;
            }
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    BitmapFileUtils.save(path, bitmap);
                }
            });
            savedPath = path;
        }
    }

    /**
     * Used on newer devices with no model. It needs contour points from a CommonFaceBean and a
     * network connection before processing starts.
     */
    public class GpuAgeRenderer extends BaseAgeRenderer {

        @Override
        public void render(int age) {
            super.render(age);
            if (canRender(age)) {
                return;
            }
            // The checks run in order: cached result, contour points, network, views. Only the
            // first three report a failure through showError; a missing view returns silently and
            // leaves the screen waiting.
            if (contourPoints == null) {
                showError("人脸识别失败", "");
                return;
            }
            if (!DeviceUtils.isNetworkConnected()) {
                showError(context.getString(R.string.network_error), "");
                return;
            }
            if (surfaceView == null || gpuImageView == null) {
                return;
            }
            // Starts the visual contour task; its onResult callback also leads to renderBitmap,
            // apart from the pipeline below.
            startContourTask();
            setStartTime(System.currentTimeMillis());
            // Waits for all four animation preloads and combines their flags with AND. Any false
            // produces a null bitmap, which ends in showError, as any error does.
            saveDisposable = Observable.zip(
                    LottiePreloader.preload("lottie_recycler.json", true),
                    LottiePreloader.preload("lottie_setting_page.json", true),
                    LottiePreloader.preload("lottie_shake.json", true),
                    LottiePreloader.preload("lottie_shake2.json", true),
                    new Function4<Boolean, Boolean, Boolean, Boolean, Boolean>() {
                        @Override
                        public Boolean apply(Boolean b1, Boolean b2, Boolean b3, Boolean b4) throws Exception {
                            return b1 && b2 && b3 && b4;
                        }
                    })
                    .map(new Function<Boolean, Bitmap>() {
                        @Override
                        public Bitmap apply(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
                                FilterItem item = null;
                                // Ages 50, 70 and 90 use FilterConfig.filters entries 0, 1 and 2;
                                // any other age passes a null item to the processor.
                                switch (age) {
                                    case 50:
                                        item = FilterConfig.filters.get(0);
                                        break;
                                    case 70:
                                        item = FilterConfig.filters.get(1);
                                        break;
                                    case 90:
                                        item = FilterConfig.filters.get(2);
                                        break;
                                }
                                return FaceFilterProcessor.getInstance().process(context, bitmap, contourPoints, item);
                            }
                            return null;
                        }
                    })
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(bitmap -> {
                        if (bitmap != null) {
                            renderBitmap(bitmap, age);
                        } else {
                            showError("老化失败，请稍后再试", "");
                        }
                    }, e -> showError("老化失败，请稍后再试", ""));
        }

        @Override
        public void renderBitmap(Bitmap bitmap, int age) {
            super.renderBitmap(bitmap, age);
            applyBitmap(bitmap, age);
        }

        /**
         * Same bookkeeping as the resource renderer: the path is recorded for this age, the file
         * is written on a background thread and savedPath is updated.
         */
        public void applyBitmap(Bitmap bitmap, int age) {
            final String path = pathFor(age);
            switch (age) {
                case 50:
                    path50 = new String(path);
                    break;
                case 70:
                    path70 = new String(path);
                    break;
                case 90:
                    path90 = new String(path);
                    break;
            }
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    BitmapFileUtils.save(path, bitmap);
                }
            });
            savedPath = new String(path);
        }

        @Override
        public boolean canRender(int age) {
            boolean render = false;
            switch (age) {
                case 0:
                    render = true;
                    break;
                case 50:
                    render = !TextUtils.isEmpty(path50);
                    break;
                case 70:
                    render = !TextUtils.isEmpty(path70);
                    break;
                case 90:
                    render = !TextUtils.isEmpty(path90);
                    break;
            }
            if (render) {
                renderFile(age);
            }
            return render;
        }

        /**
         * All three overlay views are made visible at alpha 0, so they take part in layout and
         * drawing without being seen. onResult hides them again.
         */
        public final void startContourTask() {
            surfaceView.setAlpha(0);
            gpuImageView.setAlpha(0);
            decorationContainer.setAlpha(0);
            if (surfaceView.getVisibility() != View.VISIBLE) {
                surfaceView.setVisibility(View.VISIBLE);
            }
            if (gpuImageView.getVisibility() != View.VISIBLE) {
                gpuImageView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(gpuImageView, View.VISIBLE);
            }
            if (decorationContainer.getVisibility() != View.VISIBLE) {
                decorationContainer.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(decorationContainer, View.VISIBLE);
            }
            // Prevents a second start when the same or another age is requested while the task is
            // still running.
            if (!contourTask.isRunning()) {
                contourTask.start();
            }
        }
    }

    /**
     * Used on API 19 and below without a model. It sends the face data and a base64 copy of the
     * photo as JSON to the age service.
     */
    public class ServerAgeRenderer extends BaseAgeRenderer {

        @Override
        public boolean canRender(int age) {
            boolean render = false;
            switch (age) {
                case 0:
                    render = true;
                    break;
                case 50:
                    render = !TextUtils.isEmpty(path50);
                    break;
                case 70:
                    render = !TextUtils.isEmpty(path70);
                    break;
                case 90:
                    render = !TextUtils.isEmpty(path90);
                    break;
            }
            if (render) {
                renderFile(age);
            }
            return render;
        }

        @Override
        public void render(int age) {
            super.render(age);
            if (canRender(age)) {
                return;
            }
            setStartTime(System.currentTimeMillis());
            // The requested age is written into the shared resultBean, so every request reuses and
            // overwrites the same bean.
            resultBean.age = "" + age;
            // The photo is encoded only once; later requests for other ages reuse the stored pic.
            if (TextUtils.isEmpty(resultBean.pic)) {
                encodeSourcePic();
            }
            // Three fields are dropped from the request body before the JSON is built.
            JsonObject jsonObject = JsonConverter.toJsonObject(resultBean);
            jsonObject.remove("mType");
            jsonObject.remove("rectangle");
            jsonObject.remove("mIsSecondRequest");
            // This Gson string stays the request body if building the flattened params below
            // throws.
            String jsonStr = jsonObject.toString();
            Iterator<Map.Entry<String, JsonElement>> it = jsonObject.entrySet().iterator();
            JSONObject params = new JSONObject();
            try {
                while (it.hasNext()) {
                    Map.Entry<String, JsonElement> elem = it.next();
                    // Each value is stringified and every double quote is removed. A string value
                    // "abc" becomes abc, and a nested object loses the quotes around its keys as
                    // well.
                    params.put(elem.getKey(), elem.getValue().toString().replaceAll("\"", ""));
                }
                // Adds the common request parameters after the bean fields, in the same flat
                // object.
                RequestParamsHelper.appendCommonParams(params);
                // Undoes JSONObject's escaping: "\/" turns back into "/", and a doubled backslash
                // before n becomes a single one. For example, a/b serialized as a\/b is sent as
                // a/b.
                jsonStr = params.toString().replace("\\/", "/").replace("\\\\n", "\\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tagged with this renderer and retried once; success goes through handleResult.
            ApiClient.<AgeResult>post("https://age-api.example//api/age")
                    .tag(ServerAgeRenderer.this)
                    .retryCount(1)
                    .upJson(jsonStr)
                    .execute(new HttpCallback<AgeResult>() {
                        @Override
                        public void onError(ApiResponse<AgeResult> response) {
                            // A failed request posts a null result in the same way as an
                            // unsuccessful response.
                            AgeFilterView.this.showBitmap(null);
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onSuccess(ApiResponse<AgeResult> response) {
                            AgeResult result = response.body();
                            ServerAgeRenderer.this.handleResult(result, age);
                        }

                        @Override
                        public void onStart(Request<AgeResult, ? extends Request> request) {
                        }
                    });
        }

        /**
         * Any IOException is only printed, leaving pic empty so the next render tries to encode it
         * again.
         */
        public final void encodeSourcePic() {
            try {
                Bitmap bitmap = BitmapFileUtils.decode(sourcePath);
                resultBean.pic = BitmapFileUtils.encodeBase64(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Only a successful response with a non-null result is saved. Any other outcome posts a
         * null result, so the screen stops waiting.
         */
        @Override
        public void handleResult(AgeResult result, int age) {
            super.handleResult(result, age);
            if (result.isSuccess()) {
                if (result.getResult() == null) {
                    AgeFilterView.this.showBitmap(null);
                    return;
                }
                result.setAge(age);
                result.setPath(sourcePath);
                saveResult(result);

            } else {
                AgeFilterView.this.showBitmap(null);
            }
        }

        /**
         * The value from getBase64 is read on a background thread. It is then used on the UI
         * thread as a file path: it is recorded for the result's age and decoded for display.
         */
        public void saveResult(final AgeResult result) {
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    String path = result.getBase64();
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            // An empty value shows a toast and posts no result at all, unlike the
                            // null result posted for a failed request.
                            if (!TextUtils.isEmpty(path)) {
                                switch (result.getAge()) {
                                    case 50:
                                        path50 = new String(path);
                                        break;
                                    case 70:
                                        path70 = new String(path);
                                        break;
                                    case 90:
                                        path90 = new String(path);
                                        break;
                                }
                                // For ages other than 50, 70 and 90, only savedPath changes, and
                                // no per-age cache is filled.
                                savedPath = path;
                                Bitmap bt = BitmapFileUtils.decode(path);
                                showBitmap(bt);
                            } else {
                                ToastUtils.show("image save error", Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            });
        }
    }
}
