/*
 * Copies launch arguments into UsersRegisterActivity. inject casts the target to that activity and
 * assigns its "RegisterMsg" Intent string extra to mRegisterMsg. The field stays null when the
 * extra is absent.
 */
package com.bm.users.ui.account;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UsersRegisterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UsersRegisterActivity substitute = (UsersRegisterActivity)target;
    substitute.mRegisterMsg = substitute.getIntent().getStringExtra("RegisterMsg");
  }
}
