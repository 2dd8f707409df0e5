package com.telderix.show.bean.event;

import com.telderix.show.bean.response.MainClassifyReviewResponse;

/** The user asks to set this show as the call show. */
public class SetCallShowEvent {
    private final MainClassifyReviewResponse.ShowListBean showBean;

    public SetCallShowEvent(MainClassifyReviewResponse.ShowListBean showBean) {
        this.showBean = showBean;
    }

    public MainClassifyReviewResponse.ShowListBean getShowBean() {
        return showBean;
    }
}
