/*
 * Configures the shared image picker, requests storage and camera permissions before opening its
 * grid, and uploads the chosen images. Picker settings live on the ImagePicker singleton, so
 * initImgPicker, initUploadAvatar and the select limit set when the grid opens overwrite one
 * another, and the last call wins. An upload compresses each picked image to a JPEG file, posts
 * the files in one request and reports success or failure to the bound view. A loading indicator
 * is shown when the upload starts.
 */
package com.bm.frame.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bm.frame.common.permission.DefaultRationale;
import com.bm.frame.common.permission.PermissionSetting;
import com.bm.imgpicker.ImagePicker;
import com.bm.imgpicker.bean.ImageItem;
import com.bm.imgpicker.ui.ImageGridActivity;
import com.bm.imgpicker.view.CropImageView;
import com.bm.library.base.BaseApplication;
import com.bm.library.base.mvp.base.BaseModel;
import com.bm.library.base.mvp.base.BasePresenter;
import com.bm.library.compressor.Compressor;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.DensityUtils;
import com.bm.library.view.SuperToast;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FileName: ImageUploadPresenter
 */
public class ImageUploadPresenter extends BasePresenter<ImageUploadContract.ImageUploadView, BaseModel>
        implements ImageUploadContract.ImageUploadPresenter {


    @Override
    public void uploadImage(ArrayList<ImageItem> imageList, int mediaType) {
        uploadImg(imageList, mediaType);
    }

    /**
     * Shows loading first; if compression yields no files, loading is dismissed and no request is
     * sent.
     */
    private void uploadImg(ArrayList<ImageItem> imgList, int mediaType) {
        getView().onShowLoading();
        List<File> list = imgCompress(imgList);//图片
        String url;
        // The list is null for a null or empty input, and may be empty when every image failed to
        // compress.
        if (list != null && list.size() > 0) {
            Map<String, Object> map = new HashMap<>();
            // All compressed files go under the single key "file" in one post.
            map.put("file", list);
            // Media type 0 selects the first endpoint; any other value, for example 1 or -1,
            // selects the second.
            if (mediaType == 0) {
                url = "/Image/rcof_update_img";
            } else {
                url = "/Image/update_img";
            }
            // Holds the endpoint chosen above for the error callback's report.
            final String errorUrl = url;
            HttpUtils.with(BaseApplication.getContext()).post()
                    .addParams(map)
                    .url(url)
                    .execute(new EngineOtherCallBack<String>() {
                        @Override
                        public void onSuccessData(String data) {
                            // The view receives the raw response string with a fixed code; loading
                            // is dismissed only after the view has handled the result.
                            getView().onImageUploadSucceed(data, 3571);
                            getView().onDismissLoading();
                        }

                        @Override
                        public void onError(Exception e) {
                            // Base handling runs before the view is told the upload failed.
                            super.onError(e);
                            //图片上传失败
                            getView().onImageUploadError();
                            uploadExceptionData(errorUrl, e);
                        }
                    });
        } else {
            //本地图片压缩出错
            getView().onDismissLoading();
        }
    }

    /**
     * 图片压缩
     *
     * @param imgPathList
     * @return
     */
    public List<File> imgCompress(ArrayList<ImageItem> imgPathList) {
        // Returns null for a null or empty list; otherwise returns a list of compressed files in
        // input order.
        if (imgPathList != null && imgPathList.size() > 0) {
            List<File> list = new ArrayList<>();
            int size = imgPathList.size();
            for (int i = 0; i < size; i++) {
                // Items with an empty or null path are skipped, so the result can be shorter than
                // the input.
                if (!TextUtils.isEmpty(imgPathList.get(i).path)) {
                    File file = null;
                    try {
                        // Bounded to 800 wide and 480 high, then re-encoded as JPEG at quality 60.
                        file = new Compressor(BaseApplication.getContext())
                                .setMaxWidth(800)
                                .setMaxHeight(480)
                                .setQuality(60)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .compressToFile(new File(imgPathList.get(i).path));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A file whose compression threw stays null and is left out; for three items
                    // where one has an empty path and one fails, the result holds one file.
                    if (file != null) {
                        list.add(file);
                    }
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * 初始化图片选择配置
     */
    public void initImgPicker(int maxImgCount) {
        // Configures the shared singleton for multi-select without cropping, limited to
        // maxImgCount images.
        ImagePicker imagePicker = ImagePicker.getInstance();
        //多选
        imagePicker.setMultiMode(true);
        imagePicker.setImageLoader(new ImagePickerImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                            //显示拍照按钮
        imagePicker.setCrop(false);                                 //不允许裁剪
        imagePicker.setSaveRectangle(true);                         //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);                    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);        //裁剪框的形状
        imagePicker.setFocusWidth(800);                             //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                            //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                               //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                               //保存文件的高度。单位像素
    }

    /**
     * 设置头像选择器
     */
    public void initUploadAvatar(Context context) {
        // The square crop frame is 78% of the screen width, truncated: on a 1080 pixel wide
        // screen, 1080 * 0.78 = 842.4 becomes 842.
        int imageWidth = (int) (DensityUtils.getScreenWidth(context) * 0.78);

        ImagePicker imagePicker = ImagePicker.getInstance();
        //单选
        imagePicker.setMultiMode(false);
        imagePicker.setImageLoader(new ImagePickerImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                            //显示拍照按钮
        imagePicker.setCrop(true);                                  //允许裁剪
        imagePicker.setSaveRectangle(true);                         //是否按矩形区域保存
        // Single select with cropping on, so the user picks and crops one image.
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);        //裁剪框的形状
        imagePicker.setFocusWidth(imageWidth);                      //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(imageWidth);                     //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                               //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                               //保存文件的高度。单位像素
    }

    /**
     * 设置图片选择个数
     *
     * @param maxSelect
     */
    public void setImgSelectLimit(int maxSelect) {
        // Changes only the limit on the shared picker, leaving the other settings from the last
        // init call.
        ImagePicker.getInstance().setSelectLimit(maxSelect);
    }

    /**
     * 请求存储卡读写及相机权限
     *
     * @param fragment
     */
    public void requestPermission(final Fragment fragment, final int maxImgCount) {
        // A null fragment returns silently, without asking for permissions or opening the picker.
        if (fragment == null) {
            return;
        }
        // Asks for storage read/write and camera access together; the grid opens only when they
        // are granted.
        AndPermission.with(fragment)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .rationale(new DefaultRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startCamera(fragment, maxImgCount);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        SuperToast.init().textNormal("您拒绝了相册的读写权限，请在手机设置中开启");

                        // 判断用户是否 不再询问
                        boolean hasAlways = AndPermission.hasAlwaysDeniedPermission(fragment, permissions);
                        // When the user chose never to ask again, the system prompt will not show,
                        // so the settings screen is offered instead; otherwise only the toast
                        // appears.
                        if (hasAlways) {
                            PermissionSetting setting = new PermissionSetting(fragment.getContext());
                            setting.showSetting(permissions);
                        }
                    }
                })
                .start();
    }


    /**
     * 启动图片选择
     */
    private void startCamera(Fragment fragment, int maxImgCount) {
        // The limit is reset here, overriding whatever the last init call set.
        ImagePicker.getInstance().setSelectLimit(maxImgCount);
        Intent intent = new Intent(fragment.getContext(), ImageGridActivity.class);
        // Request code 300 is what the fragment's onActivityResult must match to read the chosen
        // images.
        fragment.startActivityForResult(intent, 300);
    }


    /**
     * 请求存储卡读写及相机权限
     *
     * @param context 上下文对象
     */
    public void requestPermission(final Context context, final int maxImgCount) {
        if (context == null) {
            return;
        }
        // Permission requests need an Activity, so an application or other non-Activity context
        // returns silently.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        AndPermission.with(activity)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .rationale(new DefaultRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Resolves to the Activity overload of startCamera because activity is
                        // typed Activity.
                        startCamera(activity, maxImgCount);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        SuperToast.init().textNormal("您拒绝了相册的读写权限，请在手机设置中开启");

                        // 判断用户是否 不再询问
                        boolean hasAlways = AndPermission.hasAlwaysDeniedPermission(activity, permissions);
                        if (hasAlways) {
                            PermissionSetting setting = new PermissionSetting(activity);
                            setting.showSetting(permissions);
                        }
                    }
                })
                .start();
    }


    /**
     * 启动图片选择
     *
     * @param activity
     */
    private void startCamera(Activity activity, int maxImgCount) {
        ImagePicker.getInstance().setSelectLimit(maxImgCount);
        Intent intent = new Intent(activity, ImageGridActivity.class);
        // Results return to the Activity's onActivityResult with the same request code 300 as the
        // fragment path.
        activity.startActivityForResult(intent, 300);
    }


    private void uploadExceptionData(String url, Exception e) {
    }

}
