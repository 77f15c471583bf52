/*
 * ARouter calls inject with the target screen, and inject copies the launching Intent's
 * "UsersGameAccount" string extra into UsersGameConvertActivity.mConvertAccount.
 */
package com.bm.users.ui.game;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UsersGameConvertActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UsersGameConvertActivity substitute = (UsersGameConvertActivity)target;
    substitute.mConvertAccount = substitute.getIntent().getStringExtra("UsersGameAccount");
  }
}
