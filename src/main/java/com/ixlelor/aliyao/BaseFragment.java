/*
 * Base for the app's fragments. onCreateView inflates the layout that a subclass names in
 * getLayoutId and binds its @ViewInject fields. onActivityCreated then builds an HTTP client and a
 * login-prompt dialog, and calls initValues, initListener and initData in that order. Injected
 * views are therefore ready in every hook, and objects made in initValues are ready in the two
 * later hooks.
 */
package com.ixlelor.aliyao;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlelor.aliyao.personal.activity.PhoneLoginActivity;
import com.ixlelor.aliyao.personal.activity.RegisterActivity;
import com.ixlelor.aliyao.view.PromptLoginDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragment extends Fragment {
	protected View rootView;
	public PromptLoginDialog promptLoginDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without being attached to container, because the framework adds the
		// returned view itself.
		rootView = inflater.inflate(getLayoutId(), container, false);
		ViewUtils.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The client is built before the hooks run, so subclasses find it ready, with a socket
		// timeout of 10000 ms.
		httpUtils = new HttpUtils();
		httpUtils.configSoTimeout(10000);
		promptLoginDialog = new PromptLoginDialog(getActivity());
		// The register and login choices each start their own activity; subclasses call
		// promptLoginDialog.show() when a signed-in user is required.
		promptLoginDialog.setPromptDialogClickListener(new PromptLoginDialog.PromptdialogClickListener() {

			@Override
			public void register() {
				Intent i = new Intent(getActivity(), RegisterActivity.class);
				startActivity(i);
			}

			@Override
			public void login() {
				Intent i = new Intent(getActivity(), PhoneLoginActivity.class);
				startActivity(i);
			}
		});
		initValues();
		initListener();
		initData();
	}

	protected abstract int getLayoutId();

	protected abstract void initValues();

	protected abstract void initListener();

	protected abstract void initData();

	/**
	 * HttpUtils http 通信工具类
	 */
	protected HttpUtils httpUtils;

}
