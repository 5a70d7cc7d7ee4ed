// Stand-in for Banner (com.youth.banner), written for this project.
package com.youth.banner.listener;

/**
 * Click on a banner page; position is the page's index in the image list.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
