/*
 * Runs a keyword search and shows paged results in one of two RefreshAndGetMoreListView lists,
 * audio items or programs. When the "cnrvoice" argument is set, only the program list is shown,
 * backed by a VoiceStoryListAdapter. search() sends a request carrying the page number of the
 * active list. onProgramResponse and onAudioResponse parse the JSON reply, replace or extend the
 * matching list, record the server's total and end with updateList, which sets the list's no-more
 * flag and closes the loading state for the current mode. The mode strings "get", "refresh" and
 * "getMore" are state shared by all these methods: they decide whether a spinner dialog is shown,
 * whether a reply replaces or appends, and whether a failed page number is rolled back.
 */
package com.tortemex.fhdt.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.adapter.AudioListAdapter;
import com.tortemex.fhdt.adapter.SearchProgramListAdapter;
import com.tortemex.fhdt.adapter.VoiceStoryListAdapter;
import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

import org.json.JSONObject;

/**
 * Holds the search state for both result types; the handler is a SearchMessageHandler bound to
 * this fragment and is handed to the audio adapter.
 */
@SuppressLint("HandlerLeak")
public class SearchFragment extends BaseFragment {

    /**
     * Belongs to the host activity's layout, not this fragment's view, and is looked up in
     * onCreateView; its hint text follows the current mode.
     */
    EditText searchInput;

    private TextView emptyView;
    Bundle extras;
    private ProgressDialog audioLoadingDialog, programLoadingDialog;
    /**
     * Replaced by every search() call, so it refers only to the most recent request.
     */
    com.tortemex.fhdt.util.FormPostRequest currentRequest;
    AudioItem selectedAudio;
    private ImageLoader playerController;
    /**
     * Read from the "cnrvoice" argument; when true, the type radio group and the audio list stay
     * hidden and only the program list is used.
     */
    private boolean isCnrVoice;

    //音频
    List<AudioItem> audioList = new ArrayList<AudioItem>();
    AudioListAdapter audioAdapter;
    RefreshAndGetMoreListView audioListView;
    /**
     * Passed to AudioListAdapter as its id; the setDisplayOptions calls in updateList and
     * onActivityResult repeat the same literal.
     */
    int adapterId = 98765310;
    boolean editable = false;

    //节目
    private SearchProgramListAdapter programAdapter;
    private VoiceStoryListAdapter voiceAdapter;
    /**
     * Raw list shared by whichever program adapter onCreateView creates; the response handlers
     * fill it from JsonParser.parseProgramList.
     */
    List programList = new ArrayList();
    RefreshAndGetMoreListView programListView;
    /**
     * When true, search() sends type "1" with audioPage and uses the audio dialog; otherwise it
     * sends type "2" with programPage.
     */
    boolean isSearchingAudio = false;

    //搜索纯文字的参数
    String keyword = "";
    //搜索音频的参数
    String audioLoadMode = "get";
    /**
     * Page numbers start at 1. A failed or empty "getMore" decrements the page, so the next
     * load-more asks for the same page again.
     */
    int audioPage = 1;
    /**
     * Holds the server's totalCount; updateList compares audioList.size() against it to decide
     * whether more pages can be loaded.
     */
    private int audioTotal = 0;
    //搜索栏目的参数
    String programLoadMode = "get";
    int programPage = 1;
    private int programTotal = 0;


    private RadioButton audioRadioButton, programRadioButton;
    private RadioGroup typeRadioGroup;
    private Handler handler = new SearchMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the application context once per fragment and shared with the program
        // adapters; onResume and onPause switch its exit-early flag.
        playerController = new ImageLoader(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the fragment to be created with an arguments bundle; a missing "cnrvoice" key
        // reads as false.
        isCnrVoice = getArguments().getBoolean("cnrvoice");
        View view = inflater.inflate(R.layout.activity_search, container, false);

        // Found through the activity, so the host layout must contain R.id.search, or the setHint
        // calls below throw.
        searchInput = (EditText) getActivity().findViewById(R.id.search);

        emptyView = (TextView) view.findViewById(R.id.tv_search_empty);

        if(isCnrVoice) {
            searchInput.setHint("搜索有声小说");
        } else {
            searchInput.setHint("搜索栏目");
        }

        searchInput.setOnClickListener(new SearchClickListener(SearchFragment.this));

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(SearchFragment.this));

