/*
 * Collects a patient's name, phone number, ID number and four required photos, and posts them as a
 * medical certificate. Each of the four slots pairs an image view, a delete icon and an imgPathN
 * field. Tapping an empty slot records its number in upImageState and calls
 * imageUploadPresenter.requestPermission; onActivityResult later stores the picked path in the
 * slot that upImageState names. Tapping a filled slot previews its photo. submit checks every
 * field, then postMedical compresses the four photos, posts everything and, on code 0, finishes
 * with RESULT_OK.
 */
package com.bm.caring.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.caring.R;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.common.ImageUploadPresenter;
import com.bm.imgpicker.ImagePicker;
import com.bm.imgpicker.bean.ImageItem;
import com.bm.library.base.BaseApplication;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.compressor.Compressor;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.photoview.ViewPagerActivity;
import com.bm.library.utils.MyImageLoader;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.library.view.roundimage.RoundedImageView;
import com.flyco.roundview.RoundTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/caring/CaringViewMedical")
public class CaringMedicalActivity extends BaseMvpActivity {

    private EditText et_caring_medical_name;
    private EditText et_caring_medical_tel;
    private EditText et_caring_medical_id_number;
    private RoundedImageView riv_caring_add_img_1;
    private ImageView iv_caring_del_1;
    private RoundedImageView riv_caring_add_img_2;
    private ImageView iv_caring_del_2;
    private RoundedImageView riv_caring_add_img_3;
    private ImageView iv_caring_del_3;
    private RoundedImageView riv_caring_add_img_4;
    private ImageView iv_caring_del_4;
    private RoundTextView rtv_caring_medical_submit;
    /**
     * Picked file paths for the four slots, in the order of submit's messages: ID front, ID back,
     * medical record or lab report, and all proofs laid on the patient. Each is null before a pick
     * and "" after a delete, and TextUtils.isEmpty treats both as empty.
     */
    private String imgPath1;
    private String imgPath2;
    private String imgPath3;
    private String imgPath4;
    /**
     * Slot number, 1 to 4, that the next picker result fills. It is 0 until a slot is tapped and
     * is not reset after a result, so it always names the last empty slot tapped.
     */
    private int upImageState;
    private ImageUploadPresenter imageUploadPresenter;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(0, Color.parseColor("#270DB8"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.caring_medical_activity;
    }

    @Override
    protected void initTitleBar(CommonTitleBar bar) {
        bar.setTitleText("医疗证明")
                .setTitleTextColor(Color.parseColor("#ffffff"))
                .setTitleBarBg(Color.parseColor("#270DB8"))
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        et_caring_medical_name = findViewById(R.id.et_caring_medical_name);
        et_caring_medical_tel = findViewById(R.id.et_caring_medical_tel);
        et_caring_medical_id_number = findViewById(R.id.et_caring_medical_id_number);
        riv_caring_add_img_1 = findViewById(R.id.riv_caring_add_img_1);
        riv_caring_add_img_1.setOnClickListener(this);
        iv_caring_del_1 = findViewById(R.id.iv_caring_del_1);
        iv_caring_del_1.setOnClickListener(this);

        riv_caring_add_img_2 = findViewById(R.id.riv_caring_add_img_2);
        riv_caring_add_img_2.setOnClickListener(this);
        iv_caring_del_2 = findViewById(R.id.iv_caring_del_2);
        iv_caring_del_2.setOnClickListener(this);

        riv_caring_add_img_3 = findViewById(R.id.riv_caring_add_img_3);
        riv_caring_add_img_3.setOnClickListener(this);
        iv_caring_del_3 = findViewById(R.id.iv_caring_del_3);
        iv_caring_del_3.setOnClickListener(this);

        riv_caring_add_img_4 = findViewById(R.id.riv_caring_add_img_4);
        riv_caring_add_img_4.setOnClickListener(this);
        iv_caring_del_4 = findViewById(R.id.iv_caring_del_4);
        iv_caring_del_4.setOnClickListener(this);

        rtv_caring_medical_submit = findViewById(R.id.rtv_caring_medical_submit);
        rtv_caring_medical_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must run before any slot is tapped, since setUpImage calls this presenter.
        imageUploadPresenter = new ImageUploadPresenter();
        imageUploadPresenter.initImgPicker(1);
    }

    @Override
    protected void widgetClick(View view) {
        // Add taps go to setUpImage with that slot's current path and number. Delete taps restore
        // the slot's placeholder drawable, set its path to "" and hide its delete icon, so submit
        // treats the photo as missing again.
        if (view.getId() == R.id.riv_caring_add_img_1) {
            setUpImage(imgPath1, 1);

        } else if (view.getId() == R.id.riv_caring_add_img_2) {
            setUpImage(imgPath2, 2);

        } else if (view.getId() == R.id.riv_caring_add_img_3) {
            setUpImage(imgPath3, 3);

        } else if (view.getId() == R.id.riv_caring_add_img_4) {
            setUpImage(imgPath4, 4);

        } else if (view.getId() == R.id.iv_caring_del_1) {
            riv_caring_add_img_1.setImageResource(R.drawable.caring_medical_1);
            imgPath1 = "";
            iv_caring_del_1.setVisibility(View.GONE);

        } else if (view.getId() == R.id.iv_caring_del_2) {
            riv_caring_add_img_2.setImageResource(R.drawable.caring_medical_2);
            imgPath2 = "";
            iv_caring_del_2.setVisibility(View.GONE);

        } else if (view.getId() == R.id.iv_caring_del_3) {
            riv_caring_add_img_3.setImageResource(R.drawable.caring_medical_3);
            imgPath3 = "";
            iv_caring_del_3.setVisibility(View.GONE);

        } else if (view.getId() == R.id.iv_caring_del_4) {
            riv_caring_add_img_4.setImageResource(R.drawable.caring_medical_4);
            imgPath4 = "";
            iv_caring_del_4.setVisibility(View.GONE);

        } else if (view.getId() == R.id.rtv_caring_medical_submit) {
            submit();
        }
    }

    /**
     * An empty path means the slot still needs a picture. The slot number is saved before the
     * permission request so onActivityResult knows where the result belongs. A filled slot instead
     * opens the pager on a one-item list at index 0.
     */
    private void setUpImage(String path, int state) {
        if (TextUtils.isEmpty(path)) {
            upImageState = state;
            imageUploadPresenter.requestPermission(mContext, 1);
        } else {
            List<String> imgList = new ArrayList<>();
            imgList.add(path);
            ViewPagerActivity.startImagePagerActivity((Activity) mContext, imgList, 0);
        }
    }

    /**
     * Checks run in a fixed order: name, phone, ID number, then photos 1 to 4. The first empty one
     * shows its toast and stops the submit. Only emptiness after trimming is checked, not format.
     */
    private void submit() {
        String name = et_caring_medical_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = et_caring_medical_tel.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        String id_number = et_caring_medical_id_number.getText().toString().trim();
        if (TextUtils.isEmpty(id_number)) {
            Toast.makeText(this, "请填写身份证", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(imgPath1)) {
            Toast.makeText(this, "请上传身份证正面照", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(imgPath2)) {
            Toast.makeText(this, "请上传身份证反面照", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(imgPath3)) {
            Toast.makeText(this, "请上传病历单检验报告", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(imgPath4)) {
            Toast.makeText(this, "请上所有证明平放在患者身上照", Toast.LENGTH_SHORT).show();
            return;
        }
        //自制证明上传
        postMedical();
        // Shown once postMedical returns, and dismissed in its response callback.
        showLoadView();
    }


    /**
     * Scales the image to fit within 800 by 480 and re-encodes it as JPEG at quality 60. Any
     * exception is printed, and null is returned instead of a file.
     */
    public File imgCompress(String path) {
        File compressedImageFile = null;
        try {
            compressedImageFile = new Compressor(BaseApplication.getContext())
                    .setMaxWidth(800)
                    .setMaxHeight(480)
                    .setQuality(60)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .compressToFile(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return compressedImageFile;
    }

    /**
     * Reads the form fields again instead of taking submit's values; they give the same trimmed
     * text, since nothing runs in between.
     */
    private void postMedical() {
        String name = et_caring_medical_name.getText().toString().trim();
        String phone = et_caring_medical_tel.getText().toString().trim();
        String id_number = et_caring_medical_id_number.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("patientName", name);
        map.put("patientCard", id_number);
        // Compression runs synchronously here, inside the submit click and before the request is
        // built. A failed compression puts null under that file key.
        map.put("file1", imgCompress(imgPath1));
        map.put("file2", imgCompress(imgPath2));
        map.put("file3", imgCompress(imgPath3));
        map.put("file4", imgCompress(imgPath4));

        HttpUtils.with(mContext)
                .post()
                .url("/front/raise/apply/certificate")
                .addParams(map)
                .isUiThread(true)
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onSuccessData(BaseResp<String> response) {
                        dismissLoadView();
                        int code = response.getCode();
                        // Code 0 shows the server message, returns RESULT_OK to the caller and
                        // closes the screen. Code -1 shows the server message and keeps the form.
                        // Code -2 sends the user to log in. Any other code only hides the loading
                        // view.
                        if (code == 0) {
                            SuperToast.init().textNormal(response.getMsg());
                            setResult(RESULT_OK);
                            finish();
                        } else if (code == -1) {
                            SuperToast.init().textNormal(response.getMsg());
                        } else if (code == -2) {
                            SuperToast.init().textNormal("请重新登录");
                            ARouteUtils.startLoginActivity();
                        }
                    }
                });
    }

    /**
     * Handles only picker results, which need request code 300, a non-null intent and
     * ImagePicker.RESULT_CODE_ITEMS. The first picked item's path goes into the slot named by
     * upImageState; that slot's delete icon is shown and its view displays the image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 / 1004: image picker request and result codes
        if (requestCode == 300 && data != null
                && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (upImageState == 1) {
                imgPath1 = images.get(0).path;
                iv_caring_del_1.setVisibility(View.VISIBLE);
                MyImageLoader.getInstance().displayImage(mContext, imgPath1, riv_caring_add_img_1);
            } else if (upImageState == 2) {
                iv_caring_del_2.setVisibility(View.VISIBLE);
                imgPath2 = images.get(0).path;
                MyImageLoader.getInstance().displayImage(mContext, imgPath2, riv_caring_add_img_2);
            } else if (upImageState == 3) {
                iv_caring_del_3.setVisibility(View.VISIBLE);
                imgPath3 = images.get(0).path;
                MyImageLoader.getInstance().displayImage(mContext, imgPath3, riv_caring_add_img_3);
            } else if (upImageState == 4) {
                iv_caring_del_4.setVisibility(View.VISIBLE);
                imgPath4 = images.get(0).path;
                MyImageLoader.getInstance().displayImage(mContext, imgPath4, riv_caring_add_img_4);
            }
        }
    }

    @Override
    protected void doBusiness(Context mContext) {

    }
}
