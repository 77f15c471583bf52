/*
 * Copies the "LearnHomeTaskId" string extra from the activity's launch intent into its mUserTaskId
 * field each time inject runs on a LearnGoodsOutputActivity.
 */
package com.bm.learn.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LearnGoodsOutputActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LearnGoodsOutputActivity substitute = (LearnGoodsOutputActivity)target;
    // This direct field write compiles only while mUserTaskId is non-private in the same package.
    substitute. mUserTaskId = substitute.getIntent().getStringExtra("LearnHomeTaskId");
    
  }
}
