// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written for this project.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Source of the items a danmaku view starts with.
 */
public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();
}
