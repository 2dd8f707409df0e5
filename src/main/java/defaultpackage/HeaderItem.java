package defaultpackage;

import android.content.Context;

/**
 * The home screen's function presenter: it holds the type of the face function being started
 * (one bit per function: 1 ageing, 2 gender, 4 rejuvenation, ... 32768 background change).
 */
public class HeaderItem extends BasePresenter<Object> {
    private int functionType;

    public HeaderItem(Context context) {
        super(context);
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }
}
