// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title view; the navigator tells it when its page is selected or left.
 */
public interface IPagerTitleView {

    void onSelected();

    void onDeselected();
}
