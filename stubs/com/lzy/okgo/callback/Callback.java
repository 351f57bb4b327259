// Stand-in for OkGo's callback type (com.lzy.okgo, not served): converts the response and receives it on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

public interface Callback<T> extends Converter<T> {
    void onSuccess(Response<T> response);
}
