/*
 * A page-change callback for the home pager that overrides no page events.
 */
package com.calsaren.businesscardmaker.activity.homeactivity;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    PageChangeCallback() {
    }
}
