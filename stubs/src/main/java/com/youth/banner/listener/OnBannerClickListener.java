// Stand-in for the banner library: told which page of a Banner was tapped, counting from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
