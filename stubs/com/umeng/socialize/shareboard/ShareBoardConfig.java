// Stand-in for Umeng share and login (com.umeng.socialize), written for this project.
package com.umeng.socialize.shareboard;

/**
 * Look of the share board. The stand-in's board is a plain list, so the settings are accepted
 * and not used.
 */
public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_CENTER = 1;
    public static final int BG_SHAPE_CIRCULAR = 1;

    public void setIndicatorVisibility(boolean visible) {
    }

    public void setShareboardPostion(int position) {
    }

    public void setMenuItemBackgroundShape(int shape) {
    }
}
