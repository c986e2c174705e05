// Stand-in for DanmakuFlameMaster's BaseDanmaku (not served by any registry): one danmaku item.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
}
