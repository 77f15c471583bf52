/*
 * Copies the int extra "orderId" from the launching intent into
 * CaringParticipateInActivity.caring_participate_id. When the extra is missing, the field keeps
 * its current value, which is 0 on a new instance.
 */
package com.bm.caring.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CaringParticipateInActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CaringParticipateInActivity substitute = (CaringParticipateInActivity)target;
    substitute.caring_participate_id = substitute.getIntent().getIntExtra("orderId", substitute.caring_participate_id);
  }
}
