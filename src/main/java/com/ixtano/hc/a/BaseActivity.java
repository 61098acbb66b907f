/*
 * Gives SDK screens a fixed setup path: subclasses fill four hooks instead of overriding onCreate.
 * Views are built before listeners attach, and listeners are in place before the first work
 * starts, so each hook can rely on what the earlier ones set up.
 */
package com.ixtano.hc.a;

import android.app.Activity;
import android.os.Bundle;

/**
 * SDK页面基类：onCreate 依次执行 initData、initView、initListener、initExecute
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(savedInstanceState);
		initView();
		initListener();
		initExecute();
	}

	public abstract void initData(Bundle savedInstanceState);

	public abstract void initView();

	public abstract void initListener();

	public abstract void initExecute();
}
