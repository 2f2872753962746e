/*
 * Profile screen filled from a PersonalMsg passed in the intent extra "PersonalMsg". A bottom
 * popup lets the user pick a portrait from the gallery or the camera, and onActivityResult shows
 * the returned image. The WeChat row opens BingingActivity with the stored open id, and the title
 * bar's back button closes the screen. BaseActivity calls initValues before initData, so
 * personalMsg is set before the fields are filled.
 */
package com.ixlelor.aliyao.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.personal.bean.PersonalMsg;
import com.ixlelor.aliyao.util.ChooseTime;
import com.ixlelor.aliyao.util.ImageLoader;
import com.ixlelor.aliyao.view.AvatarSelectionPpw;
import com.ixlelor.aliyao.view.TopView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 个人资料
 */
public class MyProFileActivity extends BaseActivity {
	@ViewInject(R.id.topVi_my_profile)
	private TopView topview;
	@ViewInject(R.id.iv_my_profiley_portrait)
	private ImageView iv_my_profiley_portrait;// 头像
	@ViewInject(R.id.edtTxt_my_profile_nickname)
	private TextView edtTxt_my_profile_nickname;// 昵称
	@ViewInject(R.id.edtTxt_my_profile_gender)
	private TextView edtTxt_my_profile_gender;// 性别
	@ViewInject(R.id.rv_my_profile_birthday)
	private RelativeLayout rv_my_profile_birthday;
	@ViewInject(R.id.edtTxt_my_profile_birthday)
	private TextView edtTxt_my_profile_birthday;// 生日
	@ViewInject(R.id.edtTxt_my_profile_city)
	private TextView edtTxt_my_profile_city;// 城市
	@ViewInject(R.id.edtTxt_my_profile_industry)
	private TextView edtTxt_my_profile_industry;// 行业
	@ViewInject(R.id.tv_my_profile_WX)
	private TextView tv_my_profile_WX;// 微信绑定
	private PersonalMsg personalMsg;
	private AvatarSelectionPpw avatarSelectionPpw;
	/**
	 * Request codes that tell onActivityResult which picker returned.
	 */
	private static final int ALBUM = 1, CAMERA = 2;

	@Override
	protected int getLayoutId() {
		return R.layout.my_profile_activity;
	}

	@Override
	protected void initValues() {
		// Must be present: initData reads every field of this object.
		personalMsg = (PersonalMsg) getIntent().getSerializableExtra("PersonalMsg");
		avatarSelectionPpw = new AvatarSelectionPpw(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				avatarSelectionPpw.dismiss();
				if (v.getId() == R.id.rv_ppw_avatar_selection_album) {// 相册
					startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), ALBUM);
				} else {// 拍照
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
				}
			}
		});
	}

	@Override
	protected void initListener() {
		topview.setTopviewClickListener(new TopView.TopviewClickListener() {
			@Override
			public void operatorClickListener() {
			}

			@Override
			public void backClickListener() {
				finish();
			}
		});
		// Hands the birthday row and its text field to ChooseTime.
		new ChooseTime().choosetime(rv_my_profile_birthday, edtTxt_my_profile_birthday, this);
	}

	@Override
	protected void initData() {
		ImageLoader.getInstance(this).disPlayImage(personalMsg.getHeadPhotoUrl(), iv_my_profiley_portrait,
				R.drawable.def_usericon);
		edtTxt_my_profile_nickname.setText(personalMsg.getName());
		edtTxt_my_profile_gender.setText(personalMsg.getGender());
		edtTxt_my_profile_birthday.setText(personalMsg.getBirthday());
		edtTxt_my_profile_city.setText(personalMsg.getCity());
		edtTxt_my_profile_industry.setText(personalMsg.getJob());
		// Shows 未绑定 only for an empty open id; the id must not be null, since equals is called on
		// it.
		tv_my_profile_WX.setText(personalMsg.getWechatOpenid().equals("") ? "未绑定" : "已绑定");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves the current portrait unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == ALBUM) {
			iv_my_profiley_portrait.setImageURI(data.getData());
		} else if (requestCode == CAMERA) {
			// Without an output location, the camera returns a small bitmap under the "data"
			// extra, which is shown directly.
			iv_my_profiley_portrait.setImageBitmap((Bitmap) data.getExtras().get("data"));
		}
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.rv_my_profile_portrait:// 头像
			// Anchored to the window's root view so the popup appears at the bottom of the screen.
			avatarSelectionPpw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rv_my_profile_WX:// 微信绑定
			Intent intent = new Intent(this, BingingActivity.class);
			// Passes the current open id, empty when unbound, to the binding screen.
			intent.putExtra("WX_OpenId", personalMsg.getWechatOpenid());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
