/*
 * Plain data holder for one playback entry: a name, start and end times, a length, a URL and an
 * integer status, each written through its own setter. It holds no logic and does no checks on the
 * values it stores.
 */
package com.tortemex.fhdt.entity.record;

public class PlaybackRecord {

    private String name;

    private long startTime;

    private long endTime;

    private long length;

    private String url;

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
