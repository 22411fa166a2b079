/*
 * Shows the user's balance and a paged log of money entries, with pull-to-refresh and load-more,
 * plus a button that opens MyMoneyActivity2 with the balance. main sets the title, initView wires
 * the list, divider, refresh layout and listeners, and then initData("1") loads the first page.
 * Each initData call records the requested page, fetches that page of the log (clearing datas
 * first for page 1), and separately reloads the balance into my_money. Load-more works out the
 * next page from the last page requested, not from the last one that loaded.
 */
package com.selnera.live.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnera.live.R;
import com.selnera.live.adapter.MyMoneyAdapter;
import com.selnera.live.custom.RefreshLayout;
import com.selnera.live.http.HttpCallback;
import com.selnera.live.http.HttpUtil;
import com.selnera.live.utils.ToastUtil;
import com.selnera.live.utils.WordUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMoneyActivity extends AbsActivity {
    private TextView my_money;
    private TextView btn_cash;
    private TextView no_data;
    private RecyclerView recyclerView;
    private MyMoneyAdapter mAdapter;
    private DividerItemDecoration mListItemDivider;
    /**
     * Holds every loaded log entry across pages; the adapter is built over this list and given it
     * again after each response.
     */
    private ArrayList<JSONObject> datas = new ArrayList<>();
    /**
     * Last requested page as decimal text; onLoadMore parses it, so it must hold an integer
     * string. It is set before the request returns.
     */
    private String page;
    private LinearLayout ll_view;
    private RefreshLayout refreshLayout;
    private View mLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_money;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.my_redbag));
        initView();
        initData("1");


    }

    public void initView() {
        my_money = this.findViewById(R.id.my_money);
        btn_cash = this.findViewById(R.id.btn_cash);
        no_data = this.findViewById(R.id.no_data);
        recyclerView = this.findViewById(R.id.recyclerView);
        ll_view = this.findViewById(R.id.ll_view);
        mLoading = findViewById(R.id.loading_reply);
        refreshLayout = findViewById(R.id.refreshLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mListItemDivider = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        mListItemDivider.setDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ui_drawable_color_list_separator)));
        recyclerView.addItemDecoration(mListItemDivider);
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setScorllView(ll_view);
        // The adapter is created here, so the null branch in initData's callback is only reached
        // if the adapter is later cleared.
        mAdapter = new MyMoneyAdapter(this, datas);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData("1");
                // completeRefresh runs right after the request is started, not when it returns, so
                // the refresh indicator stops before new data arrives.
                refreshLayout.completeRefresh();
            }

            @Override
            public void onLoadMore() {
                // Example: page "3" requests "4". initData stores the new page before the request,
                // so a failed load still moves the counter forward.
                initData(String.valueOf(Integer.parseInt(page) + 1));
                refreshLayout.completeLoadMore();
            }
        });
        btn_cash.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "[0.]+" matches text made only of zeros and dots, such as "0" or "0.00", and
                // blocks cash-out; "10.00" has a 1, so it passes. Empty text does not match,
                // because + needs at least one character.
                if (my_money.getText().toString().matches("[0.]+")) {
                    ToastUtil.show(WordUtil.getString(R.string.not_money));
                } else {
                    Intent intent = new Intent(MyMoneyActivity.this, MyMoneyActivity2.class);
                    intent.putExtra("money", my_money.getText().toString());
                    startActivity(intent);
                }
            }
        });
    }

    public void initData(String p) {
        // Stored before the request so onLoadMore counts from the requested page whatever the
        // response.
        this.page = p;
        HttpUtil.getMoneyLog(p, "0", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    // Page 1 replaces the list; any other page is appended after the existing
                    // entries.
                    if (p.equals("1")) {
                        datas.clear();
                    }
                    for (int i = 0; i < info.length; i++) {
                        datas.add(new JSONObject(info[i]));
                    }
                    if (mAdapter == null) {
                        mAdapter = new MyMoneyAdapter(MyMoneyActivity.this, datas);
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setMyMoneyAdapter(datas);
                    }
                    // Only the first response to arrive swaps the loading view for the content;
                    // later ones find it already hidden.
                    if (mLoading.getVisibility() == View.VISIBLE) {
                        mLoading.setVisibility(View.INVISIBLE);
                        ll_view.setVisibility(View.VISIBLE);
                    }
                    // Only the empty case changes these views; a non-empty result leaves their
                    // visibility as it is.
                    if (datas.size() <= 0) {
                        recyclerView.setVisibility(View.GONE);
                        no_data.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The balance is fetched again on every initData, including load-more; it is taken from
        // info[0].money, and optString gives "" when the key is missing.
        HttpUtil.getUserMoney(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    JSONObject jsonObject = new JSONObject(info[0]);
                    my_money.setText(jsonObject.optString("money"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
