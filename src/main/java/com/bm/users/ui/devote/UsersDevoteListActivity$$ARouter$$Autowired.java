/*
 * Copies the "UsersDevoteMarks" string extra from the target's intent into mDevote. It is null
 * when the extra is absent, and UsersDevoteListActivity.initData then replaces null or empty with
 * "0".
 */
package com.bm.users.ui.devote;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UsersDevoteListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UsersDevoteListActivity substitute = (UsersDevoteListActivity)target;
    substitute.mDevote = substitute.getIntent().getStringExtra("UsersDevoteMarks");
  }
}
