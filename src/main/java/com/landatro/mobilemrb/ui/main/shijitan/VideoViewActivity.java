/*
 * Plays the video whose address arrives in the "url" intent extra, with a standard MediaController
 * for playback controls, under a toolbar whose back button returns to the previous screen.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;

import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mocire.baserxmvp.app.helper.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;
import com.hessian.jxzlyy.R;

public class VideoViewActivity extends BaseAppActivity {
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.status_bar)
    View mStatusBar;
    private ToolbarHelper mToolbarHelper;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_view;
    }

    @Override
    public void initView() {
        StatusBarHelper.setColor(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("健康宣教");
        mToolbarHelper.setOnBackClickListener(new ToolbarHelper.OnBackClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        initVideoView();
    }

    private void initVideoView() {
        MediaController mediaController=new MediaController(this);
        videoView.setMediaController(mediaController);
        // When the extra is null or empty, no source is set and the view stays blank.
        String url=getIntent().getStringExtra("url");
        if(url!=null&&!"".equals(url)){
            videoView.setVideoPath(url);
            // Calling start right after setVideoPath asks VideoView to begin playing as soon as
            // the stream is prepared.
            videoView.start();
        }

    }

    @Override
    public void initData() {
    }
}
