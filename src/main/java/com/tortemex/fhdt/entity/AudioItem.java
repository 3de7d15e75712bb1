/*
 * Holds one audio or video entry's metadata, counters, URLs, and download and playback state as a
 * serializable bean that fulfils the PlayableItem contract. Most members are plain accessors, but
 * a few setters convert their input, turning an int duration or a long timestamp into display text
 * through TimeFormatter. The PlayableItem overrides give playback code the audio ID, play URL,
 * length and last position. getAudioType maps category IDs 3 and 5 to type codes 1 and 2. equals
 * and hashCode rest only on audioId. getShareUrl derives a share link from the download URL, keyed
 * by audioId.
 */
package com.tortemex.fhdt.entity;

import android.text.TextUtils;

import com.tortemex.fhdt.util.TimeFormatter;
import com.tortemex.fhdt.util.UrlCrypto;

import java.io.Serializable;

public class AudioItem extends PlayableItem implements Serializable
{

    private int id;
    private String audioName;
    private String audioInfo;
    private String createdTime;
    private long audioUpdateTime;
    private int duration;
    /**
     * This is the display string for the duration, kept apart from the int duration that
     * getTotalLength returns. The two are set by different setters and are never synchronised.
     */
    private String audioDuration;
    private int watchingnum;
    private int downloadnum;
    private int collectnum;
    private String focusimg;
    /**
     * Both getsmallimgpath/setsmallimgpath and getAudioLogoUrl/setAudioLogoUrl read and write this
     * field, so either pair sees the other's value.
     */
    private String audioLogoUrl;
    private String audioPostUrl;
    private int listenNum;
    private int lastPlayPosition;
    private int channelId;
    private int main_channelId;
    private String channelName;
    private int commentNum;
    private String commentUrl;
    private int programid;
    private String programName;
    private int displayorder;
    private String broadcastDay;

    private int tvId;
    private int audioId;
    private String operationType;
    /**
     * These URL and file-name fields start as empty strings rather than null. The play and
     * download URL getters also turn a later null or empty value back into "".
     */
    private String audioPlayUrl = "";
    private String audioDownloadUrl = "";
    private String audioFileName = "";
    /**
     * The category ID drives getAudioType and the category labels sent by the download analytics
     * events. Only 3 and 5 are special; every other value, including an unset 0, takes the
     * default.
     */
    private int categoryid;
    private int itemid;
    private int resourceid;
    private int ispay;
    private int isbuy;
    // 资源的来源
    private String source = "";
    // 资源是否能试听
    private String allowTrialplay = "";
    private int isfav;
    private int favnum;

    private boolean isvideo;
    /**
     * Starts empty but has a plain getter, so a null set later comes back as null.
     */
    private String videoPlayUrl = "";

    private String programlogo;
    private String compere;

    private String recTitle;

    /**
     * 已经下载的文件长度
     */
    private int lastDownloadFileSize = 0;
    /**
     * 总文件长度
     */
    private int totalFileSize = 0;

    /**
     * 资源下载状态
     */
    private String downLoadStatus;
    /**
     * 播放状态
     */
    private String playStatus;
    /**
     * The array is stored and returned as the same reference, so a change made through the
     * setter's argument or the getter's result is seen by this item.
     */
    private byte[] audioImage;
    private boolean isSelected;
    private String recimage; // 推荐的图片
    private boolean isdownloaded;
    private String subTitle; // 副标题

    private String subTitle2;
    private String sta_title;

    private int audioOrder;
    /**
     * rtime is written only by setRtime. setBroadcastDay(long) formats its own argument and does
     * not store it here.
     */
    private long rtime;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getAudioName()
    {
        return audioName;
    }

    public void setAudioName(String audioName)
    {
        this.audioName = audioName;
    }

    public String getAudioInfo()
    {
        return audioInfo;
    }

    public void setAudioInfo(String audioInfo)
    {
        this.audioInfo = audioInfo;
    }

    public String getCreatedTime()
    {

        return createdTime;
    }

    public void setCreatedTime(String createdTime)
    {
        this.createdTime = createdTime;
    }

