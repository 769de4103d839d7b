/*
 * Lets the user type a keyword, posts it to a search endpoint and shows the results as numbered
 * pages in a ViewPager under a rounded tab strip. onClick drives the flow: the search icon hides
 * the keyboard, checks the text and calls gethttp. The gethttp callback parses the reply first as
 * Searchbean and, if that yields no result list, as Searchbeanone, then attaches or notifies the
 * matching adapter. Both adapters take their page count and titles from the shared tablist and
 * their data from textbean or textbeanone, so these must be filled before an adapter is attached
 * or notified. The share icon builds a link from the current text, or opens login when offline or
 * not logged in.
 */
package com.ixranor.ui.activity.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixranor.R;
import com.ixranor.bean.Searchbean;
import com.ixranor.bean.Searchbeanone;
import com.ixranor.bean.WorkSearchBean1;
import com.ixranor.lib.astuetz.PagerSlidingTabStripround;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.ui.fragment.course.experience.CoachSearchOneFragment;
import com.ixranor.ui.fragment.course.experience.CoachSearchTemplateFragment;
import com.ixranor.ui.fragment.course.experience.DryrunSearchTemplateFragment;
import com.ixranor.utils.ChannelUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.EditTextWatcherUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.utils.share.ShareHelperno;

import java.util.ArrayList;
import java.util.HashMap;

