/*
 * Main screen with four tabs. The four tab fragments are added once to one container under tags.
 * doSelect switches between them by showing one and hiding the other three, and marks the matching
 * TableView selected and the rest cancelled. Tab clicks arrive through click, which maps each tab
 * view ID to an index from 0 to 3. That index must match the order in which initData adds the
 * TableViews to list_tabview.
 */
package com.ixlelor.aliyao;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.ixlelor.aliyao.main.activity.IndexFragment;
import com.ixlelor.aliyao.personal.activity.PersonalFragment;
import com.ixlelor.aliyao.redenvelope.activity.RedenvelopeFragment;
import com.ixlelor.aliyao.view.TableView;
import com.ixlelor.panicbuying.activity.PanicbuyingFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {

	@ViewInject(R.id.tbv_activity_main_index)
	private TableView tbv_activity_main_index;

	@ViewInject(R.id.tbv_activity_main_redenvelope)
	private TableView tbv_activity_main_redenvelope;

	@ViewInject(R.id.tbv_activity_main_panicbuying)
	private TableView tbv_activity_main_panicbuying;

	@ViewInject(R.id.tbv_activity_main_personal)
	private TableView tbv_activity_main_personal;

	/**
	 * Holds the tab views in index order 0 to 3, the same numbering that doSelect and click use.
	 */
	private List<TableView> list_tabview;

	private FragmentManager fm;
	private FragmentTransaction transaction;

	private IndexFragment indexFragment;
	private RedenvelopeFragment redenvelopeFragment;
	private PanicbuyingFragment panicbuyingFragment;
	private PersonalFragment personalFragment;

	/**
	 * Set to the latest created instance in onCreate, so other code can reach this activity
	 * directly.
	 */
	public static MainActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		// Fragments are added only on first creation; after recreation the fragment manager
		// restores them under the same tags, and adding them again would create a second copy of
		// each.
		if (savedInstanceState == null) {
			fm = getFragmentManager();
			transaction = fm.beginTransaction();
			transaction.add(R.id.main_view_content, indexFragment, "index");
			transaction.add(R.id.main_view_content, redenvelopeFragment, "redenvelope");
			transaction.add(R.id.main_view_content, panicbuyingFragment, "panicbuying");
			transaction.add(R.id.main_view_content, personalFragment, "personal");
			// commitNow runs the transaction at once, so the findFragmentByTag lookups in doSelect
			// below already see all four fragments.
			transaction.commitNow();
		}
		// Needs list_tabview filled by initData and, on first creation, the fragment fields set by
		// initValues before this line.
		doSelect(0);
	}

	/**
	 * 点击tabview切换fragment.
	 * 
	 * @param i
	 *            位置
	 */
	public void doSelect(int i) {
		// 得到fragment管理器的实例对象,开始对fragment进行操作
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Fragments are found by tag rather than through the fields, so after recreation the
		// restored instances are the ones shown and hidden.
		IndexFragment indexfrag = (IndexFragment) getFragmentManager().findFragmentByTag("index");
		RedenvelopeFragment redenvelopefrag = (RedenvelopeFragment) getFragmentManager().findFragmentByTag(
				"redenvelope");
		PanicbuyingFragment panicbuyfrag = (PanicbuyingFragment) getFragmentManager().findFragmentByTag("panicbuying");
		PersonalFragment personalfrag = (PersonalFragment) getFragmentManager().findFragmentByTag("personal");
		// An index outside 0 to 3 matches no case, so no fragment is shown or hidden and no tab is
		// reselected.
		switch (i) {
		case 0:
			// commitAllowingStateLoss lets the switch go through even after the activity has saved
			// its state.
			ft.show(indexfrag).hide(redenvelopefrag).hide(panicbuyfrag).hide(personalfrag).commitAllowingStateLoss();
			list_tabview.get(0).select();
			list_tabview.get(1).cancel();
			list_tabview.get(2).cancel();
			list_tabview.get(3).cancel();
			break;
		case 1:
			ft.show(redenvelopefrag).hide(indexfrag).hide(panicbuyfrag).hide(personalfrag).commitAllowingStateLoss();
			list_tabview.get(1).select();
			list_tabview.get(0).cancel();
			list_tabview.get(2).cancel();
			list_tabview.get(3).cancel();
			break;
		case 2:
			ft.show(panicbuyfrag).hide(indexfrag).hide(redenvelopefrag).hide(personalfrag).commitAllowingStateLoss();
			list_tabview.get(2).select();
			list_tabview.get(1).cancel();
			list_tabview.get(0).cancel();
			list_tabview.get(3).cancel();
			break;
		case 3:
			ft.show(personalfrag).hide(indexfrag).hide(redenvelopefrag).hide(panicbuyfrag).commitAllowingStateLoss();
			list_tabview.get(3).select();
			list_tabview.get(1).cancel();
			list_tabview.get(2).cancel();
			list_tabview.get(0).cancel();
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initValues() {
		// The fragment instances created here are the ones onCreate adds on first creation.
		list_tabview = new ArrayList<TableView>();
		indexFragment = new IndexFragment();
		redenvelopeFragment = new RedenvelopeFragment();
		panicbuyingFragment = new PanicbuyingFragment();
		personalFragment = new PersonalFragment();
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		// The order here defines the tab indexes: index, red envelope, panic buying, personal.
		list_tabview.add(tbv_activity_main_index);
		list_tabview.add(tbv_activity_main_redenvelope);
		list_tabview.add(tbv_activity_main_panicbuying);
		list_tabview.add(tbv_activity_main_personal);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tbv_activity_main_index:
			doSelect(0);
			break;
		case R.id.tbv_activity_main_redenvelope:
			doSelect(1);
			break;
		case R.id.tbv_activity_main_panicbuying:
			doSelect(2);
			break;
		case R.id.tbv_activity_main_personal:
			doSelect(3);
			break;
		default:
			break;
		}
	}

}
