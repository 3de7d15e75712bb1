/*
 * Describes a program as a serializable bag of fields, most reached through plain getters and
 * setters. A few setters do more: setEPGList appends one EPG entry to a lazily created list, and
 * the long overloads of setUpdateTime and setCreateTime turn a timestamp into text through
 * TimeFormatter. Identity is the pair channelId and programId, used by both equals and hashCode,
 * while toString prints only a handful of fields. The transient drawable is not carried across
 * serialization.
 */
package com.tortemex.fhdt.entity;

import android.graphics.drawable.Drawable;

import com.tortemex.fhdt.util.TimeFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Program implements Serializable {

    private static final long serialVersionUID = -8694609959485365251L;

    private int audionum;
    private int isreplace;
    private List audios;
    private int totalNum;
    private int readNum;
    /**
     * Starts as an empty string, unlike the other String fields, which stay null until set.
     */
    private String newestTitle = "";
    /**
     * Together with channelId this forms the identity used by equals and hashCode; both default to
     * 0, so freshly created Program objects are equal to each other.
     */
    private int programId;
    private String programName;
    private String logo;
    private String thumbimg;
    private String subTitle2;
    private String chargeActualFee;
    private int isFav;
    private int postNumber;
    private int resourceNumber;
    private int order;
    private int status;
    private String yijianxiazai;
    private int isNew;
    private String createTime;
    private String updateCount;
    private int channelId;
    private String televisionStation;
    // 当前直播音频是否免费
    private int chargeActualType;

    /**
     * Null until setEpgList or the first setEPGList call; setEpgList replaces the whole list,
     * while setEPGList appends to it.
     */
    private List epgList;
    private String date;
    private String startTime;
    private String endTime;
    private int liveFlag;
    /**
     * Marked transient, so it is skipped when the object is serialized and is null after
     * deserialization.
     */
    private transient Drawable d;
    /**
     * updateTime holds display text and updateTimeForLong the raw value. Only setUpdateTime(long)
     * writes both, so the two can disagree after the String setter or setUpdateTimeForLong runs.
     */
    private String updateTime;
    private long updateTimeForLong;
    private String channelName;
    private String introduce;
    private int newestItemId;
    private int isbuy;
    private long downloadTotalfilesize;
    private String collected_type;
    private boolean checked;
    private long newestTime;
    private int listennum;
    private String state;
    private String compere;
    private int categoryid;
    private boolean expanded;
    
    private int favNum;
    private String rectitle;
    private String recimage;
    private String subTitle;
    
    public int getListennum() {
        return listennum;
    }

    public void setListennum(int listennum) {
        this.listennum = listennum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getThumbimg() {
        return thumbimg;
    }

    public void setThumbimg(String thumbimg) {
        this.thumbimg = thumbimg;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTelevisionStation() {
        return televisionStation;
    }

    public void setTelevisionStation(String televisionStation) {
        this.televisionStation = televisionStation;
    }

    public String getCompere() {
        return compere;
    }

    public void setCompere(String compere) {
        this.compere = compere;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getChargeActualType() {
        return chargeActualType;
    }

    public void setChargeActualType(int chargeActualType) {
        this.chargeActualType = chargeActualType;
    }

    public String getChargeActualFee() {
        return chargeActualFee;
    }

    public void setChargeActualFee(String chargeActualFee) {
        this.chargeActualFee = chargeActualFee;
    }

    public int getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(int isbuy) {
        this.isbuy = isbuy;
    }

    public int getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }

    public List getEpgList() {
        return epgList;
    }

    /**
     * Replaces the list wholesale, null included, discarding any entries added through setEPGList.
     */
    public void setEpgList(List epgList) {
        this.epgList = epgList;
    }
    /**
     * Appends rather than replaces: the list is created on first use, so three calls on a fresh
     * Program leave a list of three entries. A null epg is added like any other value.
     */
    public void setEPGList(EPG epg) {
        if(epgList == null){
            epgList = new  ArrayList();
        }
        epgList.add(epg);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUpdateTimeForLong() {
        return updateTimeForLong;
    }

    /**
     * Sets only the text; updateTimeForLong keeps its old value.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The raw value is stored before formatting with the pattern MM月dd日 HH:mm. If TimeFormatter
     * throws, updateTimeForLong already holds the new value while updateTime keeps its previous
     * text, and the stack trace is printed.
     */
    public void setUpdateTime(long updateTimeForLong) {
        this.updateTimeForLong = updateTimeForLong;
        try {
            this.updateTime = TimeFormatter.getInstance().format(updateTimeForLong,"MM月dd日 HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Drawable getD() {
        return d;
    }

    public void setD(Drawable d) {
        this.d = d;
    }

    public int getPostNumber() {
        return postNumber;
    }

    public void setPostNumber(int postNumber) {
        this.postNumber = postNumber;
    }

    public int getResourceNumber() {
        return resourceNumber;
    }

    public void setResourceNumber(int resourceNumber) {
        this.resourceNumber = resourceNumber;
    }

    public String getYijianxiazai() {
        return yijianxiazai;
    }

    public void setYijianxiazai(String yijianxiazai) {
        this.yijianxiazai = yijianxiazai;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(String updateCount) {
        this.updateCount = updateCount;
    }


    public long getDownloadTotalfilesize() {
        return downloadTotalfilesize;
    }

    public void setDownloadTotalfilesize(long downloadTotalfilesize) {
        this.downloadTotalfilesize = downloadTotalfilesize;
    }

    public String getCollected_type() {
        return collected_type;
    }

    public void setCollected_type(String collected_type) {
        this.collected_type = collected_type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getNewestTitle() {
        return newestTitle;
    }

    public void setNewestTitle(String newestTitle) {
        this.newestTitle = newestTitle;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Unlike setUpdateTime(long), the raw value is not kept; only the text from
     * TimeFormatter.formatTime is stored. A formatting exception prints its trace and leaves
     * createTime unchanged.
     */
    public void setCreateTime(long createTime) {
        try {
            this.createTime = TimeFormatter.formatTime(createTime);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;

    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public int getFavNum() {
        return favNum;
    }

    public void setFavNum(int favNum) {
        this.favNum = favNum;
    }

    @Override
    public String toString(){

       // Shows only programId, programName, readNum, totalNum and order. channelId, which equals
       // depends on, is left out, so two unequal programs can print alike.
       return "Program [programId=" + programId + ", programName=" + programName
                + ", readNum=" + readNum + ", totalNum=" + totalNum
                + ", order=" + order + "]";
    }

    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true; 
        } 
  
        // instanceof accepts subclasses, and only channelId and programId are compared. Objects
        // that differ in every other field, names included, are therefore equal when these two
        // match.
        if(o instanceof Program) {
            Program obj = (Program)o; 
            return obj.getChannelId() == getChannelId() && obj.getProgramId() == getProgramId(); 
        }  
           
        return false;  
    }

    @Override
    public int hashCode() {
        // Summing the two ids stays consistent with equals, since equal pairs give equal sums.
        // Different pairs can still collide: programId 5 with channelId 3 and programId 3 with
        // channelId 5 both hash to 8, and equals then tells them apart.
        return programId + channelId;
    }

    public String getRecimage() {
        return recimage;
    }

    public void setRecimage(String recimage) {
        this.recimage = recimage;
    }

    public String getRectitle() {
        return rectitle;
    }

    public void setRectitle(String rectitle) {
        this.rectitle = rectitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
    public int getNewestItemId() {
        return newestItemId;
    }

    public void setNewestItemId(int newestItemId) {
        this.newestItemId = newestItemId;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public int getAudionum() {
        return audionum;
    }

    public void setAudionum(int audionum) {
        this.audionum = audionum;
    }

    public int getIsreplace() {
        return isreplace;
    }

    public void setIsreplace(int isreplace) {
        this.isreplace = isreplace;
    }

    public List getAudios() {
        return audios;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setAudios(List audios) {
        this.audios = audios;
    }
    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }
    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getNewestTime() {
        return newestTime;
    }

    public void setNewestTime(long newestTime) {
        this.newestTime = newestTime;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Sets only the raw value and leaves updateTime as it was, unlike setUpdateTime(long), which
     * also reformats the text.
     */
    public void setUpdateTimeForLong(long updateTimeForLong) {
        this.updateTimeForLong = updateTimeForLong;
    }
}
