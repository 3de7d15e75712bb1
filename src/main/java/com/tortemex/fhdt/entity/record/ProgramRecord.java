/*
 * Plain mutable record for a program entry: position and counts (index, count, progress, total),
 * three timestamps for creation, update and expiry, plus a description and an image URL. Each
 * accessor only reads or writes its field, with no validation and no derived values. Callers
 * therefore own the consistency between, for example, progress and total or createdAt and
 * expireAt.
 */
package com.tortemex.fhdt.entity.record;

public class ProgramRecord {

    private int index;

    private int count;

    private int progress;

    private int total;

    /**
     * Stored as a long like the other two timestamps; the class does not fix their unit.
     */
    private long createdAt;

    private long expireAt;

    private long updatedAt;

    private String description;

    private String imageUrl;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
