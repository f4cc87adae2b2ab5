/*
 * Strategy mapping raw drag distance and a refresh threshold to a displayed distance.
 */
package com.nornezo.promotionapp.ui.components.recyclerrefreshlayout;

/**
 * 下拉距离转换器：将手指下拉产生的真实距离转换为可视距离，实现类似Google下拉刷新的效果
 */
public interface IDragDistanceConverter {

    float convert(float scrollDistance, float refreshDistance);

}
