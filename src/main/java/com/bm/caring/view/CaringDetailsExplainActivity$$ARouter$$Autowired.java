/*
 * Copies the "caring_exp_title" and "caring_exp_content" string extras from the target activity's
 * launching intent into its exp_title and exp_content fields.
 */
package com.bm.caring.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CaringDetailsExplainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a CaringDetailsExplainActivity or the cast throws, and an extra that is
    // absent leaves its field null.
    CaringDetailsExplainActivity substitute = (CaringDetailsExplainActivity)target;
    substitute.exp_title = substitute.getIntent().getStringExtra("caring_exp_title");
    substitute.exp_content = substitute.getIntent().getStringExtra("caring_exp_content");
  }
}
