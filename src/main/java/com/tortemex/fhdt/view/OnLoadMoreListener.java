package com.tortemex.fhdt.view;

/**
 * Another name of OnGetMoreListener (SearchAudioLoadMoreListener implements this one); its call is
 * onGetMore().
 */
public interface OnLoadMoreListener extends OnGetMoreListener {
}