public class NewLearnSerachActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<WorkSearchBean1.DataBean> searchList = new ArrayList<>();
    /**
     * Page titles "1", "2", … with one entry per page; it sets the page count of whichever adapter
     * is attached.
     */
    private ArrayList<String> tablist = new ArrayList<>();
    private Searchbean textbean;
    private Searchbeanone textbeanone;
    private LinearLayout ln_seach;
    private PagerSlidingTabStripround tab_course_item;
    private ViewPager vpSeach;
    private EditText et_search;
    private ImageView iv_del_text,img_sharetext;
    private TextView tv_learn_text;
    private LinearLayout ln_box;
    /**
     * Read once in onCreate and may be null; it goes into every share link as the p_ch parameter.
     */
    private String user_per_id;
    /**
     * Stays null until the first onPause, then holds a non-empty marker that onResume checks.
     */
    private String userpeek;
    /**
     * Both adapters are kept so a later search of the same shape can notify the attached one
     * instead of building a new one.
     */
    private SearchPagerAdapter examPagerAdapter;
    private SearchPagerAdapterOne examPagerAdapterone;
    private DisplayMetrics dm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_learn_serach);
        user_per_id = SPUtil.getStringData(this, "user_per_id", null);
        initView();
        // The watcher is added only after initView has found et_search.
        et_search.addTextChangedListener(new Et_TextWatcher());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the screen has been left, so every later onResume hides the keyboard.
        userpeek = "关闭";
        HideKeyboard(et_search);
    }

    private void initView() {
        ImageView iv_learn_return = (ImageView) findViewById(R.id.iv_learn_return);
         iv_del_text = (ImageView) findViewById(R.id.iv_del_text);
         img_sharetext = (ImageView)findViewById(R.id.img_sharetext);
         et_search = (EditText) findViewById(R.id.et_search);
        ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
         tv_learn_text = (TextView) findViewById(R.id.tv_learn_text);
        ln_seach = (LinearLayout) findViewById(R.id.ln_seach);
         ln_box = (LinearLayout) findViewById(R.id.ln_box);
         vpSeach = (ViewPager) findViewById(R.id.vp_seach);
         tab_course_item = (PagerSlidingTabStripround) findViewById(R.id.tab_course_item);
        iv_learn_return.setOnClickListener(this);
        iv_del_text.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        img_sharetext.setOnClickListener(this);
        setTabsValue();

    }

    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabsValue() {
        // 获取屏幕的显示参数
        dm =this.getResources().getDisplayMetrics();
        // 设置Tab是自动填充满屏幕的
        tab_course_item.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tab_course_item.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tab_course_item.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        // 设置Tab Indicator的高度
        tab_course_item.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        tab_course_item.setTextColor(R.color.title_gray);
        tab_course_item.setTextColorResource(R.color.title_gray);

    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.img_sharetext:
                 // Sharing needs both a network and the stored "islanding" login flag; if either
                 // is missing the user is sent to login, even when only the network is down.
                 if ( NetWorkUtils.isNetwork(this) && SPUtil.getBooleanData(this, "islanding", false)) {
                     ShareHelperno shareBidhelper = new ShareHelperno(this);
                     shareBidhelper.setTitle( et_search.getText().toString().trim());
                     // The link carries the trimmed, URL-encoded text, the user id and the
                     // channel; the same link is also used for the site URL and the target URL.
                     shareBidhelper.setTitleUrl("https://m.studyapp.example/query/search.php?title="+ Uri.encode(et_search.getText().toString().trim())+"&p_ch="+user_per_id+"&share_terrace="+ ChannelUtils.getChannel());
                     shareBidhelper.setText(et_search.getText().toString());
                     shareBidhelper.setImageUrl("http://www.studyapp.example/photo/app_logo.png");
                     shareBidhelper.setSite(et_search.getText().toString());
                     shareBidhelper.setSiteUrl("https://m.studyapp.example/query/search.php?title="+ Uri.encode(et_search.getText().toString().trim())+"&p_ch="+user_per_id+"&share_terrace="+ ChannelUtils.getChannel());
                     shareBidhelper.setUrl("https://m.studyapp.example/query/search.php?title="+ Uri.encode(et_search.getText().toString().trim())+"&p_ch="+user_per_id+"&share_terrace="+ ChannelUtils.getChannel());
                     shareBidhelper.show();
                 } else {
                     Intent intent_login = new Intent(this, LoginActivity.class);
                     startActivity(intent_login);
                 }
                 break;
            case R.id.iv_learn_return:
                finish();
                break;
            case R.id.iv_del_text:
                // Clearing the text fires the watcher, which then hides this delete icon.
                et_search.setText("");
                break;
            case R.id.iv_search:
                HideKeyboard( et_search);
                // Trimming makes whitespace-only input count as empty: "  " becomes "", so a toast
                // is shown, the results area is hidden and the hint text is shown.
                String trim =  et_search.getText().toString().trim();
                ELogUtils.e("elll" + trim);
                if (TextUtils.isEmpty(trim)) {
                    EToastUtils.showToast("请输入您要搜索的内容");
                    ln_seach.setVisibility(View.INVISIBLE);
                    tv_learn_text.setVisibility(View.VISIBLE);
                } else {
                    tv_learn_text.setVisibility(View.GONE);
                    // Old results stay on screen until the reply arrives.
                    gethttp(trim);
                }
                break;
        }

    }

    /**
     *
     * 关键字搜索接口
     * */
    private void gethttp(String trim) {
        // The keyword is sent as the "title" form field.
        HashMap<String, String> argsmap = new HashMap<>();
        argsmap.put("title", trim);
        Xutils.getInstance().post2("https://ask.studyapp.example/api/ask_search_info.php", argsmap, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                if (tablist != null) {
                    tablist.clear();
                }
                // The results area is shown before parsing; the branches below may hide it again
                // in favour of ln_box.
                ln_seach.setVisibility(View.VISIBLE);
                textbean = JsonUtil.parseJsonToBean(result, Searchbean.class);
                // A Searchbean with a non-null result list is the multi-page shape; anything else
                // falls through to the single-page parse.
                if(textbean!=null&&textbean.getResult()!=null){
                    ln_box.setVisibility(View.GONE);
                    if (tablist != null) {
                        tablist.clear();
                    }
                    // An empty result list still yields four tabs "1" to "4", and the pages are
                    // shown only if the exam list is non-empty.
                    if (textbean.getResult().size() == 0) {
                        tablist.add("1");
                        tablist.add("2");
                        tablist.add("3");
                        tablist.add("4");
                    } else {

                        // The page count follows the exam list when it has entries, otherwise the
                        // result list: exam size 3 gives tabs "1", "2", "3".
                        if(textbean.getExam()!=null&&textbean.getExam().size()>0){

                        for (int i = 0; i < textbean.getExam().size(); i++) {
                            tablist.add(""+(i + 1));
                        }

                        }else{
                            for (int i = 0; i < textbean.getResult().size(); i++) {
                                tablist.add(""+(i + 1 ));
                            }
                        }
                    }
                        // Pages are shown only when the exam list is non-empty; with result
                        // entries but no exam entries, the results area is hidden and ln_box is
                        // shown.
                        if(textbean.getExam()!=null&&textbean.getExam().size()>0){
                            // The adapter is made anew when the pager does not show it (first search,
                            // or the single-page shape's adapter is attached); otherwise only notified.
                            // POSITION_NONE in getItemPosition makes every page rebuild from the
                            // latest textbean.
                            if (examPagerAdapter == null || vpSeach.getAdapter() != examPagerAdapter) {
                                examPagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
                                vpSeach.setAdapter(examPagerAdapter);
                                tab_course_item.setViewPager(vpSeach);
                            } else {
                                examPagerAdapter.notifyDataSetChanged();
                                tab_course_item.notifyDataSetChanged();
                            }

                        }else{
                            // tablist was already filled above, but no adapter is attached or
                            // notified here.
                            ln_seach.setVisibility(View.GONE);
                            ln_box.setVisibility(View.VISIBLE);
                        }
            }else{
                    // The same reply is parsed again in the single-page shape; tablist was cleared
                    // at the start of the callback, so it ends with exactly one entry.
                    textbeanone = JsonUtil.parseJsonToBean(result, Searchbeanone.class);
                    if(textbeanone!=null&&textbeanone.getResult()!=null){
                    tablist.add("1");
                        // Builds a new single-page adapter when the multi-page one is attached or
                        // none exists yet.
                        if (examPagerAdapterone == null || vpSeach.getAdapter() != examPagerAdapterone) {
                            examPagerAdapterone = new SearchPagerAdapterOne(getSupportFragmentManager());
                            vpSeach.setAdapter(examPagerAdapterone);
                            tab_course_item.setViewPager(vpSeach);
                        } else {
                            examPagerAdapterone.notifyDataSetChanged();
                            tab_course_item.notifyDataSetChanged();
                        }
                }else{
                        ln_seach.setVisibility(View.GONE);
                        ln_box.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onError() {
                // On failure only ln_box is shown; tablist, the adapters and the results area keep
                // their previous state.
                ln_box.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is forced hidden only after the screen has been paused once; on the first
        // resume the window's default input mode applies.
        if (!TextUtils.isEmpty(userpeek)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            HideKeyboard( et_search);
        }
    }

    /**
     * Shows the delete icon only while the trimmed text is non-empty; INVISIBLE keeps its layout
     * space, so the search row does not shift.
     */
    private class Et_TextWatcher extends EditTextWatcherUtils {
        @Override
        protected void eafterTextChanged(Editable s) {
            if (s.toString().trim().length() > 0) {
                iv_del_text.setVisibility(View.VISIBLE);
            } else {
                iv_del_text.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Multi-page adapter: the count and titles come from tablist, and textbean is read when
     * getItem runs, so pages rebuilt after a new search get the new bean.
     */
    public class SearchPagerAdapter extends FragmentStatePagerAdapter {
        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tablist.get(position);
        }
        @Override
        public int getCount() {
            return tablist.size();
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                     // Page 0 gets the Dryrun fragment when the exam list has entries, otherwise
                     // the Coach fragment.
                     if (textbean.getExam()!=null&&textbean.getExam().size()>0) {
                        return DryrunSearchTemplateFragment.newInstance(textbean, position,null);
                      } else {
                        return CoachSearchTemplateFragment.newInstance(textbean, position);
                    }
                case 1:
                    return DryrunSearchTemplateFragment.newInstance(textbean, position,null);
                case 2:
                    return DryrunSearchTemplateFragment.newInstance(textbean, position,null);

                case 3:

                    return DryrunSearchTemplateFragment.newInstance(textbean, position,null);
                // The fifth page gets a Coach fragment with index 0 rather than its own position;
                // pages six and beyond use the default branch.
                case 4:
                    return CoachSearchTemplateFragment.newInstance(textbean, 0);



                default:
                    return DryrunSearchTemplateFragment.newInstance(textbean, position,null);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }
    /**
     * Hides the soft keyboard for v's window and then clears v's focus. It is called on search, on
     * pause and on resume.
     */
    private void HideKeyboard(View v)

    {

        InputMethodManager imm = (InputMethodManager)
                getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
         if (imm != null)

        {

            // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }

            // Clearing focus stops the field from reopening the keyboard or keeping its caret.
            v.clearFocus();

    }
    /**
     * Single-page adapter for the Searchbeanone shape, with its count and titles still taken from
     * tablist.
     */
    public class SearchPagerAdapterOne extends FragmentStatePagerAdapter {
        public SearchPagerAdapterOne(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tablist.get(position);
        }
        @Override
        public int getCount() {
            return tablist.size();
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Only position 0 has a fragment, which matches the one tablist entry that the
                    // single-page branch adds.
                    return CoachSearchOneFragment.newInstance(textbeanone, position);

                default:
                    return null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }
}
