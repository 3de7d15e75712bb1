/*
 * Keeps content state as public fields that callers read and write directly: five untyped lists, a
 * day order initialised to 0 through 6, counters and load flags.
 */
package com.tortemex.fhdt.entity;

import java.util.ArrayList;
import java.util.List;

public class ContentState {
	public String label = "";
	public String tag = "";
	
	public List itemList;

    public List downloadedPrograms;
    public List listenHistory;
    public List favoriteList;
    public List uploads;

    
	public int[] dayOrder;
	
	public int downloadedCount;
	
	public int cursor;
	
	public boolean loaded;
	public boolean loading;
	public boolean subscribeUnread;
	public boolean downloadUnread;
	
	public int offset;
	public int uploadCount;

	// 订阅、上传栏目的加载状态：2 已加载，3 失败
	public int subscribeState;
	public int uploadState;
	
	public ContentState() {

		itemList = new ArrayList();

		downloadedPrograms = new ArrayList();
		listenHistory = new ArrayList();
		favoriteList = new ArrayList();
        uploads = new ArrayList();

		dayOrder = new int[] { 0, 1, 2, 3, 4, 5, 6 };
		
		downloadedCount = 0;
		cursor = 0;
		loaded = loading = subscribeUnread = downloadUnread = false;
		
		offset = uploadCount = 0;
	}
	
	/**
	 * The lists are cleared in place, so anyone holding the same list objects sees them empty.
	 * loaded, loading, the unread flags, downloadedCount, the two state codes, dayOrder, label and
	 * tag keep their values.
	 */
	public void reset() {
		itemList.clear();

        downloadedPrograms.clear();
        listenHistory.clear();
        favoriteList.clear();
        uploads.clear();
        
		cursor = 0;
		
		offset = uploadCount = 0;
	}
}
