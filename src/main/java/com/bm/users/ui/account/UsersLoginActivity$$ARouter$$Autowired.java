/*
 * Copies launch arguments into UsersLoginActivity. inject casts the target to that activity and
 * assigns its "LoginJumpPath" Intent string extra to mLoginPath. The field stays null when the
 * extra is absent.
 */
package com.bm.users.ui.account;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UsersLoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UsersLoginActivity substitute = (UsersLoginActivity)target;
    substitute.mLoginPath = substitute.getIntent().getStringExtra("LoginJumpPath");
  }
}
