/*
 * Copies the int extra "UsersAuthPayStatus" from the target activity's intent into its mPayStatus
 * field, and keeps the field's current value when the extra is absent; ARouter passes the activity
 * in as the target of inject.
 */
package com.bm.users.ui.auth;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UsersAuthPayResultActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        UsersAuthPayResultActivity substitute = (UsersAuthPayResultActivity)target;
        substitute.mPayStatus = substitute.getIntent().getIntExtra("UsersAuthPayStatus", substitute.mPayStatus);
    }
}
