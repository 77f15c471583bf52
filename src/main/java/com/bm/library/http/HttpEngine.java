package com.bm.library.http;

import java.io.File;
import java.util.Map;

/**
 * The HTTP client HttpUtils sends through. Urls are absolute; callbacks run on the main thread.
 */
public interface HttpEngine {

    /**
     * POSTs the params and passes the reply, parsed into the callback's type, to the callback.
     */
    void post(String url, Map<String, Object> params, EngineOtherCallBack callBack);

    /**
     * Downloads url into destFile, reporting progress and then the file.
     */
    void downFile(String url, File destFile, FileCallBack callBack);
}
