/*
 * Shows one paged list of programs, audio books or open courses for a channel, chosen by the
 * categoryId argument. The arguments read in onCreate fix the category, channel id, name and tag
 * for every later request, and onCreateView binds the list and starts the first load through
 * initData. All loads go through loadData, which picks a request by category. The refresh and
 * load-more callbacks set requestType and page, and updateListView reads requestType to end the
 * matching loading state. Tapping a row opens a detail screen, and favorite changes redraw the
 * adapter.
 */
package com.tortemex.fhdt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.adapter.ProgramListAdapter;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FavoriteListener;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ProgramManager;
import com.tortemex.fhdt.view.OnGetMoreListener;
import com.tortemex.fhdt.view.OnRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

/**
 * 节目、有声书、公开课列表
 */
@SuppressLint("HandlerLeak")
public class ProgramListFragment extends BaseFragment implements AdapterView.OnItemClickListener, FavoriteListener, OnRefreshListener, OnGetMoreListener {

    RefreshAndGetMoreListView listView;

    private BaseAdapter adapter;

    private int categoryId;

    private int objectId;

    private String channelName;

    /**
     * This same list instance is handed to the adapter in onCreate, so it has to be changed in
     * place, never replaced, for notifyDataSetChanged to show new rows.
     */
    List programs = new ArrayList();

    /**
     * One of "get", "refresh" or "getMore". It is set before each load and read again in
     * updateListView to pick the completion callback, so it must not change between a request and
     * its response.
     */
    String requestType = "get";

    /**
     * 1-based page number sent with each request. It is reset to 1 on the first load and on
     * refresh, and incremented by load-more.
     */
    int page = 1;

    /**
     * updateListView treats programs.size() equal to this value as the end of the list.
     */
    int totalCount;

    ProgressBar loadingBar;

    /**
     * Passed unchanged to every list request. It defaults to "2" only when the fragment has no
     * arguments at all.
     */
    private String tag = "2";

    private ProgramManager eventManager;

    private ImageLoader stateHelper;

