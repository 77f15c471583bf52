/*
 * Copies the three string extras named in HomeTaskCirculateActivity's @Autowired annotations from
 * its launching intent into the matching fields; an extra absent from the intent leaves its field
 * null.
 */
package com.bm.home.ui.task;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeTaskCirculateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeTaskCirculateActivity substitute = (HomeTaskCirculateActivity)target;
    substitute.mTaskTitle = substitute.getIntent().getStringExtra("TaskCirculateTitle");
    substitute.mTaskMsg = substitute.getIntent().getStringExtra("TaskCirculateMsg");
    substitute.mTaskId = substitute.getIntent().getStringExtra("TaskCirculateId");
  }
}
