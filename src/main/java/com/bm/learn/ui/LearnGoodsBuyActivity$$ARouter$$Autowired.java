/*
 * Copies three string extras from the target's launch intent into mGoodsPrice, mGoodsTitle and
 * mGoodsId, using the names from their @Autowired annotations. ARouter calls inject with the
 * activity as target. An extra that is missing leaves its field null. A target that is not a
 * LearnGoodsBuyActivity fails the cast.
 */
package com.bm.learn.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LearnGoodsBuyActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        LearnGoodsBuyActivity substitute = (LearnGoodsBuyActivity)target;
        substitute.mGoodsPrice = substitute.getIntent().getStringExtra("LearnHomeGoodsPrice");

        substitute.mGoodsTitle = substitute.getIntent().getStringExtra("LearnHomeGoodsTitle");

        substitute.mGoodsId = substitute.getIntent().getStringExtra("LearnHomeGoodsID");

    }
}
