/*
 * Holds a channel id and name with an untyped data list, each read and written through plain
 * accessors; setData keeps the caller's list by reference.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：电台实体类
 */
public class UradioObject implements Serializable {
    private static final long serialVersionUID = 6373614047349878263L;
    private int tvchannelid;
    private String tvchannelname;
    /**
     * Null until setData is called.
     */
    private List data;

    public int getTvchannelid() {
        return tvchannelid;
    }

    public void setTvchannelid(int tvchannelid) {
        this.tvchannelid = tvchannelid;
    }

    public String getTvchannelname() {
        return tvchannelname;
    }

    public void setTvchannelname(String tvchannelname) {
        this.tvchannelname = tvchannelname;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}
