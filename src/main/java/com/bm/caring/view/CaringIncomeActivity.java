/*
 * Runs an economic-status form: five dropdown rows (family size, profession, car, house, monthly
 * income) share one popup list, and three photo slots are filled through an image picker. A row
 * tap refills popupTextList, shows the popup and records the row index in popupState, so that the
 * popup's item click writes the chosen text back into that row. A photo tap stores the slot in
 * upImageState before opening the picker, and onActivityResult uses it to place the returned path.
 * The submit button checks that all three photos exist, then posts the row texts and the
 * compressed photos. On a success code it sets RESULT_OK and finishes.
 */
package com.bm.caring.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.caring.R;
import com.bm.caring.adapter.CaringPopupRecyclerAdapter;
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
import com.bm.library.recyclerview.OnItemClickListener;
import com.bm.library.utils.DensityUtils;
import com.bm.library.utils.MyImageLoader;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.library.view.SupportPopupWindow;
import com.bm.library.view.roundimage.RoundedImageView;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/caring/CaringViewIncome")
public class CaringIncomeActivity  extends BaseMvpActivity {

    private TextView tv_caring_family_num;
    private TextView tv_caring_family_num_text;
    private ImageView iv_caring_family_arrow;
    private RoundRelativeLayout rrl_caring_family_num;
    private TextView tv_caring_profession;
    private ImageView iv_caring_profession_arrow;
    private RoundRelativeLayout rrl_caring_profession;
    private TextView tv_caring_car;
    private ImageView iv_caring_car_arrow;
    private RoundRelativeLayout rrl_caring_car;
    private TextView tv_caring_house;
    private ImageView iv_caring_house_arrow;
    private RoundRelativeLayout rrl_caring_house;
    private TextView tv_caring_monthly_income;
    private ImageView iv_caring_monthly_income_arrow;
    private RoundRelativeLayout rrl_caring_monthly_income;

    private TextView tv_caring_income_img;

    private RoundedImageView riv_caring_income_img_1;
    private ImageView iv_caring_del_1;

    private RoundedImageView riv_caring_income_img_2;
    private ImageView iv_caring_del_2;

    private RoundedImageView riv_caring_income_img_3;
    private ImageView iv_caring_del_3;


    private RoundTextView rtv_caring_income_submit;//发布

    /**
     * Created lazily on the first row tap in showFilterPopup and reused for all five rows; only
     * its list contents change between rows.
     */
    private SupportPopupWindow mPopMenu;
    /**
     * Row order here defines the index 0-4 that is stored in popupState and matched in
     * setArrowImageShow, setArrowImageHide and the popup item click.
     */
    private List<RoundRelativeLayout> listRRL = new ArrayList<>();
    /**
     * The adapter is given this same list instance, so clearing and refilling it, then calling
     * notifyDataSetChanged, changes what the popup shows without a new adapter.
     */
    private List<String> popupTextList = new ArrayList<>();
    private CaringPopupRecyclerAdapter caringPopupRecyclerAdapter;
    /**
     * Stays -1 until the first row tap, so neither arrow method animates anything before then.
     */
    private int popupState = -1; //弹窗状态      0-家庭人数 1-职业  2-车辆 3-房产 4-月收入

    private  List<String> familyList = new ArrayList<>();      //家庭人数
    private  List<String> incomeList = new ArrayList<>();      //月收入
    private  List<String> car_houseList = new ArrayList<>();       //车辆和房产


    private ImageUploadPresenter imageUploadPresenter;

    /**
     * An empty or null path means the slot has no photo. A path is set from the picker result and
     * reset to "" by the matching delete button.
     */
    private String imgPath1,imgPath2,imgPath3;
    /**
     * Holds the slot (1-3) that the next picker result belongs to; it must be set before the
     * picker is requested.
     */
    private int upImageState;

    @Override
    protected void initIntentParam(Intent intent) {
        // The status bar color matches the title bar background set in initTitleBar.
        setStatusColorMark(Color.TRANSPARENT, Color.parseColor("#270DB8"));

    }
    @Override
    protected int getLayoutId() {
        return R.layout.caring_income_activity;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("经济状况")
                .setTitleTextColor(Color.parseColor("#ffffff"))
                .setTitleBarBg(Color.parseColor("#270DB8"))
                .setTitleBackIcon(R.drawable.title_bar_black_white);

    }

