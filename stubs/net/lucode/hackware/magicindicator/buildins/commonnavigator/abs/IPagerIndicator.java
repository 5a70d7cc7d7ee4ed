// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * The mark under the selected tab; the navigator hands it the selected title view.
 */
public interface IPagerIndicator {

    void onTitleSelected(View titleView);
}
