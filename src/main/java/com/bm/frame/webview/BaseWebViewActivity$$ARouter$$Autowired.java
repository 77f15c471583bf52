/*
 * Copies launch-intent extras into a BaseWebViewActivity: the WebViewUrl string goes into
 * mWebViewUrl and the WebViewPermission flag into mIsRequestPermission.
 */
package com.bm.frame.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BaseWebViewActivity substitute = (BaseWebViewActivity)target;
    substitute.mWebViewUrl = substitute.getIntent().getStringExtra("WebViewUrl");
    // When the intent has no WebViewPermission extra, the field keeps its current value, which
    // starts as true.
    substitute.mIsRequestPermission = substitute.getIntent().getBooleanExtra("WebViewPermission", substitute.mIsRequestPermission);
  }
}
