/*
 * Shows a ranking list of server items for a chosen month and opens the video player from any row.
 * main wires the views, list, pull-to-refresh and a shared HTTP client in initView, then loads the
 * list with an empty time via initData, then builds the month picker in initTimer. initData posts
 * the user id and a "yyyy-MM" time, replaces the shared datas list in place and hands it to the
 * adapter. Picking a month fills the start and end labels and reloads through initData. A
 * pull-to-refresh reloads with the text of the start label.
 */
package com.selnera.live.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.loopj.android.jpush.http.AsyncHttpClient;
import com.loopj.android.jpush.http.JsonHttpResponseHandler;
import com.loopj.android.jpush.http.RequestParams;
import com.selnera.live.AppConfig;
import com.selnera.live.R;
import com.selnera.live.adapter.PattingRankingAdapter;
import com.selnera.live.bean.VideoBean;
import com.selnera.live.custom.RefreshLayout;
import com.selnera.live.utils.VideoStorge;
import com.selnera.live.utils.WordUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose screen state lives in the fields below, filled by initView and initTimer before
 * any user input can reach them.
 */
public class PattingRankingActivity extends AbsActivity{

    private RecyclerView patting_recyclerview;
    private RefreshLayout refreshLayout;
    private PattingRankingAdapter mAdapter;
    private View mLoading;
    private View mLoadFailure;
    private View btnReload;
    private DividerItemDecoration mListItemDivider;
    /**
     * The one list the adapter shows; initData clears and refills this same instance rather than
     * replacing it.
     */
    private ArrayList<JSONObject> datas = new ArrayList<>();
    /**
     * Created in initView, so initData must not run before initView.
     */
    private AsyncHttpClient client;
    private TextView start_time,end_time;
    private LinearLayout timer;
    /**
     * Null until initTimer runs; the timer click listener relies on main having called initTimer.
     */
    private TimePickerView timePickerView;
    private TextView no_data;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    protected void main() {
        // Order matters: initView creates the client and adapter that initData uses, and initTimer
        // builds the picker the timer click opens.
        setTitle(WordUtil.getString(R.string.patting_ranking));
        initView();
        initData("");
        initTimer();
    }

