/*
 * Shows a ranked list of JSON rows, each with a thumbnail, title, author avatar and name, and add
 * time. The first three positions get a medal image and a fixed money label, with their own
 * background and text color, in place of the rank number. Later positions show "NO." plus their
 * 1-based rank. Ranks follow the order of the caller's list. A tap on a row passes the whole list
 * and the position to the OnItemClickListener set by setOnItemClickListener.
 */
package com.selnera.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnera.live.R;
import com.selnera.live.custom.MyImageView;
import com.selnera.live.glide.ImgLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PattingRankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<JSONObject>  datas;
    private OnItemClickListener onItemClickListener;

    public PattingRankingAdapter(Context context, List<JSONObject> datas){
        this.context = context;
        this.datas = datas;
    }

    /**
     * Swaps in a new list and redraws all rows; the list is held, not copied.
     */
    public void setPattingRankingAdapter(List<JSONObject> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the item root's layout_*
        // attributes, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_patting, parent, false);
        return new PattingRankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PattingRankingViewHolder pattingRankingViewHolder = (PattingRankingViewHolder) holder;
        Log.d("onBindViewHolder","position = "+position);
        // Each branch sets both the medal layout and ranking_number visibility because holders are
        // recycled. A holder first bound at position 0 and later at position 5 must hide the medal
        // and show the number again.
        if(position == 0){
            pattingRankingViewHolder.ll_patting_no_image.setVisibility(View.VISIBLE);
            pattingRankingViewHolder.patting_no_image.setImageResource(R.mipmap.icon_no1);
            pattingRankingViewHolder.patting_no_money.setText("￥2000");
            pattingRankingViewHolder.patting_no_money.setBackgroundResource(R.drawable.bg_patting_money1);
            pattingRankingViewHolder.patting_no_money.setTextColor(Color.parseColor("#f4d68b"));
            pattingRankingViewHolder.ranking_number.setVisibility(View.GONE);
        }else if(position == 1){
            pattingRankingViewHolder.ll_patting_no_image.setVisibility(View.VISIBLE);
            pattingRankingViewHolder.patting_no_image.setImageResource(R.mipmap.icon_no2);
            pattingRankingViewHolder.patting_no_money.setText("￥1000");
            pattingRankingViewHolder.patting_no_money.setBackgroundResource(R.drawable.bg_patting_money2);
            pattingRankingViewHolder.patting_no_money.setTextColor(Color.parseColor("#d3d9eb"));
            pattingRankingViewHolder.ranking_number.setVisibility(View.GONE);
        }else if(position == 2){
            pattingRankingViewHolder.ll_patting_no_image.setVisibility(View.VISIBLE);
            pattingRankingViewHolder.patting_no_image.setImageResource(R.mipmap.icon_no3);
            pattingRankingViewHolder.patting_no_money.setText("￥500");
            pattingRankingViewHolder.patting_no_money.setBackgroundResource(R.drawable.bg_patting_money3);
            pattingRankingViewHolder.patting_no_money.setTextColor(Color.parseColor("#c9936d"));
            pattingRankingViewHolder.ranking_number.setVisibility(View.GONE);
        }else{
            pattingRankingViewHolder.ll_patting_no_image.setVisibility(View.GONE);
            pattingRankingViewHolder.ranking_number.setVisibility(View.VISIBLE);
            // position is 0-based, so position 3 shows "NO.4".
            pattingRankingViewHolder.ranking_number.setText("NO."+String.valueOf(position+1));
        }

        // optString gives an empty string for a missing key, so thumb, title and addtime never
        // throw here.
        ImgLoader.display(datas.get(position).optString("thumb"),pattingRankingViewHolder.patting_img);
        pattingRankingViewHolder.patting_title.setText(datas.get(position).optString("title"));
        // getJSONObject throws when "userinfo" is missing or is not an object. The exception is
        // caught, so the row still binds, with avatar and name cleared from a recycled holder.
        try {
            ImgLoader.display(datas.get(position).getJSONObject("userinfo").optString("avatar"),
                    pattingRankingViewHolder.patting_user_avatar);
            pattingRankingViewHolder.patting_user_name.setText(datas.get(position).getJSONObject("userinfo")
                    .optString("user_nicename"));
        } catch (JSONException e) {
            e.printStackTrace();
            ImgLoader.display("", pattingRankingViewHolder.patting_user_avatar);
            pattingRankingViewHolder.patting_user_name.setText("");
        }
        pattingRankingViewHolder.heat.setText("164584");
        pattingRankingViewHolder.patting_time.setText(datas.get(position).optString("addtime"));
        // The listener keeps this bind's position but reads the adapter's datas field when
        // clicked. A list swapped in through setPattingRankingAdapter is therefore what the
        // listener receives.
        pattingRankingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, row taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(datas,position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the row's views once at creation. The field types must match the views in
     * item_list_patting, since the generic findViewById result is cast to each field's type.
     */
    private class PattingRankingViewHolder extends  RecyclerView.ViewHolder {
        private TextView ranking_number;
        private ImageView patting_no_image;
        private TextView patting_no_money;
        private MyImageView patting_img;
        private TextView patting_title;
        private RoundedImageView patting_user_avatar;
        private TextView patting_user_name;
        private TextView patting_time;
        private TextView heat;
        private LinearLayout ll_patting_no_image;


        public PattingRankingViewHolder(View itemView) {
            super(itemView);
            ranking_number = itemView.findViewById(R.id.ranking_number);
            patting_no_image = itemView.findViewById(R.id.patting_no_image);
            patting_no_money = itemView.findViewById(R.id.patting_no_money);
            patting_img = itemView.findViewById(R.id.patting_img);
            patting_title = itemView.findViewById(R.id.patting_title);
            patting_user_avatar = itemView.findViewById(R.id.patting_user_avatar);
            patting_user_name = itemView.findViewById(R.id.patting_user_name);
            patting_time = itemView.findViewById(R.id.patting_time);
            heat = itemView.findViewById(R.id.heat);
            ll_patting_no_image = itemView.findViewById(R.id.ll_patting_no_image);

        }
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the full list and the tapped index rather than the single row, so the handler
     * indexes into listDatas itself.
     */
    public interface OnItemClickListener {
        void OnItemClick(List<JSONObject> listDatas, int position);
    }


}
