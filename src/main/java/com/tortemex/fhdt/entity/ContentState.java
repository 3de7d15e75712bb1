package com.tortemex.fhdt.entity;

import java.util.ArrayList;
import java.util.List;

public class ContentState {
	public String label = "";
	public String tag = "";
	
	public List itemList;

    public List historyList;
    public List pendingList;
    public List favoriteList;
    public List downloadList;

    
	public int[] dayOrder;
	
	public int pageIndex;
	
	public int cursor;
	
	public boolean loaded;
	public boolean loading;
	public boolean hasMore;
	public boolean refreshing;
	
	public int offset;
	public int count;

	// 订阅、上传栏目的加载状态：2 已加载，3 失败
	public int subscribeState;
	public int uploadState;
	
	public ContentState() {

		itemList = new ArrayList();

		historyList = new ArrayList();
		pendingList = new ArrayList();
		favoriteList = new ArrayList();
        downloadList = new ArrayList();

		dayOrder = new int[] { 0, 1, 2, 3, 4, 5, 6 };
		
		pageIndex = 0;
		cursor = 0;
		loaded = loading = hasMore = refreshing = false;
		
		offset = count = 0;
	}
	
	public void reset() {
		itemList.clear();

        historyList.clear();
        pendingList.clear();
        favoriteList.clear();
        downloadList.clear();
        
		cursor = 0;
		
		offset = count = 0;
	}
}
