/*
 * Holds one download task as a row of the JSON-task table: the source URL, the save path and
 * target, and counters for time, speed and bytes. Alongside the row, each object carries
 * runtime-only state: a CancelToken that tracks progress, a random key and a completed flag. start
 * marks the task running and resets the token, and isFinished reads the token instead of the
 * stored fields.
 */
package app.model;

import app.task.CancelToken;
import cn.talbetor.common.UidGenerator;

import java.util.Random;

public class JsonTask {
    /**
     * The Random here is seeded with the current time in milliseconds, so two tasks created in the
     * same millisecond get the same randomKey.
     */
    public final int randomKey = new Random(System.currentTimeMillis()).nextInt();
    public Long id;
    /**
     * Each object gets a freshly generated uuid, but the full constructor replaces it with the
     * uuid it is given.
     */
    public String uuid = UidGenerator.generate();
    public String url;
    public String name;
    public String savePath;
    /**
     * running and cancelled are boxed, so the full constructor can set them to null. isCancelled
     * treats a null cancelled as false, while getRunning returns the null unchanged.
     */
    public Boolean running = false;
    public Boolean cancelled = false;
    /**
     * The token is created anew for each object and is marked transient, so Java serialization
     * skips it. The full constructor does not take it either, so a task rebuilt from stored values
     * starts with a new token.
     */
    public final transient CancelToken progress = new CancelToken();
    public String target;
    public Long startTime =0L;
    public Long speed =0L;
    public Long endTime =0L;
    public Long downloaded =0L;
    public Long total =0L;
    public Long lastBytes =0L;
    public Long remaining =0L;
    /**
     * completed is not a constructor argument and is not read by any method shown, so it stays
     * false unless it is set directly.
     */
    public boolean completed=false;

    public JsonTask(){
    }

    public JsonTask(Long id, String uuid, String url, String name, String savePath, Boolean running, Boolean cancelled, String target, Long startTime, Long speed, Long endTime, Long downloaded, Long total, Long lastBytes, Long remaining) {
        this.id = id;
        this.uuid = uuid;
        this.url = url;
        this.name = name;
        this.savePath = savePath;
        this.running = running;
        this.cancelled = cancelled;
        this.target = target;
        this.startTime = startTime;
        this.speed = speed;
        this.endTime = endTime;
        this.downloaded = downloaded;
        this.total = total;
        this.lastBytes = lastBytes;
        this.remaining = remaining;
    }

    /**
     * start sets running and resets the token, but it leaves cancelled as it is. A task that was
     * cancelled and is then started again still reports isCancelled as true until setCancelled
     * changes it.
     */
    public void start(){
        this.running =true;
        this.progress.reset();
    }

    public Boolean getRunning() {
        return this.running;
    }

    public void setRunning(Boolean running) {
        this.running = running;
    }

    public CancelToken getProgress() {
        return this.progress;
    }

    /**
     * Being finished depends only on the token's state, not on running, completed or the byte
     * counters.
     */
    public boolean isFinished() {
        return this.progress.isDone();
    }
    public boolean isCancelled(){
        if(cancelled==null){
            return false;
        }
        else{
            return cancelled;
        }
    }

    public String getTarget() {
        return this.target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getLastBytes() {
        return this.lastBytes;
    }
    public void setLastBytes(Long lastBytes) {
        this.lastBytes = lastBytes;
    }
    public Long getRemaining() {
        return this.remaining;
    }
    public void setRemaining(Long remaining) {
        this.remaining = remaining;
    }
    public String getSavePath() {
        return this.savePath;
    }
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
    public Long getDownloaded() {
        return this.downloaded;
    }

    public void setDownloaded(Long downloaded) {
        this.downloaded = downloaded;
    }

    public Boolean getCancelled() {
        return this.cancelled;
    }

    public void setCancelled(Boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getSpeed() {
        return this.speed;
    }

    public void setSpeed(Long speed) {
        this.speed = speed;
    }

    /**
     * The result is downloaded times 100 divided by total, with integer division. For example, 512
     * of 2048 gives 51200 / 2048 = 25, and 1 of 3 gives 100 / 3 = 33. A null or zero total gives
     * 0. The result is not capped, so a downloaded value above total gives more than 100.
     */
    public int getPercent() {
        if (this.downloaded!=null && this.total!=null && this.total>0){
            return (int) ((long) (this.downloaded * 100) / total);
        } else {
            return 0;
        }
    }

    public Long getTotal() {
        return this.total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
