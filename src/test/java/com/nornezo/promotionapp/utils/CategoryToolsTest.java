/*
 * Follows the 精选 ("jx") request chain from its banner model. Each code must have its own table
 * entry, whose second element is the next model, and the loop ends when that element is null.
 */
package com.nornezo.promotionapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 精选 page asks for its sections one after another, each reply naming the next request. */
public class CategoryToolsTest {

    @Test
    public void featuredChainRunsThroughEverySectionFromTheBanner() {
        List<Integer> codes = new ArrayList<>();
        CategoryTools.CategoryModel model = CategoryTools.getBannerRequestModel("jx");
        while (model != null) {
            codes.add(model.requestCode);
            CategoryTools.CategoryModel[] currentAndNext = CategoryTools.getCurrentAndNextRequestModel(model.requestCode);
            assertNotNull("no table for code " + model.requestCode, currentAndNext[0]);
            assertEquals(model.requestCode, currentAndNext[0].requestCode);
            model = currentAndNext[1];
        }
        // The exact order fixes the chain, including 30 and 31 between 19 and 20. A missing code
        // fails on the null check before this line.
        assertEquals(Arrays.asList(4, 5, 6, 7, 8, 9, 10, 12, 13, 16, 17, 18, 19, 30, 31, 20, 21, 22, 27, 28), codes);
    }
}
