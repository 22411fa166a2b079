/*
 * Shows nearby videos as cards with a thumbnail, author avatar and name, title, like count and
 * comment count, reading each row from JSON objects converted to VideoBean. Taps on the thumbnail,
 * comment and share views call back into the onItemClick listener set by setOnClickListener. The
 * like button instead posts to the server itself through HttpUtil and adjusts the shown count.
 * Each bind also stores the full converted list in VideoStorge under "videoNear". Comment and
 * share both require login, and comment taps are further throttled by canClick.
 */
package com.selnera.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selnera.live.AppConfig;
import com.selnera.live.R;
import com.selnera.live.activity.LoginActivity;
import com.selnera.live.bean.UserBean;
import com.selnera.live.bean.VideoBean;
import com.selnera.live.glide.ImgLoader;
import com.selnera.live.http.HttpCallback;
import com.selnera.live.http.HttpUtil;
import com.selnera.live.utils.ToastUtil;
import com.selnera.live.utils.VideoStorge;
import com.selnera.live.utils.WordUtil;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class NearVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private List<JSONObject> datas;

    private String type;


    /**
     * 构造函数
     */
    public NearVideoAdapter(Context context, List<JSONObject> datas, String type) {
        this.context = context;
        this.datas = datas;
        this.type = type;
    }
    /**
     * Replaces the backing list and redraws every row; the new list is held directly, not copied.
     */
    public void setNearVideoAdapter(List<JSONObject> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_near,
                null);

        return new ChannelHolder(view);
    }

    /**
     * 为ViewHolder赋值
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChannelHolder channelHolder = (ChannelHolder) holder;
        // The whole datas list is turned into one JSON array string by Arrays.toString, which
        // joins each JSONObject's toString inside brackets. Fastjson then parses that string into
        // VideoBean objects, so every bind converts every row, not just this one. For 3 rows the
        // string looks like [{...}, {...}, {...}], and list.size() is 3, matching getItemCount.
        List<VideoBean> list = JSON.parseArray(Arrays.toString(datas.toArray()), VideoBean.class);
        VideoStorge.getInstance().put("videoNear", list);
        final VideoBean videoBean = list.get(position);
       ImgLoader.display(videoBean.getThumb(), channelHolder.mThumb);
        final UserBean u = videoBean.getUserinfo();
        ImgLoader.display(u.getAvatar(), channelHolder.mAvatar);
        channelHolder.title_tv.setText(videoBean.getTitle());
        channelHolder.mName.setText(u.getUser_nicename());
        // The like handler below later parses thumb_number's text as an integer, so this text must
        // be plain digits.
        channelHolder.thumb_number.setText(videoBean.getLikes());
        channelHolder.comment_number.setText(videoBean.getComments());
        channelHolder.mThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(videoBean, position);
                }
            }
        });
        channelHolder.btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liking needs login. Liking one's own video is refused with a toast, and an empty
                // video id sends no request.
                if (AppConfig.getInstance().isLogin()) {
                    if (AppConfig.getInstance().getUid().equals(videoBean.getUid())) {
                        ToastUtil.show(WordUtil.getString(R.string.cannot_zan_self));
                    } else {
                        String videoId = videoBean.getId();
                        if (!TextUtils.isEmpty(videoId)) {
                            HttpUtil.setVideoLike(videoId, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    // The shown count is adjusted locally rather than fetched
                                    // again. If the ShineButton is checked when the reply arrives,
                                    // one is added; otherwise one is subtracted. For example, "12"
                                    // becomes "13" when checked and "11" when not.
                                    if (code == 0 && info.length > 0) {
                                        if (channelHolder.btn_like.isChecked()){
                                            channelHolder.thumb_number.setText(String.valueOf(Integer.parseInt(channelHolder.thumb_number.getText().toString())+1));
                                        }else {
                                            channelHolder.thumb_number.setText(String.valueOf(Integer.parseInt(channelHolder.thumb_number.getText().toString())-1));
                                        }

                                    }
                                }
                            });
                        }
                    }
                } else {
                    LoginActivity.forwardLogin(context);
                }
            }


        });
        channelHolder.btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canClick is checked first, so a throttled tap neither opens login nor calls
                // onMsgClick.
                if (canClick()) {
                    if (!AppConfig.getInstance().isLogin()) {
                        LoginActivity.forwardLogin(context);
                    } else {
                        if (onItemClick != null) {
                            onItemClick.onMsgClick(videoBean);
                        }
                    }
                }
            }
        });
        channelHolder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppConfig.getInstance().isLogin()) {
                    LoginActivity.forwardLogin(context);
                } else {
                    if (onItemClick != null) {
                        onItemClick.onShare(videoBean);
                    }
                }

            }
        });
    }

    /**
     * item个数
     *
     * @return count
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Callbacks for thumbnail, comment and share taps; likes are handled inside the adapter.
     */
    public interface onItemClick {
        void onItemClick(VideoBean videoBean, int position);

        void onMsgClick(VideoBean videoBean);

        void onShare(VideoBean videoBean);
    }

    private onItemClick onItemClick;

    public void setOnClickListener(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    class ChannelHolder extends RecyclerView.ViewHolder {
        private ImageView mThumb;
        private ImageView mAvatar;
        private TextView mName;
        private ShineButton btn_like;
        private TextView thumb_number;
        private TextView comment_number;
        private LinearLayout btn_msg;
        private TextView title_tv;
        private ImageButton btn_share;


        public ChannelHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            btn_like = itemView.findViewById(R.id.btn_like);
            // ShineButton.init takes an Activity, so the context the adapter inflates with must be
            // an Activity.
            btn_like.init((Activity) itemView.getContext());
            thumb_number = itemView.findViewById(R.id.thumb_number);
            comment_number = itemView.findViewById(R.id.comment_number);
            btn_msg = itemView.findViewById(R.id.btn_msg);
            title_tv = itemView.findViewById(R.id.title_tv);
            btn_share = itemView.findViewById(R.id.btn_share);
        }
    }

    /**
     * Time of the last accepted comment tap. It is shared by all rows because it lives on the
     * adapter.
     */
    private long mLastClickTime;

    /**
     * Allows a tap only if at least 1000 ms have passed since the last allowed one. With taps at
     * 5000 and 5600 ms, the second is rejected and does not reset the time. A tap at 6100 ms is
     * then 1100 ms later and is accepted.
     */
    private boolean canClick() {
        long time = System.currentTimeMillis();
        if (time - mLastClickTime < 1000) {
            return false;
        }
        mLastClickTime = time;
        return true;
    }
}
