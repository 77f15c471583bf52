/*
 * Receives a parsed reply or a failure from the HTTP engine; the engine calls getDataType to learn
 * what to parse the reply into.
 */
package com.bm.library.http;

import com.bm.library.utils.LogUtil;
import com.bm.library.view.SuperToast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Request callback, on the main thread. T is the type the reply is parsed into (String gets the
 * body as it is); it is read from the anonymous subclass's type argument.
 */
public abstract class EngineOtherCallBack<T> {

    public abstract void onSuccessData(T data);

    /**
     * Logs the failure and tells the user; overrides call super first.
     */
    public void onError(Exception e) {
        LogUtil.e("EngineOtherCallBack", "request failed: " + e);
        SuperToast.init().textNormal("网络请求失败");
    }

    /**
     * For new EngineOtherCallBack<BaseResp<String>>() {} this returns BaseResp<String>. A subclass
     * without a type argument yields Object, so the reply is parsed into generic JSON values.
     */
    Type getDataType() {
        Type type = getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }
}
