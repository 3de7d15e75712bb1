/*
 * Search screen that hosts one of three search fragments and a fixed set of thirteen hot-word
 * views. The searchselection extra picks the fragment and the label of the choose button, and the
 * same value is stored as that button's tag so its click can open the search-type popup menu. Hot
 * words are requested at startup through the response and error listener fields; tapping a hot
 * word opens ProgramDetailActivity for the program id held in its tag. The back key finishes the
 * activity directly, and onDestroy drops pending handler messages.
 */
package com.tortemex.fhdt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortemex.fhdt.fragment.MusicSearchFragment;
import com.tortemex.fhdt.fragment.SearchFragment;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

public class SearchActivity extends PlayerBaseActivity implements View.OnClickListener {
    static String TAG = "SearchActivity";
    int screenWidth;
    private int screenHeight;
    /**
     * Sized to match the thirteen views hot0 to hot12 found in onCreate; the click switch lists
     * the same ids.
     */
    TextView[] hotViews = new TextView[13];
    private List selectedItems = new ArrayList();
    private final int searchMode = 1;
    Handler handler = new SearchHandler(this);
    com.android.volley.Response.ErrorListener errorListener = new SearchErrorListener(this);
    com.android.volley.Response.Listener<String> responseListener = new SearchHotWordsListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose:
                // The tag is the Integer set from searchselection in onCreate; a missing tag would
                // make this cast fail.
                showPopupMenu(v, (Integer) v.getTag());// 切换组件
                break;
            case R.id.hot0:
            case R.id.hot1:
            case R.id.hot2:
            case R.id.hot3:
            case R.id.hot4:
            case R.id.hot5:
            case R.id.hot6:
            case R.id.hot7:
            case R.id.hot8:
            case R.id.hot9:
            case R.id.hot10:
            case R.id.hot11:
            case R.id.hot12:
                Bundle bundle = new Bundle();
                // The view's tag must already be a HotWordTag when it is clicked, or this cast
                // fails; only its programId is passed on.
                bundle.putInt("ID", ((HotWordTag) v.getTag()).programId);
                bundle.putBoolean("push", false);
                bundle.putString("source", "player");
                bundle.putString("category", "节目");
                Intent intent = new Intent();
                intent.setClass(this, ProgramDetailActivity.class);
                // Marks the launch as not initiated by the user, so this activity's
                // onUserLeaveHint is not called for it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * The popup's items come from R.menu.menu_search, and choices go to SearchTypeMenuListener
     * along with the clicked view.
     */
    private void showPopupMenu(View v, int searchMode) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.menu_search);
        popupMenu.setOnMenuItemClickListener(new SearchTypeMenuListener(this, v));
        popupMenu.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);// 将Activity存入一个中央集合
        ActionBarHelper.setupActionBar(this, this.getString(R.string.title_activity_search));
        setContentView(R.layout.activity_new_search);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Logger.log("devlog", "mScreenWidth = " + screenWidth);
        Logger.log("devlog", "mScreenHeight = " + screenHeight);
        hotViews[0] = (TextView) findViewById(R.id.hot0);
        hotViews[1] = (TextView) findViewById(R.id.hot1);
        hotViews[2] = (TextView) findViewById(R.id.hot2);
        hotViews[3] = (TextView) findViewById(R.id.hot3);
        hotViews[4] = (TextView) findViewById(R.id.hot4);
        hotViews[5] = (TextView) findViewById(R.id.hot5);
        hotViews[6] = (TextView) findViewById(R.id.hot6);
        hotViews[7] = (TextView) findViewById(R.id.hot7);
        hotViews[8] = (TextView) findViewById(R.id.hot8);
        hotViews[9] = (TextView) findViewById(R.id.hot9);
        hotViews[10] = (TextView) findViewById(R.id.hot10);
        hotViews[11] = (TextView) findViewById(R.id.hot11);
        hotViews[12] = (TextView) findViewById(R.id.hot12);
        // Every hot-word view starts selected and routes its clicks to onClick.
        for (int i = 0; i < hotViews.length; i++) {
            hotViews[i].setSelected(true);
            hotViews[i].setOnClickListener(this);
        }
        // addOnLayoutChangeListener exists only from API 11, so older devices get no layout
        // listeners on views 1, 5 and 7.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            hotViews[1].addOnLayoutChangeListener(new HotWordOneLayoutListener(this));
            hotViews[5].addOnLayoutChangeListener(new HotWordFiveLayoutListener(this));
            hotViews[7].addOnLayoutChangeListener(new HotWordSevenLayoutListener(this));
        }

        Button chooseBtn = (Button) findViewById(R.id.btn_choose);
        chooseBtn.setOnClickListener(this);
        EditText searchEditText = (EditText) findViewById(R.id.search);
        // Example: 1 shows the story search (SearchFragment with cnrvoice true), 2 the music
        // search, and 0 or any other value, including a missing extra, the program search.
        int selection = getIntent().getIntExtra("searchselection", 0);
        if (selection == 1) {
            chooseBtn.setText(R.string.search_story);
            showSearchFragment(true);
        } else if (selection == 2) {
            chooseBtn.setText(R.string.search_music);
            initViews();
        } else {
            chooseBtn.setText(R.string.search_program);
            showSearchFragment(false);
        }
        // Set after the branch so the button's tag always holds the selection value that onClick
        // reads.
        chooseBtn.setTag(selection);

        ApiRequests.getHotInfo(responseListener, errorListener, SearchActivity.class.getSimpleName());

        // Asks for the keyboard on the search field; SHOW_IMPLICIT lets the system decline.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Picks the fragment by tag, cnrvoiceSearch when checked and Search otherwise, and reuses an
     * existing one; only a newly created fragment adds a back stack entry.
     */
    void showSearchFragment(boolean checked) {
        Fragment fragment = null;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        String tag = checked ? "cnrvoiceSearch" : "Search";
        fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new SearchFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("cnrvoice", checked);
            fragment.setArguments(bundle);
            transaction.addToBackStack(tag);
        }
        transaction.replace(R.id.frag_containor, fragment, tag);
        // commitAllowingStateLoss lets the switch go through even after state has been saved,
        // though that change can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Despite its name, it only shows MusicSearchFragment under its class-name tag, reusing an
     * existing instance and adding a back stack entry only for a new one.
     */
    private void initViews() {
        Fragment fragment = null;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        String tag = MusicSearchFragment.class.getName();
        fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new MusicSearchFragment();
            transaction.addToBackStack(tag);
        }
        transaction.replace(R.id.frag_containor, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().unregister(this);
        selectedItems.clear();
        selectedItems = null;
        // A null token removes every pending callback and message, so none reach the handler after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back finishes the activity outright instead of popping the fragment back stack entries
        // added by the fragment methods.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
