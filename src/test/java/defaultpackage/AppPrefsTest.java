/*
 * Checks that the app's stored flags, counters and doubles start at their defaults and read back
 * what was written, and that the network check follows the connectivity service as Robolectric
 * shadows it. The first read in each test expects a default, so the tests rely on storage being
 * empty when they start.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    @Test
    public void firstLaunchFlagPersists() {
        // The first-open flag starts true and stays false once cleared.
        assertTrue(AppPrefs.isMainPageFirstOpen());
        AppPrefs.clearMainPageFirstOpen();
        assertFalse(AppPrefs.isMainPageFirstOpen());
    }

    @Test
    public void mmkvValuesReadBack() {
        assertEquals(0, AppPrefs.getMorningNotification());
        AppPrefs.setMorningNotification(3);
        assertEquals(3, AppPrefs.getMorningNotification());
        assertFalse(AppPrefs.isKepAeInit());
        AppPrefs.markKepAeInit();
        assertTrue(AppPrefs.isKepAeInit());
        // An unset double reads as -1.0; the delta of 0 asks for exact equality, which 0.25 meets
        // because it is exact in binary.
        assertEquals(-1.0, AppPrefs.getDouble("ratio"), 0);
        AppPrefs.putDouble("ratio", 0.25);
        assertEquals(0.25, AppPrefs.getDouble("ratio"), 0);
    }

    @Test
    public void firstKeyIsConsumedOnce() {
        // Only the first consume of a key returns true; the second call with the same key finds it
        // spent.
        assertTrue(AppPrefs.consumeSpFirstKey("HomePageHot6"));
        assertFalse(AppPrefs.consumeSpFirstKey("HomePageHot6"));
    }

    @Test
    public void networkStateFollowsConnectivity() {
        assertTrue(DeviceUtils.isNetworkConnected());
        // Both mobile and wifi must be down for the check to report no network; wifi alone coming
        // back makes it report connected again.
        setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertFalse(DeviceUtils.isNetworkConnected());
        setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        assertTrue(DeviceUtils.isNetworkConnected());
    }

    /**
     * Replaces the shadowed network of that type, pairing the coarse state with the matching
     * detailed state so both readings agree.
     */
    static void setNetwork(int type, NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
    }
}
