/*
 * Plain entity for one stored update check: a nullable row key, an Integer version code, a URL
 * string and a Long check date, each boxed so that null maps to SQL NULL. UpdateVersionManaferDao
 * reads and writes it field by field and sets the id after insert.
 */
package selrirel.applock.data;

/**
 * The last update check: the version found, its URL and the date of the check.
 */
public class UpdateVersionManafer {

    private Long id;
    private Integer versionCode;
    private String updateUrl;
    private Long checkDate;

    public UpdateVersionManafer() {
    }

    /**
     * Argument order follows the column order the DAO reads.
     */
    public UpdateVersionManafer(Long id, Integer versionCode, String updateUrl, Long checkDate) {
        this.id = id;
        this.versionCode = versionCode;
        this.updateUrl = updateUrl;
        this.checkDate = checkDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public Long getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(Long checkDate) {
        this.checkDate = checkDate;
    }
}