    public long getAudioUpdateTime()
    {
        return audioUpdateTime;
    }

    public void setAudioUpdateTime(long audioUpdateTime)
    {
        this.audioUpdateTime = audioUpdateTime;
    }

    public String getAudioDuration()
    {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration)
    {
        this.audioDuration = audioDuration;
    }

    public void setAudioDuration(int audio_duration)
    {
        // This overload formats a numeric duration with TimeFormatter.formatDuration and keeps
        // only the resulting string. The int duration field is left unchanged.
        this.audioDuration = TimeFormatter.formatDuration(audio_duration);
    }

    public String getFocusimg()
    {
        return focusimg;
    }

    public void setFocusimg(String focusimg)
    {
        this.focusimg = focusimg;
    }

    /**
     * This lower-case accessor reads audioLogoUrl, the same field that getAudioLogoUrl returns.
     */
    public String getsmallimgpath()
    {
        return audioLogoUrl;
    }
    
    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setsmallimgpath(String smallimgpath)
    {
        this.audioLogoUrl = smallimgpath;
    }

    /**
     * The big-image accessors are the only ones backed by audioPostUrl.
     */
    public String getbigimgpath()
    {
        return audioPostUrl;
    }

    public void setbigimgpath(String bigimgpath)
    {
        this.audioPostUrl = bigimgpath;
    }

    public int getListenNum()
    {
        return listenNum;
    }

    public void setListenNum(int listenNum)
    {
        this.listenNum = listenNum;
    }

    public int getCommentNum()
    {
        return commentNum;
    }

    public void setCommentNum(int commentNum)
    {
        this.commentNum = commentNum;
    }

    public int getChannelId()
    {
        return channelId;
    }

    public void setChannelId(int channelId)
    {
        this.channelId = channelId;
    }

    public String getCommentUrl()
    {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl)
    {
        this.commentUrl = commentUrl;
    }

    public int getProgramid()
    {
        return programid;
    }

    public void setProgramid(int programid)
    {
        this.programid = programid;
    }

    public String getProgramName()
    {
        return programName;
    }

    public void setProgramName(String programName)
    {
        this.programName = programName;
    }

    public int getDisplayorder()
    {
        return displayorder;
    }

    public void setDisplayorder(int displayorder)
    {
        this.displayorder = displayorder;
    }

    public int getAudioId()
    {
        return audioId;
    }

    public void setAudioId(int audioId)
    {
        this.audioId = audioId;
    }

    public String getOperationType()
    {
        return operationType;
    }

    public void setOperationType(String operationType)
    {
        this.operationType = operationType;
    }

    public String getAudioPlayUrl()
    {
        // Null and empty both come back as "", so callers need no null check. getPlayUrl, by
        // contrast, returns the field as stored.
        return TextUtils.isEmpty(audioPlayUrl) ? "" : audioPlayUrl;
    }

    public void setAudioPlayUrl(String audioPlayUrl)
    {
        this.audioPlayUrl = audioPlayUrl;
    }

    public String getAudioDownloadUrl()
    {
        // Uses the same null and empty handling as getAudioPlayUrl, and getShareUrl relies on it.
        return TextUtils.isEmpty(audioDownloadUrl) ? "" : audioDownloadUrl;
    }

    public void setAudioDownloadUrl(String audioDownloadUrl)
    {
        this.audioDownloadUrl = audioDownloadUrl;
    }

    public String getBroadcastDay()
    {
        return broadcastDay;
    }

    public void setBroadcastDay(String broadcastDay)
    {
        this.broadcastDay = broadcastDay;
    }

    public void setBroadcastDay(long rtime)
    {
        // Formats the timestamp through TimeFormatter with a month, day, hour and minute pattern,
        // replacing any string set through the String overload.
        this.broadcastDay = TimeFormatter.getInstance().format(rtime, "MM月dd日 HH:mm");
    }

    public int getTvId()
    {
        return tvId;
    }

    public void setTvId(int tvId)
    {
        this.tvId = tvId;
    }

    public int getLastPlayPosition()
    {
        return lastPlayPosition;
    }

