// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written for this project.
package master.flame.danmaku.danmaku.model;

/**
 * One danmaku (bullet comment) with the text and look the caller gives it.
 */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    private long time;

    /** Sets the play time, in ms, at which the item appears. */
    public void setTime(long time) {
        this.time = time;
    }
}
