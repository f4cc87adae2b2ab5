/*
 * A title bar that inflates top_view into itself and exposes a left image, a right image, a right
 * text and a center text. Each widget's click is forwarded to an optional listener stored in a
 * field, so clicks before a listener is set do nothing. The setters change text, images and
 * visibility. Setting the left or right image listener also makes that image visible, while the
 * right text listener leaves visibility to setRightTextVisibility.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornezo.promotionapp.R;

public class TopView extends RelativeLayout{

	ImageView topLeftImg;
	ImageView topRightImg;
	TextView topRightText;
	TextView topCenterText;
	
	OnLeftClickListener leftListener;
	OnRightClickListener rightListener;
	OnRightTextClickListener rightTextListener;
	OnCenterClickListener centerListener;

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// View.inflate with this as root attaches the layout's children and returns this view, so
		// view.findViewById searches this title bar.
		View view = View.inflate(context, R.layout.top_view, this);
		topLeftImg = (ImageView) view.findViewById(R.id.topLeftImg);
		topRightImg = (ImageView) view.findViewById(R.id.topRightImg);
		topRightText = (TextView) view.findViewById(R.id.topRightText);
		topCenterText = (TextView) view.findViewById(R.id.topCenterText);

		topLeftImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Listeners are read at click time, so they can be set or replaced at any point
				// after construction.
				if(leftListener != null) leftListener.onClick(v);
			}
		});

		topRightImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(rightListener != null) rightListener.onClick(v);
			}
		});

		topRightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(rightTextListener != null) rightTextListener.onTextClick(v);
			}
		});

		topCenterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(centerListener != null) centerListener.onClick(v);
			}
		});
	}


	/**
	 * Delegates to the attribute-set constructor, which inflates top_view and assigns the widget fields.
	 */
	public TopView(Context context) {
		this(context, null);
	}

	/**
	 * 标题
	 * @param str
	 */
	public void setCenterText(String str) {
		topCenterText.setText(str);
	}

	/**
	 * 设置左边图片
	 * @param resourceId
	 */
	public void setLeftResources(int resourceId) {
		topLeftImg.setImageResource(resourceId);
	}
	
	/**
	 * 设置右边图片
	 * @param resourceId
	 */
	public void setRightResources(int resourceId) {
		topRightImg.setImageResource(resourceId);
	}
	
	/**
	 * 设置右边文字
	 * @param str
	 */
	public void setRightText(String str) {
		topRightText.setText(str);
	}
	
	/**
	 * 设置中间图片
	 * @param resourceId
	 */
	public void setCenterDrandwables(int resourceId) {
		// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
		// minimum size first. The image then appears at the right of the center text.
		Drawable pic = getResources().getDrawable(resourceId); 
		pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
		topCenterText.setCompoundDrawables(null, null, pic, null);
	}
	

	/**
	 * 设置右边图标显示隐藏
	 * @param viewState
	 */
	public void setRightVisibility(int viewState) {
		// viewState is passed straight to setVisibility, so it should be View.VISIBLE,
		// View.INVISIBLE or View.GONE.
		topRightImg.setVisibility(viewState);
	}
	
	/**
	 * 设置右边文字显示隐藏
	 * @param viewState
	 */
	public void setRightTextVisibility(int viewState) {
		topRightText.setVisibility(viewState);
	}
	
	
	
	/**
	 * 左图点击事件接口定义
	 */
	public interface OnLeftClickListener {
		void onClick(View v);
	}
	
	/**
	 * 右图点击事件接口定义
	 *
	 */
	public interface OnRightClickListener {
		void onClick(View v);
	}

	/**
	 * 右文点击事件接口定义
	 */
	public interface OnRightTextClickListener {
		/**
		 * The method is onTextClick rather than onClick, so one object can implement this
		 * interface together with OnRightClickListener without a clash.
		 */
		void onTextClick(View v);
	}

	/**
	 * 中文点击事件接口定义
	 */
	public interface OnCenterClickListener {
		void onClick(View v);
	}

	
	
	/**
	 * Making the image visible here means a caller that sets a left listener does not also need a
	 * visibility call.
	 */
	public void setLeftClickListener(OnLeftClickListener listener) {
		this.leftListener = listener;
		topLeftImg.setVisibility(View.VISIBLE);
	}
	
	public void setRightClickListener(OnRightClickListener listener) {
		this.rightListener = listener;
		topRightImg.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Unlike the image listeners, this leaves the right text's visibility unchanged.
	 */
	public void setRightTextClickListener(OnRightTextClickListener listener) {
		this.rightTextListener = listener;
	}
	
	public void setCenterClickListener(OnCenterClickListener listener) {
		this.centerListener = listener;
	}
}
