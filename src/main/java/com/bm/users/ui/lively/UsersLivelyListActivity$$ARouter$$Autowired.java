/*
 * Copies the string intent extra "UsersLivelyValues" into UsersLivelyListActivity.mLively. When
 * the extra is absent the field becomes null, and the activity's initData then shows "0" instead.
 */
package com.bm.users.ui.lively;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UsersLivelyListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UsersLivelyListActivity substitute = (UsersLivelyListActivity)target;
    substitute.mLively = substitute.getIntent().getStringExtra("UsersLivelyValues");
  }
}
