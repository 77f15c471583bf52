/*
 * Generated injector that, when inject is called with a UsersBindSettingActivity, fills its
 * mAccountBean from the intent extra keyed "UsersAccountSettings".
 */
package com.bm.users.ui.bind;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bm.users.ui.bind.bean.UsersBindDataBean;

public class UsersBindSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UsersBindSettingActivity substitute = (UsersBindSettingActivity)target;
    // The cast expects a UsersBindDataBean; a missing extra leaves the field null.
    substitute.mAccountBean = (UsersBindDataBean)substitute.getIntent().getSerializableExtra("UsersAccountSettings");
  }
}
