// Stand-in for Umeng share and login (com.umeng.socialize), written for this project.
package com.umeng.socialize.bean;

/**
 * Share and login platforms; toString() gives the constant's name.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA
}
