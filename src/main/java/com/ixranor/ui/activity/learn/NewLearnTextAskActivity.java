/*
 * Lets a signed-in user submit a tutoring question, made of a title, a body and an optional
 * cropped picture, then routes them on by the server's answer. A caller starts the screen through
 * newloadUrl, which packs the subject, grade label, stage, summary, numeric grade and course and
 * the tutoring type into extras; initData reads them back and closes the screen if any required
 * one is empty. Tapping the picture checks camera and storage permissions, then opens the photo
 * picker (request 15), whose result is sent to the system crop screen (request 114). The crop
 * result is compressed and its file path kept in path. Submitting uploads the form fields plus
 * that file and branches on the response state code.
 */
package com.ixranor.ui.activity.learn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixranor.R;
import com.ixranor.bean.NewLeranTextAskResultBean;
import com.ixranor.lib.photopicker.PhotoPickerActivity;
import com.ixranor.mode.PermissionModel;
import com.ixranor.ui.activity.charge.LearnOnlineBuyActivity;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.activity.live.charge.LearnTimeBuyActivity;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.BitmapUtil;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.PermissionHelper;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to its own back, picture and submit views through onClick; the picker, crop and
 * permission steps meet again in onActivityResult and onRequestPermissionsResult.
 */
public class NewLearnTextAskActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_title_return, iv_question_picture;
    private TextView tv_learntext_subject, tv_learntext_selectgrade;
    private Button bt_learntext_submit, bt_endtime;
    private GestureDetector mGestureDetector;
    private PermissionHelper mPermissionHelper;
    /**
     * strurl is the source file path taken from the picker, and previewPath is the crop output
     * file; startPhotoCrop reads strurl directly on Android N and later.
     */
    private String strurl, previewPath;
    private EditText et_learntext_title, et_learntext_content;
    /**
     * path is the cropped image that gets uploaded; an empty value means no picture is attached,
     * and the preview then shows the placeholder drawable.
     */
    private String subject, stage, subjectCode, path;
    /**
     * Added to the title length in the counter; since it stays 0, the counter shows just the typed
     * length.
     */
    private int MAX_NUM = 0;
    private TextView tv_text_restriction, tv_title;
    private int grade, course; //年级和科目
    private View floatWindowView;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private WindowManager mWindowManager;
    private long currentSecond = 0;
    private TextView tv_usetime;
    private Handler mhandle = new Handler();
    private String pause, learnType, summary;
    private boolean isPause = false;
    private TextView tv_summary;

    private String url;
    /**
     * Kept as a field so the dialog callback for state 100004 can read the returned id after
     * onSuccess has returned.
     */
    private NewLeranTextAskResultBean lTARBean;
    /**
     * Request codes 103 and 107 belong to these two permissions; onActivityResult forwards only
     * 107 to the helper.
     */
    private PermissionModel[] mPermissionModels = new PermissionModel[]{
            new PermissionModel("拍照", Manifest.permission.CAMERA, "我们需要您允许开启摄像头，以方便我们临时保存一些数据", 103),
            new PermissionModel("文件存储", Manifest.permission.READ_EXTERNAL_STORAGE, "我们需要您允许开启摄像头，以方便我们临时保存一些数据", 107)
    };
    /**
     * Reused across picks and cleared each time, so only the latest picker selection is held.
     */
    private List<String> mResults;
    /**
     * Read once when the instance is created and used by startPhotoCrop to decide how to build the
     * source URI.
     */
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_learn_text_ask);
        // initView has to run before initData, because initData writes extras into the views found
        // here.
        initView();
        initData();

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        tv_learntext_subject = (TextView) findViewById(R.id.tv_learntext_subject);
        tv_learntext_selectgrade = (TextView) findViewById(R.id.tv_learntext_selectgrade);
        iv_question_picture = (ImageView) findViewById(R.id.iv_question_picture);
        bt_learntext_submit = (Button) findViewById(R.id.bt_learntext_submit);
        et_learntext_title = (EditText) findViewById(R.id.et_learntext_title);
        et_learntext_content = (EditText) findViewById(R.id.et_learntext_content);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        tv_text_restriction = (TextView) findViewById(R.id.tv_text_restriction);
        // With MAX_NUM at 0, the counter starts as "0/15".
        tv_text_restriction.setText(String.valueOf(MAX_NUM) + "/15");
        //给标题限制字数
        et_learntext_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable s) {

                // At exactly 15 characters the counter turns red with white text and shows
                // "15/15"; any other length takes the else branch.
                if (s.length() == 15) {
                    s.delete(15, s.length());
                    tv_text_restriction.setText("15/15");
                    tv_text_restriction.setBackgroundResource(R.drawable.shape_circle_red2);
                    tv_text_restriction.setTextColor(Color.WHITE);
                } else {
                    // For example, a 7-character title gives 0 + 7, so the counter shows "7/15" on
                    // a white background.
                    int count = MAX_NUM + s.length();
                    tv_text_restriction.setText(String.valueOf(count) + "/15");
                    tv_text_restriction.setBackgroundResource(R.color.white);
                    tv_text_restriction.setTextColor(Color.BLACK);

                }
            }
        });
    }

    /**
     * Copies the launch extras into fields; grade and course default to 0 when missing and are
     * sent as "0" in that case.
     */
    private void initData() {
        learnType = getIntent().getStringExtra("learnType");
        subject = getIntent().getStringExtra("subject");
        stage = getIntent().getStringExtra("stage");
        subjectCode = getIntent().getStringExtra("subjectCode");
        summary = getIntent().getStringExtra("summary");
        grade = getIntent().getIntExtra("grade", 0);
        course = getIntent().getIntExtra("course", 0);

        // subject, stage and subjectCode are required; if any is null or empty the screen shows a
        // toast and closes before any listener is attached.
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(stage) || TextUtils.isEmpty(subjectCode)) {
            EToastUtils.showLongToast("获取数据失败");
            finish();
            return;
        }

        tv_summary.setText(summary);
        tv_learntext_subject.setText(subject);
        // The grade label shows subjectCode, and submit later reads this label back as its
        // required grade field.
        tv_learntext_selectgrade.setText(subjectCode);

        iv_title_return.setOnClickListener(this);
        iv_question_picture.setOnClickListener(this);
        bt_learntext_submit.setOnClickListener(this);
        tv_title.setText(learnType);


    }

    /**
     * Starts the screen without a request code, so the setResult(11) calls in httpResponse reach
     * only callers that opened it in some other way with startActivityForResult.
     */
    public static void newloadUrl(Context context, String subject, String subjectCode, String stage, String summary, int course, int grade, String learnType) {
        Intent i = new Intent(context, NewLearnTextAskActivity.class);
        i.putExtra("subject", subject);
        i.putExtra("subjectCode", subjectCode);
        i.putExtra("stage", stage);
        i.putExtra("summary", summary);
        i.putExtra("course", course);
        i.putExtra("grade", grade);
        i.putExtra("learnType", learnType);
        context.startActivity(i);
    }

    /**
     * Branches on the view id: back closes the screen, the picture runs the permission-gated
     * picker flow, and submit checks login before uploading.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_title_return) {
            finish();
        } else if (view.getId() == R.id.iv_question_picture) {
            // A new helper is built on each tap; its listener runs the picker flow only once all
            // requested permissions have been granted through applyPermissions.
            mPermissionHelper = new PermissionHelper(this, mPermissionModels);
            mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                @Override
                public void onAfterApplyAllPermission() {
                    // When a picture already exists, the dialog either clears it on confirm
                    // (resetting the placeholder) or reopens the picker on cancel for a new
                    // choice.
                    if (!TextUtils.isEmpty(path)) {
                        DialogUtils.showLearnImage(NewLearnTextAskActivity.this, path, new DialogUtils.OnDialogListener() {
                            @Override
                            public void onConfirmClick(String result) {
                                path = "";
                                iv_question_picture.setImageResource(R.drawable.learn_picture1);
                            }

                            @Override
                            public void onCancelClick(String result) {
                                Intent intent = new Intent(NewLearnTextAskActivity.this, PhotoPickerActivity.class);
                                intent.putExtra("is_show_camera", true);
                                intent.putExtra("select_mode", 0);
                                // Request code 15 marks the picker result that onActivityResult
                                // turns into a crop request.
                                startActivityForResult(intent, 15);
                            }
                        });

                    } else {
                        Intent intent = new Intent(NewLearnTextAskActivity.this, PhotoPickerActivity.class);
                        intent.putExtra("is_show_camera", true);
                        intent.putExtra("select_mode", 0);
                        startActivityForResult(intent, 15);
                    }
                }
            });
            // If the permissions are already granted, the same picker flow runs straight away
            // without a request.
            if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                if (!TextUtils.isEmpty(path)) {
                    DialogUtils.showLearnImage(NewLearnTextAskActivity.this, path, new DialogUtils.OnDialogListener() {
                        @Override
                        public void onConfirmClick(String result) {
                            path = "";
                            iv_question_picture.setImageResource(R.drawable.learn_picture1);
                        }

                        @Override
                        public void onCancelClick(String result) {
                            Intent intent = new Intent(NewLearnTextAskActivity.this, PhotoPickerActivity.class);
                            intent.putExtra("is_show_camera", true);
                            intent.putExtra("select_mode", 0);
                            startActivityForResult(intent, 15);
                        }
                    });
                } else {
                    Intent intent = new Intent(this, PhotoPickerActivity.class);
                    intent.putExtra("is_show_camera", true);
                    intent.putExtra("select_mode", 0);
                    startActivityForResult(intent, 15);
                }
            } else {
                mPermissionHelper.applyPermissions();
            }
        } else if (view.getId() == R.id.bt_learntext_submit) {
            // The stored "islanding" flag decides whether the user is signed in; otherwise they
            // are sent to the login screen.
            if (SPUtil.getBooleanData(this, "islanding", false)) {
                String title = et_learntext_title.getText().toString().trim();
                String content = et_learntext_content.getText().toString().trim();
                // This local subjectCode hides the field and is read from the label set in
                // initData, so it is empty only if that label was cleared.
                String subjectCode = tv_learntext_selectgrade.getText().toString().trim();
                if (TextUtils.isEmpty(subjectCode)) {
                    EToastUtils.showToast("请输入您提问的年级？");
                    return;
                }
                // Rapid repeat taps are rejected before any upload starts, so a second request is
                // not fired while the first is in flight.
                if (CommonUtils.isFastDoubleClick()) {
                    EToastUtils.showLongToast("请勿频繁点击！");
                    return;
                }
                httpResponse(title, content);
            } else enterLanding();
        }
    }

    /**
     * Builds the form map and the URL from learnType, disables submit while uploading, and handles
     * the parsed reply in onSuccess.
     */
    private void httpResponse(String title, String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("grade", String.valueOf(grade));
        map.put("course", String.valueOf(course));
        map.put("title", title);
        map.put("content", content);
        map.put("submit", "submit");
        // Voice tutoring sends status 3 and video tutoring status 2, both with stage and the video
        // endpoint; any other learnType, null included, sends status 1 to the text endpoint
        // without stage.
        if ("语音辅导".equals(learnType)) {
            map.put("status", "3");
            map.put("stage", stage);
            url = "https://ask.learnapp.example/api/user_video_submit.php";
        } else if ("视频辅导".equals(learnType)) {
            map.put("status", "2");
            map.put("stage", stage);
            url = "https://ask.learnapp.example/api/user_video_submit.php";
        } else {  //图文辅导
            map.put("status", "1");
            url = "https://ask.learnapp.example/api/user_text_submit.php";
        }
        map.put("client_version", "new");
        map.put("channel", "android");
        HashMap<String, File> filemap = new HashMap<>();
        // The picture is attached under "PreviewImage" only when a crop has set path; otherwise
        // the request goes out with an empty file map.
        if (!TextUtils.isEmpty(path))
            filemap.put("PreviewImage", new File(path));
        // The button stays gray and disabled until onFinished puts back the red style and enables
        // it again.
        bt_learntext_submit.setBackgroundResource(R.drawable.shape_circle_gray);
        bt_learntext_submit.setEnabled(false);
        Xutils.getInstance().upLoadFile(url, map, filemap, new Xutils.XUpLoadFile() {
            @Override
            public void onFinished() {
                bt_learntext_submit.setBackgroundResource(R.drawable.shape_circle_red2);
                bt_learntext_submit.setEnabled(true);
            }

            @Override
            public void onSuccess(String result) {
                // Branches on the reply's state code; a null bean or an unmatched code leaves the
                // screen open and does nothing further.
                lTARBean = JsonUtil.parseJsonToBean(result, NewLeranTextAskResultBean.class);
                if (lTARBean != null) {
                    if ("100001".equals(lTARBean.getState())) {
                        // State 100001 opens the login screen for the user.
                        LoginActivity.openActivity(NewLearnTextAskActivity.this, "noFinsh");
                    } else if ("0".equals(lTARBean.getState())) {
                        // States 0 and 100008 both return result 11 and close the screen.
                        setResult(11);
                        finish();
                    } else if ("100002".equals(lTARBean.getState())) {
                        // State 100002 opens one of two purchase screens, picked by the channel
                        // metadata value; a value of "7" selects LearnOnlineBuyActivity.
                        String metaData = CommonUtils.getAppMetaData(NewLearnTextAskActivity.this, "UMENG_CHANNEL");
                        if (!TextUtils.isEmpty(metaData) && metaData.equals("7")) {
                            LearnOnlineBuyActivity.startSelf(NewLearnTextAskActivity.this);
                        } else {
                            LearnOrderActivity.startSelf(NewLearnTextAskActivity.this);
                        }
                    } else if ("100004".equals(lTARBean.getState())) {
                        DialogUtils.showHintDialog(NewLearnTextAskActivity.this, lTARBean.getMessage(), new DialogUtils.OnDialogAloneListener() {
                            @Override
                            public void onConfirmClick() {
                                // Opens the reply screen for the id in the response data;
                                // getData() must not be null when state is 100004.
                                ReplyReceivedActivity.startSelf(NewLearnTextAskActivity.this, lTARBean.getData().id, "#@$%^&*");
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    } else if ("100005".equals(lTARBean.getState())) {
                        String metadata = CommonUtils.getAppMetaData(NewLearnTextAskActivity.this, "UMENG_CHANNEL");
                        // State 100005 opens the time purchase screen only when the channel
                        // metadata is empty or differs from "7"; with "7" nothing happens.
                        if (TextUtils.isEmpty(metadata) || !metadata.equals("7")) {
                            Intent intent = new Intent(NewLearnTextAskActivity.this, LearnTimeBuyActivity.class);
                            startActivity(intent);
                        }
                    } else if ("100003".equals(lTARBean.getState())) {
                        // State 100003 only shows the server message as a toast.
                        EToastUtils.showToast(lTARBean.getMessage());
                    } else if ("100008".equals(lTARBean.getState())) {
                        setResult(11);
                        finish();
                    }
                }
            }
        });
    }


    //跳转到登陆界面
    private void enterLanding() {
        Intent intentLanding = new Intent(this, LoginActivity.class);
        // The "notFinish" enterMode extra is passed to the login screen so it can decide how to
        // close.
        intentLanding.putExtra("enterMode", "notFinish");
        startActivity(intentLanding);
    }


    // 回调拿到图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (Build.VERSION.SDK_INT >= 23) {

            // 0 is RESULT_CANCELED. It restores the preview to the last cropped image or the
            // placeholder and returns, except for request 107, which still reaches the helper.
            if (resultCode == 0 && requestCode != 107) {
                if (TextUtils.isEmpty(path)) {
                    iv_question_picture.setImageResource(R.drawable.learn_picture1);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    iv_question_picture.setImageBitmap(bitmap);
                }
                return;
            }
            if (requestCode == 15 && resultCode == RESULT_OK) {
                ArrayList<String> returnPathtMap = intent.getStringArrayListExtra("picker_result");
                if (mResults == null) {
                    mResults = new ArrayList();
                }
                mResults.clear();
                mResults.addAll(returnPathtMap);
                if (mResults != null && mResults.size() > 0 && mResults.get(0) != null) {
                    String strurl_select = mResults.get(0).toString();
                    if (strurl_select.contains("file:")) {
                        strurl = strurl_select.substring(7);
                    } else {
                        strurl = strurl_select;
                    }
                }
                if (strurl != null) {
                    // A new output file path is made for each crop, so the crop result is saved
                    // apart from the source image.
                    previewPath = BitmapUtil.createPhotoPath();
                    startPhotoCrop(Uri.fromFile(new File(strurl)), Uri.fromFile(new File(previewPath)));
                }
            }

            // A finished crop (request 114) makes previewPath the upload path; it is compressed
            // with a 2048 limit passed to BitmapUtil, and a failed compression shows a toast yet
            // keeps the path set.
            if (requestCode == 114) {
                path = previewPath;
                if (BitmapUtil.compressBitmap(path, 2048)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    iv_question_picture.setImageBitmap(bitmap);
                } else {
                    EToastUtils.showToast("裁剪失败！");
                }
            }

            // Only the storage permission request 107 is passed on to the helper, and only after
            // the helper has been created by a tap on the picture.
            if (mPermissionHelper != null) {
                switch (requestCode) {
                    case 107:
                        mPermissionHelper.onActivityResult(requestCode);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Below API 23 any cancelled result, whatever its request code, restores the preview
            // and returns.
            if (resultCode == 0) {
                if (TextUtils.isEmpty(path)) {
                    iv_question_picture.setImageResource(R.drawable.learn_picture1);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    iv_question_picture.setImageBitmap(bitmap);
                }
                return;
            }
            if (requestCode == 15 && resultCode == RESULT_OK) {
                ArrayList<String> returnPathtMap = intent.getStringArrayListExtra("picker_result");
                if (mResults == null) {
                    mResults = new ArrayList();
                }
                mResults.clear();
                mResults.addAll(returnPathtMap);
                // This local strurl hides the field, and the list is read without a size check, so
                // an empty picker result would make get(0) throw here.
                String strurl;
                if (mResults.get(0).toString().contains("file:")) {
                    strurl = mResults.get(0).toString().substring(7);
                } else strurl = mResults.get(0).toString();
                previewPath = BitmapUtil.createPhotoPath();
                startPhotoCrop(Uri.fromFile(new File(strurl)), Uri.fromFile(new File(previewPath)));
            }

            if (requestCode == 114) {
                path = previewPath;
                if (BitmapUtil.compressBitmap(path, 2048)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    iv_question_picture.setImageBitmap(bitmap);
                } else {
                    EToastUtils.showToast("裁剪失败！");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Depends on the helper created by a tap on the picture, because it is the only thing here
        // that requests permissions.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * @param uriFromFile  源文件URI
     * @param extraOutUri  目标文件URI
     */
    public void startPhotoCrop(Uri uriFromFile, Uri extraOutUri) {
        Uri imageUri = null;
        if (currentapiVersion >= Build.VERSION_CODES.N) {
            // On N and later the source is shared through this app's FileProvider and built from
            // the strurl field, so strurl must already hold the picked path; uriFromFile is used
            // only on older versions.
            imageUri = FileProvider.getUriForFile(NewLearnTextAskActivity.this, getPackageName() + ".fileprovider", new File(strurl));
        } else {
            imageUri = uriFromFile;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        // On N and later, the grant flags give the crop app temporary read and write access to the
        // URIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // The crop app writes its output to this URI, and onActivityResult later reads it back
        // through previewPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, extraOutUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 114);

    }

}
