// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written for this project.
package master.flame.danmaku.danmaku.model;

/**
 * A set of danmaku items, as a parser yields it.
 */
public interface IDanmakus {
}
