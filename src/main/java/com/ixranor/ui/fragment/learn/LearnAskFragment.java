/*
 * Lets the user compose a question (title, content, grade, subject and an optional picture) and
 * submits it as a multipart upload. onCreateView finds the widgets and registers this fragment as
 * their click listener, and onClick sends each tap to a picker dialog, the photo picker or
 * submission. Picking a picture runs the photo picker (request 2), then a system crop intent
 * (request 114) that writes to previewPath; onActivityResult then copies previewPath into path,
 * which httpResponse attaches as the file part. The status field, toggled by the checkbox, is sent
 * with the form and also chooses the success message.
 */
package com.ixranor.ui.fragment.learn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.LearnAskBean;
import com.ixranor.lib.photopicker.PhotoPickerActivity;
import com.ixranor.ui.activity.charge.LearnOnlineBuyActivity;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseFragment;
import com.ixranor.ui.fragment.LearnFragment1;
import com.ixranor.ui.inter.InfoProgress;
import com.ixranor.utils.BitmapUtil;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.EditTextWatcherUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.LoginUtil;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述: 输入问题标题和内容页面
 */
public class LearnAskFragment extends BaseFragment implements View.OnClickListener,InfoProgress{
	/**
	 * Inflated root, kept so onPause can take its window token to hide the keyboard.
	 */
	private View view;
	private TextView tv_input_course,tv_input_grade;
	private EditText et_question_title,et_question_content;
	private LinearLayout ll_learn_question;
	private CheckBox cb_learn_question;
	private Button bt_question_submit;
	private ImageView iv_question_picture,bt_classify_learnqu_bar;
	private final int IMAGE_CODE = 0;
	/**
	 * path is the picture that will be uploaded; previewPath is only the crop destination and
	 * becomes path once the crop result arrives.
	 */
	private String path,previewPath;//	图片路径
	/**
	 * Stays "1" while the checkbox is unchecked and becomes "2" while it is checked, through the
	 * listener set in initData.
	 */
	private String status = "1";	//状态值：表示是否提给老师
	/**
	 * Zero means not chosen yet; a dialog choice stores its index plus one, so picking the third
	 * grade stores 3.
	 */
	private int gradeCode,courseCode;//年级 科目，下标加一
	private String title,content;//	标题和内容
	/**
	 * The array order defines the numeric codes sent to the server, so reordering entries changes
	 * what is submitted.
	 */
	private String[] grades = new String[] { "一年级", "二年级", "三年级", "四年级","五年级", "六年级", "七年级", "八年级", "九年级","高一","高二", "高三" };
	private String[] courses = new String[] { "语文", "数学", "英语", "政治", "历史", "地理", "化学","物理", "生物" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.learn_question, container, false);
		// initView must run first because initData sets listeners on the views it finds.
		initView();
		initData();
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),0);
	}

	private void initView() {
		TextView tv_topbar = (TextView) view.findViewById(R.id.tv_topbar);
		ViewGroup.LayoutParams lp = tv_topbar.getLayoutParams();
		// The top bar is resized to the status bar height so the content starts below the status
		// bar.
		lp.height = CommonUtils.getStatusBarHeight();
		tv_topbar.setLayoutParams(lp);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("文字辅导");
		tv_input_grade = (TextView) view.findViewById(R.id.tv_input_grade);
		et_question_title = (EditText) view.findViewById(R.id.et_question_title);
		et_question_title.addTextChangedListener(new Et_question_titleWatcher());
		et_question_content = (EditText) view.findViewById(R.id.et_question_content);
		tv_input_course = (TextView) view.findViewById(R.id.tv_input_course);
		bt_question_submit = (Button) view.findViewById(R.id.bt_question_submit);
		bt_classify_learnqu_bar = (ImageView) view.findViewById(R.id.iv_title_return);
		iv_question_picture = (ImageView) view.findViewById(R.id.iv_question_picture);
		cb_learn_question = (CheckBox) view.findViewById(R.id.cb_learn_question);
		ll_learn_question = (LinearLayout) view.findViewById(R.id.ll_learn_question);
	}

	private void initData() {
		// path is normally empty when the view is first built, so the placeholder image shows
		// until a picture is chosen.
		if(TextUtils.isEmpty(path)){
			iv_question_picture.setImageResource(R.drawable.learn_picture1);
		}else{
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			iv_question_picture.setImageBitmap(bitmap);
		}
		iv_question_picture.setOnClickListener(this);
		tv_input_grade.setOnClickListener(this);
		tv_input_course.setOnClickListener(this);
		bt_question_submit.setOnClickListener(this);
		bt_classify_learnqu_bar.setOnClickListener(this);
		ll_learn_question.setOnClickListener(this);
		//带入图片路径时显示该图片
		if(getArguments().getInt("isCamera")==0){
			try {
				path = getArguments().getString("path");
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				iv_question_picture.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cb_learn_question.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					status = "2";
				}else{
					status = "1";
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping anywhere on the row flips the checkbox, which fires its listener and so updates
		// status.
		case R.id.ll_learn_question:
			if(cb_learn_question.isChecked()){
				cb_learn_question.setChecked(false);
			}else{
				cb_learn_question.setChecked(true);
			}
			break;
		case R.id.iv_question_picture://选取照片或者进入相机
			// With a picture present, the dialog's confirm callback removes it and restores the
			// placeholder, while its cancel callback reopens the picker to replace it.
			if(!TextUtils.isEmpty(path)){
				DialogUtils.showLearnImage(activity, path, new DialogUtils.OnDialogListener() {
					@Override
					public void onConfirmClick(String msg) {
						path = "";
						iv_question_picture.setImageResource(R.drawable.learn_picture1);
					}
					@Override
					public void onCancelClick(String msg) {
						Intent intent = new Intent(activity, PhotoPickerActivity.class);
						intent.putExtra("is_show_camera", true);
						intent.putExtra("select_mode", 0);
						startActivityForResult(intent, 2);
					}
				});
			}else{
				// Single-selection picker with a camera option; request code 2 is the one
				// onActivityResult handles.
				Intent intent = new Intent(activity, PhotoPickerActivity.class);
				intent.putExtra("is_show_camera", true);
				intent.putExtra("select_mode", 0);
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.tv_input_grade://标注当前所在的年级
			new AlertDialog.Builder(activity).setTitle("选择").setItems(grades,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Adding one keeps 0 free to mean "not chosen", which submission checks.
					gradeCode = which+1;
					tv_input_grade.setText(grades[which]);
				}
			}).create().show();
			break;
		case R.id.tv_input_course://标注问题的科目
			new AlertDialog.Builder(activity).setTitle("选择").setItems(courses,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					courseCode = which+1;
					tv_input_course.setText(courses[which]);
				}
			}).create().show();
			break;
		case R.id.bt_question_submit://提交问题
			// Without the stored login flag, the user is sent to the login screen and no
			// validation runs.
			boolean islanding = SPUtil.getBooleanData(activity, "islanding", false);
			if(islanding){
				title = et_question_title.getText().toString().trim();
				content = et_question_content.getText().toString().trim();
				// Checks run in order (title, content, grade, subject, then repeated taps); the
				// first failure shows a toast and returns from onClick, so nothing is sent.
				if(TextUtils.isEmpty(title)){
					EToastUtils.showToast("请输入您提问的问题？");
					return;
				}
				if(TextUtils.isEmpty(content)){
					EToastUtils.showToast("请输入您提问的内容？");
					return;
				}
				if(gradeCode==0){
					EToastUtils.showToast("请输入您提问的年级？");
					return;
				}
				if(courseCode==0){
					EToastUtils.showToast("请输入您提问的科目？");
					return;
				}
				if(CommonUtils.isFastDoubleClick()){
					EToastUtils.showLongToast("请勿频繁点击！");
					return;
				}
				httpResponse();
			}else{
				enterLanding();
			}
			break;
		case R.id.iv_title_return:
			getFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}
	/**
	 * 提交问题标题和内容
	 */
	private void httpResponse() {
		// Empty or zero fields are skipped, although onClick has already required all four before
		// calling this.
		HashMap<String, String> mapString = new HashMap<String,String>();
		if(!TextUtils.isEmpty(title)){
			mapString.put("titles", title);
		}
		if(!TextUtils.isEmpty(content)){
			mapString.put("Contents", content);
		}
		if(gradeCode!=0){
			mapString.put("Grades",  gradeCode+"");
		}
		if(courseCode!=0){
			mapString.put("Courses",  courseCode+"");
		}
		mapString.put("status", status);
		mapString.put("Channel", "android");
		mapString.put("type", "json");
		HashMap<String, File> mapFile = new HashMap<String,File>();
		// The picture is sent under the PreviewImage key only when a path is set; otherwise the
		// file map stays empty.
		if(!TextUtils.isEmpty(path)){
			mapFile.put("PreviewImage", new File(path));
		}
		// The button is greyed and disabled during the upload; onFinished restores it, so a second
		// submit cannot start meanwhile.
		bt_question_submit.setBackgroundResource(R.drawable.shape_circle_gray);
		bt_question_submit.setEnabled(false);
		Xutils.getInstance().upLoadFile("https://ask.service.example/ask_xiaoxin_submit.php",mapString, mapFile, new Xutils.XUpLoadFile() {
			@Override
			public void onFinished() {
				bt_question_submit.setBackgroundResource(R.drawable.shape_circle_red2);
				bt_question_submit.setEnabled(true);
			}
			
			@Override
			public void onSuccess(String result) {
				ELogUtils.e("ddddddddresult "+result);
				// A result that does not parse into a bean is ignored; only the button restore in
				// onFinished happens.
				LearnAskBean learnAskBean = JsonUtil.parseJsonToBean(result, LearnAskBean.class);
				if(learnAskBean!=null){
					if("true".equals(learnAskBean.data.success)){
						// Status "1" gives the plain success text; status "2" tells the user a
						// teacher is being arranged.
						String msg = "1".equals(status)?"提问成功！":"请稍等，正在为您安排老师。可以看看其他内容，并注意邀请提示";
						MyDialogUtils.onShowDialogFalse(activity, msg, "确定", "取消", new MyDialogUtils.OnDialogClickListener() {
							@Override
							public void setPositiveButton() {
								// Confirm leaves this screen; cancel clears every field, both
								// codes and the picture so another question can be written.
								mFragmentManager.popBackStack();
							}
							@Override
							public void setNegativeButton() {
								et_question_title.setText("");
								et_question_content.setText("");
								tv_input_grade.setText("年级");
								tv_input_course.setText("课程");
								gradeCode = 0;
								courseCode = 0;
								path = "";
								iv_question_picture.setImageResource(R.drawable.learn_picture1);
							}
						});
					}else{
						// For the two duplicate-question messages, a returned id opens that
						// question's replies, and without an id the message is only shown as a
						// toast.
						if("此问题已经有人提问过了！".equals(learnAskBean.data.message) 
							|| "此问题您已经提问过了，无法再次提交相同问题！".equals(learnAskBean.data.message)){
							if(TextUtils.isEmpty(learnAskBean.data.id)){
								EToastUtils.showLongToast(learnAskBean.data.message);
							}else{
								ReplyReceivedActivity.startSelf(activity, learnAskBean.data.id,"#@$%^&*");
							}
						}else{
							if(!TextUtils.isEmpty(learnAskBean.data.message)){
								// Any other server message is shown in a dialog whose confirm
								// button does something only for the non-member message.
								MyDialogUtils.onShowDialogFalse(activity, learnAskBean.data.message,new MyDialogUtils.OnDialogClickListener() {
									@Override
									public void setPositiveButton() {
										if("您还不是收费会员！".equals(learnAskBean.data.message)){
											// The app's channel meta-data chooses the purchase
											// screen: channel "7" opens LearnOnlineBuyActivity,
											// and any other or empty value opens
											// LearnOrderActivity.
											String channelId = CommonUtils.getAppMetaData(activity,"UMENG_CHANNEL");
											if(!TextUtils.isEmpty(channelId) && channelId.equals("7")){
												LearnOnlineBuyActivity.startSelf(activity);
											}else{
												LearnOrderActivity.startSelf(activity);
											}
										}
									}									
									@Override
									public void setNegativeButton() {
									}
								});
							}else{
								// With no message at all, the failure is toasted and the main
								// container is replaced by LearnFragment1 on the back stack.
								EToastUtils.showLongToast("问题提交失败...");
								LearnFragment1 learnFragment1 = new LearnFragment1();
								getFragmentManager()
								.beginTransaction()
								.replace(
									R.id.fl_main_container,
									learnFragment1).addToBackStack("tag").commit();
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * 裁剪图片
	 * @param uri
	 * @param destinationUri 裁剪后图片的保存Uri
	 */
	public void startPhotoCrop(Uri uri,Uri destinationUri) {
		// Crop intent that writes a JPEG to destinationUri instead of returning image data; its
		// result comes back as request 114.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
		/**
		输入true:返回数据不为空，将含有数据的Intent广播出来。但由于内存限制，返回的数据可能是经过压缩的。 
		大图片返回的是缩略图，不能获取原图。 
		输入false:表示不返回数据 
		*/
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);// no face detection
		startActivityForResult(intent, 114);
	}
	
	/**
	 * 返回照相和相册结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//操作取消时恢复显示
		if(resultCode==0){
			// A result code of 0 (cancelled) restores the current picture and returns before any
			// request-specific branch, so a cancelled crop leaves path unchanged.
			if(TextUtils.isEmpty(path)){
				iv_question_picture.setImageResource(R.drawable.learn_picture1);
			}else{
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				iv_question_picture.setImageBitmap(bitmap);
			}
			return;
		}
		//从相册返回，图片提裁剪
		if(requestCode == 2 && resultCode == Activity.RESULT_OK){
			// Only the first entry of the picker's result list is used.
			ArrayList<String> photoCropPathList = data.getStringArrayListExtra("picker_result");
			if(mResults==null){
				mResults = new ArrayList<String>();
			}
			mResults.clear();
			mResults.addAll(photoCropPathList); 
			String picPath = mResults.get(0).toString();
			if(picPath.contains("file:")){
				picPath = picPath.substring(7);
			}
			// A new destination path is created for each crop, and onActivityResult reads it back
			// when request 114 returns.
			previewPath = BitmapUtil.createPhotoPath();//保存返回照片
			startPhotoCrop(Uri.fromFile(new File(picPath)),Uri.fromFile(new File(previewPath)));
		}
		
		//返回裁剪后的照片
		if (requestCode==114) {
			// path takes the crop output before compression; the picture is shown only if
			// compressBitmap (limit 2048) reports success, otherwise a toast appears.
			path = previewPath;
			boolean reslut = BitmapUtil.compressBitmap(path,2048);
			if(reslut){
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				iv_question_picture.setImageBitmap(bitmap);
			}else{
				EToastUtils.showToast("裁剪失败！");
			}
		}
	}
	private class Et_question_titleWatcher extends EditTextWatcherUtils {
		@Override
		protected void eafterTextChanged(Editable s) {
			if(s==null) return;
			// Fires only when the trimmed title is exactly one character long, so the login check
			// runs as the user starts typing, not on every keystroke.
			if(s.toString().trim().length()==1){
				LoginUtil.isLogin2(activity, "dialog");
			}
		}
	}
	/**
	 * Reused buffer for the picker's returned paths, cleared and refilled on each result.
	 */
	private List<String> mResults;
	private static final int PICK_PHOTO = 2;
	/**
	 * Opens the login screen with enterMode "notFinish"; this fragment stays on the back stack
	 * beneath it.
	 */
	private void enterLanding(){
		Intent intent = new Intent(activity,LoginActivity.class);
		intent.putExtra("enterMode", "notFinish");
		activity.startActivity(intent);
	}
}
