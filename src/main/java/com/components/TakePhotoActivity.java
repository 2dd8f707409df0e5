/*
 * Gets a photo from the camera preview or the gallery picker, prepares it on the IO scheduler and
 * hands the resulting paths to the next screen that the action extra selects. Static starters pack
 * extras that initViews reads back into fields. The surface callbacks, onResume and onPause open
 * and release the camera, so it is held only while the surface exists and the screen is resumed.
 * The processing flag is shared by shutter, gallery and preparation, so only one photo is handled
 * at a time, and openFunction finishes this screen unless saving to the album fails.
 */
package com.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.braneria.camera.R;

import defaultpackage.DebugLogger;
import defaultpackage.EventTracker;
import defaultpackage.ImageDecoder;
import defaultpackage.SchedulerProvider;
import defaultpackage.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Takes the photo a face function works on: from the camera, or picked from the gallery
 * (PhotoSelectActivity). The photo is saved upright twice: whole, and with everything outside
 * the face guide circle blanked (the same file when the function takes the whole photo). Then
 * the function goes on: couple functions to FutureBabyActivity, AI cartoon to its report,
 * matting back to MattingActivity, the plain camera to the album, every other function to
 * ScanningActivity.
 */
public class TakePhotoActivity extends BaseMvpActivity implements SurfaceHolder.Callback {
    /**
     * Extra keys; openFunction sends EXTRA_TAKE_PHOTO, EXTRA_IMG_PATH, EXTRA_PHOTO_TYPE,
     * EXTRA_FROM and EXTRA_LOCK_FUN on to MattingActivity as well.
     */
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String EXTRA_FROM = "EXTRA_FROM";
    public static final String EXTRA_LOCK_FUN = "EXTRA_LOCK_FUN";
    public static final String EXTRA_WHOLE_PHOTO = "EXTRA_WHOLE_PHOTO";
    public static final String EXTRA_PHOTO_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_INDEX = "extra_index";
    public static final String EXTRA_TAKE_PHOTO = "EXTRA_TAKE_PHOTO";
    public static final String EXTRA_IMG_PATH = "EXTRA_IMG_PATH";
    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    public static final int REQUEST_GALLERY = 4009;
    /** The face guide circle's diameter over the photo's shorter side. */
    public static final float GUIDE_CIRCLE_RATIO = 0.9f;

    /**
     * Read from the intent in initViews; a missing extra gives lockFun and wholePhoto false,
     * photoType 1, index 0, and null strings.
     */
    public String action;
    public String from;
    public boolean lockFun;
    public boolean wholePhoto;
    public int photoType;
    public int index;

    public SurfaceView previewView;
    public TextView noCameraView;
    public Camera camera;
    public boolean surfaceReady;
    /**
     * True from the shutter press until the camera callback, and again from onPhotoTaken until
     * preparation ends; meanwhile the gallery button does nothing, the shutter only shows a toast
     * and another onPhotoTaken is ignored.
     */
    public boolean processing;
    /**
     * Kept so onDestroy can dispose the running preparation.
     */
    public Disposable photoTask;

    public static void startActivity(Context context, String action, String from, boolean lockFun) {
        // wholePhoto false, so the face guide circle is used.
        startActivity(context, action, from, lockFun, false);
    }

