package defaultpackage;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a picture from its URL into an image view. */
public class ImageLoader {
    public void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}
