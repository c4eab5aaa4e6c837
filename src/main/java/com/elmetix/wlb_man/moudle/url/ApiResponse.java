package com.elmetix.wlb_man.moudle.url;

/**
 * Reply of a newer /api/v1 call: an empty message means success, any other message is the
 * server's refusal to show.
 */
public class ApiResponse<T> {
    private String message;
    private T data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
