package com.braneria.camera.bean.face;

/** The two faces of a beauty contest, yours and the rival's, with their scores. */
public class BeautyContestResultBean extends BaseFaceResultBean {
    public static final Creator<BeautyContestResultBean> CREATOR = BaseFaceScanBean.creator(BeautyContestResultBean.class);

    public BeautyContestFaceBean you;
    public BeautyContestFaceBean rival;

    /** 1 when your face scores higher, -1 when the rival's does, 0 for a draw. */
    public int getWinner() {
        return Integer.compare(you.getScore(), rival.getScore());
    }
}
