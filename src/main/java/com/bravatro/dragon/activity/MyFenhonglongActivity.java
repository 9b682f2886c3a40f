/*
 * Shows the user's dragons and today's dividend per dragon. initView binds views, builds a partly
 * coloured line from App.dayRedValue, records an analytics event and requests the dragon list. The
 * response decides whether the list or the empty-state button is shown, and also fills the
 * progress view. The request is tied to the activity's destroy event. Click listeners lead back or
 * to two other screens.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.dragon.App;
import com.bravatro.dragon.R;
import com.bravatro.dragon.adapter.MyFenhonglongAdapter;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.MyFenhonglongBean;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.widgets.BideFenhonglongView;

import java.text.DecimalFormat;

public class MyFenhonglongActivity extends BaseActivity {


    private ImageView backIv;
    private TextView fenhongDescText;
    private BideFenhonglongView bidefenhonglongView;
    private RecyclerView myDragonRv;
    private Button noDragonBtn;
    private RelativeLayout worldDragonLayout;
    private TextView fenhonglongDescText;
    private TextView dragonCountText;

    public static void start(Context context) {
        Intent starter = new Intent(context, MyFenhonglongActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initView() {
        backIv = findViewById(R.id.backIv);
        worldDragonLayout = findViewById(R.id.worldDragonLayout);
        fenhongDescText = findViewById(R.id.fenhongDescText);
        fenhonglongDescText = findViewById(R.id.fenhonglongDescText);
        bidefenhonglongView = findViewById(R.id.bidefenhonglongView);
        myDragonRv = findViewById(R.id.myDragonRv);
        noDragonBtn = findViewById(R.id.noDragonBtn);
        myDragonRv.setLayoutManager(new LinearLayoutManager(this));
        dragonCountText = findViewById(R.id.dragonCountText);

        // dayRedValue is divided by 10000 and printed with at most two decimals, for example 12345
        // gives "1.23" and 50000 gives "5".
        String worldDragonDesc = String.format("今日每只分红%s元", new DecimalFormat("0.##").format(App.dayRedValue / 10000d));
        int color = getResources().getColor(R.color.color_f03838);
        int startIndex = worldDragonDesc.indexOf("今日每只分红");
        SpannableString spannableString = new SpannableString(worldDragonDesc);
        // The fixed prefix is six characters long, so the span starts right after it and colours
        // only the amount and unit at the end.
        spannableString.setSpan(new ForegroundColorSpan(color), startIndex + 6, worldDragonDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fenhongDescText.setText(spannableString);

        // The request starts after all views are bound, because its callbacks change the list,
        // button and count views.
        initMyDragons();

        MobclickAgent.onEvent(App.getContext(), "today_dragon");
    }

    private void initMyDragons() {
        ApiClient.getInstance().loadMyFenhonglong(bindUntilEvent(ActivityEvent.DESTROY), new DecryptedJsonObserver<MyFenhonglongBean>(MyFenhonglongBean.class) {
            @Override
            public void onSuccess(MyFenhonglongBean bean) {
                // State 3 is success. A non-empty list fills the adapter and count, an empty one
                // shows the button, and in both cases the progress view gets bean.getProcess().
                if (bean.getState() == 3) {
                    if (bean.getDragons() != null && bean.getDragons().size() > 0) {
                        noDragonBtn.setVisibility(View.GONE);
                        myDragonRv.setVisibility(View.VISIBLE);
                        MyFenhonglongAdapter myFenhonglongAdapter = new MyFenhonglongAdapter();
                        myFenhonglongAdapter.setItems(bean.getDragons());
                        myDragonRv.setAdapter(myFenhonglongAdapter);
                        dragonCountText.setText(bean.getDragons().size() + "只");
                    } else {
                        noDragonBtn.setVisibility(View.VISIBLE);
                        myDragonRv.setVisibility(View.GONE);
                    }
                    bidefenhonglongView.setData(bean.getProcess());
                } else {
                    noDragonBtn.setVisibility(View.VISIBLE);
                    myDragonRv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message, int state) {
                noDragonBtn.setVisibility(View.VISIBLE);
                myDragonRv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initListener() {
        backIv.setOnClickListener(v -> {
            finish();
        });

        worldDragonLayout.setOnClickListener(v -> {
            WorldDragonActivity.start(MyFenhonglongActivity.this);
        });

        fenhonglongDescText.setOnClickListener(v -> {
            FenhonglongDescActivity.start(MyFenhonglongActivity.this);
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_my_fenhonglong;
    }


}
