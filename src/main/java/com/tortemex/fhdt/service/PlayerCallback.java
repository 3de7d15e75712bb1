package com.tortemex.fhdt.service;

/**
 * 播放器当前状态回调
 * */
public interface PlayerCallback {
    //播放
    public void onStart();
    //播放进度
    public void onProgress(int position);
    //暂停
    public void onPause();
    //停止播放
    public void onStop();
    //播放完成
    public void onComplete();
    //播放错误
    public void onError();
}
