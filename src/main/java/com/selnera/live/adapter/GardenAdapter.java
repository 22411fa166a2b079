/*
 * Binds a list of JSON objects to garden_item_layout rows, each showing an icon loaded by Glide, a
 * name and a hot value. Only the next_tv view reacts to taps. A tap shows the row's term_id in a
 * toast and opens NextActivity with that id and the name as extras. Values are read with
 * optString, so a missing key shows as an empty string instead of throwing.
 */
package com.selnera.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selnera.live.R;
import com.selnera.live.activity.NextActivity;
import com.selnera.live.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class GardenAdapter extends RecyclerView.Adapter<GardenAdapter.MyHolder> {
    List<JSONObject> list;
    Context context;

    public GardenAdapter(Context context, List<JSONObject> list) {

        this.context = context;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the item root's layout_* attributes are ignored, and the row gets
        // RecyclerView's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.garden_item_layout, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        final JSONObject jo = list.get(position);
        Glide.with(context)
                .load(jo.optString("icon"))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.iv);

        holder.title.setText(jo.optString("name"));

        holder.hot.setText(jo.optString("hot"));

        // Final locals let the anonymous listener capture this row's term_id and name. A missing
        // term_id gives an empty "id" extra.
        final String id = jo.optString("term_id");

        final String title = jo.optString("name");

        holder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show(id);

                Intent intent = new Intent(context, NextActivity.class);

                intent.putExtra("id", id);

                intent.putExtra("title", title);

                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binds do not repeat
     * findViewById.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView iv;
        TextView title;
        TextView hot;
        TextView next;

        public MyHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv = itemView.findViewById(R.id.icon_iv);
            title = itemView.findViewById(R.id.title_tv);
            hot = itemView.findViewById(R.id.hot_tv);
            next = itemView.findViewById(R.id.next_tv);

        }
    }
}
