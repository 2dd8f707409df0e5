package defaultpackage;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

/** Reads bundled asset files and parses JSON. */
public class FileUtils {
    /** The asset's text (UTF-8), or "" when it cannot be read. */
    public static String readFile(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static Object parseJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
