// Stand-in for Umeng share and login (com.umeng.socialize), written for this project.
package com.umeng.socialize.media;

/**
 * Web page to share. The stand-in shares nothing, so it keeps nothing.
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
