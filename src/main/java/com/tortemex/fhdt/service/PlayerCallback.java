package com.tortemex.fhdt.service;

/**
 * 播放器当前状态回调
 * */
public interface PlayerCallback {
    //开始准备播放（显示加载）
    public void onPreparing();
    //准备结束或播放出错（取消加载）
    public void onPrepareEnd();
    //当前音频改变
    public void onAudioChanged();
    //卡顿开始
    public void onBufferingStart();
    //卡顿结束
    public void onBufferingEnd();
    //缓冲进度
    public void onBufferingUpdate(int percent);
}
