// Stand-in for okrx2's ObservableBody (com.lzy.okrx2, not served): the call as an RxJava Observable of the converted body.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {
    @Override
    public Observable<T> adapt(Call<T> call) {
        return new ObservableResponse<T>().adapt(call).map(new Function<com.lzy.okgo.model.Response<T>, T>() {
            @Override
            public T apply(com.lzy.okgo.model.Response<T> response) {
                return response.body();
            }
        });
    }
}
