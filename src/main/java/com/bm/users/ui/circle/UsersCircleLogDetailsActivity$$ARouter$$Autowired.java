/*
 * Fills UsersCircleLogDetailsActivity.mRecordId from the launching Intent's "CircleItemIdMarks"
 * string extra when inject receives that activity; any other target type makes the cast throw
 * ClassCastException.
 */
package com.bm.users.ui.circle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UsersCircleLogDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UsersCircleLogDetailsActivity substitute = (UsersCircleLogDetailsActivity)target;
    substitute.mRecordId = substitute.getIntent().getStringExtra("CircleItemIdMarks");
  }
}
