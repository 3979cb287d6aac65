/*
 * Plain entity for one network's rule: a nullable row key, an SSID and a Boolean switch.
 * WIFILockManagerDao stores the switch as 0 or 1 and keeps null as SQL NULL, so the switch has
 * three states.
 */
package selrirel.applock.data;

/**
 * A Wi-Fi network whose lock rule is on or off.
 */
public class WIFILockManager {

    private Long id;
    private String ssid;
    private Boolean isOn;

    public WIFILockManager() {
    }

    /**
     * Same order as the table's columns.
     */
    public WIFILockManager(Long id, String ssid, Boolean isOn) {
        this.id = id;
        this.ssid = ssid;
        this.isOn = isOn;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public Boolean getIsOn() {
        return isOn;
    }

    public void setIsOn(Boolean isOn) {
        this.isOn = isOn;
    }
}
