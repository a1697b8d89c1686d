/*
 * Shows a profile screen with the stored name and the stored "Count" value as the id, plus two
 * rows. The authentication row only shows a not-available toast, and the password row opens
 * ModifyPasswordActivity. The form methods required by JCBaseFormActivity are stubs here:
 * checkFormData returns false and executeSubmitFormData does nothing.
 */
package com.jaldador.activity.Mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldador.R;
import com.jaldador.base.JCBaseFormActivity;
import com.jaldador.utils.MyApp;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.StatusBarUtil;

//个人信息
public class PersonInfoActivity extends JCBaseFormActivity {
    private TextView name;
    private TextView id;
    private LinearLayout authen;
    private LinearLayout modify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);

        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        ImageView back = (ImageView) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("个人信息");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();

    }
    public void initView(){
        id = findViewById(R.id.p_id);
        name = findViewById(R.id.p_name);
        authen = findViewById(R.id.authen);
        modify = findViewById(R.id.password);

        // These values are read from SPUtil once; initView runs only from onCreate, so returning
        // from another screen does not refresh them.
        name.setText(SPUtil.getString(this,"Name"));
        id.setText(SPUtil.getString(this,"Count"));
        authen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authentication row only shows a message and starts nothing else.
                Toast.makeText(PersonInfoActivity.this,"暂没开通此功能",Toast.LENGTH_LONG).show();
            }
        });
        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password screen on top of this one; pressing back there returns here.
                Intent intent = new Intent(PersonInfoActivity.this,ModifyPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean checkFormData() {
        // Always returns false, and nothing in this class calls it.
        return false;
    }

    @Override
    public void executeSubmitFormData() {

    }
}
