/*
 * Shows a paged list of subjects in a RefreshAndGetMoreListView and opens the one that is tapped.
 * Pull-to-refresh, load-more and the first load all set loadMode and page and then call
 * loadSubjects, which requests that page with tagged response and error listeners. updateList
 * reads loadMode and totalCount to decide whether more pages remain and to end the matching
 * loading state.
 */
package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.tortemex.fhdt.adapter.SubjectListAdapter;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.Navigator;
import com.tortemex.fhdt.view.OnGetMoreListener;
import com.tortemex.fhdt.view.OnRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

/**
 * Acts as its own item-click, refresh and load-more listener.
 */
public class SubjectFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshListener, OnGetMoreListener {

    List subjects = new ArrayList();
    int page = 1;
    /**
     * The server's total count of subjects; updateList compares subjects.size() against it.
     */
    int totalCount;
    RefreshAndGetMoreListView listView;
    String loadMode = "get";
    ProgressBar loadingBar;
    private SubjectListAdapter subjectAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        this.subjectAdapter = new SubjectListAdapter(subjects);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_subject, container, false);

        listView = (RefreshAndGetMoreListView) view.findViewById(R.id.mListView);
        listView.setDividerHeight(0);
        listView.setOnRefreshListener(this);
        listView.setOnGetMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(subjectAdapter);

        loadingBar = (ProgressBar) view.findViewById(R.id.loading);

        // Runs on every view creation, so each new view reloads from page 1.
        loadFirstPage();
        return view;
    }


    @Override
    public void onRefresh() {
        loadMode = "refresh";
        page = 1;
        loadSubjects();
    }


    @Override
    public void onGetMore() {
        loadMode = "getMore";
        // The page is incremented before the request is sent.
        page++;
        loadSubjects();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 顶部条目 拖拽
        if (position == 0 || position > subjectAdapter.getCount()) {

        } else {
            Subject se = (Subject) subjectAdapter.getItem(position - 1);
            if (se != null) {
                Navigator.openSubject(getActivity(), se);
            }
        }
    }


    /**
     * For "get" and "refresh", the list is complete when it is empty or its size equals
     * totalCount; for "getMore", only equality counts, after which the list's matching completion
     * method is called.
     */
    final void updateList() {
        subjectAdapter.notifyDataSetChanged();
        int length = subjects.size();
        if (loadMode.equals("get")) {
            if (length == 0 || length == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onLoadComplete();
        } else if (loadMode.equals("refresh")) {
            if (length == 0 || length == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onRefreshComplete();
        } else if (loadMode.equals("getMore")) {
            if (length == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onGetMoreComplete();
        }
    }


    private void loadFirstPage() {
        loadMode = "get";
        page = 1;
        loadSubjects();
    }

    /*
     * 与服务器交互部分
     */
    private void loadSubjects() {
        SubjectErrorListener errorListener = new SubjectErrorListener(SubjectFragment.this);
        SubjectResponseListener responseListener = new SubjectResponseListener(SubjectFragment.this);
        // Skips the request when the fragment is not attached. A "get" load hides the list and
        // shows the progress bar.
        if (isAdded()) {//表示片段已经与Activity关联
            if ("get".equals(loadMode)) {
                listView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
            }
            ApiRequests.getSpecialList(page, responseListener, errorListener, SubjectFragment.class.getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.umeng_subject)); // 统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.umeng_subject)); // 统计页面
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this class name, the tag loadSubjects uses.
        FMApplication.getInstance().cancelPendingRequests(SubjectFragment.class.getSimpleName());
    }
}
