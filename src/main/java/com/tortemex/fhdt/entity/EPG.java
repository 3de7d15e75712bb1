/*
 * Holds one programme-guide row for a TV channel: the day, start and end times, order number, live
 * flag and live-player times. The start and end setters take a numeric string, pass it to
 * TimeFormatter and keep only the formatted text. setEndTime also stores the end time in
 * milliseconds, treating its input as seconds. The other members are plain accessors.
 */
package com.tortemex.fhdt.entity;

import com.tortemex.fhdt.util.TimeFormatter;

import java.io.Serializable;

public class EPG implements Serializable
{

    private static final long serialVersionUID = 8135165186581867957L;
    private String day;
    private String startTime;
    private String endTime;
    private long endTimeMillis;
    private int tvId;
    private int orderNum;
    private String programName;
    private int liveFlag;
    private String livePlayerStartTime;
    private String livePlayerEndTime;

    public String getDay()
    {
        return day;
    }

    public void setDay(String day)
    {
        this.day = day;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        try
        {
            // Non-numeric or null input is caught and printed, and startTime keeps its previous
            // value.
            this.startTime = TimeFormatter.getInstance().format(Long.parseLong(startTime));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        // The input is read as seconds, so "1500" gives 1500000 ms. This parse sits outside the
        // try, so non-numeric text throws to the caller before endTime or endTimeMillis changes,
        // unlike setStartTime, which swallows the error.
        this.endTimeMillis = Long.valueOf(endTime)*1000;
        try
        {
            // The formatter receives the raw parsed value, not the millisecond figure computed
            // above.
            this.endTime = TimeFormatter.getInstance().format(Long.parseLong(endTime));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public int getTvId()
    {
        return tvId;
    }

    public void setTvId(int tvId)
    {
        this.tvId = tvId;
    }

    public int getOrderNum()
    {
        return orderNum;
    }

    public void setOrderNum(int orderNum)
    {
        this.orderNum = orderNum;
    }

    public String getProgramName()
    {
        return programName;
    }

    public void setProgramName(String programName)
    {
        this.programName = programName;
    }

    public int getLiveFlag()
    {
        return liveFlag;
    }

    public void setLiveFlag(int liveFlag)
    {
        this.liveFlag = liveFlag;
    }

    public String getLivePlayerStartTime()
    {
        return livePlayerStartTime;
    }

    public void setLivePlayerStartTime(String livePlayerStartTime)
    {
        this.livePlayerStartTime = livePlayerStartTime;
    }

    public String getLivePlayerEndTime()
    {
        return livePlayerEndTime;
    }

    public void setLivePlayerEndTime(String livePlayerEndTime)
    {
        this.livePlayerEndTime = livePlayerEndTime;
    }
}
