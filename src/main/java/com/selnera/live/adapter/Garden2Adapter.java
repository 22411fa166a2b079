/*
 * Shows a caller-owned list of VideoBean rows, each as a thumbnail loaded with Glide. Tapping a
 * row opens video playback through VideoPlayActivity.forwardVideoPlay with the row's position, its
 * user info and its follow flag. The adapter keeps the list reference it was given rather than its
 * own copy. The caller must therefore use RecyclerView's notify methods after changing that list.
 */
package com.selnera.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selnera.live.R;
import com.selnera.live.activity.VideoPlayActivity;
import com.selnera.live.bean.VideoBean;

import java.util.List;

public class Garden2Adapter extends RecyclerView.Adapter<Garden2Adapter.Myholder> {
    onClickListener onClickListener;
    Context context;
    List<VideoBean> list;


    public Garden2Adapter(Context context, List<VideoBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the root layout_* attributes of garden_item2_layout are not applied,
        // so RecyclerView gives the row its default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.garden_item2_layout, null);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(Myholder holder, final int position) {
        final   VideoBean videoBean=list.get(position);

        // DiskCacheStrategy.RESULT stores the final, transformed image on disk rather than the
        // downloaded source.
        Glide.with(context)
                .load(videoBean.getThumb())
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.iv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayActivity.forwardVideoPlay(context, "videoSearch", position,1,
                        videoBean.getUserinfo(),videoBean.getIsattent());

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class Myholder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView iv;

        public Myholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv = itemView.findViewById(R.id.video_iv);
        }
    }

    public interface  onClickListener {


    }

    public void setOnItemClickListener(){

    }





}
