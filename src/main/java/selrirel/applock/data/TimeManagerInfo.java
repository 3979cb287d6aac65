/*
 * Plain entity with a nullable row key, a name and two Long bounds, read and written field by
 * field by TimeManagerInfoDao. A null id lets the database choose a key on insert, and the DAO
 * then stores it back through setId.
 */
package selrirel.applock.data;

/**
 * A time window in which locking applies.
 */
public class TimeManagerInfo {

    private Long id;
    private String name;
    private Long startTime;
    private Long endTime;

    public TimeManagerInfo() {
    }

    /**
     * Argument order matches the order readEntity reads the columns: id, name, startTime, endTime.
     */
    public TimeManagerInfo(Long id, String name, Long startTime, Long endTime) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
