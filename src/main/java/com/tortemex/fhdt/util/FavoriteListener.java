/*
 * Callback that is told when an album's favourite state changes.
 */
package com.tortemex.fhdt.util;

/**
 * Description 监听专辑收藏状态的改变
 * 
 */
public interface FavoriteListener {

	void onFavoriteChanged(int programId, int state);

}
