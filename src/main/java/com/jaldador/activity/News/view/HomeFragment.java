/*
 * Hosts the news screen: a ViewPager of four list fragments tied to an XTabLayout, plus one search
 * box and search button shared by all tabs. searchView and lastKeyWords are static so the tab
 * fragments can read the query and reset the keyword; lastKeyWords holds the query last sent to a
 * tab. Selecting a tab pushes lastKeyWords to that fragment. The button or a keyboard submit
 * pushes a new query to the selected tab only. Both go through the fragment's flushData(String),
 * which skips the request when its own keyword already matches.
 */
package com.jaldador.activity.News.view;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.jaldador.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    private ViewPager mViewPager;
    XTabLayout mTabLayout;
    public static SearchView searchView;
    public static String lastKeyWords="";

    private List<Fragment> fragmentList = new ArrayList<>();
    Button t_search;

    /**
     * titles, NUM_ITEMS and the four fragments added in onCreateView must stay the same length,
     * because getPageTitle and getItem index them by pager position.
     */
    private String titles[] = new String[]{"节水宣传", "政策","科普","信息"};
    static final int NUM_ITEMS = 4;
    boolean isFlush = false;
    int currentPositon=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, null);
        mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
        mTabLayout = (XTabLayout) v.findViewById(R.id.xTablayout);
        searchView = (SearchView) v.findViewById(R.id.serachview);
        t_search=(Button) v.findViewById(R.id.textdd);
        searchView.setQueryHint("请输入搜索内容");
        setUnderLinetransparent(searchView);
         searchView.setIconifiedByDefault(false);
        searchView.setFocusable(false);
        searchView.setIconified(false);

        // This order fixes tab positions 0 to 3, and the casts in the listeners below rely on it.
        fragmentList.add(new Fragment1());
        fragmentList.add(new Fragment2());
        fragmentList.add(new Fragment3());
        fragmentList.add(new Fragment4());


        MyAdapter myAdapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(myAdapter);
        //TabLayout加载viewpager
        mTabLayout.setupWithViewPager(mViewPager);


        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());

                // Brings the tab up to the latest search: each fragment refetches only if its own
                // keyword differs from lastKeyWords, so a tab already showing that query is left
                // as it is.
                switch (tab.getPosition()) {
                    case 0:
                        ((Fragment1) fragmentList.get(tab.getPosition())).flushData(lastKeyWords);
                        break;
                    case 1:
                        ((Fragment2) fragmentList.get(tab.getPosition())).flushData(lastKeyWords);
                        break;
                    case 2:
                        ((Fragment3) fragmentList.get(tab.getPosition())).flushData(lastKeyWords);
                        break;
                    case 3:
                        ((Fragment4) fragmentList.get(tab.getPosition())).flushData(lastKeyWords);
                        break;
                }

                searchView.clearFocus();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        t_search.setText("搜索");

        t_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A query equal to lastKeyWords is ignored, so pressing search twice sends one
                // request. An empty query after a search counts as new and reloads the current tab
                // unfiltered.
                String query = searchView.getQuery().toString();
                currentPositon = mTabLayout.getSelectedTabPosition();
                if (!query.equals(lastKeyWords)){
                    switch (currentPositon){
                        case 0:
                            ((Fragment1)fragmentList.get(currentPositon)).flushData(query);
                            break;
                        case 1:
                            ((Fragment2)fragmentList.get(currentPositon)).flushData(query);
                            break;
                        case 2:
                            ((Fragment3)fragmentList.get(currentPositon)).flushData(query);

                            break;
                        case 3:
                            ((Fragment4)fragmentList.get(currentPositon)).flushData(query);
                            break;
                    }
                    // Recorded only for the selected tab's dispatch; other tabs catch up when they
                    // are selected.
                    lastKeyWords= query;
                }


                searchView.clearFocus();

            }
        });


        setListener();
        return v;

    }



    /** 把searchview下面的底线去掉 */
    private void setUnderLinetransparent(SearchView searchView) {
        // Uses reflection to reach SearchView's private mSearchPlate view and set its background
        // to transparent. If the field is missing or inaccessible, the exception is printed and
        // the default underline stays.
        try {
            Class<?> argClass = searchView.getClass();
            // mSearchPlate是SearchView background项的实际显示者,我们将它的背景设置为透明
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(searchView);
            mView.setBackgroundColor(Color.TRANSPARENT);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    private void setListener() {
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                return false;
            }
        });
        //设置改变监听
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                //提交搜索时刷新当前页
                currentPositon = mTabLayout.getSelectedTabPosition();
                searchView.getQuery().equals("");
                Log.e("==搜索",query+"=="+"yy"+lastKeyWords+"=="+searchView.getQuery().toString());
                // Returning false for an unchanged query leaves the submit to SearchView's default
                // handling; returning true below marks it handled after the selected tab has been
                // refreshed.
                if (query.equals(lastKeyWords)){
                    return false;
                }
                switch (currentPositon){
                    case 0:
                        ((Fragment1)fragmentList.get(currentPositon)).flushData(query);
                        break;
                    case 1:
                        ((Fragment2)fragmentList.get(currentPositon)).flushData(query);
                        break;
                    case 2:
                        ((Fragment3)fragmentList.get(currentPositon)).flushData(query);
                        break;
                    case 3:
                        ((Fragment4)fragmentList.get(currentPositon)).flushData(query);
                        break;
                }
                lastKeyWords=query;


                searchView.clearFocus();
                Log.e("==",searchView.getQuery().toString()+"=");

                return  true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {


                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                return false;
            }
        });



    }

    @Override
    public void onPause() {
        super.onPause();
        // Focus is dropped on start, resume and pause, so the search box does not keep focus when
        // the screen comes back.
        searchView.clearFocus();
        Log.e("==pause","pauseHome");
    }

    @Override
    public void onResume() {
        super.onResume();
        searchView.clearFocus();
        Log.e("==pause","pauseHomeResume");
    }


    @Override
    public void onStart() {
        super.onStart();
        searchView.clearFocus();
        Log.e("==pause","onStart");
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment the child FragmentManager already holds,
            // such as one restored after recreation, instead of the one from getItem. Storing it
            // back keeps fragmentList pointing at the instances on screen, which the tab and
            // search listeners call.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
    }
}
