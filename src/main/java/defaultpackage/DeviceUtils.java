/*
 * Static helpers for device state and bitmaps: a connectivity check over Wi-Fi and mobile
 * networks, the app's version code, writing a bitmap to a JPEG file, and region arithmetic that
 * measures how much of one rectangle another covers. Each method stands alone except
 * isRectCovered, which uses computeRegionArea.
 */
package defaultpackage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能：设备依赖的一些工具
 * @Package defaultpackage
 */
public class DeviceUtils {

    /**
     * 判断网络状态
     */
    public static boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, the device counts as offline.
        if (cm == null)
            return false;
        NetworkInfo[] netinfo = cm.getAllNetworkInfo();

        if (netinfo != null) {
            for (int i = 0; i < netinfo.length; i++){
                int netWorkType = netinfo[i].getType(); // 获取网络类型
                // Only Wi-Fi and mobile networks count; a connected network of any other type
                // never makes this return true.
                if (netWorkType == ConnectivityManager.TYPE_WIFI
                        || netWorkType == ConnectivityManager.TYPE_MOBILE) {

                    if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static int getVersionCode() {
        PackageInfo mPackage = getPackageInfo(AppContext.getContext());
        if (mPackage != null)
            return mPackage.versionCode;
        // A result of 0 means the package info could not be read.
        return 0;
    }

    public static PackageInfo getPackageInfo(Context context) {

        // Any exception is printed and turned into null, which getVersionCode maps to 0.
        try {
            // getting packagemanager
            PackageManager pm = context.getPackageManager();
            // get packageinfo
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean saveBitmap(Bitmap bitmap, String destination) {

        File file = null;


        try {
            file = new File(destination);
            // A missing file gets its parent directories and an empty file first; the stream then
            // overwrites an existing file.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            try (FileOutputStream out = new FileOutputStream(file)) {
                // Always writes JPEG at quality 100, whatever the file extension. A failed
                // compress or an IOException returns false.
                boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                return saved;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static int computeRegionArea(Region region) {
        RegionIterator regionIterator = new RegionIterator(region);
        Rect r = new Rect();
        float totalArea = 0;
        // Sums width times height over the rectangles the region iterates. For example, a region
        // made of a 10x20 and a 5x5 rectangle gives 225.
        while (regionIterator.next(r)) {
            totalArea += r.width() * r.height();
        }
        return (int) totalArea;
    }
    public static boolean isRectCovered(Rect outer,Rect inner,float coverage){
        Region regionOuter = new Region();
        regionOuter.set(outer);
        Region regionIntersect = new Region();
        Path path = new Path();
        path.moveTo(inner.left,inner.top);
        path.lineTo(inner.right,inner.top);
        path.lineTo(inner.right,inner.bottom);
        path.lineTo(inner.left,inner.bottom);
        path.lineTo(inner.left,inner.top);
        // setPath clips the inner rectangle's outline to the outer region, which leaves their
        // intersection.
        regionIntersect.setPath(path,regionOuter);
        // The intersection area is divided by the outer rectangle's area. Outer 0,0,100,100 and
        // inner 50,0,150,100 give 5000 / 10000 = 0.5. An empty outer gives 0/0, which is NaN, so
        // the result is false.
        float coveragePercent = (float) computeRegionArea(regionIntersect) / (outer.width() * outer.height());
        return coveragePercent>=coverage;
    }
}
