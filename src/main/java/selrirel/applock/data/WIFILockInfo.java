/*
 * Plain entity pairing a network SSID with an app package name under a nullable row key.
 * WIFILockInfoDao stores the fields as id, SSID and PACKAGE_NAME, and fills in the id after
 * insert.
 */
package selrirel.applock.data;

/**
 * An app locked while a given Wi-Fi network is joined.
 */
public class WIFILockInfo {

    private Long id;
    private String ssid;
    private String packageName;

    public WIFILockInfo() {
    }

    /**
     * Same order as the table's columns.
     */
    public WIFILockInfo(Long id, String ssid, String packageName) {
        this.id = id;
        this.ssid = ssid;
        this.packageName = packageName;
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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
