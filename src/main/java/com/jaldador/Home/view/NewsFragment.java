/*
 * Shows four news categories as pages of a ViewPager, each page a NewsItemFragment, with a search
 * box above them and a region label that opens ChooseCity. Switching tabs, returning from
 * ChooseCity and acting on the search box all read the province and city ids saved in SPUtil. Each
 * then calls flushData on the selected page with the keyword, province id, city id and a type code
 * equal to the tab position plus one. lastKeyWords holds the last keyword sent, is copied to
 * SaveInfoHandleUtils.saveLastKeyWords, and lets the search callbacks skip a reload when the
 * keyword has not changed.
 */
package com.jaldador.Home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.FairySearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be attached to an Activity, because onAttach casts the context to one.
 */
public class NewsFragment extends Fragment {

    private ViewPager mViewPager;
    private TextView textView;
    private XTabLayout mTabLayout;
    /**
     * Index equals tab position; listeners cast entries to NewsItemFragment, and instantiateItem
     * overwrites them with the fragment the pager actually holds.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles in page order; the title at index i pairs with type code i + 1 in every flushData
     * call, and getCount's fixed 4 relies on this array having four entries.
     */
    private String[] strings = {"节水宣传", "政策", "科普", "信息"};
    private FairySearchView fairySearchView;
    private Activity mActivity;
    private String lastKeyWords = "";//最后一次输入的关键词，避免因为原因相同的输入不该有的请求
    /**
     * Overwritten from getSelectedTabPosition right before every use, so its value between
     * callbacks is never read.
     */
    private int currentPosition = 0;// xTablayout当前位置

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as the source Activity for the ChooseCity Intent.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, null);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTabLayout = (XTabLayout) view.findViewById(R.id.xTablayout);
        fairySearchView = (FairySearchView) view.findViewById(R.id.search_view);
        textView = (TextView) view.findViewById(R.id.textview);
        // Resets the shared button state and stores the same empty keyword that lastKeyWords
        // starts with, so both copies agree before any search.
        SaveInfoHandleUtils.refreshButtonInfo(false);
        SaveInfoHandleUtils.saveLastKeyWords(lastKeyWords);

        // Creates one page per title in title order, which makes list index, tab position and
        // title index line up.
        for (int i = 0; i < strings.length; i++)
            fragmentList.add(NewsItemFragment.getInstance(strings[i]));
        // With this behavior only the visible page is resumed; an offscreen limit equal to the
        // page count keeps every page created instead of destroying pages that scroll out of
        // range.
        MyAdapter myAadapter = new MyAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setAdapter(myAadapter);
        // Tabs are built from the adapter's getPageTitle, so their order matches fragmentList.
        mTabLayout.setupWithViewPager(mViewPager);

        /*选择地区*/
        textView.setText(SPUtil.getString("hname","请选择"));
        // Request code 1 here is the only request onActivityResult handles.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ChooseCity.class);
                startActivityForResult(intent, 1);
            }
        });

        // Selecting a tab moves the pager itself and reloads the newly selected page.
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition()); //选中的是哪一个
                int position = tab.getPosition();
                // Taken from the box with no comparison against the old keyword, so every tab
                // switch reloads, even with empty text.
                lastKeyWords = fairySearchView.getSearchText();
                String cityId = SPUtil.getString("hcid");
                String provinceId = SPUtil.getString("hpid");
                // 0节水宣传1政策2科普3信息
                switch (position) {
                    // Position p maps to type code p + 1; for example tab 2 (科普) with "节水" typed
                    // calls flushData("节水", provinceId, cityId, "3"). A position outside 0 to 3
                    // sends nothing.
                    case 0:
                        ((NewsItemFragment) fragmentList.get(position)).flushData(lastKeyWords,provinceId,cityId, "1");
                        break;
                    case 1:
                        ((NewsItemFragment) fragmentList.get(position)).flushData(lastKeyWords,provinceId,cityId, "2");
                        break;
                    case 2:
                        ((NewsItemFragment) fragmentList.get(position)).flushData(lastKeyWords,provinceId,cityId, "3");
                        break;
                    case 3:
                        ((NewsItemFragment) fragmentList.get(position)).flushData(lastKeyWords,provinceId,cityId, "4");
                        break;

                }
                SaveInfoHandleUtils.saveLastKeyWords(lastKeyWords);
                fairySearchView.clearFocus();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        setListener();
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 for request 1 is handled; the Intent is read directly, so ChooseCity
        // must return one with the result, city and province extras.
        if(requestCode == 1 && resultCode == 3)
        {
            String hname = data.getStringExtra("result");
            textView.setText(hname);
            String cityId = data.getStringExtra("city");
            String provinceId = data.getStringExtra("province");
            // Persisting the ids makes later tab switches and searches, which read hcid and hpid,
            // use this region, and the name is shown again by the next onCreateView.
            SPUtil.putString("hcid",cityId);
            SPUtil.putString("hpid",provinceId);
            SPUtil.putString("hname",hname);
            // 0节水宣传1政策2科普3信息
            currentPosition = mTabLayout.getSelectedTabPosition();
            // The keyword is sent as typed but lastKeyWords is not updated here.
            String lastKeywords = fairySearchView.getSearchText();
            switch (currentPosition) {
                case 0:
                    ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "1");
                    break;
                case 1:
                    ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "2");
                    break;
                case 2:
                    ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "3");
                    break;
                case 3:
                    ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "4");
                    break;

            }
        }
    }
    /**
     * The cancel button's label acts as a two-state flag: "搜索" while idle, "取消" once a keyword has
     * been submitted; each callback reads the label and sets it again.
     */
    private void setListener() {
        fairySearchView.setOnCancelClickListener(new FairySearchView.OnCancelClickListener() {
            @Override
            public void onClick() {
                // In "搜索" mode with empty text nothing happens; with text the label flips to "取消"
                // whether or not a reload follows.
                if (fairySearchView.getCancelText().equals("搜索")) {
                    if (!StringUtil.isNullOrEmpty(fairySearchView.getSearchText())){
                        fairySearchView.setCancelText("取消");
                        String lastKeywords= fairySearchView.getSearchText();
                        currentPosition = mTabLayout.getSelectedTabPosition();
                        String cityId = SPUtil.getString("hcid");
                        String provinceId = SPUtil.getString("hpid");

                        // Reload only for a new keyword, e.g. lastKeyWords "水" and text "水" flips
                        // the label but sends no request.
                        if (!lastKeywords.equals(lastKeyWords)) {
                            // 0节水宣传1政策2科普3信息
                            switch (currentPosition) {
                                case 0:
                                    ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "1");
                                    break;
                                case 1:
                                    ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "2");
                                    break;
                                case 2:
                                    ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "3");
                                    break;
                                case 3:
                                    ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "4");
                                    break;

                            }
                            lastKeyWords = lastKeywords;
                            SaveInfoHandleUtils.saveLastKeyWords(lastKeyWords);
                        }
                    }
                } else {
                    // In "取消" mode the box is emptied and the label returns to "搜索"; the empty
                    // keyword reloads the page only if lastKeyWords was not already empty, e.g.
                    // after a search for "水".
                    fairySearchView.setSearchText("");
                    fairySearchView.setCancelText("搜索");

                    // Reads back the text just set to empty, so lastKeywords here is the empty
                    // keyword.
                    String lastKeywords= fairySearchView.getSearchText();
                    currentPosition = mTabLayout.getSelectedTabPosition();
                    String cityId = SPUtil.getString("hcid");
                    String provinceId = SPUtil.getString("hpid");

                    if (!lastKeywords.equals(lastKeyWords)) {
                        // 0节水宣传1政策2科普3信息
                        switch (currentPosition) {
                            case 0:
                                ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "1");
                                break;
                            case 1:
                                ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "2");
                                break;
                            case 2:
                                ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "3");
                                break;
                            case 3:
                                ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "4");
                                break;

                        }
                        lastKeyWords= lastKeywords;
                        SaveInfoHandleUtils.saveLastKeyWords(lastKeyWords);
                    }
                }
            }
        });
        // The clear icon repeats the cancel button's "取消" branch; in "搜索" mode it only empties the
        // box and drops focus, sending no request.
        fairySearchView.setOnClearClickListener(new FairySearchView.OnClearClickListener() {
            @Override
            public void onClick(String oldContent) {
                if (fairySearchView.getCancelText().equals("取消")) {
                    fairySearchView.setSearchText("");
                    fairySearchView.setCancelText("搜索");

                    String lastKeywords= fairySearchView.getSearchText();
                    currentPosition = mTabLayout.getSelectedTabPosition();
                    String cityId = SPUtil.getString("hcid");
                    String provinceId = SPUtil.getString("hpid");

                    if (!lastKeywords.equals(lastKeyWords)) {
                        // 0节水宣传1政策2科普3信息
                        switch (currentPosition) {
                            case 0:
                                ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "1");
                                break;
                            case 1:
                                ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "2");
                                break;
                            case 2:
                                ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "3");
                                break;
                            case 3:
                                ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(lastKeywords,provinceId,cityId, "4");
                                break;
                        }
                        lastKeyWords = lastKeywords;
                        SaveInfoHandleUtils.saveLastKeyWords(lastKeyWords);
                    }

                } else {
                    fairySearchView.setSearchText("");
                    fairySearchView.clearFocus();
                }
            }
        });
        // The keyboard's enter action submits content directly; empty content is ignored entirely,
        // including the label.
        fairySearchView.setOnEnterClickListener(new FairySearchView.OnEnterClickListener() {
            @Override
            public void onEnterClick(String content) {
                currentPosition = mTabLayout.getSelectedTabPosition();
                String cityId = SPUtil.getString("hcid");
                String provinceId = SPUtil.getString("hpid");

                if (!StringUtil.isNullOrEmpty(content)) {
                    // An unchanged keyword skips the reload but still sets the label to "取消"
                    // below.
                    if (!content.equals(lastKeyWords)) {
                        // 0节水宣传1政策2科普3信息
                        switch (currentPosition) {
                            case 0:
                                ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(content,provinceId,cityId, "1");
                                break;
                            case 1:
                                ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(content,provinceId,cityId, "2");
                                break;
                            case 2:
                                ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(content,provinceId,cityId, "3");
                                break;
                            case 3:
                                ((NewsItemFragment) fragmentList.get(currentPosition)).flushData(content,provinceId,cityId, "4");
                                break;

                        }
                        lastKeyWords = content;
                        SaveInfoHandleUtils.saveLastKeyWords(lastKeyWords);
                    }
                    fairySearchView.setCancelText("取消");
                }
            }
        });
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        /**
         * Returns the default id, which FragmentPagerAdapter uses to tag and look up each page's
         * fragment.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A page restored by the fragment manager replaces the new instance in fragmentList.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Listeners reach pages only through fragmentList, so this keeps each entry the same
            // object the pager displays.
            fragmentList.set(position, fragment);
            return fragment;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Called only when the fragment manager has no fragment for the position; hands over
            // the instance built in onCreateView.
            return fragmentList.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }

        @Override
        public int getCount() {
            // Fixed at four, matching the titles and type codes "1" to "4"; fragmentList and
            // strings need at least this many entries.
            return 4;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        fairySearchView.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        fairySearchView.clearFocus();
        // When the saved "StatusCode" flag is true, resets the shared button state as onCreateView
        // does; otherwise it is left unchanged.
        if (SPUtil.getBoolean("StatusCode",false)){
            SaveInfoHandleUtils.refreshButtonInfo(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        fairySearchView.clearFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
