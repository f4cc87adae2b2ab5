/*
 * Converts drag distance so it tracks one-to-one up to the refresh distance, then adds damped
 * extra movement that levels off.
 */
package com.nornezo.promotionapp.ui.components.recyclerrefreshlayout;

/**
 * 模仿谷歌效果的下拉距离转换器
 */
public class MaterialDragDistanceConverter implements IDragDistanceConverter {

    public MaterialDragDistanceConverter() {
    }

    @Override
    public float convert(float scrollDistance, float refreshDistance) {
        // 下拉进度的百分比，可能大于1
        final float originDragPercent = Math.abs(scrollDistance / refreshDistance);
        // 触发刷新的界限
        final float slingshotDist = refreshDistance;
        // 下拉进度的百分比，最大为1
        final float dragPercent = Math.min(1f, Math.abs(originDragPercent));
        final float extraOS = Math.abs(scrollDistance) - slingshotDist;
        final float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
        final float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
        final float extraMove = slingshotDist * tensionPercent * 2;

        // Example with refreshDistance 100: a 200 drag gives 100 plus extraMove 75 (tension 1,
        // tensionPercent 0.375), so 175; from 300 on the tension caps at 2, giving 200. The int
        // cast drops fractions.
        int convertY = (int) ((slingshotDist * dragPercent) + extraMove);
        return convertY;
    }
}
