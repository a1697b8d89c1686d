/*
 * Plays the video whose relative path arrives in the "url" extra, after prefixing it with
 * UrlUtils.DomainName. Playback starts as soon as the screen is created. Every Jzvd player is
 * released when the screen pauses. Back presses go first to Jzvd.
 */
package com.jaldador.Services.view;

import android.os.Bundle;

import cn.jzvd.Jzvd;

import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Weight.MyJzvdStd;

public class VideoDialogAcitvity extends BaseActivity {

    private MyJzvdStd mJzvdStd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogvideo);
        MyApp.getInstance().addActivity(this);

        initView();
    }

    public void initView(){
        mJzvdStd = findViewById(R.id.jz_video);

        String url = getIntent().getStringExtra("url");
        // A missing "url" extra would be concatenated as the text "null".
        mJzvdStd.setUp(UrlUtils.DomainName+url, "");
        mJzvdStd.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd handles the press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
