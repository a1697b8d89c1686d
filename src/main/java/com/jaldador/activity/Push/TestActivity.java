/*
 * Displays the title and alert text of a push notification carried in the launching intent's
 * extras, below the app's usual status bar styling and a back-arrow header.
 */
package com.jaldador.activity.Push;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.StatusBar.StatusBarUtil;

public class TestActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

//      全面屏适配
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(TestActivity.this);
        //状态栏颜色
        StatusBarUtil.setStatusBarColor(TestActivity.this, getResources().getColor(R.color.main));

        MyApp.getInstance().addActivity(this);

        ImageView title_back = (ImageView) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        // The back arrow simply finishes this screen.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();}
        });
        TextView content = (TextView) findViewById(R.id.content);
        // With no intent, the title and content views keep whatever text the layout gives them.
        if (getIntent() == null) {
            return;
        }

        Bundle bundle = getIntent().getExtras();
        String content_ = null;
        String title_ = null;
        // Both values are read with the push library's notification keys; without extras both stay
        // null and are passed to the views as they are.
        if (bundle != null) {
            title_ = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            content_ = bundle.getString("cn.jpush.android.ALERT");
        }
        content.setText(content_);
        title.setText(title_);
    }
}
