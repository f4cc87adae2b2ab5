/*
 * FrameLayout subclass adding no behaviour; its three constructors only forward to the matching
 * FrameLayout constructors, giving a separate type for layouts.
 */
package com.nornezo.promotionapp.ui.components.recyclerrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TipsContainer extends FrameLayout {

	public TipsContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TipsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TipsContainer(Context context) {
		super(context);
	}

}
