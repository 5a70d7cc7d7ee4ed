// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written for this project.
package master.flame.danmaku.danmaku.model;

/**
 * Play clock of a danmaku view, handed to DrawHandler.Callback.updateTimer.
 */
public class DanmakuTimer {
}
