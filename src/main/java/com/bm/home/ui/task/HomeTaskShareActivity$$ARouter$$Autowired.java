/*
 * Casts the target to HomeTaskShareActivity, so any other type fails with ClassCastException, then
 * copies the TaskCirculateTitle, TaskCirculateMsg and TaskCirculateId string extras from that
 * activity's launching intent into its fields. An extra absent from the intent leaves its field
 * null.
 */
package com.bm.home.ui.task;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeTaskShareActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeTaskShareActivity substitute = (HomeTaskShareActivity)target;
    substitute.mTaskTitle = substitute.getIntent().getStringExtra("TaskCirculateTitle");
    substitute.mTaskMsg = substitute.getIntent().getStringExtra("TaskCirculateMsg");
    substitute.mTaskId = substitute.getIntent().getStringExtra("TaskCirculateId");
  }
}
