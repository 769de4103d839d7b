/*
 * Hosts the main tab screen. onCreate stores the "type" extra in pageType and builds five tab
 * fragments and the fragment manager in initViews. initRadioListener then attaches
 * MainTabChangeListener to the radio group and checks the function tab, so the listener receives
 * the first selection. addFunctionFragment stacks a FunctionFragment over the container, onClick
 * leaves for registration, and the back key is intercepted so that leaving takes a confirming
 * second press.
 */
package com.ixranor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.ixranor.activity.RegisterActivity;
import com.ixranor.e.ToastUtil;
import com.ixranor.fragment.AboutFragment;
import com.ixranor.fragment.CategoryFragment;
import com.ixranor.fragment.FunctionFragment;
import com.ixranor.fragment.HomeFragment;
import com.ixranor.fragment.SettingsFragment;
import com.ixranor.fragment.ToolsFragment;

public class MainActivity extends FragmentActivity {
    private RadioGroup radioGroup;
    Fragment firstFragment;
    Fragment secondFragment;
    Fragment thirdFragment;
    Fragment fourthFragment;
    Fragment fifthFragment;
    private int pageType;
    Fragment functionFragment;
    FragmentManager fragmentManager;
    /**
     * Each call creates a new FunctionFragment and adds it rather than replacing, so it sits on
     * top of whatever fl_main_container already holds. addToBackStack lets a back-stack pop remove
     * it again.
     */
    final void addFunctionFragment() {
        functionFragment = new FunctionFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_main_container, functionFragment);
        transaction.addToBackStack("tag");
        transaction.commit();
    }
    private void initRadioListener() {
        radioGroup.setOnCheckedChangeListener(new MainTabChangeListener(this));
        // The listener is attached before check, so this initial selection is delivered to
        // MainTabChangeListener like any later tap.
        radioGroup.check(R.id.rb_function);
    }
    private void initViews() {
        // onCreate calls initViews before initRadioListener, so radioGroup and fragmentManager are
        // set before any tab change can be handled.
        radioGroup = (RadioGroup) findViewById(R.id.main_radio);
        firstFragment = new HomeFragment();
        secondFragment = new CategoryFragment();
        thirdFragment = new ToolsFragment();
        fourthFragment = new SettingsFragment();
        fifthFragment = new AboutFragment();
        fragmentManager = getSupportFragmentManager();
        radioGroup = (RadioGroup) findViewById(R.id.main_radio);
    }

    /**
     * Opens registration with a slide animation and finishes this activity. RegisterActivity's own
     * back handling then starts a fresh MainActivity rather than returning to this one.
     */
    public void onClick(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Falls back to 0 when the extra is missing; SplashActivity passes its startType under
        // this key.
        pageType = getIntent().getIntExtra("type", 0);
        initViews();
        initRadioListener();
    }


	/**
	 * Down-time of the back press that last showed the exit toast; later presses are measured
	 * against it.
	 */
	private long lastBackTime = 0;
	private Boolean backPressed = false;
	boolean exitPending;
	// A second back press within two seconds closes the app.
	@SuppressWarnings("static-access")
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// backPressed is never reset, so after the first press every back press is compared
			// with lastBackTime. Example: presses at 10000 ms and 11500 ms differ by 1500, which
			// is at most 2000, so the activity finishes. A press at 12500 ms instead differs by
			// 2500, so the toast shows again and the window restarts from 12500.
			if (!backPressed) {
				ToastUtil.show("再按一次会退出学习助手");
				lastBackTime = event.getDownTime();
				backPressed = true;
			} else if (event.getDownTime() - lastBackTime <= 2000) {
				finish();
				return super.onKeyDown(keyCode, event);
			} else {
				ToastUtil.show("再按一次会退出学习助手");
				lastBackTime = event.getDownTime();
			}
		}
        // Every key, back included, reports false here; only the confirming second back press
        // reaches super.
        return false;  
    }  
}
