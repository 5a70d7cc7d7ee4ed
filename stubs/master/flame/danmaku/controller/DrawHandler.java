// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written for this project.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Holds the callback type of the danmaku view.
 */
public class DrawHandler {

    /** Events of a danmaku view; the stand-in calls prepared() when the view is prepared. */
    public interface Callback {

        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