    public void initView(){
        patting_recyclerview = findViewById(R.id.patting_recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        mLoading = findViewById(R.id.loading_reply);
        mLoadFailure = findViewById(R.id.load_failure);
        btnReload = findViewById(R.id.btn_reload);
        no_data = findViewById(R.id.no_data);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        timer = findViewById(R.id.timer);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        patting_recyclerview.setLayoutManager(layoutManager);
        mListItemDivider = new DividerItemDecoration(this, layoutManager.getOrientation());
        mListItemDivider.setDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ui_drawable_color_list_separator)));
        patting_recyclerview.addItemDecoration(mListItemDivider);
        mAdapter = new PattingRankingAdapter(this,datas);
        patting_recyclerview.setAdapter(mAdapter);
        // Ties the refresh gesture to the list so pulling the list triggers onRefresh.
        refreshLayout.setScorllView(patting_recyclerview);
        refreshLayout.setRefreshEnable(true);
        client = new AsyncHttpClient();
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with an empty time string, the same request main sends on first load.
                initData("");
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses whatever month text the start label holds, so a refresh keeps the month
                // last picked.
                initData(start_time.getText().toString());
            }

            @Override
            public void onLoadMore() {
                // No paging: a load-more request ends at once without fetching anything.
                refreshLayout.completeLoadMore();
            }
        });
        mAdapter.setOnItemClickListener(new PattingRankingAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(List<JSONObject> datas, int position) {
                try {
                    Log.d("setOnItemClickListener",datas.get(position).toString());
                    // Each JSONObject prints as JSON, so joining the rows as "[{...}, {...}]"
                    // gives a JSON array that fastjson maps to VideoBean objects in the same order
                    // as the list.
                    List<VideoBean> list = JSON.parseArray(Arrays.toString(datas.toArray()), VideoBean.class);
                    // Stores the whole list under the key "videoPatting", which is passed to the
                    // player with the row position so it can find the tapped video among its
                    // neighbours.
                    VideoStorge.getInstance().put("videoPatting",list);
                    VideoBean videoBean = list.get(position);
                    VideoPlayActivity.forwardVideoPlay(PattingRankingActivity.this, "videoPatting", position,1,videoBean.getUserinfo(),videoBean.getIsattent());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        //弹出选择时间窗口

        timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView.show(v);
            }

        });

    }

    /**
     * Loads the ranking for the given month string; an empty string is what main and the reload
     * button send.
     */
    public void initData(String stamp){
        RequestParams params = new RequestParams();
        params.add("uid", AppConfig.getInstance().getUid());
        params.add("time",stamp);
        client.post(PattingRankingActivity.this,"http://www.live-app.example/api/public/?service=Rankinglist.getLists", params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Any success response hides the failure view, even when ret is not "200".
                if(mLoadFailure != null && mLoadFailure.getVisibility() == View.VISIBLE) {
                    mLoadFailure.setVisibility(View.GONE);
                }
                // Only ret "200" updates the list; any other value leaves the old rows and the
                // no-data label as they were.
                boolean isSuccess = response.optString("ret").equals("200");
                try {
                    if(isSuccess){
                        JSONArray jsonArray = response.getJSONObject("data").getJSONArray("info");
                        // Clears before refilling so a reload replaces the rows instead of adding
                        // to them.
                        datas.clear();
                        for(int i = 0;i < jsonArray.length();i++){
                            datas.add(jsonArray.getJSONObject(i));
                        }
                        // mAdapter is set in initView, so the else branch is the usual path; the
                        // first branch only rebuilds an adapter if none exists.
                        if(mAdapter == null) {
                            mAdapter = new PattingRankingAdapter(PattingRankingActivity.this, datas);
                            patting_recyclerview.setAdapter(mAdapter);
                        }else {
                            mAdapter.setPattingRankingAdapter(datas);
                        }
                        // Shows the empty label when the server returns an empty info array.
                        if(datas.size() <= 0){
                            no_data.setVisibility(View.VISIBLE);
                        }else{
                            no_data.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(PattingRankingActivity.this, WordUtil.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                if(mLoadFailure != null && mLoadFailure.getVisibility() != View.VISIBLE) {
                    mLoadFailure.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(PattingRankingActivity.this, WordUtil.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                if(mLoadFailure != null && mLoadFailure.getVisibility() != View.VISIBLE) {
                    mLoadFailure.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                if(mLoading.getVisibility() == View.VISIBLE) {
                    mLoading.setVisibility(View.INVISIBLE);
                }
                refreshLayout.completeRefresh();
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //时间控件初始化
    public void initTimer() {

        //时间选择器
        //控制时间范围
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar startcalendar = Calendar.getInstance();
        // Left at the current moment, so no month later than now can be picked.
        Calendar endcalendar = Calendar.getInstance();
        startcalendar.set(2018, 1, 1);

        //时间选择器
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // time is "yyyy-MM"; the end label is set to the month after it. For "2019-05" the
                // month 05 becomes 6, padded to "2019-06"; "2019-09" gives 10 and "2019-10";
                // "2019-12" gives 13, so the year goes up and the result is "2020-01".
                String time = getTime(date);
                start_time.setText(time);
                String nextMonth = String.valueOf(Integer.parseInt(time.substring(time.length() - 2, time.length())) + 1);
                if (nextMonth.length() < 2) {
                    end_time.setText(time.substring(0, time.length() - 2) + "0"+nextMonth);
                } else if(nextMonth.equals("13")){
                    String nextYear = String.valueOf(Integer.parseInt(time.substring(0, 4)) + 1);
                    end_time.setText(nextYear + "-01");
                }else {
                    end_time.setText(time.substring(0, time.length() - 2) + nextMonth);
                }
                // Reloads with the start month only; the end label is shown but not sent.
                initData(time);
            }
        });

        timePickerBuilder.setTitleBgColor(Color.parseColor("#000000"))
                .setSubmitColor(Color.parseColor("#ffffff"))
                .setCancelColor(Color.parseColor("#ffffff"))
                .setBgColor(Color.parseColor("#000000"))
                .setTextColorCenter(Color.parseColor("#ffffff"))/*设置选中项文字颜色*/
                .setTextColorOut(Color.parseColor("#ffffff"))/*设置没有被选中项文字的颜色*/
                .setSubCalSize(13)
                .setRangDate(startcalendar, endcalendar);

        // Shows only the year and month columns, matching the "yyyy-MM" format getTime produces.
        timePickerBuilder.setType(new boolean[]{true, true, false, false, false, false});

        timePickerView = timePickerBuilder.build();


        // When the picker is built as a dialog, its content is stretched full width and pinned to
        // the bottom of the screen.
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }

        }
    }

    /**
     * Returns the date as "yyyy-MM"; onTimeSelect reads the year from the first four characters
     * and the month from the last two, so the format must stay fixed-width.
     */
    private String getTime(Date date) {
        //可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

}