    @Override
    protected void initView() {

        tv_caring_family_num_text=findViewById(R.id.tv_caring_family_num_text);
        iv_caring_family_arrow=findViewById(R.id.iv_caring_family_arrow);
        rrl_caring_family_num=findViewById(R.id.rrl_caring_family_num);
        tv_caring_profession=findViewById(R.id.tv_caring_profession);
        iv_caring_profession_arrow=findViewById(R.id.iv_caring_profession_arrow);
        rrl_caring_profession=findViewById(R.id.rrl_caring_profession);
        tv_caring_car=findViewById(R.id.tv_caring_car);
        iv_caring_car_arrow=findViewById(R.id.iv_caring_car_arrow);
        rrl_caring_car=findViewById(R.id.rrl_caring_car);
        tv_caring_house=findViewById(R.id.tv_caring_house);
        iv_caring_house_arrow=findViewById(R.id.iv_caring_house_arrow);
        rrl_caring_house=findViewById(R.id.rrl_caring_house);
        tv_caring_monthly_income=findViewById(R.id.tv_caring_monthly_income);
        iv_caring_monthly_income_arrow=findViewById(R.id.iv_caring_monthly_income_arrow);
        rrl_caring_monthly_income=findViewById(R.id.rrl_caring_monthly_income);


        tv_caring_income_img=findViewById(R.id.tv_caring_income_img);

        // Clicks on the photo, delete and submit views are not handled here; widgetClick
        // dispatches them by view id.
        riv_caring_income_img_1=findViewById(R.id.riv_caring_income_img_1);
        riv_caring_income_img_1.setOnClickListener(this);
        iv_caring_del_1=findViewById(R.id.iv_caring_income_del_1);
        iv_caring_del_1.setOnClickListener(this);

        riv_caring_income_img_2=findViewById(R.id.riv_caring_income_img_2);
        riv_caring_income_img_2.setOnClickListener(this);
        iv_caring_del_2=findViewById(R.id.iv_caring_income_del_2);
        iv_caring_del_2.setOnClickListener(this);

        riv_caring_income_img_3=findViewById(R.id.riv_caring_income_img_3);
        riv_caring_income_img_3.setOnClickListener(this);
        iv_caring_del_3=findViewById(R.id.iv_caring_income_del_3);
        iv_caring_del_3.setOnClickListener(this);

        rtv_caring_income_submit=findViewById(R.id.rtv_caring_income_submit);//完成
        rtv_caring_income_submit.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        imageUploadPresenter = new ImageUploadPresenter();
        // onActivityResult only ever reads the first returned item, whatever the picker's limit.
        imageUploadPresenter.initImgPicker(1);

        // Must be added in this order, because each click listener below uses its list index as
        // the popupState value.
        listRRL.add(rrl_caring_family_num);
        listRRL.add(rrl_caring_profession);
        listRRL.add(rrl_caring_car);
        listRRL.add(rrl_caring_house);
        listRRL.add(rrl_caring_monthly_income);

        familyList.add("一人");
        familyList.add("二人");
        familyList.add("三人");
        familyList.add("四人");
        familyList.add("五人");
        familyList.add("六人");
        familyList.add("七人");
        familyList.add("八人及以上");

        car_houseList.add("有");
        car_houseList.add("无");

        incomeList.add("1000以下");
        incomeList.add("1000-3000");
        incomeList.add("3000-5000");
        incomeList.add("5000-8000");
        incomeList.add("8000-10000");
        incomeList.add("10000-12000");
        incomeList.add("12000-15000");
        incomeList.add("15000-20000");
        incomeList.add("20000以上");


        for (int i = 0; i <listRRL.size();i++) {
            // The anonymous listener can only capture an effectively final copy of the loop index.
            final int finalI = i;
            listRRL.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tap rebuilds the shared list from scratch, so entries from the
                    // previously opened row never leak into this one.
                    popupTextList.clear();
                    if (finalI==0){
                        popupTextList.addAll(familyList);

                    }else if (finalI==4){
                        popupTextList.addAll(incomeList);

                    }else {
                        // Indexes 1, 2 and 3 (profession, car, house) all land here, so each of
                        // them offers only the two-entry yes/no list.
                        popupTextList.addAll(car_houseList);

                    }
                    // The adapter is null until the first popup is built. That first build creates
                    // it over the already-filled list, so no refresh is needed then.
                    if (caringPopupRecyclerAdapter!=null){
                        caringPopupRecyclerAdapter.notifyDataSetChanged();
                    }

                    showFilterPopup(listRRL.get(finalI));
                    // setArrowImageShow reads popupState, so it has to be assigned before that
                    // call.
                    popupState = finalI;
                    setArrowImageShow();

                }
            });

        }
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.riv_caring_income_img_1) {
            setUpImage(imgPath1,1);
        } else if (id == R.id.riv_caring_income_img_2) {
            setUpImage(imgPath2,2);
        } else if (id == R.id.riv_caring_income_img_3) {
            setUpImage(imgPath3,3);
        } else if (id == R.id.iv_caring_income_del_1) {
            // Deleting restores the slot's placeholder drawable and empties its path. The next tap
            // on the image then opens the picker instead of the viewer, and submit rejects the
            // form until a new photo is chosen.
            riv_caring_income_img_1.setImageResource(R.drawable.caring_medical_1);
            imgPath1="";
            iv_caring_del_1.setVisibility(View.GONE);
        } else if (id == R.id.iv_caring_income_del_2) {
            riv_caring_income_img_2.setImageResource(R.drawable.caring_medical_2);
            imgPath2="";
            iv_caring_del_2.setVisibility(View.GONE);
        } else if (id == R.id.iv_caring_income_del_3) {
            riv_caring_income_img_3.setImageResource(R.drawable.caring_medical_3);
            imgPath3="";
            iv_caring_del_3.setVisibility(View.GONE);
        } else if (id == R.id.rtv_caring_income_submit) {
            submit();
        }
    }

    private void submit() {

        // Checks run in slot order 1, 2, 3; the first missing photo shows its toast and stops. The
        // dropdown rows are not checked, so their current text is sent as is.
        if (TextUtils.isEmpty(imgPath1)){
            Toast.makeText(this, "请上传客厅照片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(imgPath2)){
            Toast.makeText(this, "请上传厨房照片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(imgPath3)){
            Toast.makeText(this, "请上传卧室照片", Toast.LENGTH_SHORT).show();
            return;
        }

        //提交图片
        postIncome();
        // The loading view is dismissed in the request callback's onSuccessData.
        showLoadView();
    }

    /**
     *
     * @param imgUrl
     * @param state 1-客厅；2-厨房 ；3-卧室
     */
    private void setUpImage(String imgUrl,int state) {

        // With no photo yet, the slot is remembered and the presenter requests the picker
        // permission. With a photo, it opens the full-screen pager on a one-item list at index 0.
        if (TextUtils.isEmpty(imgUrl)) {
            upImageState = state;
            imageUploadPresenter.requestPermission(mContext, 1);

        } else {
            List<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(imgUrl);
            ViewPagerActivity.startImagePagerActivity((Activity) mContext, imgUrlList, 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 300 with a non-null Intent are handled, and only when the
        // picker reports RESULT_CODE_ITEMS. An upImageState outside 1-3 leaves every slot
        // unchanged.
        if (requestCode == 300 && data != null) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                ArrayList<ImageItem> imgList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (upImageState==1){
                    imgPath1 = imgList.get(0).path;
                    iv_caring_del_1.setVisibility(View.VISIBLE);
                    MyImageLoader.getInstance().displayImage(mContext, imgPath1 , riv_caring_income_img_1);
                }else if (upImageState==2){
                    iv_caring_del_2.setVisibility(View.VISIBLE);
                    imgPath2 = imgList.get(0).path;
                    MyImageLoader.getInstance().displayImage(mContext, imgPath2 , riv_caring_income_img_2);
                }else if (upImageState==3){
                    iv_caring_del_3.setVisibility(View.VISIBLE);
                    imgPath3 = imgList.get(0).path;
                    MyImageLoader.getInstance().displayImage(mContext, imgPath3 , riv_caring_income_img_3);
                }

            }
        }
    }
    /**
     * Compresses to JPEG at quality 60, bounded by 800 wide and 480 high. Any exception is printed
     * and null is returned, so callers can receive null instead of a file.
     */
    public File imgCompress(String filePath) {
        File newFile = null;
        try {
            newFile = new Compressor(BaseApplication.getContext())
                    .setMaxWidth(800)//设置压缩后的图片的宽
                    .setMaxHeight(480)//设置压缩后的图片的高
                    .setQuality(60)//设置压缩的质量--压缩程度
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)//修改压缩图片的保存的格式为JPEG
                    .compressToFile(new File(filePath));//压缩得到一个file文件
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return newFile;
    }
    private void postIncome() {

        // Each text value is whatever the row's TextView shows when submit runs, trimmed.
        Map<String, Object> objectMap = new HashMap<>();

        objectMap.put("member", tv_caring_family_num_text.getText().toString().trim());
        objectMap.put("hasJob", tv_caring_profession.getText().toString().trim());
        objectMap.put("hasCar", tv_caring_car.getText().toString().trim());
        objectMap.put("hasHouse", tv_caring_house.getText().toString().trim());
        objectMap.put("monthlyIncome", tv_caring_monthly_income.getText().toString().trim());
        // All three photos are compressed synchronously on the calling thread before the request
        // is built. Each uses the path that submit has just checked is non-empty.
        objectMap.put("file1",  imgCompress(imgPath1));
        objectMap.put("file2", imgCompress(imgPath2));
        objectMap.put("file3", imgCompress(imgPath3));

        HttpUtils.with(mContext)
                .post()
                .url("/front/raise/apply/economic/state")
                .addParams(objectMap)
                .isUiThread(true)
                .execute(new EngineOtherCallBack<BaseResp<String>>() {

                    @Override
                    public void onSuccessData(BaseResp<String> result) {
                        dismissLoadView();
                        // Code 0 shows the server message, reports RESULT_OK to the caller and
                        // closes the screen. Code -1 only shows the server message. Code -2 asks
                        // the user to log in again and opens login. Any other code just removes
                        // the loading view.
                        int code = result.getCode();
                        if (code == 0) {
                            SuperToast.init().textNormal(result.getMsg());
                            setResult(Activity.RESULT_OK);
                            finish();

                        } else if (code == -1) {
                            SuperToast.init().textNormal(result.getMsg());
                        } else if (code == -2) {
                            SuperToast.init().textNormal("请重新登录");
                            ARouteUtils.startLoginActivity();
                        }
                    }
                });


    }
    private void setArrowImageShow() {

        // Turns the arrow from 0 to 180 degrees around its center in 200 ms. fillAfter keeps it
        // flipped after the animation ends, until setArrowImageHide turns it back.
        RotateAnimation rotate1 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate1.setDuration(200);
        rotate1.setFillAfter(true);

        // Only the arrow of the row matching popupState animates; -1 or any other value animates
        // none.
        if (popupState == 0) {
            iv_caring_family_arrow.startAnimation(rotate1);

        } else if (popupState == 1) {
            iv_caring_profession_arrow.startAnimation(rotate1);

        } else if(popupState == 2) {
            iv_caring_car_arrow.startAnimation(rotate1);

        }else if(popupState == 3) {
            iv_caring_house_arrow.startAnimation(rotate1);

        }else if(popupState == 4) {
            iv_caring_monthly_income_arrow.startAnimation(rotate1);

        }
    }

    private void setArrowImageHide() {

        // The exact reverse of setArrowImageShow (180 back to 0), run from the popup's dismiss
        // listener.
        RotateAnimation rotate1 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate1.setDuration(200);
        rotate1.setFillAfter(true);

        if (popupState == 0) {
            iv_caring_family_arrow.startAnimation(rotate1);

        } else if (popupState == 1) {
            iv_caring_profession_arrow.startAnimation(rotate1);

        } else if(popupState == 2) {
            iv_caring_car_arrow.startAnimation(rotate1);

        }else if(popupState == 3) {
            iv_caring_house_arrow.startAnimation(rotate1);

        }else if(popupState == 4) {
            iv_caring_monthly_income_arrow.startAnimation(rotate1);

        }

    }


    //筛选的pop
    private void showFilterPopup(View view) {
        // Once built, the popup acts as a toggle: a tap while it is showing closes it, otherwise
        // it is shown again under the tapped row.
        if (mPopMenu != null) {
            if (mPopMenu.isShowing()) {
                mPopMenu.dismiss();

            } else {

                // Example: screen width 1080 px, row width 900 px, and 25 dp equal to 75 px at
                // density 3, give popupX = 1080 - 900 - 75 = 105, passed to showPop after 0.
                int screenWidth = DensityUtils.getScreenWidth(mContext);
                int popupWidth = rrl_caring_family_num.getWidth();
                int popupX = screenWidth - popupWidth - DensityUtils.dp2px(mContext, 25.0f);
                mPopMenu.showPop(view, 0, popupX);
            }
        } else {
            // First use: build the popup view, its list and the window, then show it.
            View popupView = View.inflate(mContext, R.layout.caring_tab_popup_layout, null);
            RoundLinearLayout rll_caring_tab_popup = popupView.findViewById(R.id.rll_caring_tab_popup);
            rll_caring_tab_popup.getDelegate().setBackgroundColor(Color.parseColor("#DDE8FF"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup width is taken from the family-size row for every row, so the rows are
            // treated as equal in width.
            layoutParams.width = rrl_caring_family_num.getWidth();
            rll_caring_tab_popup.setLayoutParams(layoutParams);
            RecyclerView rv_caring_tab_popup = popupView.findViewById(R.id.rv_caring_tab_popup);
            rv_caring_tab_popup.setLayoutManager(new LinearLayoutManager(mContext));
            // The adapter keeps popupTextList itself, which is why the row listeners can refill it
            // and only notify.
            caringPopupRecyclerAdapter = new CaringPopupRecyclerAdapter(mContext, popupTextList);
            caringPopupRecyclerAdapter.setLayoutWidth(layoutParams.width);
            caringPopupRecyclerAdapter.setTextColor(Color.parseColor("#3574FA"));
            rv_caring_tab_popup.setAdapter(caringPopupRecyclerAdapter);

            caringPopupRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // Dismissing first triggers the dismiss listener, which turns the arrow back.
                    // The chosen text then goes to the row named by popupState; pos indexes the
                    // current contents of popupTextList.
                    mPopMenu.dismiss();
                    if (popupState == 0) {
                        tv_caring_family_num_text.setText(popupTextList.get(pos));
                    } else if (popupState == 1) {
                        tv_caring_profession.setText(popupTextList.get(pos));
                    } else if (popupState == 2) {
                        tv_caring_car.setText(popupTextList.get(pos));
                    } else if (popupState == 3) {
                        tv_caring_house.setText(popupTextList.get(pos));
                    }else if(popupState == 4) {
                        tv_caring_monthly_income.setText(popupTextList.get(pos));
                    }
                }
            });

            // Focusable and outside-touchable, so a tap outside the popup closes it. That goes
            // through the same dismiss listener as an item pick.
            mPopMenu = new SupportPopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopMenu.setParamsBackground(Color.WHITE)
                    .setSetHeight(false)
                    .setParamsFocusable(true)
                    .setParamsOutsideTouchable(true);
            int screenWidth = DensityUtils.getScreenWidth(mContext);
            int popupWidth = rrl_caring_family_num.getWidth();
            int popupX = screenWidth - popupWidth - DensityUtils.dp2px(mContext, 25.0f);
            mPopMenu.showPop(view, 0, popupX);
            // Every way the popup closes (item pick, outside tap, or toggle tap) ends here, so the
            // arrow of the row in popupState always turns back.
            mPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setArrowImageHide();
                }
            });
        }
    }

    @Override
    protected void doBusiness(Context mContext) {

    }
}
