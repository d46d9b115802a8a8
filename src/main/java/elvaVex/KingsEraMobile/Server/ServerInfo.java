/*
 * Plain holder for one server row, filled from the server-list JSON by ServerListFetchTask and
 * read by ServerListAdapter and the click listeners. Every field is a String and stays null until
 * it is set.
 */
package elvaVex.KingsEraMobile.Server;

public class ServerInfo {
    private String serverName;
    /**
     * Receives the activity's translateSpeed result, whereas speed holds the raw JSON value.
     */
    private String speedLevel;
    private String startDate;
    private String playerCount;
    /**
     * Compared with "playing" and "new" to pick the row style and the click action.
     */
    private String status;
    private String theme;
    private String address;
    /**
     * Raw speed value, passed to the activity's speedIcon to choose the row image.
     */
    private String speed;

    public String getSpeed() {
        return this.speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setSpeedLevel(String speedLevel) {
        this.speedLevel = speedLevel;
    }

    public String getPlayerCount() {
        return this.playerCount;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTheme() {
        return this.theme;
    }

    public void setPlayerCount(String playerCount) {
        this.playerCount = playerCount;
    }

    public String getStatus() {
        return this.status;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
