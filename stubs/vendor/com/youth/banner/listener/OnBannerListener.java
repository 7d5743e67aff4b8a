/* Stand-in for the youth banner library (not served): a tap on a slide (0-based). */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
