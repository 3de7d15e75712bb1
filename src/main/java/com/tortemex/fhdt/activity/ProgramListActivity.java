/*
 * Shows one channel's program subcategories as a grid that can be shown or hidden, above a
 * container holding the ProgramPagerFragment for the chosen subcategory. onCreate first reads the
 * intent extras, then builds the custom action bar and the grid. When a ProgramCategory extra is
 * present, its children fill the shared categories list and the first child is shown; otherwise
 * categories are requested over the network, tagged with this class's simple name. Grid clicks and
 * the dropdown button both work on the same categories list and gridVisible flag, and onDestroy
 * cancels requests using the same tag used when loading.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.entity.ProgramCategory;
import com.tortemex.fhdt.fragment.ProgramPagerFragment;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.Navigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

public class ProgramListActivity extends PlayerBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Parent category passed in the intent; its children become the grid entries. It is null when
     * the screen is opened without one, which triggers a network load instead.
     */
    private ProgramCategory programCategory;
    private GridView gridView;
    private String channelName;
    private boolean isMeizu;
    /**
     * Mirrors the grid's visibility; only showGrid and hideGrid change it, so the
     * dropdown toggle reads it to decide which way to flip.
     */
    private boolean gridVisible = true;
    int categoryId;
    int channelId;
    int selectedPosition = 0;//上次点击的选中项

    ProgramCategoryAdapter categoryAdapter;
    /**
     * Raw list backing the grid; onItemClick casts entries by position to ProgramCategory, so it
     * must hold only ProgramCategory objects in adapter order.
     */
    List categories;
    LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        setContentView(R.layout.activity_program_list);
        isMeizu = DeviceInfo.isMeizu();

        inflater = LayoutInflater.from(this);
        // Must run before both initCategoryGrid calls: it fills channelName, used as the action bar
        // title, and creates categories, which the grid setup adds to.
        readExtras();
        initCategoryGrid();
        initCategoryGrid(savedInstanceState);
    }

    /**
     * Despite its name, it only unpacks the intent extras (category, ids and channel name) and
     * creates the empty categories list; nothing is registered.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        programCategory = (ProgramCategory) bundle
                .getSerializable("programcategory");
        categoryId = bundle.getInt("categoryid");
        channelId = bundle.getInt("channelid");
        channelName = bundle.getString("channelname");
        categories = new ArrayList();
    }

    /**
     * Inflates the custom action bar view, titles it with channelName and routes its back area and
     * dropdown button to onClick.
     */
    private void initCategoryGrid() {
        ActionBar bar = getSupportActionBar();
        bar.show();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_USE_LOGO
                | ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater li = LayoutInflater.from(this);
        View view = li.inflate(R.layout.view_actionbar_program_list, null);
        bar.setCustomView(view);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(channelName);
        view.findViewById(R.id.area).setOnClickListener(this);
        view.findViewById(R.id.btn_dropdown).setOnClickListener(this);
    }

    private void initCategoryGrid(Bundle savedInstanceState) {
        gridView = (GridView) findViewById(R.id.grid_category);
        categoryAdapter = new ProgramCategoryAdapter(this);
        gridView.setAdapter(categoryAdapter);
        gridView.setOnItemClickListener(this);

        if (programCategory == null) { //进入程序到此页面，获取节目二级频道列表
            requestCategories();
        } else {
            categories.addAll(programCategory.getChild());
            categoryAdapter.notifyDataSetChanged();
            // Example: three children show the first child's fragment and keep the grid open; one
            // child shows its fragment but hides the grid, since there is nothing to switch to;
            // zero children show no fragment and hide the grid.
            if (categories.size() > 0)
                showProgramFragment((ProgramCategory) categories.get(0), savedInstanceState);
            if (categories.size() < 2) {
                hideGrid();
            }
        }
    }

    /**
     * Only issues the category request; the listener classes handle the result. The tag passed
     * here is the one onDestroy cancels by.
     */
    private void requestCategories() {
        ApiRequests.getCategoryListNew(new ProgramCategoryResponseListener(this),
                new ProgramCategoryErrorListener(this), ProgramListActivity.class.getSimpleName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 17 is matched in onOptionsItemSelected, so the two must change together.
        MenuItem item = menu.add(0, 17, 0,
                R.string.title_activity_search);
        if (isMeizu) {
            item.setIcon(R.drawable.meizu_actionbar_search_no);
        } else {
            item.setIcon(R.drawable.actionbar_search_no);
        }
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case 17:
                AnalyticsEvents.recordSearchItemClick(this, channelName);
                Navigator.openSearch(this, categoryId);//进入搜索框
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ActivityRegistry.getInstance().unregister(this);
        // Same tag string as the request in requestCategories, so the two must stay in step for this
        // screen's pending requests to be cancelled.
        FMApplication.getInstance().cancelPendingRequests(
                ProgramListActivity.class.getSimpleName());
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area:// 返回
                finish();
                break;
            case R.id.btn_dropdown://切换GridView显示和隐藏
                toggleGrid();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Toggles the grid: hides it when gridVisible is true, shows it otherwise.
     */
    private void toggleGrid() {
        if (gridVisible) {
            hideGrid();
        } else {
            showGrid();
        }
    }

    /**
     * Despite its name, it only shows the grid and records that in gridVisible.
     */
    private void showGrid() {
        gridVisible = true;
        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the grid and records that in gridVisible.
     */
    final void hideGrid() {
        gridVisible = false;
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        selectedPosition = position;
        // Passing null always builds a fresh fragment for the clicked subcategory instead of
        // reusing the tagged one.
        showProgramFragment((ProgramCategory) categories.get(position), null);
        categoryAdapter.notifyDataSetChanged();
    }

    final void showProgramFragment(ProgramCategory pc,
                                     Bundle savedInstanceState) {
        Fragment fragment = null;
        // After a restore, the fragment manager may already hold the fragment tagged program_list;
        // reusing it keeps its state instead of replacing it with a new one for the first child.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentByTag(
                    "program_list");
        }
        if (fragment == null) {
            fragment = ProgramPagerFragment.newInstance(pc.getCategoryid(), pc.getChannelid(),
                    pc.getChannelname());
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replacing under the fixed tag keeps at most one program fragment in the container and
        // lets the restore path find it again.
        transaction.replace(R.id.program_list_container, fragment,
                "program_list");
        transaction.commit();
    }
}
