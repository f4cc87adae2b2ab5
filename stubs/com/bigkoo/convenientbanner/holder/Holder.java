// Stand-in for ConvenientBanner's Holder: written from this project's callers.
// One page of the banner: createView makes its view, UpdateUI binds the item at a data position.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
