// Stand-in for Banner's BannerConfig (com.youth.banner), written for this project.
package com.youth.banner;

/**
 * The banner style and indicator position values that Banner takes.
 */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
