package com.braneria.camera.bean.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import defaultpackage.AppContext;
import defaultpackage.ImageDecoder;

import java.io.File;

/**
 * The future-baby prediction: the server's answer (data) and its picture. savePic writes the
 * Base64 picture to a file, whose path the report then shows.
 */
public class BabyPredictResultBean {
    private BabyBean data;
    private String pic;
    private String picPath;

    public BabyBean getData() {
        return data;
    }

    public void setData(BabyBean data) {
        this.data = data;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPicPath() {
        return picPath;
    }

    /** Decodes pic and saves it as a JPEG under the app's files; false when pic is no picture. */
    public boolean savePic() {
        if (pic == null || pic.isEmpty()) {
            return false;
        }
        byte[] bytes = Base64.decode(pic, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return false;
        }
        File dir = new File(AppContext.getContext().getFilesDir(), "baby");
        dir.mkdirs();
        String path = new File(dir, System.currentTimeMillis() + "_baby.jpg").getAbsolutePath();
        if (!ImageDecoder.saveBitmap(path, bitmap)) {
            return false;
        }
        picPath = path;
        return true;
    }

    /** The server's answer: the baby's picture as Base64 JPEG. */
    public static class BabyBean {
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
