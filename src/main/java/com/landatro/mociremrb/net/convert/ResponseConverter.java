/*
 * OkGo converter that parses the response body into T with Gson; a status outside 200 to 299
 * throws an IOException naming the code and URL, and a missing body gives null.
 */
package com.landatro.mociremrb.net.convert;

import com.google.gson.Gson;
import com.lzy.okgo.convert.Converter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把响应体按泛型类型解析为对象。使用时写成匿名子类 new ResponseConverter<BaseModel<X>>() {}，
 * 以便从子类签名中读到完整的泛型类型。
 */
public class ResponseConverter<T> implements Converter<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // T comes from the direct superclass's type argument, so a plain new
        // ResponseConverter<X>() without braces fails the ParameterizedType cast, its superclass
        // being Object.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(body.charStream(), type);
    }
}
