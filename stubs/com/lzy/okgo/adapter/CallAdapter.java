// Stand-in for OkGo 2.x (com.lzy.okgo): CallAdapter, turns a Call into what getCall returns.
package com.lzy.okgo.adapter;

/** T: what the converter makes; E: what getCall hands back (OkRx: an rx.Observable of T). */
public interface CallAdapter<T, E> {
    E adapt(Call<T> call);
}
