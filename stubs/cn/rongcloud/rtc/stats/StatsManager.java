// Stand-in for the media statistics collector: only remembers the room it reports for.
package cn.rongcloud.rtc.stats;

public class StatsManager {

    public static final StatsManager instance = new StatsManager();
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
