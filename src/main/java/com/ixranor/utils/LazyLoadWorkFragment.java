/*
 * Same deferred-loading scheme as LazyLoadFragment, built on BaseFragment and without an onResume
 * hook. Here onCreateView marks the view initialised both after inflating and when reusing the
 * cached view, so loading is checked as soon as a view exists. Later setUserVisibleHint calls then
 * drive lazyLoad or stopLoad. onDestroyView clears both flags while keeping the cached view.
 */
package com.ixranor.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixranor.global.DeskMate100Application;
import com.ixranor.ui.base.BaseFragment;

public abstract class LazyLoadWorkFragment extends BaseFragment
{
        /**
         * Survives onDestroyView so the same inflated layout is handed back on the next
         * onCreateView.
         */
        private View view;

        protected boolean isInit = false;
        protected boolean isLoad = false;
        protected final String TAG = "LazyLoadWorkFragment";
        protected Activity activity;

        protected Handler handler;//总线程只需定义一个就行了

        {
            handler = DeskMate100Application.getMainHandler();
        }

        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            if (null != view)
            {
                // Detach the reused view from any previous parent before returning it, since a
                // view can have only one parent.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (null != parent)
                    parent.removeView(view);
                isInit = true;
                /**初始化的时候去加载数据 **/
                isCanLoadData();
            } else
            {
                view = inflater.inflate(setContentView(), container, false);

                // lazyLoad can therefore run before onCreateView returns, so a subclass reaches
                // its views only through findViewById, which reads the view assigned just above.
                isInit = true;
                /**初始化的时候去加载数据 **/
                isCanLoadData();
            }
            return view;
        }

        /**
         * 视图是否已经对用户可见，系统的方法
         */
        @Override
        public void setUserVisibleHint (boolean isVisibleToUser)
        {
            super.setUserVisibleHint(isVisibleToUser);
            isCanLoadData();
        }

        /**
         * 判断是否可以加载数据
         * 可以加载数据的条件：
         * 1.视图已经初始化
         * 2.视图对用户可见
         */
        private void isCanLoadData ()
        {
            // No view yet. A visibility hint that arrives earlier is acted on only through the
            // check that onCreateView makes later.
            if (!isInit)
            {
                return;
            }

            if (getUserVisibleHint())
            {
                lazyLoad();
                isLoad = true;
            } else
            {
                // isLoad is not cleared here, so each later hide event calls stopLoad again until
                // onDestroyView resets it.
                if (isLoad)
                {
                    stopLoad();
                }
            }
        }

        protected void stopLoad ()
        {
        }

        /**
         * 视图销毁的时候让布尔值归位
         */
        @Override
        public void onDestroyView ()
        {
            super.onDestroyView();

            isInit = false;
            isLoad = false;
        }

        /**
         * 获取设置的布局
         */
        protected abstract int setContentView ();


        /**
         * 加载要显示的数据
         */
        protected abstract void lazyLoad ();

        protected void showToast (String msg)
        {
            if (!TextUtils.isEmpty(msg))
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }

        protected <T extends View> T findViewById (int id)
        {
            return getContentView().findViewById(id);
        }

        protected View getContentView ()
        {
            return view;
        }

    }
