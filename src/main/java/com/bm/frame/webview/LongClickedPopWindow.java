/*
 * Shows a popup window whose content is a layout picked by the constructor's numeric type, and
 * lets callers reach child views by id through getView. Only type 5 (IMAGE_VIEW_POPUPWINDOW)
 * inflates a layout; any other type leaves the content view unset.
 */
package com.bm.frame.webview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bm.frame.R;

public class LongClickedPopWindow extends PopupWindow{
	
	public static final int IMAGE_VIEW_POPUPWINDOW = 5;

	private int type;                                      //标识 哪种界面
	private Context context;                              //上下文对象
	private View mLongClickView;                         //要显示的布局
	
	public LongClickedPopWindow(Context context, int type, int width ,int height) {
		super(context);
		this.context = context;
		this.type = type;

		// initTab must run before setContentView, because it is what assigns mLongClickView.
		initTab();
		this.setWidth(width);
		this.setHeight(height);
		this.setContentView(mLongClickView);
		this.setOutsideTouchable(true);
		// Focusable together with outside-touchable lets a touch outside the popup dismiss it.
		this.setFocusable(true); // 使其聚集
	}

	/**
	 * 初始化要显示的布局
	 */
	private void initTab() {
		LayoutInflater inflater = LayoutInflater.from(context);
		switch (type) {
			//图片长按显示的PopWindow
			case IMAGE_VIEW_POPUPWINDOW:
				mLongClickView = inflater.inflate(R.layout.webview_item_longclicked_layout, null);
				break;

		}
	}
	
	public View getView(int id){
		// Searches the inflated layout and its descendants, returning null if no view has this id.
		return mLongClickView.findViewById(id);			
	}
}
