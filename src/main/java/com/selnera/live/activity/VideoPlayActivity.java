package com.selnera.live.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.selnera.live.R;
import com.selnera.live.bean.UserBean;
import com.selnera.live.bean.VideoBean;
import com.selnera.live.utils.VideoStorge;

/**
 * 视频播放：播放VideoStorge中key对应列表在position位置的视频
 */
public class VideoPlayActivity extends AudioAbsActivity {

    public static void forwardVideoPlay(Context context, String key, int position, int page, UserBean userBean, String isattent) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("position", position);
        intent.putExtra("userBean", userBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void main() {
        super.main();
        Intent intent = getIntent();
        VideoBean bean = VideoStorge.getInstance().get(intent.getStringExtra("key")).get(intent.getIntExtra("position", 0));
        UserBean userBean = intent.getParcelableExtra("userBean");
        setTitle(bean.getTitle());
        TextView name = findViewById(R.id.name);
        name.setText(userBean.getUser_nicename());
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(bean.getHref());
        videoView.start();
    }
}