    /** wholePhoto: the function works on the whole photo, with no face circle. */
    public static void startActivity(Context context, String action, String from, boolean lockFun, boolean wholePhoto) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_LOCK_FUN, lockFun);
        intent.putExtra(EXTRA_WHOLE_PHOTO, wholePhoto);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String action, boolean wholePhoto, String from) {
        // The argument order differs from the other overloads (wholePhoto before from), and
        // lockFun is always false here.
        startActivity(context, action, from, false, wholePhoto);
    }

    /** A photo for the template at index of the function's template list. */
    public static void startActivity(Activity activity, String action, String from, boolean lockFun, int index) {
        // No EXTRA_WHOLE_PHOTO is set, so wholePhoto defaults to false and the face circle is
        // used.
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_LOCK_FUN, lockFun);
        intent.putExtra(EXTRA_INDEX, index);
        activity.startActivity(intent);
    }

    /** Takes another photo for the same function, e.g. after a scan found no face. */
    public static void startTakePhoto(Activity activity, String action, String from) {
        // lockFun is false and the face circle is used.
        startActivity(activity, action, from, false);
    }

    /** A photo for the matting templates of that photo type; it goes back to MattingActivity. */
    public static void start(Activity activity, int photoType, String from, boolean locked, boolean wholePhoto) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        // The fixed action makes openFunction send the photo back to MattingActivity.
        intent.putExtra(EXTRA_ACTION, "ACTION_MATTING");
        intent.putExtra(EXTRA_PHOTO_TYPE, photoType);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_LOCK_FUN, locked);
        intent.putExtra(EXTRA_WHOLE_PHOTO, wholePhoto);
        activity.startActivity(intent);
    }

    /** The statistics name of a function ("functionItem"), e.g. "Ageing" for ACTION_AGE_CAMERA. */
    public static String getFunctionItem(String action) {
        // A null or unknown action gives "", so the event parameters never carry null; e.g.
        // "ACTION_PREDICT_BABY_PARTNER" shares "FutureBaby" with its pair.
        if (action == null) {
            return "";
        }
        switch (action) {
            case "ACTION_PREDICT_BABY_YOU":
            case "ACTION_PREDICT_BABY_PARTNER":
                return "FutureBaby";
            case "ACTION_BEAUTY_CONTEST_YOU":
            case "ACTION_BEAUTY_CONTEST_RIVAL":
                return "beautycontest";
            case "ACTION_EXOTIC_BLEND":
                return "ExoticBlend";
            case "ACTION_GENDER_SWITCH":
                return "GenderSwap";
            case "ACTION_REJUVENATION_SHUTTER":
                return "Rejuvenation";
            case "ACTION_AGE_CAMERA":
                return "Ageing";
            case "ACTION_CHANGE_CLOTHING":
                return "ClothesChanging";
            case "ACTION_HAIR_STYLE":
                return "Hairstyle";
            case "ACTION_PREVIOUS_LIFE":
                return "previousLife";
            case "ACTION_ANIMAL_FACE":
                return "AnimalFace";
            case "ACTION_ANIMAL_PREDICT":
                return "AnimalPredict";
            case "ACTION_AGING_SCANNER":
                return "AgeRecognition";
            case "ACTION_AI_CARTOON":
                return "Filter";
            case "ACTION_MATTING":
                return "PS";
            case "ACTION_EMOTION":
                return "emoji";
            case "ACTION_OLD_STYLE_CLOTHES":
                return "oldcustom";
            case "ACTION_FACE_SCORE":
                return "FaceScore";
            case "ACTION_TAKE_PHOTO":
                return "Camera";
            default:
                return "";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_photo;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        action = intent.getStringExtra(EXTRA_ACTION);
        from = intent.getStringExtra(EXTRA_FROM);
        lockFun = intent.getBooleanExtra(EXTRA_LOCK_FUN, false);
        wholePhoto = intent.getBooleanExtra(EXTRA_WHOLE_PHOTO, false);
        photoType = intent.getIntExtra(EXTRA_PHOTO_TYPE, 1);
        index = intent.getIntExtra(EXTRA_INDEX, 0);

        previewView = findViewById(R.id.camera_preview);
        noCameraView = findViewById(R.id.tv_no_camera);
        // The guide is hidden in whole-photo mode, matching preparePhoto, which then skips the
        // circle.
        findViewById(R.id.iv_face_guide).setVisibility(wholePhoto ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_take_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_gallery).setOnClickListener(v -> openGallery());
        findViewById(R.id.iv_shutter).setOnClickListener(v -> takePicture());
        // The camera is opened from surfaceCreated, once the preview surface exists.
        previewView.getHolder().addCallback(this);
        EventTracker.reportEvent("TakePhotoShow", new String[]{
                "functionItem", getFunctionItem(action), "FunctionEntrance", from});
    }

    public final void openGallery() {
        // Ignored while a photo is being taken or prepared.
        if (processing) {
            return;
        }
        PhotoSelectActivity.startForResult(this, REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, missing data or an empty path leaves the screen
        // as it is.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra(PhotoSelectActivity.EXTRA_PHOTO_PATH);
            if (!TextUtils.isEmpty(path)) {
                onPhotoTaken(path);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause that kept the surface, no surfaceCreated follows, so the camera is
        // reopened here; on first start the surface is not ready yet and surfaceCreated opens it
        // instead.
        if (surfaceReady) {
            openCamera(previewView.getHolder());
        }
    }

    @Override
    public void onPause() {
        // Released before the framework's pause so the camera is free while this screen is not in
        // front.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (photoTask != null) {
            // Disposing stops the subscriber, so neither openFunction nor the error toast runs on
            // a destroyed activity.
            photoTask.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stops drawing to the surface before the surface goes away.
        releaseCamera();
    }

    /** Opens the first camera onto the preview; without one the screen offers the gallery only. */
    public final void openCamera(SurfaceHolder holder) {
        // onResume and surfaceCreated can both call this; a second call keeps the open camera.
        if (camera != null) {
            return;
        }
        try {
            if (Camera.getNumberOfCameras() == 0) {
                // Thrown only to reach the catch's fallback path, which shows the no-camera
                // message.
                throw new IOException("no camera");
            }
            camera = Camera.open(0);
            // Rotates the preview by 90 degrees for the portrait screen; it changes only the
            // displayed preview, not the picture data.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            noCameraView.setVisibility(View.GONE);
        } catch (Exception e) {
            DebugLogger.log("TakePhotoActivity", "camera unavailable: " + e);
            // Releases a camera that opened but failed a later step, such as setPreviewDisplay, so
            // it is not held.
            releaseCamera();
            noCameraView.setVisibility(View.VISIBLE);
        }
    }

    public final void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public final void takePicture() {
        if (camera == null || processing) {
            // The same toast covers both a missing camera and a photo already in progress.
            ToastUtils.show(R.string.take_photo_no_camera);
            return;
        }
        processing = true;
        // The preview stops after takePicture; the failure branch restarts it, while success
        // leaves this screen.
        camera.takePicture(null, null, (data, cam) -> {
            // Cleared before onPhotoTaken because that method ignores calls while processing is
            // set.
            processing = false;
            File file = new File(photoDir(), System.currentTimeMillis() + "_camera.jpg");
            // The callback data may be null, and decoding returns null for bytes that are not an
            // image.
            Bitmap shot = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (shot == null || !ImageDecoder.saveBitmap(file.getAbsolutePath(), shot)) {
                ToastUtils.show(R.string.take_photo_failed);
                // onPause may have released the camera before the callback ran.
                if (camera != null) {
                    camera.startPreview();
                }
                return;
            }
            onPhotoTaken(file.getAbsolutePath());
        });
    }

    /** Saves the photo's two forms off the main thread, then goes on with the function. */
    public final void onPhotoTaken(String path) {
        if (processing) {
            return;
        }
        processing = true;
        // Decoding and saving run on the IO scheduler; the result comes back on the main thread,
        // where views and startActivity are used. paths[0] is the circle photo and paths[1] the
        // whole photo.
        photoTask = Observable.fromCallable(() -> preparePhoto(path))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(paths -> {
                    processing = false;
                    openFunction(paths[0], paths[1]);
                }, error -> {
                    // processing is reset on both outcomes so the user can try again.
                    processing = false;
                    DebugLogger.log("TakePhotoActivity", "photo not usable: " + error);
                    ToastUtils.show(R.string.take_photo_failed);
                });
    }

    /** {face circle photo, whole photo}, both upright JPEGs in the app's photo folder. */
    public final String[] preparePhoto(String path) throws IOException {
        Bitmap photo = ImageDecoder.decode(path);
        if (photo == null) {
            // The exception reaches the subscriber's error branch, which shows the failure toast.
            throw new IOException("not a picture: " + path);
        }
        // Both files share one stamp so the pair matches; e.g. stamp 123 gives
        // "123_you_non_circle.jpg" and "123_you.jpg".
        String stamp = String.valueOf(System.currentTimeMillis());
        String whole = new File(photoDir(), stamp + "_you_non_circle.jpg").getAbsolutePath();
        if (!ImageDecoder.saveBitmap(whole, photo)) {
            throw new IOException("cannot save " + whole);
        }
        if (wholePhoto) {
            // Both entries hold the same path, so callers need no separate case for whole-photo
            // functions.
            return new String[]{whole, whole};
        }
        String circle = new File(photoDir(), stamp + "_you.jpg").getAbsolutePath();
        if (!ImageDecoder.saveBitmap(circle, blankOutsideGuide(photo))) {
            throw new IOException("cannot save " + circle);
        }
        return new String[]{circle, whole};
    }

    /** The photo, same size, white outside the centred face guide circle. */
    public static Bitmap blankOutsideGuide(Bitmap photo) {
        // An ARGB_8888 bitmap the same size as the photo, so the photo is drawn at 0,0 without
        // scaling.
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        // Example: a 1080×1920 photo gives min 1080 × 0.9 / 2 = 486 px, centred at (540, 960),
        // leaving 54 px of white at the left and right.
        float radius = Math.min(photo.getWidth(), photo.getHeight()) * GUIDE_CIRCLE_RATIO / 2f;
        Path circle = new Path();
        circle.addCircle(photo.getWidth() / 2f, photo.getHeight() / 2f, radius, Path.Direction.CW);
        // The clip is set before drawing, so only pixels inside the circle cover the white
        // background.
        canvas.clipPath(circle);
        canvas.drawBitmap(photo, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public final File photoDir() {
        File dir = new File(getFilesDir(), "photos");
        // mkdirs returns false when the folder already exists; if the folder cannot be created,
        // the later save fails and reports it.
        dir.mkdirs();
        return dir;
    }

    public final void openFunction(String pathYou, String pathNonCircle) {
        // A switch on a null String throws NullPointerException, so null maps to "" and takes the
        // default branch.
        switch (action == null ? "" : action) {
            case "ACTION_PREDICT_BABY_YOU":
            case "ACTION_PREDICT_BABY_PARTNER":
            case "ACTION_BEAUTY_CONTEST_YOU":
            case "ACTION_BEAUTY_CONTEST_RIVAL":
                // Couple and contest functions get both paths; cartoon and matting below use only
                // the whole photo.
                FutureBabyActivity.launch(this, action, pathYou, pathNonCircle, from, false, lockFun);
                break;
            case "ACTION_AI_CARTOON":
                AiCartoonReportActivity2.startActivity(this, pathNonCircle, from, getFunctionItem(action), lockFun);
                break;
            case "ACTION_MATTING": {
                Intent intent = new Intent(this, MattingActivity.class);
                intent.putExtra(EXTRA_TAKE_PHOTO, true);
                intent.putExtra(EXTRA_IMG_PATH, pathNonCircle);
                intent.putExtra(EXTRA_PHOTO_TYPE, photoType);
                intent.putExtra(EXTRA_FROM, from);
                intent.putExtra(EXTRA_LOCK_FUN, lockFun);
                // If a MattingActivity is already in the task, the screens above it close and it
                // receives this intent through onNewIntent; otherwise a new one starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }
            case "ACTION_TAKE_PHOTO":
                try {
                    // Copies the file into the system gallery, with the file name as its title; a
                    // missing file throws, and the catch reports it.
                    MediaStore.Images.Media.insertImage(getContentResolver(), pathNonCircle,
                            new File(pathNonCircle).getName(), null);
                    ToastUtils.show(R.string.take_photo_saved);
                } catch (Exception e) {
                    ToastUtils.show(R.string.take_photo_failed);
                    // Returning skips finish, so the user stays on the camera and can try again.
                    return;
                }
                break;
            default:
                ScanningActivity.startActivity(this, action, pathYou, pathNonCircle, from,
                        getFunctionItem(action), lockFun, index);
                break;
        }
        // Finishing removes this screen, so going back from the next screen skips it.
        finish();
    }
}
