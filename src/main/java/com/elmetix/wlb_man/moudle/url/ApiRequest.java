package com.elmetix.wlb_man.moudle.url;

/**
 * Body of a newer /api/v1 call: {"data": ...}; the caller's account goes with the URL (see
 * ui.BaseRxDetailActivity.getRequest).
 */
public class ApiRequest<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
