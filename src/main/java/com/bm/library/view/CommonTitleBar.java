/*
 * A title bar view that inflates a fixed layout and exposes setters for each part: a back area,
 * title text and image, four text menus, a bottom divider, and a search field held in a ViewStub.
 * The constructor reads the CommonTitleBarStyle attributes and applies them through the same
 * public setters, so attribute values and later calls act alike. Every setter except
 * setOnBackClickListener returns this, so calls can be chained. The divider is shown when the
 * background becomes exactly opaque white through the titleBarBg attribute or setTitleBarBg. The
 * search field is inflated at most once, either during construction or on the first
 * getSearchEditText call.
 */
package com.bm.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bm.library.R;
import com.bm.library.utils.DensityUtils;
import com.bm.library.utils.MyImageLoader;

/**
 * 通用标题栏控件
 */
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener{

    /**
     * The stub can be inflated only once. A non-null mSearchEditText is what records that it
     * already has been, so both inflation paths check or set that field.
     */
    private ViewStub mViewStubSearch;
    private SearchEditText mSearchEditText;

    //左侧返回
    private ImageView mIconBack;// 返回按钮
    private TextView mTvBackText; //返回文字

    //中间搜索或者标题
    private ImageView mTitleImg;//标题图片
    private TextView mTitleText;//标题文字容器

    //左右菜单
    private TextView mMenuLeft;
    private TextView mMenuRight;
    private TextView mMenuMiddle;
    // 最左边的控件（默认隐藏）
    private TextView mMenuOne;
    // 底部线(默认隐藏)
    private TextView mBottomLine;
    /** 检索重命名按钮所在容器*/
    private LinearLayout mMiddleContainOne;
    /** 检索按钮所在容器*/
    private LinearLayout mMiddleContainTwo;

    /**
     * Constructor context, used for dp conversion, drawable lookup and image loading. It is also
     * cast to Activity when the back area is clicked with no listener set.
     */
    private Context mContext;
    //返回按钮监听
    private OnTitleBarBackClickListener mOnBackClickListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Children must be inflated into this layout before initView runs, because every lookup
        // there is by id among them.
        inflate(context, R.layout.common_title_bar_layout, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBarStyle);
        initView(context, typedArray);
        // Recycled only after initView has read every attribute it needs.
        typedArray.recycle();
    }

    /**
     * Looks up all children first, then reads the attributes, then applies them. Absent attributes
     * fall back to a white background, black text, an 18dp title and 14dp menus. Absent strings or
     * icons leave the layout's own values in place.
     */
    private void initView(Context context, TypedArray typedArray) {
        //初始化控件
        mViewStubSearch = findViewById(R.id.vs_common_title_bar_middle);
        findViewById(R.id.ll_common_title_bar_return).setOnClickListener(this);
        mIconBack = findViewById(R.id.iv_common_title_bar_return_icon);
        mTvBackText = findViewById(R.id.tv_common_title_bar_return_text);
        mTitleText = findViewById(R.id.tv_common_title_bar_middle_text);
        mTitleImg = findViewById(R.id.iv_common_title_bar_middle_img);
        mMiddleContainOne = findViewById(R.id.ll_common_title_bar_middle_container);
        mMiddleContainTwo = findViewById(R.id.ll_common_title_bar_middle_container_two);
        mMenuOne = findViewById(R.id.tv_common_title_bar_left_one);
        mMenuLeft = findViewById(R.id.tv_common_title_bar_menu_left);
        mMenuRight = findViewById(R.id.tv_common_title_bar_menu_right);
        mMenuMiddle = findViewById(R.id.tv_common_title_bar_menu_middle);
        mBottomLine = findViewById(R.id.tv_common_title_bar_div_line);
        //获取自定义控件属性
        int titleBarBackgroud = typedArray.getColor(R.styleable.CommonTitleBarStyle_titleBarBg, Color.WHITE);
        // -1 marks an unset attribute, in which case the icon from the layout stays.
        int backIcon = typedArray.getResourceId(R.styleable.CommonTitleBarStyle_backIcon, -1);
        if (-1 != backIcon) {
            setTitleBackIcon(backIcon);
        }

        boolean isContainDefaultSearch = typedArray.getBoolean(R.styleable.CommonTitleBarStyle_containDefaultSearch, false);

        String titleText = typedArray.getString(R.styleable.CommonTitleBarStyle_titleText);
        int titleTextColor = typedArray.getColor(R.styleable.CommonTitleBarStyle_titleTextColor, Color.BLACK);
        int titleTextSize = typedArray.getDimensionPixelSize(R.styleable.CommonTitleBarStyle_titleTextSize, DensityUtils.dp2px(context, 18f));
        // The size is read in pixels and passed through DensityUtils.px2dp because
        // setTitleTextSize applies its argument as sp. The int cast drops any fraction.
        titleTextSize = (int) DensityUtils.px2dp(context, titleTextSize);

        String menuLeftText = typedArray.getString(R.styleable.CommonTitleBarStyle_menuLeftText);
        int menuLeftIcon = typedArray.getResourceId(R.styleable.CommonTitleBarStyle_menuLeftIcon, -1);
        String menuRightText = typedArray.getString(R.styleable.CommonTitleBarStyle_menuRightText);
        int menuRightIcon = typedArray.getResourceId(R.styleable.CommonTitleBarStyle_menuRightIcon, -1);
        int menuTextSize = typedArray.getDimensionPixelSize(R.styleable.CommonTitleBarStyle_menuTextSize, DensityUtils.dp2px(context, 14f));
        // Same conversion as the title size; the left and right menus share the result.
        menuTextSize = (int) DensityUtils.px2dp(context, menuTextSize);

        int menuTextColor = typedArray.getColor(R.styleable.CommonTitleBarStyle_menuTextColor, Color.BLACK);
        //视图处理
        setBackgroundColor(titleBarBackgroud);
        // Only an exact match with opaque white shows the divider here. Other colors leave the
        // divider as the layout defines it, whereas setTitleBarBg hides it for them.
        if(titleBarBackgroud == Color.WHITE){
            //若为白色背景，默认底部添加横线
            mBottomLine.setVisibility(VISIBLE);
        }
        if (isContainDefaultSearch) {
            //添加搜索控件
            mViewStubSearch.inflate();
            // Assigning the field marks the stub as inflated, so getSearchEditText will not call
            // inflate again, which a ViewStub does not allow.
            mSearchEditText = findViewById(R.id.et_common_title_bar_middle);
            //上下间距调整（与原价标题栏的间距不一样，所以需要微调）
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSearchEditText.getLayoutParams();
            // The cast above requires the search field's parent to be a LinearLayout. These 6dp
            // margins match the ones set in getSearchEditText.
            layoutParams.topMargin = DensityUtils.dp2px(mContext, 6);
            layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 6);
            mSearchEditText.setLayoutParams(layoutParams);
        }
        // A missing or empty titleText keeps whatever text the layout holds.
        if (!TextUtils.isEmpty(titleText)) {
            setTitleText(titleText);
        }
        // Color and size are applied even without title text, so text set later through
        // setTitleText already carries them.
        setTitleTextColor(titleTextColor);
        setTitleTextSize(titleTextSize);

        if (!TextUtils.isEmpty(menuLeftText)) {
            setMenuLeftText(menuLeftText);
        }
        // The left and right menus share one text color and size. mMenuOne and mMenuMiddle take no
        // styling from attributes.
        setMenuLeftColor(menuTextColor);
        setMenuLeftSize(menuTextSize);
        if (-1 != menuLeftIcon) {
            setMenuLeftIcon(menuLeftIcon);
        }
        if (!TextUtils.isEmpty(menuRightText)) {
            setMenuRightText(menuRightText);
        }
        setMenuRightColor(menuTextColor);
        setMenuRightSize(menuTextSize);
        if (-1 != menuRightIcon) {
            setMenuRightIcon(menuRightIcon);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back container is registered with this listener in initView, so no other view's
        // clicks reach this branch.
        if (v.getId() == R.id.ll_common_title_bar_return) {
            // A set listener replaces the default entirely. Without one, the context is cast to
            // Activity and finished, which requires the view to have been created with an Activity
            // context.
            if (null != mOnBackClickListener) {
                mOnBackClickListener.backClick();
            } else {
                ((Activity) mContext).finish();
            }
        }

    }

    /**
     * 设置标题栏背景(背景设置请使用本方法)
     */
    public CommonTitleBar setTitleBarBackground(int resid){
        // The drawable replaces any color set earlier, and the divider is hidden whatever the
        // image looks like. ContextCompat.getDrawable throws Resources.NotFoundException for an
        // unknown id.
        setBackground(ContextCompat.getDrawable(mContext,resid));
        /** 此方法是设置背景图，所以需要将白色标题栏强制性去除底部横线*/
        mBottomLine.setVisibility(GONE);
        return this;
    }


    /**
     * 设置标题栏背景颜色(背景颜色设置请使用本方法)
     */
    public CommonTitleBar setTitleBarBg(int color){
        setBackgroundColor(color);
        // Exact comparison with opaque white, so translucent or near-white colors hide the
        // divider.
        if(color == Color.WHITE){
            //若为白色背景，默认底部添加横线
            mBottomLine.setVisibility(VISIBLE);
        }else{
            mBottomLine.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 设置标题栏底部线颜色（格式：#B0B0B0）
     */
    public CommonTitleBar setTitleBarLineBg(String color){
        // Null, empty, or strings without a # are ignored. A string that has # but is not a color
        // Color.parseColor accepts makes it throw IllegalArgumentException.
        if(!TextUtils.isEmpty(color) && color.contains("#")){
            mBottomLine.setBackgroundColor(Color.parseColor(color));
        }
        return this;
    }

    /**
     * 设置标题栏背景颜色(背景颜色设置请使用本方法)（格式：#B0B0B0）
     */
    public CommonTitleBar setTitleBarBg(String color){
        // Same input check as setTitleBarLineBg, then the same white-or-hidden divider rule as the
        // int overload. Rejected strings leave both the background and the divider unchanged.
        if(!TextUtils.isEmpty(color) && color.contains("#")){
            int finalColor = Color.parseColor(color);
            setBackgroundColor(finalColor);
            if(finalColor == Color.WHITE){
                //若为白色背景，默认底部添加横线
                mBottomLine.setVisibility(VISIBLE);
            }else{
                mBottomLine.setVisibility(GONE);
            }
        }

        return this;
    }


    /**
     * 设置返回图标
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setTitleBackIcon(int resid) {
        mIconBack.setImageResource(resid);
        return this;
    }

    /**
     * 设置返回图标
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setTitleBackIcon(Drawable drawable) {
        mIconBack.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置返回文字（一般用于 把图标留空，避免资源文件的处理，直接返回文字即可）
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setTitleBackText(CharSequence text) {
        mTvBackText.setText(text);
        return this;
    }

    /**
     * 设置返回文字大小
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setTitleBackTextSize(float size) {
        // The single-argument setTextSize treats size as sp, the same unit the int size setters
        // use.
        mTvBackText.setTextSize(size);
        return this;
    }

    public CommonTitleBar setTitleBackTextColor(String color) {
        // Same # check as the other string color setters; ignored input keeps the current color.
        if(!TextUtils.isEmpty(color) && color.contains("#")){
            int finalColor = Color.parseColor(color);
            mTvBackText.setTextColor(finalColor);
        }

        return this;
    }

    /**
     * 设置返回文字和标题之间的距离(dp)
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setTitleBackTextMargin(int size) {
        // The cast requires the back text's parent to be a LinearLayout. Size is converted from dp
        // by DensityUtils.dp2px and used as the right margin only, keeping the other margins.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvBackText.getLayoutParams();
        layoutParams.rightMargin = DensityUtils.dp2px(mContext, size);
        mTvBackText.setLayoutParams(layoutParams);
        return this;
    }


    /**
     * 标题栏 --- 图片
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setTitleImg(Object url, int width) {
        // Returns unchanged when url is null. Otherwise the image view's width is set from dp
        // first, whatever type url has, and its height is left as the layout gives it.
        if (url == null || mTitleImg == null || mContext == null) return this;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleImg.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(mContext, width);
        mTitleImg.setLayoutParams(layoutParams);
        // A String is handed to MyImageLoader as the image location, and an Integer is used as a
        // drawable resource id. Any other type only gets the width change.
        if (url instanceof String && mContext != null) {
            //网络图片请求
            MyImageLoader.getInstance().displayImage(mContext, (String) url, mTitleImg);
        } else if (url instanceof Integer) {
            //本地图片请求
            if (mContext == null) return this;
            mTitleImg.setImageDrawable(ContextCompat.getDrawable(mContext, (Integer) url));
        }
        return this;
    }

    /**
     * 标题栏 --- 文字
     *
     * @param textRes 标题文字
     * @return CommonTitleBar
     */
    public CommonTitleBar setTitleText(CharSequence textRes) {
        mTitleText.setText(textRes);
        return this;
    }

    /**
     * 标题栏 --- 设置标题文字的左侧图标
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setTitleTextIcon(int leftRes) {
        // Passing 0 for the other sides clears any top, right or bottom drawable set earlier
        // through the four-argument overload.
        mTitleText.setCompoundDrawablesWithIntrinsicBounds(leftRes, 0, 0, 0);
        return this;
    }

    /**
     * 标题栏 --- 设置标题文字的图标
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setTitleTextIcon(int left, int top, int right, int bottom) {
        mTitleText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    /**
     * 标题栏 --- 设置标题文字的size
     *
     * @param sizeSp 标题文字的大小
     * @return CommonTitleBar
     */
    public CommonTitleBar setTitleTextSize(int sizeSp) {
        // Size is taken in sp, the unit every int text-size setter in this class uses.
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    /**
     * 标题栏 --- 设置标题文字的color(请传color)
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setTitleTextColor(int color) {
        mTitleText.setTextColor(color);
        return this;
    }

    /**
     * 标题栏 --- 设置标题文字的color（格式：#000000）
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setTitleTextColor(String color) {
        if(!TextUtils.isEmpty(color) && color.contains("#")){
            mTitleText.setTextColor(Color.parseColor(color));
        }

        return this;
    }

    /**
     * 标题栏 --- 设置标题文字点击事件
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setTitleTextOnClick(OnClickListener onClickListener) {
        // Replaces any earlier listener on the title text; passing null removes it.
        mTitleText.setOnClickListener(onClickListener);
        return this;
    }

    //----------------------最左边控件start----------------------------------------------

    /**
     * 设置title最左的控件文字
     */
    public CommonTitleBar setMenuOneText(CharSequence textRes) {
        // mMenuOne takes nothing from styled attributes, so its text, color, size and icon come
        // only from the layout and these setters.
        mMenuOne.setText(textRes);
        return this;
    }

    public CommonTitleBar setMenuOneColor(int color) {
        mMenuOne.setTextColor(color);
        return this;
    }
    /**
     * 设置字体颜色（格式：#000000）
     *
     * @param color 字体颜色
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuOneColor(String color) {
        if(!TextUtils.isEmpty(color) && color.contains("#")){
            mMenuOne.setTextColor(Color.parseColor(color));
        }

        return this;
    }

    public CommonTitleBar setMenuOneSize(int sizeSp) {
        mMenuOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    public CommonTitleBar setMenuOneIcon(int resIcon) {
        // The icon goes to the right of the text, as for the left and right menus; the middle menu
        // puts its icon on the left instead. A 0 id means no icon.
        mMenuOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, resIcon, 0);
        return this;
    }

    /**
     * 设置最左边控件图标
     *
     * @param drawable 图标
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuOneIcon(Drawable drawable) {
        // Drawable form of the same right-side placement. The drawable's intrinsic size sets its
        // bounds, and null removes the icon.
        mMenuOne.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    /**
     * 设置最左边控件点击事件
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuOneOnClick(OnClickListener onClickListener) {
        mMenuOne.setOnClickListener(onClickListener);
        return this;
    }
    //----------------------最左边控件end----------------------------------------------


    /**
     * 边菜单 --- 设置左边菜单文字
     *
     * @param textRes 左边菜单文字
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuLeftText(CharSequence textRes) {
        // initView also calls this when menuLeftText is set, so a later call overrides the
        // attribute.
        mMenuLeft.setText(textRes);
        return this;
    }

    /**
     * 边菜单 --- 设置左边菜单颜色
     *
     * @param color 字体颜色
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuLeftColor(int color) {
        mMenuLeft.setTextColor(color);
        return this;
    }

    /**
     * 设置字体颜色（格式：#000000）
     *
     * @param color 字体颜色
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuLeftColor(String color) {
        if(!TextUtils.isEmpty(color) && color.contains("#")){
            mMenuLeft.setTextColor(Color.parseColor(color));
        }

        return this;
    }

    /**
     * 边菜单 --- 设置左边菜单大小
     *
     * @param sizeSp 左边菜单大小
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuLeftSize(int sizeSp) {
        mMenuLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    /**
     * 边菜单 --- 设置左边菜单图标
     *
     * @param resIcon 图标
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuLeftIcon(int resIcon) {
        // Only the right-side drawable is given, so any other compound drawables on the menu are
        // cleared. initView calls this for a menuLeftIcon other than -1.
        mMenuLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, resIcon, 0);
        return this;
    }

    /**
     * 边菜单 --- 设置左边菜单图标
     *
     * @param drawable 图标
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuLeftIcon(Drawable drawable) {
        mMenuLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }


    /**
     * 边菜单 --- 设置左边菜单点击事件
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuLeftOnClick(OnClickListener onClickListener) {
        // The left menu has no click handling from this class until a listener is set here.
        mMenuLeft.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 边菜单 --- 设置右边菜单文字
     *
     * @param textRes 右边菜单文字
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuRightText(CharSequence textRes) {
        // initView calls this for a non-empty menuRightText, so a later call overrides that
        // attribute.
        mMenuRight.setText(textRes);
        return this;
    }

    /**
     * 边菜单 --- 设置右边菜单颜色
     *
     * @param color 字体颜色
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuRightColor(int color) {
        mMenuRight.setTextColor(color);
        return this;
    }

    /**
     * 设置字体颜色（格式：#000000）
     *
     * @param color 字体颜色
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuRightColor(String color) {
        if(!TextUtils.isEmpty(color) && color.contains("#")){
            mMenuRight.setTextColor(Color.parseColor(color));
        }

        return this;
    }

    /**
     * 边菜单 --- 设置右边菜单大小
     *
     * @param sizeSp 右边菜单大小
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuRightSize(int sizeSp) {
        mMenuRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    /**
     * 边菜单 --- 设置右边菜单图标
     *
     * @param rightRes 右边菜单图标
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuRightIcon(int rightRes) {
        // Right-side icon; initView calls this for a menuRightIcon attribute other than -1, and 0
        // clears all compound drawables.
        mMenuRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightRes, 0);
        return this;
    }

    /**
     * 边菜单 --- 设置右边菜单图标
     *
     * @param drawable 图标
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuRightIcon(Drawable drawable) {
        mMenuRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    /**
     * 边菜单 --- 设置右边菜单可见状态
     *
     * @param visibility 可视状态
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuRightIconVisibility(int visibility) {
        // The visibility applies to the whole right menu view, hiding its text as well as its
        // icon.
        mMenuRight.setVisibility(visibility);
        return this;
    }

    /**
     * 边菜单 --- 设置右边菜单点击事件
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuRightOnClick(OnClickListener onClickListener) {
        mMenuRight.setOnClickListener(onClickListener);
        return this;
    }

    public CommonTitleBar setMenuMiddleText(CharSequence textRes) {
        // No attribute sets this text, so the middle menu shows only what the layout or these
        // setters give it.
        mMenuMiddle.setText(textRes);
        return this;
    }

    /**
     * 设置字体颜色（格式：#000000）
     *
     * @param color 字体颜色
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuMiddleColor(String color) {
        if(!TextUtils.isEmpty(color) && color.contains("#")){
            mMenuMiddle.setTextColor(Color.parseColor(color));
        }

        return this;
    }

    /**
     *  设置字体颜色
     */
    public CommonTitleBar setMenuMiddleColor(int color) {
        mMenuMiddle.setTextColor(color);
        return this;
    }


    public CommonTitleBar setMenuMiddleSize(int sizeSp) {
        mMenuMiddle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    public CommonTitleBar setMenuMiddleIcon(int resIcon) {
        // Unlike the other menus, the middle menu's icon sits to the left of its text, and the 0
        // arguments clear the other sides.
        mMenuMiddle.setCompoundDrawablesWithIntrinsicBounds(resIcon, 0, 0, 0);
        return this;
    }

    /**
     * 边菜单 --- 设置中间菜单图标
     *
     * @param drawable 图标
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuMiddleIcon(Drawable drawable) {
        mMenuMiddle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    /**
     * 边菜单 --- 设置中间菜单可见状态
     *
     * @param visibility 可视状态
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuMiddleIconVisibility(int visibility) {
        // Sets the visibility of the whole middle menu view, text included.
        mMenuMiddle.setVisibility(visibility);
        return this;
    }

    /**
     * 边菜单 --- 设置中间菜单点击事件
     *
     * @return CommonTitleBar
     */
    public CommonTitleBar setMenuMiddleOnClick(OnClickListener onClickListener) {
        mMenuMiddle.setOnClickListener(onClickListener);
        return this;
    }


    /**
     * 获取搜索控件（未添加时先加载）
     */
    public SearchEditText getSearchEditText(){
        // On the first call only, this inflates the stub. Later calls, and calls after
        // containDefaultSearch has already inflated it, return the same instance.
        if(null == mSearchEditText){
            mViewStubSearch.inflate();
            mSearchEditText = findViewById(R.id.et_common_title_bar_middle);
            //上下间距调整（与原价标题栏的间距不一样，所以需要微调）
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSearchEditText.getLayoutParams();
            // Same 6dp top and bottom margins as the constructor path, so the search field looks
            // the same either way.
            layoutParams.topMargin = DensityUtils.dp2px(mContext, 6);
            layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 6);
            mSearchEditText.setLayoutParams(layoutParams);
        }

        return mSearchEditText;
    }

    /**
     * 获取 --- 检索重命名按钮所在容器
     * @return LinearLayout
     */
    public LinearLayout getMiddleContainOne() {
        // The container found once in initView, returned as is so callers can change its children
        // directly.
        return mMiddleContainOne;
    }

    /**
     * 获取 --- 检索按钮所在容器
     * @return LinearLayout
     */
    public LinearLayout getMiddleContainTwo() {
        // Second container, also found in initView and returned as is.
        return mMiddleContainTwo;
    }


    /**
     * 返回按钮点击监听
     */
    public void setOnBackClickListener(OnTitleBarBackClickListener onBackClickListener) {
        // Replaces the default finish on back click. Passing null restores the default, since
        // onClick checks for null on each click.
        this.mOnBackClickListener = onBackClickListener;
    }


    /**
     * Callback for the back area. When one is set, backClick runs on each click instead of the
     * Activity being finished.
     */
    public interface OnTitleBarBackClickListener {
        /**
         * 监听返回
         */
        void backClick();
    }


}