        typeRadioGroup = (RadioGroup) view.findViewById(R.id.mradiogroup);
        audioRadioButton = (RadioButton) view.findViewById(R.id.radio0);
        programRadioButton = (RadioButton) view.findViewById(R.id.radio1);

        audioRadioButton.setOnClickListener(new SearchOnlineClickListener(SearchFragment.this));

        programRadioButton.setOnClickListener(new SearchLocalClickListener(SearchFragment.this));

        // Built in every mode, even when the audio list stays hidden, so updateList and
        // onActivityResult can always reach it.
        audioAdapter = new AudioListAdapter(audioList, AudioDao.getInstance(), handler, false, adapterId, editable);
        audioListView = (RefreshAndGetMoreListView) view.findViewById(R.id.search_ragmlv_audio);
        audioListView.setAdapter(audioAdapter);
        audioListView.setOnItemClickListener(new SearchAudioItemClickListener(SearchFragment.this));
        audioListView.setOnRefreshListener(new SearchAudioRefreshListener(SearchFragment.this));
        audioListView.setOnGetMoreListener(new SearchAudioLoadMoreListener(SearchFragment.this));


        //节目
        programListView = (RefreshAndGetMoreListView) view.findViewById(R.id.search_ragmlv_program);
        // The adapter and the item-click listener are chosen by mode; both adapters display the
        // same programList.
        if(isCnrVoice) {
            voiceAdapter = new VoiceStoryListAdapter(programList, playerController, true);
            programListView.setAdapter(voiceAdapter);
            programListView.setOnItemClickListener(new SearchProgramItemClickListener(SearchFragment.this));
        } else {
            programAdapter = new SearchProgramListAdapter(getActivity(), programList, true, playerController);
            programListView.setAdapter(programAdapter);
            programListView.setOnItemClickListener(new SearchProgramDetailClickListener(SearchFragment.this));
        }

        programListView.setOnRefreshListener(new SearchRefreshListener(SearchFragment.this));
        programListView.setOnGetMoreListener(new SearchLoadMoreListener(SearchFragment.this));


        // Shows only the list for the current mode and marks it as having no more items and
        // finished loading, so no load-more footer is active before the first search.
        if(isCnrVoice) {
            typeRadioGroup.setVisibility(View.GONE);
            audioListView.setVisibility(View.GONE);
            programListView.setVisibility(View.VISIBLE);

            programListView.setNoMoreItems(true);
            programListView.onLoadComplete();
        } else {
            typeRadioGroup.setVisibility(View.VISIBLE);
            audioListView.setVisibility(View.VISIBLE);
            programListView.setVisibility(View.GONE);

            audioListView.setNoMoreItems(true);
            audioListView.onLoadComplete();
        }

        //加载对话框
        audioLoadingDialog = new ProgressDialog(getActivity());
        audioLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        audioLoadingDialog.setMessage("正在获取音频列表");
        audioLoadingDialog.setCanceledOnTouchOutside(false);
        audioLoadingDialog.setOnCancelListener(new SearchCancelListener(SearchFragment.this));
        programLoadingDialog = new ProgressDialog(getActivity());
        programLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        programLoadingDialog.setMessage("正在获取栏目列表");
        programLoadingDialog.setCanceledOnTouchOutside(false);
        programLoadingDialog.setOnCancelListener(new SearchSecondCancelListener(SearchFragment.this));

        selectedAudio = new AudioItem();
        // Resets both lists to "get" mode at page 1 before the simulated tap below runs its
        // listener.
        resetLoadState();
        //默认选中栏目
        programRadioButton.performClick();