    /**
     * Stores objectId under "channelid", the key onCreate reads back into objectId.
     */
    public static ProgramListFragment newInstance(String tag, int categoryId, int objectId, String channelName) {
        ProgramListFragment fragment = new ProgramListFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putInt("channelid", objectId);
        args.putString("channelname", channelName);
        args.putInt("categoryid", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgramManager.getInstance().addFavoriteListener(this);
        // Each fallback applies only when the whole Bundle is missing. A Bundle that lacks the
        // "tag" key still gives null from getString.
        tag = this.getArguments() != null ? this.getArguments().getString("tag") : "2";

        objectId = this.getArguments() != null ? this.getArguments().getInt("channelid", 0) : 0;
        channelName = this.getArguments() != null ? this.getArguments().getString("channelname") : "";
        // Without arguments categoryId falls back to 1, but a Bundle missing the key gives 0. Both
        // values route to loadPrograms in loadData.
        categoryId = this.getArguments() != null ? this.getArguments().getInt("categoryid") : 1;
        stateHelper = new ImageLoader(getActivity().getApplicationContext());
        eventManager = ProgramManager.getInstance();
        // Built after the arguments are read, because the adapter is given categoryId and the
        // shared programs list.
        adapter = new ProgramListAdapter(getActivity(), programs, stateHelper, eventManager, categoryId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_program_list, container, false);
        listView = (RefreshAndGetMoreListView) rootView.findViewById(R.id.uradio_listview);
        listView.setDivider(null);
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.listview_divider));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnGetMoreListener(this);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
        // Runs on every view creation. Because programs lives on the fragment, a recreated view
        // reuses the loaded items instead of fetching them again.
        initData();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the parent's adapter, which is the one position refers to. A
        // ListView with header views wraps the adapter it is given, so indexing programs directly
        // could be off by the header count.
        Adapter listAdapter = parent.getAdapter();
        if (listAdapter != null) {
            Program program = (Program) listAdapter.getItem(position);
            if (program != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("ID", program.getProgramId());
                bundle.putBoolean("push", false);
                // Channel id -4 reports its source as "uradio"; every other id reports "channel".
                if (objectId == -4) {
                    bundle.putString("source", "uradio");
                } else {
                    bundle.putString("source", "channel");
                }
                bundle.putInt("objectid", objectId);
                // Category label for the detail screen: 3 gives 有声书, 5 gives 公开课, and anything
                // else gives 节目, the same split loadData uses.
                String category = "节目";
                if (categoryId == 3) {
                    category = "有声书";
                } else if (categoryId == 5) {
                    category = "公开课";
                }
                bundle.putString("category", category);
                bundle.putString("subcategory", channelName);
                // Audio books (3) open VoiceStoryActivity. All other categories open
                // ProgramDetailActivity with the same extras.
                if (categoryId == 3) {
                    Intent intent = new Intent(getActivity(), VoiceStoryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ProgramDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1. The "refresh" type keeps the list visible and makes
        // updateListView end the pull-to-refresh state.
        requestType = "refresh";
        resetPage();
        loadData();
    }

    private void resetPage() {
        page = 1;
    }

    @Override
    public void onGetMore() {
        // The page is advanced before the request, so the first load-more after page 1 asks for
        // page 2.
        requestType = "getMore";
        page++;
        loadData();
    }

    private void loadAudioBooks() {
        ProgramListErrorListener errListener = new ProgramListErrorListener(this);
        ProgramListResponseListener resListener = new ProgramListResponseListener(this);
        // Only the first load swaps the list for the progress bar. Refresh and load-more rely on
        // the list view's own indicators.
        if (requestType.equals("get")) {
            listView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }
        // The fragment's simple class name tags the request so that onDestroy can cancel it.
        ApiRequests.getAudioBooks(objectId, page, tag, resListener, errListener, ProgramListFragment.class.getSimpleName());
    }

    private void loadOpenCourses() {
        ProgramListFailureListener failListener = new ProgramListFailureListener(this);
        ProgramListRetryResponseListener resListener = new ProgramListRetryResponseListener(this);
        if (requestType.equals("get")) {
            listView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }
        ApiRequests.getOpenClassList(objectId, page, tag, resListener, failListener, ProgramListFragment.class.getSimpleName());
    }

    /**
     * 加载节目及其他分类的列表
     **/
    private void loadPrograms() {
        ProgramListSilentErrorListener errListener = new ProgramListSilentErrorListener(this);
        ProgramListPagedResponseListener resListener = new ProgramListPagedResponseListener(this);
        if (requestType.equals("get")) {
            listView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }
        // Unlike the other two loaders, this request also carries categoryId. One call therefore
        // serves category 1 and any unlisted category.
        ApiRequests.getNewProgramList(categoryId, objectId, page, tag, resListener, errListener, ProgramListFragment.class.getSimpleName());
    }

    private void loadData() {
        switch (categoryId) {
            case 1:
                loadPrograms();
                break;
            case 3:
                loadAudioBooks();
                break;
            case 5:
                loadOpenCourses();
                break;
            default:
                loadPrograms();
                break;
        }
    }

    /**
     * Notifies the adapter first, then passes true to setNoMoreItems when the list is
     * complete. For "get" and "refresh", that means an empty list or one whose size equals
     * totalCount, for example 20 of 20. For "getMore" only equality counts, so an empty result
     * there passes false. Each branch then ends its own loading state, and an unknown requestType
     * skips both steps.
     */
    protected void updateListView() {
        adapter.notifyDataSetChanged();
        int pageSize = programs.size();
        if (requestType.equals("get")) {
            if (pageSize == 0 || pageSize == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onLoadComplete();
        } else if (requestType.equals("refresh")) {
            if (pageSize == 0 || pageSize == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onRefreshComplete();
        } else if (requestType.equals("getMore")) {
            if (pageSize == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onGetMoreComplete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        String pageName = "";
        // The analytics page name is the channel name, prefixed with 书 for audio books or 课 for
        // open courses; other categories report an empty name. onResume builds the same string so
        // that page start and end pair up.
        switch (categoryId) {
            case 1: {
                pageName = channelName;
                break;
            }
            case 3: {
                pageName = "书" + channelName;
                break;
            }
            case 5: {
                pageName = "课" + channelName;
                break;
            }
        }

        MobclickAgent.onPageEnd(pageName);
        // Set to true while paused and back to false in onResume.
        stateHelper.setExitTasksEarly(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        String pageName = "";
        switch (categoryId) {
            case 1: {
                pageName = channelName;
                break;
            }
            case 3: {
                pageName = "书" + channelName;
                break;
            }
            case 5: {
                pageName = "课" + channelName;
                break;
            }
        }

        MobclickAgent.onPageStart(pageName);
        stateHelper.setExitTasksEarly(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the favorite listener added in onCreate, then cancels requests tagged with
        // this class name. That tag is shared by every instance of this fragment, not only this
        // one.
        ProgramManager.getInstance().removeFavoriteListener(this);
        FMApplication.getInstance().cancelPendingRequests(ProgramListFragment.class.getSimpleName());
        if (adapter != null) {
            adapter = null;
        }
    }

    private void initData() {
        // Fetches only when nothing is cached. Otherwise it redraws with the current requestType.
        if (programs != null && programs.size() > 0) {
            updateListView();
        } else {
            requestType = "get";
            resetPage();
            loadData();
        }
    }

    @Override
    public void onFavoriteChanged(int id, int type) {
        adapter.notifyDataSetChanged();
    }

}
