/*
 * Checks how FunctionManager orders and filters scan functions from the config entries "147",
 * "switch", "keyword" and "139", and how locks and unlocks behave. setUp clears the singleton so
 * no manager carries over between tests.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braneria.camera.bean.FaceScanBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunctionManagerTest {
    @Before
    public void setUp() {
        FunctionManager.instance = null;
    }

    /**
     * Reduces beans to their item ids so order and content compare as one list.
     */
    private static List<Integer> ids(List<FaceScanBean> beans) {
        List<Integer> ids = new ArrayList<>();
        for (FaceScanBean bean : beans) {
            ids.add(bean.getItemId());
        }
        return ids;
    }

    @Test
    public void defaultOrderWithoutCategoryConfig() {
        // With no "147" category config the manager falls back to this fixed order of fourteen
        // ids.
        assertEquals(Arrays.asList(3, 6, 8, 19, 9, 2, 11, 7, 12, 13, 0, 20, 1, 10),
                ids(FunctionManager.getInstance().getScanBeans(true)));
    }

    @Test
    public void newFunctionSlotsHiddenWhenSwitchOff() {
        ConfigCenter.getInstance().setConfig("147", "[{\"name\":\"other\",\"functionIds\":[3,5,0,99]}]");
        // The listed ids do not come back as they are: with the switch on the result is 13, 14, 6,
        // and with newFun off only 6 remains.
        assertEquals(Arrays.asList(13, 14, 6), ids(FunctionManager.getInstance().getScanBeans(true)));
        ConfigCenter.getInstance().setConfig("switch", "{\"newFun\":false}");
        assertEquals(Arrays.asList(6), ids(FunctionManager.getInstance().getScanBeans(true)));
    }

    @Test
    public void categoryChosenByCampaignKeywordElseOther() {
        ConfigCenter.getInstance().setConfig("147",
                "[{\"name\":\"变老\",\"functionIds\":[0,1]},{\"name\":\"other\",\"functionIds\":[2]}]");
        // Without a keyword the "other" category is used; a keyword containing the first
        // category's name selects that category, changing the result from [3] to [6, 2].
        assertEquals(Arrays.asList(3), ids(FunctionManager.getInstance().getScanBeans(true)));
        ConfigCenter.getInstance().setConfig("keyword", "\"变老特效\"");
        assertEquals(Arrays.asList(6, 2), ids(FunctionManager.getInstance().getScanBeans(true)));
    }

    @Test
    public void locksComeFromConfig139AndUnlocksPersist() {
        ConfigCenter.getInstance().setConfig("139", "{\"functionList\":\"Ageing,GenderSwap\",\"count\":2}");
        FunctionManager manager = FunctionManager.getInstance();
        // Config 139 names Ageing and GenderSwap, which the test expects as locked ids 6 and 2;
        // unnamed ids stay open.
        assertTrue(manager.isFunctionLocked(6));
        assertTrue(manager.isFunctionLocked(2));
        assertFalse(manager.isFunctionLocked(3));
        assertFalse(manager.isFunctionLocked(101));

        manager.unlockFunction(6);
        assertFalse(manager.isFunctionLocked(6));

        // Rebuilding the singleton shows the unlock of 6 was stored, while 2 stays locked.
        FunctionManager.instance = null;
        assertFalse(FunctionManager.getInstance().isFunctionLocked(6));
        assertTrue(FunctionManager.getInstance().isFunctionLocked(2));
    }

    @Test
    public void keywordsClassifyToFunctionIds() {
        assertEquals(2, FunctionManager.classifyKeyword("一键变性"));
        assertEquals("变性", FunctionManager.getMatchedKeyword());
        // Text matching no keyword falls back to id 6 and records "unknown".
        assertEquals(6, FunctionManager.classifyKeyword("something else"));
        assertEquals("unknown", FunctionManager.getMatchedKeyword());
    }
}
