package com.tortemex.fhdt.view;

/**
 * Another name of OnGetMoreListener (NewPlayerActivity implements this one for
 * PinnedSectionListView); its call is onGetMore().
 */
public interface LoadMoreListener extends OnGetMoreListener {
}
