/*
 * Describes one audio track and adapts it to PlayableItem: the overridden getters answer player
 * and collection queries from songid, streamurl, duration, lastPlayPosition and albumimg. Identity
 * rests on songid alone, so two Music objects with the same songid are equal and hash alike,
 * whatever their other fields hold. getShareUrl decodes the stored stream URL with a key derived
 * from songid.
 */
package com.tortemex.fhdt.entity;

import android.text.TextUtils;

import com.tortemex.fhdt.util.UrlCrypto;

import java.io.Serializable;

/**
 * 功能：单个音频实体类
 * 
 */
public class Music extends PlayableItem implements Serializable{
	private static final long serialVersionUID = 3239235139122949596L;
	private String singername;
	private String songid;
	private String albumimg;
	private String albumname;
	private String songname;
	private int id;
	private String streamurl;
    /**
     * liststatus and operationType start as empty strings, as does title below, so their getters
     * return "" rather than null until set.
     */
    private String liststatus ="";
    private String operationType = "";
    private int lastPlayPosition;// 上次播放音频的位置
    private boolean checked;
    private int themeid =-1;
    private String title = "";
    private int duration;
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSongid() {
        return songid;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getAlbumimg() {
        return albumimg;
    }

    public void setAlbumimg(String albumimg) {
        this.albumimg = albumimg;
    }
	public String getStreamurl() {
		return streamurl;
	}

	public void setStreamurl(String streamurl) {
		this.streamurl = streamurl;
	}

	public String getSingername() {
		return singername;
	}

	public void setSingername(String singername) {
		this.singername = singername;
	}

	public String getListstatus() {
		return liststatus;
	}

    public void setListstatus(String liststatus) {
        this.liststatus = liststatus;
    }
    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
    public int getLastPlayPosition() {
		return lastPlayPosition;
	}

	public void setLastPlayPosition(int lastPlayPosition) {
		this.lastPlayPosition = lastPlayPosition;
	}

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getThemeid() {
        return themeid;
    }

    public void setThemeid(int themeid) {
        this.themeid = themeid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public String getPlayAudioId() {
		return songid;
	}

	@Override
	public String getPlayUrl() {
		return streamurl;
	}

	@Override
	public int getTotalLength() {
		return duration;
	}

	@Override
	public int getCurrentPlayPosition() {
		return lastPlayPosition;
	}

	@Override
	public String getShareUrl() {
		String url = streamurl;
		// A null or empty streamurl skips decoding and yields "".
		if(!TextUtils.isEmpty(url)) {
			// The key comes from songid, so the same streamurl is decoded with a different key
			// when songid differs.
			String key=UrlCrypto.createKey(songid);
			try {
				// If decodeUrl throws, the trace is printed and control falls through to return
				// "", so a failed decode looks the same to callers as a missing URL.
				return UrlCrypto.decodeUrl(url,key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return "";
	}

	@Override
	public int hashCode() {
		// Built from songid only, to match equals: a null songid gives 31 * 1 + 0 = 31, otherwise
		// the result is 31 + songid.hashCode().
		final int prime = 31;
		int result = 1;
		result = prime * result + ((songid == null) ? 0 : songid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance never equals a plain Music, even with
		// the same songid.
		if (getClass() != obj.getClass())
			return false;
		Music other = (Music) obj;
		// Two null songids count as equal.
		if (songid == null) {
			if (other.songid != null)
				return false;
		} else if (!songid.equals(other.songid))
			return false;
		return true;
	}

	@Override
	public int getAudioType() {
		return 3;
	}

	@Override
	public String getMiniPlayerImageUrl() {
		return albumimg;
	}

	@Override
	public String getCollectItemid() {
		return songid;
	}

	@Override
	public String getCollectProgramid() {
		return "0";
	}
}
