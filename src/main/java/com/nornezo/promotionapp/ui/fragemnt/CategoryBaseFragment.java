/*
 * Base type giving category fragments an empty reFreshData(CategoryDO) hook.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import com.nornezo.promotionapp.model.CategoryDO;

public class CategoryBaseFragment extends BaseFragment{

	public void reFreshData(CategoryDO categoryDO) {
	}
}