    public void setLastPlayPosition(int lastPlayPosition)
    {
        this.lastPlayPosition = lastPlayPosition;
    }

    public String getAudioFileName()
    {
        return audioFileName;
    }

    public void setAudioFileName(String audioFileName)
    {
        this.audioFileName = audioFileName;
    }

    public int getLastDownloadFileSize()
    {
        return lastDownloadFileSize;
    }

    public void setLastDownloadFileSize(int lastDownloadFileSize)
    {
        this.lastDownloadFileSize = lastDownloadFileSize;
    }

    public int getTotalFileSize()
    {
        return totalFileSize;
    }

    public void setTotalFileSize(int totalFileSize)
    {
        this.totalFileSize = totalFileSize;
    }

    public String getDownLoadStatus()
    {
        return downLoadStatus;
    }

    public void setDownLoadStatus(String downLoadStatus)
    {
        this.downLoadStatus = downLoadStatus;
    }

    public String getPlayStatus()
    {
        return playStatus;
    }

    public void setPlayStatus(String playStatus)
    {
        this.playStatus = playStatus;
    }

    public byte[] getAudioImage()
    {
        return audioImage;
    }

    public void setAudioImage(byte[] audioImage)
    {
        this.audioImage = audioImage;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public String getChannelName()
    {
        return channelName;
    }

    public void setChannelName(String channelName)
    {
        this.channelName = channelName;
    }

    public boolean isCollected()
    {
        return isCollected;
    }

    public void setCollected(boolean isCollected)
    {
        this.isCollected = isCollected;
    }

    public int getItemid()
    {
        return itemid;
    }

    public void setItemid(int itemid)
    {
        this.itemid = itemid;
    }

    public boolean isIsvideo()
    {
        return isvideo;
    }

    public void setIsvideo(boolean isvideo)
    {
        this.isvideo = isvideo;
    }

    public String getAudioLogoUrl()
    {
        return audioLogoUrl;
    }

    public void setAudioLogoUrl(String audioLogoUrl)
    {
        this.audioLogoUrl = audioLogoUrl;
    }

    public String getAllowTrialplay()
    {
        return allowTrialplay;
    }

    public void setAllowTrialplay(String allowTrialplay)
    {
        this.allowTrialplay = allowTrialplay;
    }

    public int getIspay()
    {
        return ispay;
    }

    public void setIspay(int ispay)
    {
        this.ispay = ispay;
    }

    public int getIsbuy()
    {
        return isbuy;
    }

    public void setIsbuy(int isbuy)
    {
        this.isbuy = isbuy;
    }

    public String getVideoPlayUrl()
    {
        return videoPlayUrl;
    }

    public void setVideoPlayUrl(String videoPlayUrl)
    {
        this.videoPlayUrl = videoPlayUrl;
    }

    public String getProgramlogo()
    {
        return programlogo;
    }

    public void setProgramlogo(String programlogo)
    {
        this.programlogo = programlogo;
    }

    public String getCompere()
    {
        return compere;
    }

    public void setCompere(String compere)
    {
        this.compere = compere;
    }

    public String getRecTitle()
    {
        return recTitle;
    }

    public void setRecTitle(String recTitle)
    {
        this.recTitle = recTitle;
    }

    public int getMain_channelId()
    {
        return main_channelId;
    }

    public void setMain_channelId(int main_channelId)
    {
        this.main_channelId = main_channelId;
    }

    public int getCategoryid()
    {
        return categoryid;
    }

    public void setCategoryid(int categoryid)
    {
        this.categoryid = categoryid;
    }

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public int getIsfav()
    {
        return isfav;
    }

    public void setIsfav(int isfav)
    {
        this.isfav = isfav;
    }

    public int getFavnum()
    {
        return favnum;
    }

    public void setFavnum(int favnum)
    {
        this.favnum = favnum;
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    private boolean isCollected;
    private boolean expanded;

    /**
     * categoryid为3时(有声书)返回1，为5时(公开课)返回2，其余返回0
     */
    @Override
    public int getAudioType()
    {
        // Type codes: categoryid 3 gives 1, 5 gives 2, and any other value, including the 0 of an
        // unset item, gives 0.
        switch (categoryid)
        {
            case 3:
                return 0x1;
            case 5:
                return 0x2;
            default:
                return 0x0;
        }
    }



    @Override
    public int hashCode()
    {
        // The hash is audioId offset by 31, so audioId 1024 hashes to 1055. Because equals also
        // compares only audioId, equal items always hash alike.
        return audioId + 31;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Because the class check is exact, an instance of a subclass never equals an AudioItem,
        // even with the same audioId.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        AudioItem other = (AudioItem) obj;
        // Only audioId is compared; names, URLs and state are ignored. An item reloaded with newer
        // metadata still equals the old copy.
        if (audioId != other.audioId)
        {
            return false;
        }
        return true;
    }

    @Override
    public String getPlayAudioId() {
        // The audio ID comes back as its decimal string, so 42 becomes "42".
        return audioId + "";
    }

    @Override
    public String getPlayUrl() {
        // Returns the raw field, so a null passed to setAudioPlayUrl comes back as null here, not
        // as the "" that getAudioPlayUrl would give.
        return audioPlayUrl;
    }

    @Override
    public int getTotalLength() {
        // The total length is the int duration field, not the formatted audioDuration string.
        return duration;
    }

    @Override
    public int getCurrentPlayPosition() {
        return lastPlayPosition;
    }

    public int getDownloadnum()
    {
        return downloadnum;
    }

    public void setDownloadnum(int downloadnum)
    {
        this.downloadnum = downloadnum;
    }

    public int getWatchingnum()
    {
        return watchingnum;
    }

    public void setWatchingnum(int watchingnum)
    {
        this.watchingnum = watchingnum;
    }

    public int getCollectnum()
    {
        return collectnum;
    }

    public void setCollectnum(int collectnum)
    {
        this.collectnum = collectnum;
    }

    @Override
    public String getShareUrl()
    {
        // Reads through getAudioDownloadUrl, so a null download URL counts as empty and skips
        // decoding.
        String url = getAudioDownloadUrl();
        if(!TextUtils.isEmpty(url))
        {
            String audioId = "" + this.audioId;
            // The key is built from audioId's decimal string and passed with the download URL to
            // UrlCrypto.decodeUrl. Any exception is printed, and control falls through to the
            // empty result.
            String signatrue = UrlCrypto.createKey(audioId);
            try
            {
                String shareUrl = UrlCrypto.decodeUrl(url, signatrue);
                return shareUrl;
            } catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // Reached for an empty download URL or a failed decode; both return an empty string.
        return "";
    }

    public boolean isIsdownloaded()
    {
        return isdownloaded;
    }

    public void setIsdownloaded(boolean isdownloaded)
    {
        this.isdownloaded = isdownloaded;
    }

    public String getRecimage()
    {
        return recimage;
    }

    public void setRecimage(String recimage)
    {
        this.recimage = recimage;
    }

    public String getSubTitle()
    {
        return subTitle;
    }

    public void setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public String getSta_title() {
        return sta_title;
    }

    public void setSta_title(String sta_title) {
        this.sta_title = sta_title;
    }

    @Override
    public String getMiniPlayerImageUrl() {
        // The program logo wins when it is non-empty. Otherwise the item's own logo URL is used,
        // which may itself be null.
        return TextUtils.isEmpty(programlogo) ? audioLogoUrl : programlogo;
    }

    @Override
    public String getCollectItemid() {
        // The collect IDs are the int fields as decimal strings, so an unset itemid gives "0".
        return itemid+"";
    }

    @Override
    public String getCollectProgramid() {
        return programid+"";
    }

    public int getResourceid() {
        return resourceid;
    }

    public void setResourceid(int resourceid) {
        this.resourceid = resourceid;
    }

    public int getAudioOrder() {
        return audioOrder;
    }

    public void setAudioOrder(int audioOrder) {
        this.audioOrder = audioOrder;
    }

    public long getRtime() {
        return rtime;
    }

    public void setRtime(long rtime) {
        this.rtime = rtime;
    }

}
