// Replacement for youth banner 1.4: click listener, given the index of the tapped image (the library isn't served by Maven Central).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
