package defaultpackage;

import com.telderix.show.bean.GuideBean;

import java.util.List;

/** A wallpaper page told of the category tabs once their show-in animation ended. */
public interface ItemListener {
    void onLoadAnimationEnd(List<GuideBean> data);
}
