/*
 * Shows a bottom sheet dialog that fills half the screen height and offers a set of share targets.
 * Each target button reports its own view id to the host activity, which must implement
 * IndexSelectionListener. The cancel button has its own close listener.
 */
package com.tortemex.fhdt.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import mh.lx.listening.R;

/**
 * A single onClick serves every share button; the clicked view's id tells them apart.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    private IndexSelectionListener shareListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement IndexSelectionListener, or this cast throws when the
        // fragment is attached.
        shareListener = (IndexSelectionListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Pins the dialog to the bottom edge at full width. Its height is half the display height;
        // for example, a 1920-pixel-tall display gives 960.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM); // 重要


        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //重要

        DisplayMetrics displaysMetrics = new DisplayMetrics();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getMetrics(displaysMetrics);
        lp.height = (int) (displaysMetrics.heightPixels * 0.5);

        View view = inflater.inflate(R.layout.fragment_share_dialog, container, false);

        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new ShareDialogCloseListener(ShareDialogFragment.this));

        // The seven share targets all use this fragment's onClick.
        view.findViewById(R.id.sina).setOnClickListener(this);
        view.findViewById(R.id.wx_friends).setOnClickListener(this);
        view.findViewById(R.id.wx_session).setOnClickListener(this);
        view.findViewById(R.id.tx_weibo).setOnClickListener(this);
        view.findViewById(R.id.qzone).setOnClickListener(this);
        view.findViewById(R.id.qq).setOnClickListener(this);
        view.findViewById(R.id.douban).setOnClickListener(this);

        window.setAttributes(lp);
        window.requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Passes the tapped view's id through, so the host maps ids to share targets.
        if(shareListener != null){
            shareListener.onIndexSelected(v.getId());
        }
    }


}