        return view;
    }


    /**
     * msg.obj must be a Program, or the cast throws. Both branches pass the same extras; only the
     * target activity and the hint text differ. FLAG_ACTIVITY_NO_USER_ACTION stops the launch from
     * counting as a user-initiated leave.
     */
    protected void openProgram(Message msg) {
        // 跳转到详情页
        Program p = (Program) msg.obj;
        Bundle bundle = new Bundle();
        bundle.putInt("ID", p.getProgramId());
        bundle.putBoolean("push", false);
        bundle.putString("source", "search");
        bundle.putInt("objectid", 0);
        bundle.putString("category", "搜索");
        bundle.putString("subcategory", "搜索");
        Intent intent;
        if (isCnrVoice) {
            searchInput.setHint("搜索有声书");
            intent = new Intent(getActivity(), VoiceStoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtras(bundle);
        } else {
            searchInput.setHint("搜索节目");
            intent = new Intent(getActivity(), ProgramDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Puts both lists back to "get" mode at page 1, so the next reply replaces the list and shows
     * the spinner dialog.
     */
    final void resetLoadState() {
        audioLoadMode = "get";
        audioPage = 1;
        programLoadMode = "get";
        programPage = 1;
    }

    /**
     * On an empty keyword, shows a toast and completes loading on both lists, so a pull-to-refresh
     * or load-more indicator is not left spinning. Otherwise it hides the empty and hot panels and
     * sends one request, tagged with the class name so onDestroy can cancel it.
     */
    protected void search(String word) {
        if (TextUtils.isEmpty(word)) {
            showToast("请输入搜索关键字！");
            audioListView.setNoMoreItems(true);
            audioListView.onLoadComplete();
            programListView.setNoMoreItems(true);
            programListView.onLoadComplete();
        } else {
            // The hot panel belongs to the activity layout, as the search box does.
            emptyView.setVisibility(View.GONE);
            ((RelativeLayout) getActivity().findViewById(R.id.hotpanel)).setVisibility(View.GONE);

            if(isCnrVoice) {
                AnalyticsEvents.recordBookSearch(getActivity());

                SearchResponseListener listener = new SearchResponseListener(SearchFragment.this);
                SearchErrorListener errorListener = new SearchErrorListener(SearchFragment.this);
                // Only a "get" load shows the dialog; "refresh" and "getMore" rely on the list's
                // own indicator.
                if (programLoadMode.equals("get")) {
                    if (programLoadingDialog != null) {
                        if (!programLoadingDialog.isShowing()) {
                            programLoadingDialog.show();
                        }
                    }
                }
                // Voice-story searches page through programPage, because their results share
                // programList.
                currentRequest = ApiRequests.searchAudioBooks(word, programPage, listener, errorListener, SearchFragment.class.getSimpleName());
            } else {
                AnalyticsEvents.recordSearchProgram(getActivity());

                SearchTabResponseListener listener = new SearchTabResponseListener(SearchFragment.this);
                SearchTabErrorListener errorListener = new SearchTabErrorListener(SearchFragment.this);
                if (isSearchingAudio) {
                    if (audioLoadMode.equals("get")) {
                        if (audioLoadingDialog != null) {
                            if (!audioLoadingDialog.isShowing()) {
                                audioLoadingDialog.show();
                            }
                        }
                    }
                } else {
                    if (programLoadMode.equals("get")) {
                        if (programLoadingDialog != null) {
                            if (!programLoadingDialog.isShowing()) {
                                programLoadingDialog.show();
                            }
                        }
                    }
                }
                // Both the type code and the page number follow isSearchingAudio.
                currentRequest = ApiRequests.search(isSearchingAudio ? "1" : "2", word, isSearchingAudio ? audioPage : programPage, listener, errorListener, SearchFragment.class.getSimpleName());
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
       MobclickAgent.onPageStart(getString(R.string.umeng_search)); // 统计页面
        // Set to false on resume and true in onPause, so the loader's work stops early while the
        // fragment is not visible.
        playerController.setExitTasksEarly(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.umeng_search)); // 统计页面
        playerController.setExitTasksEarly(true);
    }

    /**
     * Notifies the adapter, then sets the no-more flag. For "get" and "refresh", the list has no
     * more items when it is empty or its size equals the total; for "getMore", only equality
     * counts. Example: totalCount 45 with 20 items loaded leaves load-more on, and reaching 45
     * turns it off. Outside voice mode, the checked radio button chooses the list, not
     * isSearchingAudio.
     */
    protected void updateList() {
        int length = programList.size();

        if (isCnrVoice) {
            voiceAdapter.notifyDataSetChanged();
            if (programLoadMode.equals("get")) {
                if(length == 0 || length == programTotal) {
                    programListView.setNoMoreItems(true);
                } else {
                    programListView.setNoMoreItems(false);
                }
                programListView.onLoadComplete();
            } else if (programLoadMode.equals("refresh")) {
                if(length == 0 || length == programTotal) {
                    programListView.setNoMoreItems(true);
                } else {
                    programListView.setNoMoreItems(false);
                }
                programListView.onRefreshComplete();
            } else {
                // The voice branch treats every mode other than "get" and "refresh" as "getMore".
                if(length == programTotal) {
                    programListView.setNoMoreItems(true);
                } else {
                    programListView.setNoMoreItems(false);
                }
                programListView.onGetMoreComplete();
            }
        } else {
            // radio0 is the audio tab; every other checked id falls through to the program list.
            if (typeRadioGroup.getCheckedRadioButtonId() == R.id.radio0) {
                // The display options are set again before each audio redraw.
                audioAdapter.setDisplayOptions(false, 98765310, false);
                audioAdapter.notifyDataSetChanged();

                int audiolength = audioList.size();
                if (audioLoadMode.equals("get")) {
                    if(audiolength == 0 || audiolength == audioTotal) {
                        audioListView.setNoMoreItems(true);
                    } else {
                        audioListView.setNoMoreItems(false);
                    }
                    audioListView.onLoadComplete();
                } else if (audioLoadMode.equals("refresh")) {
                    if(audiolength == 0 || audiolength == audioTotal) {
                        audioListView.setNoMoreItems(true);
                    } else {
                        audioListView.setNoMoreItems(false);
                    }
                    audioListView.onRefreshComplete();
                } else if (audioLoadMode.equals("getMore")) {
                    if(audiolength == audioTotal) {
                        audioListView.setNoMoreItems(true);
                    } else {
                        audioListView.setNoMoreItems(false);
                    }
                    audioListView.onGetMoreComplete();
                }

            } else {
                programAdapter.notifyDataSetChanged();

                if (programLoadMode.equals("get")) {
                    if(length == 0 || length == programTotal) {
                        programListView.setNoMoreItems(true);
                    } else {
                        programListView.setNoMoreItems(false);
                    }
                    programListView.onLoadComplete();
                } else if (programLoadMode.equals("refresh")) {
                    if(length == 0 || length == programTotal) {
                        programListView.setNoMoreItems(true);
                    } else {
                        programListView.setNoMoreItems(false);
                    }
                    programListView.onRefreshComplete();
                } else if (programLoadMode.equals("getMore")) {
                    if(length == programTotal) {
                        programListView.setNoMoreItems(true);
                    } else {
                        programListView.setNoMoreItems(false);
                    }
                    programListView.onGetMoreComplete();
                }
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged in search(). Any showing dialog is dismissed so it does not
        // outlive its window.
        FMApplication.getInstance().cancelPendingRequests(SearchFragment.class.getSimpleName());
        if (audioLoadingDialog != null && audioLoadingDialog.isShowing()) {
            audioLoadingDialog.dismiss();
        }
        if (programLoadingDialog != null && programLoadingDialog.isShowing()) {
            programLoadingDialog.dismiss();
        }

        if (programAdapter != null) {
            programAdapter = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 redraws the program list; any other code with RESULT_OK resets the audio
        // adapter's display options and redraws the audio list.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 1){
                programAdapter.notifyDataSetChanged();
            } else {
                audioAdapter.setDisplayOptions(false, 98765310, false);
                audioAdapter.notifyDataSetChanged();
            }
        }

    }



    /**
     * Dismisses the dialog only if this was a "get" load. For "getMore", it keeps the loaded items
     * and steps the page back, so a failed page 3 is asked for again as page 3. For "get" and
     * "refresh", it empties the list. Because the total is reset to 0, a non-empty list keeps
     * load-more enabled.
     */
    final void onProgramRequestFailed() {
        if (programLoadMode.equals("get")) {
            if (programLoadingDialog != null && programLoadingDialog.isShowing()) {
                programLoadingDialog.dismiss();
            }
        }
        programTotal = 0;
        if (!programLoadMode.equals("getMore")) {
            programList.clear();
        }

        if (programLoadMode.equals("getMore")) {
            programPage--;
        }

        showToast(getString(R.string.access_net_failed));
        updateList();
    }

    /**
     * First resets the total to 0 and, unless appending, clears the list. A reply with code 0
     * means no results: the empty view is shown, and during "getMore" the total is set to the
     * current size, so updateList turns load-more off. Any other code appends the parsed page and
     * takes totalCount from "data". Example: a failed "getMore" with 40 items leaves the total at
     * 0, so 40 ≠ 0 keeps load-more available for a retry.
     */
    final void onProgramResponse(String jsonString) {
        if (programLoadMode.equals("get")) {
            if (programLoadingDialog != null && programLoadingDialog.isShowing()) {
                programLoadingDialog.dismiss();
            }
        }
        programTotal = 0;
        if (!programLoadMode.equals("getMore")) {
            programList.clear();
        }
        if (TextUtils.isEmpty(jsonString)) {
            if (programLoadMode.equals("getMore")) {
                programPage--;
            }
            showToast(getString(R.string.access_net_failed));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        if (programLoadMode.equals("getMore")) {
                            programPage--;
                            programTotal = programList.size();
                        } else if(programLoadMode.equals("get") && isCnrVoice) {
                            programList.clear();
                        }
                } else {
                    JSONObject data = jsonObject.getJSONObject("data");
                    List list = JsonParser.getInstance().parseProgramList(data);//解析json
                    int len = list.size();
                    // An empty page during "getMore" means the end was reached: rolling back the
                    // page and setting the total to the current size stops further loads.
                    if (len == 0) { // 没有更多了的情况
                        if (programLoadMode.equals("getMore")) {
                            programPage--;
                            programTotal = programList.size();
                        }
                    } else {
                        programList.addAll(list);
                        programTotal = data.getInt("totalCount");
                    }
                }
            } catch (Exception e) {
                if (programLoadMode.equals("getMore")) {
                    programPage--;
                }
                e.printStackTrace();
                showToast(getString(R.string.access_net_failed));
            }

        }
        updateList();
    }

    /**
     * Mirrors onProgramResponse for the audio list, audioPage and audioTotal, using
     * JsonParser.parseAudioList, and shows the empty view on code 0.
     */
    final void onAudioResponse(String jsonString) {
        if (audioLoadMode.equals("get")) {
            if (audioLoadingDialog != null && audioLoadingDialog.isShowing()) {
                audioLoadingDialog.dismiss();
            }
        }
        audioTotal = 0;
        if (!audioLoadMode.equals("getMore")) {
            audioList.clear();
        }
        if (TextUtils.isEmpty(jsonString)) {
            if (audioLoadMode.equals("getMore")) {
                audioPage--;
            }
            showToast(getString(R.string.access_net_failed));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    if (audioLoadMode.equals("getMore")) {
                        audioPage--;
                        audioTotal = audioList.size();
                    }

                } else {
                    JSONObject data = jsonObject.getJSONObject("data");
                    List list = JsonParser.getInstance().parseAudioList(data);
                    int len = list.size();
                    if (len == 0) { // 没有更多了的情况
                        if (audioLoadMode.equals("getMore")) {
                            audioPage--;
                            audioTotal = audioList.size();
                        }
                    } else {
                        audioList.addAll(list);
                        audioTotal = data.getInt("totalCount");
                    }
                }
            } catch (Exception e) {
                if (audioLoadMode.equals("getMore")) {
                    audioPage--;
                }
                e.printStackTrace();
                showToast(getString(R.string.access_net_failed));
            }

        }
        updateList();

    }

    /**
     * Mirrors onProgramRequestFailed for the audio list: it rolls back audioPage only for
     * "getMore" and clears the list otherwise.
     */
    final void onAudioRequestFailed() {
        if (audioLoadMode.equals("get")) {
            if (audioLoadingDialog != null && audioLoadingDialog.isShowing()) {
                audioLoadingDialog.dismiss();
            }
        }
        audioTotal = 0;
        if (!audioLoadMode.equals("getMore")) {
            audioList.clear();
        }
        if (audioLoadMode.equals("getMore")) {
            audioPage--;
        }
        showToast(getString(R.string.access_net_failed));
        updateList();
    }


}
