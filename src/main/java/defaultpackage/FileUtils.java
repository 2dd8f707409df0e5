package defaultpackage;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/** Reads bundled asset files, copies streams and parses JSON. */
public class FileUtils {
    /** The asset's text (UTF-8), or "" when it cannot be read. */
    public static String readFile(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** Copies the rest of in to out. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    public static Object parseJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
