/*
 * Abstract list fragment that plays items on a click or, in edit mode, lets the user select items
 * for deletion; subclasses supply loading, redrawing, the broadcast action and the delete steps.
 * onCreate builds the progress dialog and registers a receiver for the subclass's action, and
 * onDestroy dismisses and unregisters them. Edit, cancel and select clicks flip editMode and the
 * host AudioListActivity's buttons. Three pieces of state have to agree: audioItems, selectedItems
 * and each item's own checked or selected flag. The host activity must be an AudioListActivity,
 * because its buttons are reached by casting getActivity().
 */
package com.tortemex.fhdt.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.activity.AudioListActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

/**
 * Suppresses the lint warning about Handler subclasses that may keep the fragment alive, which
 * applies to the handler field below.
 */
@SuppressLint("HandlerLeak")
public abstract class AudioListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    protected ListView audioList;
    private RelativeLayout deleteLayout;
    private TextView deleteText;
    /**
     * Filled by subclasses; the edit logic handles Music and AudioItem elements, and item clicks
     * cast every element to PlayableItem.
     */
    protected List audioItems;
    protected boolean editMode;
    /**
     * Its size drives the delete label and the select-all button text, so each change here is
     * paired with a change to the item's flag.
     */
    protected List selectedItems = new ArrayList<Object>();
    ProgressDialog progressDialog;
    private AudioListReceiver receiver;
    Handler handler = new AudioListDeleteHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initProgressDialog();
        // The receiver's IntentFilter uses getReceiverAction, so the subclass must be able to
        // answer that before any view exists.
        initReceiver();
    }

    private void initReceiver() {
        receiver = new AudioListReceiver(this);
        String receiverAction = getReceiverAction();
        IntentFilter filter = new IntentFilter(receiverAction);
        getActivity().registerReceiver(receiver, filter);
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在删除..");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        unregisterAudioListReceiver();
    }

    private void unregisterAudioListReceiver() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Nulling the field makes later delete clicks skip the dialog, because onClick checks
            // it for null.
            progressDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listen_history, container, false);
        deleteLayout = (RelativeLayout) view.findViewById(R.id.delete);
        deleteText = (TextView) view.findViewById(R.id.tv_delete);
        deleteText.setOnClickListener(this);
        audioList = (ListView) view.findViewById(R.id.listview);
        audioList.setOnItemClickListener(this);
        // Runs after audioList and the delete views are bound, so the subclass loads with the
        // views already in place.
        reloadItems();
        return view;
    }

    protected abstract void reloadItems();

    /**
     * Example: edit mode with 3 selected items shows the bar labelled "删除(3)", and with none it
     * reads "删除". An empty or null item list forces edit mode off, resets the select button and
     * hides the bar. refreshList runs in every case so the subclass redraws its check marks.
     */
    protected void refreshEditBar() {
        if (audioItems != null && audioItems.size() > 0) {
            if (editMode) {
                deleteLayout.setVisibility(View.VISIBLE);
                if (selectedItems == null || selectedItems.size() == 0) {
                    deleteText.setText("删除");
                } else {
                    deleteText.setText("删除(" + selectedItems.size() + ")");
                }
            } else {
                deleteLayout.setVisibility(View.GONE);
            }
        } else {
            editMode = false;
            ((AudioListActivity) getActivity()).getSelectButton().setText("全选");
            deleteLayout.setVisibility(View.GONE);
        }

        refreshList();

    }

    protected abstract void refreshList();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Edit and cancel share one toggle that flips editMode and swaps which host buttons
            // show; every selection is then cleared so no item stays checked across modes.
            case R.id.edit:
            case R.id.cancel:
                if (editMode) {
                    editMode = false;
                    ((AudioListActivity) getActivity()).getEditButton().setVisibility(View.VISIBLE);
                    ((AudioListActivity) getActivity()).getSelectButton().setVisibility(View.GONE);
                    ((AudioListActivity) getActivity()).getCancelButton().setVisibility(View.GONE);
                } else {
                    editMode = true;
                    ((AudioListActivity) getActivity()).getEditButton().setVisibility(View.GONE);
                    ((AudioListActivity) getActivity()).getSelectButton().setVisibility(View.VISIBLE);
                    ((AudioListActivity) getActivity()).getCancelButton().setVisibility(View.VISIBLE);
                }
                selectedItems.clear();
                ((AudioListActivity) getActivity()).getSelectButton().setText("全选");
                for (Object obj : audioItems) {
                    if (obj instanceof Music) {
                        ((Music) obj).setChecked(false);
    				} else if (obj instanceof AudioItem) {
    					((AudioItem) obj).setSelected(false);
    				} 
                }
                refreshEditBar();

                break;
            case R.id.select:
                // The branch follows the button's current label: when it reads the literal "全选",
                // every item is selected; any other label clears them all.
                if (((AudioListActivity) getActivity()).getSelectButton().getText().equals("全选")) {
                    ((AudioListActivity) getActivity()).getSelectButton().setText(
                            getActivity().getResources().getString(R.string.revoke));
                    selectedItems.clear();
                    // After this copy the selection's size equals audioItems.size(), so the delete
                    // label counts every item.
                    selectedItems.addAll(audioItems);
                    for (Object obj : audioItems) {
                        if (obj instanceof Music) {
                            ((Music) obj).setChecked(true);
    					} else if (obj instanceof AudioItem) {
    						((AudioItem) obj).setSelected(true);
    					}
                    }

                } else {
                    selectedItems.clear();
                    ((AudioListActivity) getActivity()).getSelectButton().setText(
                            getResources().getString(R.string.selectall));
                    for (Object obj : audioItems) {
                        if (obj instanceof Music) {
                            ((Music) obj).setChecked(false);
    					} else if (obj instanceof AudioItem) {
    						((AudioItem) obj).setSelected(false);
    					}
                    }
                }
                refreshEditBar();
                break;
            case R.id.tv_delete:
                if (selectedItems == null || selectedItems.size() == 0) {
                    showToast("您没有选择要删除的内容");
                } else {
                    // The spinner is shown only if it is not already up; a DeleteTask is then
                    // started with this fragment.
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }

                    new DeleteTask(this).start();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicks while there are no items, or at a position outside 0..size-1, are ignored before
        // the cast below.
        if (audioItems == null || audioItems.size() == 0) {
            return;
        }

        if (position < 0 || position >= audioItems.size()) {
            return;
        }

        PlayableItem item = (PlayableItem) audioItems.get(position);

        // A click flips the item's own flag and adds it to or removes it from selectedItems, so
        // the two stay equal; items of neither type are left unchanged.
        if (editMode) {
            if (item instanceof AudioItem) {
                AudioItem audioItem = (AudioItem) item;
                if (audioItem.isSelected()) {
                    audioItem.setSelected(false);
                    selectedItems.remove(item);
                } else {
                    audioItem.setSelected(true);
                    selectedItems.add(item);
                }
            } else if (item instanceof Music) {
                Music music = (Music) item;
                if (music.isChecked()) {
                    music.setChecked(false);
                    selectedItems.remove(item);
                } else {
                    music.setChecked(true);
                    selectedItems.add(item);
                }
            }

            // Example: with 5 items, selecting the fifth sets the button to "撤消", and deselecting
            // one brings back "全选".
            if (selectedItems == null || selectedItems.size() == 0) {
                ((AudioListActivity) getActivity()).getSelectButton().setText("全选");
            } else {
                if (selectedItems.size() == audioItems.size()) {
                    ((AudioListActivity) getActivity()).getSelectButton().setText("撤消");
                } else if (selectedItems.size() < audioItems.size()) {
                    ((AudioListActivity) getActivity()).getSelectButton().setText("全选");
                }
            }
            refreshEditBar();
        } else {
        	// Outside edit mode the clicked item plays alone, as a one-element list with
        	// play_index 0 and source listen_history.
        	AnalyticsEvents.recordMyFMPlayFromFavorite(getActivity());
        	List list = new ArrayList<Object>();
            list.add(item);	
            Intent iAudio = new Intent(getActivity(), NewPlayerActivity.class);
            // FLAG_ACTIVITY_NO_USER_ACTION stops this launch from triggering onUserLeaveHint in
            // the current activity.
            iAudio.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            Bundle bundle = new Bundle();
            bundle.putInt("play_type", 2);
            bundle.putSerializable("play_list", (Serializable) list);
            bundle.putInt("play_index", 0);
            bundle.putBoolean("needLoadPlayList", true );
            bundle.putString("source", "listen_history");
            bundle.putInt("objectid", 0);
            iAudio.putExtras(bundle);
            startActivity(iAudio);
        }
    }

    protected abstract String getReceiverAction();

    protected abstract void deleteSelectedItems();

    protected abstract void onItemsDeleted();

}
