/*
 * Builds the registration screen. After inflating the layout it styles the status bar and
 * registers itself with the application instance. It then makes the title bar's back area close
 * the screen and binds a sliding tab strip to a pager holding the two registration fragments.
 */
package com.jaldador.Login.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;

import java.util.ArrayList;

/**
 * 注册界面：个人注册、单位注册两个标签页
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The root view is set to fit system windows before the status bar is made translucent and
        // tinted with the main color, so the layout is padded clear of the bar.
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);

        LinearLayout titleBack = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("注册");
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new RegisterPerson());
        fragments.add(new RegisterCompany());
        SlidingTabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager vp = findViewById(R.id.vp);
        // Titles and fragments are paired by index: the first title goes with RegisterPerson and
        // the second with RegisterCompany. Both lists must keep the same order and length.
        tabLayout.setViewPager(vp, new String[]{"个人注册", "单位注册"}, this, fragments);
    }
}
