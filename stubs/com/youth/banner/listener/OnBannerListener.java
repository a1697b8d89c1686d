// Stand-in for banner 1.x's OnBannerListener: a click on the banner's image at position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
