package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;

/**
 * The face server's answer to an aging request: code "0" with the aged photo as Base64 in data.
 * The renderer notes the age and the source photo on it.
 */
public class AgeResult {
    private String code;
    private String msg;
    private String data;
    private int age;
    private String path;

    public boolean isSuccess() {
        return "0".equals(code);
    }

    public String getResult() {
        return data;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Saves the aged photo as the age's file and returns its path; "" when it is no picture. */
    public String getBase64() {
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            String file = StoragePaths.AGE_DIR + File.separator + "effect_" + age + ".jpg";
            return BitmapFileUtils.save(file, bitmap) ? file : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
