/*
 * Declares the home function catalogue, built as lists of scan beans or action entries, and the
 * lock bookkeeping that locks or unlocks functions either by numeric id or by keyword, plus a
 * reload of the stored unlock states.
 */
package defaultpackage;

import com.braneria.camera.bean.FaceScanBean;

import java.util.List;

/** The function catalogue and its lock states. */
public interface FunctionProvider {
    List<FaceScanBean> getBasicScanBeans(boolean update);

    boolean isScanBeansEmpty();

    List<FaceScanBean> getScanBeans(boolean refresh);

    void setEnabled(boolean enabled);

    List<ActionEntry> getActionItems(boolean isSecond);

    void unlockByKeyword(String keyword);

    Categories.Category findMatchingItem(List<Categories.Category> config);

    void loadUnlockStates();

    boolean isKeywordLocked(String keyword);

    void unlockFunction(int id);

    boolean isFunctionLocked(int id);
}
