package defaultpackage;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Shows pictures in image views through Glide, with a placeholder (-1 for none) while loading. */
public class ImageDisplay {
    public static void display(Activity activity, String path, int placeholder, ImageView imageView) {
        if (activity.isFinishing()) {
            return;
        }
        Glide.with(activity).load(path).apply(options(placeholder)).into(imageView);
    }

    /** Any picture source Glide takes (path, Uri, resource id, URL). */
    public static void display(Object source, int placeholder, ImageView imageView) {
        Glide.with(imageView).load(source).apply(options(placeholder)).into(imageView);
    }

    private static RequestOptions options(int placeholder) {
        RequestOptions options = new RequestOptions().centerCrop();
        return placeholder == -1 ? options : options.placeholder(placeholder);
    }
}
