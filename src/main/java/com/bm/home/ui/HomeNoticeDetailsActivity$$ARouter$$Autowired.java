/*
 * Copies the "HomeNoticeDetailsText" string extra from the target activity's launching intent into
 * its mNoticeText field when inject is called, after first fetching ARouter's
 * SerializationService.
 */
package com.bm.home.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeNoticeDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes inject is only handed a HomeNoticeDetailsActivity; any other target throws
    // ClassCastException.
    HomeNoticeDetailsActivity substitute = (HomeNoticeDetailsActivity)target;
    substitute.mNoticeText = substitute.getIntent().getStringExtra("HomeNoticeDetailsText");
  }
}
