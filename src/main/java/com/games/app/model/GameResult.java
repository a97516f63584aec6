package com.games.app.model;

/**
 * One game of the results call. Active games carry an empty result; open_time_sort and msg_status
 * are taken in constructor order, but nothing reads them.
 */
public class GameResult {
    public final String gameId;
    public final String gameName;
    public final String openTime;
    public final String closeTime;
    public final String result;
    public final String msg;

    public GameResult(String gameId, String gameName, String openTime, String openTimeSort,
                      String closeTime, String result, String msg, String msgStatus) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.result = result;
        this.msg = msg;
    }
}
