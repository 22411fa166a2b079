package com.selnera.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnera.live.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 收支明细：每行显示事项、金额和时间
 */
public class MyMoneyAdapter extends RecyclerView.Adapter<MyMoneyAdapter.MyMoneyHolder> {

    private Context context;
    private List<JSONObject> datas;

    public MyMoneyAdapter(Context context, List<JSONObject> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setMyMoneyAdapter(List<JSONObject> datas) {
        this.datas = new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    @Override
    public MyMoneyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_money, parent, false);
        return new MyMoneyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyMoneyHolder holder, int position) {
        JSONObject jo = datas.get(position);
        holder.action.setText(jo.optString("action"));
        holder.money.setText(jo.optString("money"));
        holder.addtime.setText(jo.optString("addtime"));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyMoneyHolder extends RecyclerView.ViewHolder {
        TextView action;
        TextView money;
        TextView addtime;

        public MyMoneyHolder(View itemView) {
            super(itemView);
            action = itemView.findViewById(R.id.action_tv);
            money = itemView.findViewById(R.id.money_tv);
            addtime = itemView.findViewById(R.id.time_tv);
        }
    }
}
