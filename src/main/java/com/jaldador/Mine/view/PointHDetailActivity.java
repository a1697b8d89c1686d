/*
 * Shows the details of one redeemed item, built entirely from string extras on the launching
 * intent, with no request made. onCreate sets up the status bar and back button, then initView
 * binds the views and fills them once, so the screen does not change after it opens.
 */
package com.jaldador.Mine.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.gcssloop.widget.RCImageView;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;

public class PointHDetailActivity extends BaseActivity {
    private RCImageView ig;
    private TextView titleTv,scoreTv,nameTv,phoneTv,addTv,idTv,stateTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_history_detail);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this,R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout backLayout = findViewById(R.id.title_back);
        TextView tvTitle = findViewById(R.id.title);
        tvTitle.setText("兑换记录");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes this screen, returning to whatever launched it.
                finish();
            }
        });
        initView();
    }

    public void initView() {
        ig = findViewById(R.id.ig);
        titleTv = findViewById(R.id.titleTv);
        scoreTv = findViewById(R.id.score);
        nameTv = findViewById(R.id.name);
        phoneTv = findViewById(R.id.phone);
        addTv = findViewById(R.id.address);
        idTv = findViewById(R.id.id);
        stateTv = findViewById(R.id.state);
        // These keys must match the ones PointHistoryActivity puts on the intent. An absent key
        // gives null, which the labelled lines below render as the text null, while the title view
        // shows nothing.
        String image = getIntent().getStringExtra("image");
        String title = getIntent().getStringExtra("title");
        String score = getIntent().getStringExtra("score");
        String name = getIntent().getStringExtra("name");
        String phone = getIntent().getStringExtra("phone");
        String add = getIntent().getStringExtra("add");
        String id = getIntent().getStringExtra("id");
        String state = getIntent().getStringExtra("state");
        // With no image URL, the view keeps its layout drawable. Otherwise load_failed is shown
        // while loading and again if loading fails.
        if (!TextUtils.isEmpty(image))
            Glide.with(this).load(image).placeholder(R.drawable.load_failed).error(R.drawable.load_failed).into(ig);
        titleTv.setText(title);
        // Only the score gets a suffix; each other line gets a fixed label in front of the raw
        // value.
        scoreTv.setText(score+"积分");
        nameTv.setText("联系人  "+ name);
        phoneTv.setText("电话  "+ phone);
        addTv.setText("地址  "+add);
        idTv.setText("物流单号： "+ id);
        stateTv.setText("状态： "+ state);
    }
}
