/*
 * Builds and shows the app's modal dialogs as static helpers. Each method inflates a layout, fills
 * in its text or images, wires its buttons to a listener from the caller and then shows the
 * dialog, often only after checking that the host activity is not finishing. Most methods create a
 * fresh local Dialog. Several instead reuse static Dialog fields (builder, builderDialog,
 * builderfirst, buildershow, buildershowtwo), so calls that share a field replace each other's
 * content, and some of them clear the field after dismissal so the next call builds a new dialog.
 * Methods without a context argument take the current activity from MyActivityManager, some
 * dialogs pair a wake lock with their visible lifetime, and the one instance method runs a
 * slide-to-match captcha whose views and retry count live in instance fields.
 */
package com.ixranor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.ixranor.R;
import com.ixranor.adapter.AskAnswerAdapter;
import com.ixranor.adapter.TeacherOrderAdapter;
import com.ixranor.bean.AskAnsweBean;
import com.ixranor.global.Constants;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.lib.photoview.PhotoView;
import com.ixranor.lib.photoview.PhotoViewAttacher;
import com.ixranor.widget.MyListView;
import com.ixranor.widget.SwipeCaptchaView;

import org.xutils.image.ImageOptions;

public class DialogUtils {
  /**
   * Shared by showFreeDialog1, Bargaining and onShowDialogVideo. Each of them reuses it when it is
   * non-null, and every button in those three dialogs sets it back to null after dismissing, so
   * the next call binds a new dialog to its own context. Methods further down that declare a local
   * variable with this name do not touch this field.
   */
  private static Dialog builderDialog;
  /**
   * Shared dialog reused by showOne2OneTipsDialog, both showOne2OneDialog paths that take no
   * activity argument, showTimeDialog, test, showAllDialog, the three notification methods and
   * payResultDialog. A call that finds it non-null keeps that instance and the context it was
   * built with, and only swaps the content view. Only some of these paths set it to null after
   * dismissing, and dismiss listeners set on it by one call stay attached for the others.
   */
  public static Dialog builder;
  /**
   * Used only by showFirstDialog, which never clears it, so every later call reuses the first
   * instance and its original activity.
   */
  public static Dialog builderfirst;
  /**
   * Used only by showteacherquestion. Both of its buttons clear the field after dismissing, so the
   * next call creates a new dialog.
   */
  public static Dialog buildershow;
  /**
   * Used only by showteacherquestiontwo, with the same clearing rule as buildershow. Because the
   * two fields are separate, the two question dialogs can be open at the same time.
   */
  public static Dialog buildershowtwo;
  public static Dialog buildertea;
  /**
   * Static handles that setMail overwrites on every call. They always point at the buttons of the
   * most recently built mail dialog.
   */
  private static Button btn_setmail_cancel;
  private static Button btn_setmail_ensure;
  /**
   * Instance state for showSwipCaprch. The captcha view and seek bar belong to one DialogUtils
   * object, so a second call on the same object replaces these references with the new dialog's
   * views.
   */
  private SwipeCaptchaView swipeCaptchaView;
  /**
   * Failures left before a new puzzle image is loaded. matchFailed counts it down and resets it to
   * 3 when it reaches zero. It is not reset when a new dialog opens, so the remaining count
   * carries over between dialogs shown from the same instance.
   */
  int captchaTriesLeft = 3;
  private SeekBar seekBar;

  /**
   * 提示弹窗
   *
   * @param message 提示信息
   */
  public static void showOne2OneTipsDialog(String message, final OnDialogAloneListener listener) {
    // Returns without doing anything when no activity is tracked, because both the dialog and its
    // layout need an activity context.
    if (MyActivityManager.getInstance().getCurrentActivity() == null) return;
    // Reuses the shared builder when one exists. Only the content view below is new, so a dialog
    // first created for an earlier activity stays bound to that activity.
    if (builder == null) {
      builder =
          new Dialog(MyActivityManager.getInstance().getCurrentActivity(),
              R.style.theme_transparent);
    }
    View view =
        View.inflate(MyActivityManager.getInstance().getCurrentActivity(),
            R.layout.dialog_hint, null);
    TextView tv_sure = (TextView) view.findViewById(R.id.btn_promo_positive);
    tv_sure.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Dismissing triggers the dismiss listener set further down, which releases the wake lock.
        // The button itself calls no listener method.
        builder.dismiss();
      }
    });
    TextView tv_message = (TextView) view.findViewById(R.id.tv_hint_message);
    tv_message.setText(message);
    builder.setContentView(view);
    // The wake lock is taken only when the dialog goes from hidden to shown. Calling this again
    // while the dialog is visible just swaps the message and does not acquire the lock a second
    // time.
    if (!builder.isShowing()) {
      CommonUtils.acquireWakeLock();
      builder.show();
    }

    // Set after show and replaced on every call. Any dismiss listener left on the shared builder
    // by another method, such as the one from showOne2OneDialog, is overwritten here.
    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        CommonUtils.releaseWakeLock();
      }
    });
    // Neither the back key nor a touch outside closes this dialog, so the single button is the
    // only way out.
    builder.setCancelable(false);
  }

  /**
   * 一对一的弹窗
   *
   * @param message 提示内容
   * @param positive 确定按钮文本
   */
  public static void showOne2OneDialog(String message, String cancel, final String positive,
      final OnDialogThreeListener mListener) {

    // Needs the current activity for both the dialog and the inflated layout. Without one it shows
    // a long toast asking the user to restart and returns.
    if (MyActivityManager.getInstance().getCurrentActivity() == null) {
      EToastUtils.showLongToast("无法获取当前的activity,请关闭重启app");
      return;
    }

    // Reuses the shared builder if present. The timeout further down and the button handlers clear
    // it, so after a normal close the next call builds a new one.
    if (builder == null) {
      builder =
          new Dialog(MyActivityManager.getInstance().getCurrentActivity(),
              R.style.theme_transparent);
    }

    View view =
        View.inflate(MyActivityManager.getInstance().getCurrentActivity(), R.layout.mydialog, null);
    // The shared layout has three buttons. The neutral one is hidden so that only cancel and
    // confirm remain.
    View tv_middle = view.findViewById(R.id.neutralButton);
    tv_middle.setVisibility(View.GONE);
    TextView tv_message = (TextView) view.findViewById(R.id.message);
    tv_message.setText(message);
    Button tv_left = (Button) view.findViewById(R.id.negativeButton);
    tv_left.setText(cancel);
    tv_left.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The order is: listener, then wake lock release, then dismiss. Dismissing also fires the
        // dismiss listener set below, so onOther runs after onCancelClick. Clearing builder
        // afterwards makes the pending timeout skip this dialog, because its identity check no
        // longer matches.
        mListener.onCancelClick();
        CommonUtils.releaseWakeLock();
        builder.dismiss();

        builder = null;
      }
    });
    final Button tv_right = (Button) view.findViewById(R.id.positiveButton);
    // Counts down only on the confirm label, ticking every second for 60000 ms. For example, with
    // 42300 ms left the label reads positive + "(42s)", because integer division drops the
    // fraction. When it finishes it restores the plain label and closes nothing.
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
      public void onTick(long millisUntilFinished) {
        tv_right.setText(positive + "(" + millisUntilFinished / 1000 + "s)");
      }

      public void onFinish() {
        tv_right.setText(positive);
      }
    };
    timer.start();
    tv_right.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Same order as the cancel path: listener, wake lock release, dismiss (which also triggers
        // onOther), then builder is cleared.
        mListener.onConfirmClick();
        CommonUtils.releaseWakeLock();
        builder.dismiss();
        builder = null;
      }
    });

    builder.setContentView(view);
    // The wake lock is acquired only on the hidden-to-shown transition. Button handlers, the
    // dismiss listener and the timeout all release it.
    if (!builder.isShowing()) {
      CommonUtils.acquireWakeLock();
      builder.show();
    }

    // Runs on each dismissal in this method, whether from a button or from the timeout, so onOther
    // follows the button callback and the wake lock is released once more.
    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        mListener.onOther();
        CommonUtils.releaseWakeLock();
      }
    });

    // Reads the timeout in milliseconds from stored preferences under "showTime", defaulting to
    // 60000. It is independent of the 60-second label countdown, so the label can reach zero
    // before or after the dialog is closed if the stored value differs.
    int pollTime = SPUtil.getIntData(MyActivityManager.getInstance().getCurrentActivity(),
        "showTime", 60000);
    // 超时未处理则关闭弹窗并给出提示
    final Dialog shownDialog = builder;
    DeskMate100Application.getMainHandler().postDelayed(new Runnable() {
      @Override public void run() {
        // All three checks matter. A button click has already set builder to null. A later call
        // may have stored a different dialog in builder, which must not be closed by this older
        // timer. A dialog closed some other way is no longer showing. Only when the same dialog is
        // still open does the timeout close it.
        if (builder != null && builder == shownDialog && builder.isShowing()) {
          builder.dismiss();
          // Cleared before the tip is shown, so showOne2OneTipsDialog builds a new shared dialog
          // instead of reusing the one just dismissed. The dismiss call above has already run
          // onOther and released the wake lock through the dismiss listener.
          builder = null;
          CommonUtils.releaseWakeLock();

          String message = "老师邀请了您，您未接受，稍后老师会把解答步骤发送给您，在[学习记录]注意查看。";
          // The follow-up tip takes its own wake lock and installs its own dismiss listener on the
          // new shared dialog. Its callbacks are empty because the tip only informs.
          DialogUtils.showOne2OneTipsDialog(message, new DialogUtils.OnDialogAloneListener() {

            @Override public void onConfirmClick() {
            }

            @Override public void onCancelClick() {
            }
          });
        }
      }
    }, pollTime);
    builder.setCancelable(false);
  }

  /**
   * Convenience form with fixed cancel and confirm labels. It goes through the same shared dialog,
   * countdown and timeout as the full version.
   */
  public static void showOne2OneDialogteacher(String message, OnDialogThreeListener mListener) {
    showOne2OneDialog(message, "取消", "确定", mListener);
  }

  /**
   * Three-outcome callback. In showOne2OneDialog and the two teacher question dialogs, onOther
   * comes from the dismiss listener and so runs after whichever button callback fired. In
   * showResultteacher, each method is tied to its own button.
   */
  public interface OnDialogThreeListener {

    void onConfirmClick();

    void onCancelClick();

    void onOther();
  }

  /**
   * 顶部弹出dialog
   * 宽度全屏
   */
  private static void setDialogSize(Dialog dialog) {

    Window window = dialog.getWindow();

    WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值

    // Removes the dimmed backdrop so the screen behind the dialog stays fully visible.
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    // 设置宽度为全屏
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    // Pins the window to the top edge. Combined with full width and wrap-content height, this
    // turns the dialog into a banner across the top.
    window.setGravity(Gravity.TOP);
    window.setAttributes(p);
  }

  /** 显示时间 */
  public static void showTimeDialog(OnDialogListener onDialogListener) {
    // Returns silently when no activity is tracked.
    if (MyActivityManager.getInstance().getCurrentActivity() == null) return;
    // Reuses the shared builder when present. This method never clears it, so the next
    // shared-dialog call reuses this instance.
    if (builder == null) {
      builder =
          new Dialog(MyActivityManager.getInstance().getCurrentActivity(),
              R.style.theme_transparent);
    }
    View view =
        View.inflate(MyActivityManager.getInstance().getCurrentActivity(), R.layout.dialog_time,
            null);
    Button btn_ensure = (Button) view.findViewById(R.id.btn_dialog_order);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Both callbacks pass an empty string because this dialog collects no input.
        onDialogListener.onCancelClick("");
        CommonUtils.releaseWakeLock();
        builder.dismiss();
      }
    });
    btn_ensure.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onDialogListener.onConfirmClick("");
        // The wake lock is released in the click handler itself. This method sets no dismiss
        // listener of its own, so one left on the shared builder by an earlier call still runs on
        // dismissal.
        CommonUtils.releaseWakeLock();
        builder.dismiss();
      }
    });

    builder.setContentView(view);
    // Turns this dialog into an undimmed, full-width banner at the top of the screen.
    setDialogSize(builder);
    // The wake lock is acquired only when the dialog actually becomes visible.
    if (!builder.isShowing()) {
      CommonUtils.acquireWakeLock();
      builder.show();
    }
    builder.setCancelable(false);
  }

  /** dialog进入 */
  public static void showOrderDialog(Activity context, String teacherName, String time,
      final OnDialogAloneListener alongListener) {
    // Creates a new local dialog on each call, so the shared static fields are not involved.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_order, null);
    TextView tv_teachername = (TextView) view.findViewById(R.id.tv_teacher_name);
    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
    Button btn_order = (Button) view.findViewById(R.id.btn_dialog_order);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
    // An empty or null name leaves the layout's own text. Otherwise the name is shown with a fixed
    // label prefix.
    if (!TextUtils.isEmpty(teacherName)) {
      tv_teachername.setText("老师 : " + teacherName);
    }
    if (!TextUtils.isEmpty(time)) {
      tv_time.setText(time);
    }

    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
      }
    });
    btn_order.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Dismisses first and then calls back, so the dialog is already gone when the listener
        // runs.
        builder.dismiss();
        alongListener.onConfirmClick();
      }
    });

    builder.setContentView(view);
    // Showing is skipped when the activity is finishing. setCancelable below is still applied to
    // the unshown dialog.
    if (!context.isFinishing()) {
      builder.show();
    }
    // The back key may close this dialog. That path reports nothing to the listener.
    builder.setCancelable(true);
  }

  /** 活动弹窗 */
  public static void showActPop(Activity context, String confirmText, String content,
      String content2, final OnDialogAloneListener alongListener) {
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_act_pop, null);
    TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
    TextView tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
    Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
    ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete_cancel);
    // Each text is replaced only when its argument is non-empty, so the layout defaults stay in
    // place otherwise.
    if (!TextUtils.isEmpty(content)) {
      tv_content.setText(content);
    }
    if (!TextUtils.isEmpty(content2)) {
      tv_content2.setText(content2);
    }
    if (!TextUtils.isEmpty(confirmText)) {
      btn_confirm.setText(confirmText);
    }

    // The cancel button and the close icon both report onCancelClick, so the listener cannot tell
    // which of the two was used.
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
        alongListener.onCancelClick();
      }
    });
    iv_delete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
        alongListener.onCancelClick();
      }
    });
    btn_confirm.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
        alongListener.onConfirmClick();
      }
    });

    builder.setContentView(view);
    if (!context.isFinishing()) {
      builder.show();
    }
    // Not cancelable, so only the three controls close it, and each of them reports to the
    // listener.
    builder.setCancelable(false);
  }

  /** 拍照红包弹窗 */
  public static void showCameraDialog(final Activity context,
      final OnDialogListener onDialogListener) {
    // Creates a local dialog for a reward that opens in place and then closes itself after a short
    // countdown.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_camera, null);
    final ImageView btn_dialog_order = (ImageView) view.findViewById(R.id.btn_dialog_order);
    ImageView btn_dialog_cancel = (ImageView) view.findViewById(R.id.btn_dialog_cancel);
    final TextView tv_redtext = (TextView) view.findViewById(R.id.tv_redtext);
    final TextView tvred_times = (TextView) view.findViewById(R.id.tvred_times);
    final LinearLayout ln_redopen = (LinearLayout) view.findViewById(R.id.ln_redopen);
    btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDialogListener.onCancelClick("");
        builder.dismiss();
      }
    });
    btn_dialog_order.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // onConfirmClick fires before the network check, so the listener runs even when the reward
        // panel is never revealed.
        onDialogListener.onConfirmClick("");
        // Without a network, only a toast appears. The dialog stays open with the button still
        // visible, so the user can try again.
        if (!NetWorkUtils.isNetwork(context)) {
          EToastUtils.showToast("当前没有网络，请检查网络设置");
        } else {
          // Swaps the open button for the reward panel, which also prevents the button from being
          // pressed a second time.
          ln_redopen.setVisibility(View.VISIBLE);
          btn_dialog_order.setVisibility(View.GONE);
          // The reward text comes from the stored "coin" preference. If that value is empty or
          // missing, the layout's text stays.
          String coin = SPUtil.getStringData(context, "coin", null);
          if (!TextUtils.isEmpty(coin)) {
            tv_redtext.setText(coin);
          }
          // 倒计时结束后自动关闭
          new CountDownTimer(3000, 1000) {
            // Shows the seconds left using integer division. For example, with 2990 ms left the
            // label shows 2.
            @Override public void onTick(long millisUntilFinished) {
              tvred_times.setText("本窗口" + millisUntilFinished / 1000 + "秒后自动关闭");
            }

            @Override public void onFinish() {
              // Closes the dialog three seconds after the panel opened, without any further
              // listener call.
              builder.dismiss();
            }
          }.start();
        }
      }
    });

    builder.setContentView(view);
    if (!context.isFinishing()) {
      builder.show();
    }
    builder.setCancelable(false);
  }

  /** 填写上课信息 */
  public static void showTeacherDialog(final Activity context, String info,
      final OnDialogListener onDialogListener) {
    // Local dialog with a text field capped at 200 characters and a live counter of the characters
    // left.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_teacher, null);
    TextView tv_ensure = (TextView) view.findViewById(R.id.btn_dialog_order);
    TextView tv_cancel = (TextView) view.findViewById(R.id.btn_dialog_cancel);
    final TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
    final EditText ed_teacher = (EditText) view.findViewById(R.id.ed_teacher);
    if (!TextUtils.isEmpty(info)) {
      // Longer input is cut before display. For example, 250 characters of info keep their first
      // 200, the cursor goes to the end and the counter reads 0.
      if (info.length() > 200) {
        ed_teacher.setText(info.substring(0, 200));
        ed_teacher.setSelection(info.substring(0, 200).length());
        tv_num.setText(String.valueOf(200 - info.substring(0, 200).length()));
      } else {
        // Shorter input is shown whole, with the remainder in the counter. For example, 150
        // characters leave 50.
        ed_teacher.setText(info);
        ed_teacher.setSelection(info.length());
        tv_num.setText(String.valueOf(200 - info.length()));
      }
    } else {
      // Empty or null info starts the counter at the full 200.
      tv_num.setText(String.valueOf(200));
    }
    // 显示剩余可输入字数
    ed_teacher.addTextChangedListener(new TextWatcher() {
      // Enforces the cap after every edit. Pasting up to 230 characters deletes indices 200 to 230
      // and shows 0. That delete re-enters this watcher with exactly 200 characters, where
      // delete(200, 200) changes nothing, so the recursion ends after one extra pass.
      @Override public void afterTextChanged(Editable editable) {
        if (editable.length() >= 200) {
          editable.delete(200, editable.length());
          tv_num.setText("0");
        } else {
          int left = 200 - editable.length();
          tv_num.setText(String.valueOf(left));
        }
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    tv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Hides the keyboard before dismissing, while the dialog still has a focused view whose
        // window token can be passed on.
        DialogUtils.hideSoftInput(context, builder);
        onDialogListener.onCancelClick("");
        builder.dismiss();
      }
    });
    tv_ensure.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Empty text keeps the dialog open with a toast. Whitespace alone passes, because the
        // check does not trim.
        if (ed_teacher.getText().toString().length() == 0) {
          EToastUtils.showToast("请填写上课信息");
          return;
        }
        DialogUtils.hideSoftInput(context, builder);
        // Hands the untrimmed text to the listener and then closes the dialog.
        onDialogListener.onConfirmClick(ed_teacher.getText().toString());
        builder.dismiss();
      }
    });

    builder.setContentView(view);
    if (!context.isFinishing()) {
      builder.show();
    }
    builder.setCancelable(false);
  }

  /** 隐藏软键盘 */
  public static void hideSoftInput(Activity context, Dialog dialog) {
    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /** 查看上课信息 */
  public static void showLookTeacherDialog(Activity context, String info,
      final OnDialogListener onDialogListener) {
    // Read-only view of the given text in a local dialog.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_lookteacher, null);
    TextView tv_ensure = (TextView) view.findViewById(R.id.btn_dialog_order);
    TextView tv_cancel = (TextView) view.findViewById(R.id.btn_dialog_cancel);
    TextView tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
    tv_teacher_name.setText(info);
    tv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDialogListener.onCancelClick("");
        builder.dismiss();
      }
    });
    tv_ensure.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Confirm only closes the dialog. Cancel is the only control that reports to the listener.
        builder.dismiss();
      }
    });

    builder.setContentView(view);
    if (!context.isFinishing()) {
      builder.show();
    }
    builder.setCancelable(false);
  }

  /** 图片验证码 */
  public static void showImgCodeDialog(Activity context,
      final OnDialogAloneListener2 alongListener) {
    // Local dialog for entering the code shown in a loaded image.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_img_code, null);
    ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_dialog_cancel);
    EditText et_imgcode = (EditText) view.findViewById(R.id.et_img_code);
    ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);

    Button btn_order = (Button) view.findViewById(R.id.btn_dialog_confirm);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_canel);
    // The image is loaded as soon as the dialog is built. Tapping it reloads the image from the
    // same address.
    ImageLoadUtils.bindImageToView(context, iv_image, "https://www.school.example/login/authimg.php");
    iv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
      }
    });
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
      }
    });
    btn_order.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Accepts only input of exactly five characters. Four or six characters show a toast and
        // keep the dialog open, and the characters themselves are not checked here.
        if (et_imgcode.getText().toString().length() != 5) {
          EToastUtils.showToast("验证码错误");
          return;
        }

        // Passes the untrimmed five characters to the listener before dismissing.
        alongListener.onConfirmClick(et_imgcode.getText().toString());
        builder.dismiss();
      }
    });

    // Each tap requests the image again, so the user can get a new one without closing the dialog.
    iv_image.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ImageLoadUtils.bindImageToView(context, iv_image,
            "https://www.school.example/login/authimg.php");
      }
    });

    builder.setContentView(view);
    if (!context.isFinishing()) {
      builder.show();
    }
    // Cancelable, so the back key closes it without any listener call. The close icon and cancel
    // button also only dismiss.
    builder.setCancelable(true);
  }

  /** dialog进入 */
  public static void showOne2OneDialog(Activity context, String time,
      final OnDialogAloneListener alongListener) {
    // Overload taking an explicit activity. It uses a fresh local dialog with no wake lock and no
    // timeout, and only confirmation reaches the listener.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_onetoone, null);
    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
    Button btn_ensure = (Button) view.findViewById(R.id.btn_dialog_order);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
    if (!TextUtils.isEmpty(time)) {
      tv_time.setText(time);
    }

    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Cancel only dismisses and does not report to the listener.
        builder.dismiss();
      }
    });
    btn_ensure.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
        alongListener.onConfirmClick();
      }
    });

    builder.setContentView(view);
    if (!context.isFinishing()) {
      builder.show();
    }
    builder.setCancelable(true);
  }


  /** 修改昵称 */
  public static void showReNickName(Activity context, String nickName,
      final OnDialogStringListener alongListener) {
    // Local dialog prefilled with the current nickname when one is given.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_nickname, null);
    TextView tv_positive = (TextView) view.findViewById(R.id.btn_promo_positive);
    final EditText et_nickname = (EditText) view.findViewById(R.id.et_nickname);
    if (!TextUtils.isEmpty(nickName)) {
      et_nickname.setText(nickName);
    }

    tv_positive.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
        // Dismisses and then returns the trimmed text. An empty result is passed through as is,
        // with no check here.
        alongListener.onConfirmClick(et_nickname.getText().toString().trim());
      }
    });

    builder.setContentView(view);
    if (!context.isFinishing()) {
      builder.show();
    }
    // Cancelable. Closing by back key or outside touch gives no callback, so only the positive
    // control reports.
    builder.setCancelable(true);
  }

  /**
   * Single-result callback that showReNickName uses to return the trimmed text.
   */
  public interface OnDialogStringListener {

    void onConfirmClick(String message);
  }

  /** dialog进入 */
  public static void showLook(Activity context) {
    // Local dialog, shown over the current window with a styled description.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    // Uses the system-alert window type instead of the activity's window type. If the window
    // manager refuses it, show throws and the catch block below logs the failure.
    builder.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    View view = View.inflate(context, R.layout.dialog_show_look, null);
    ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
      }
    });
    TextView tv_des = (TextView) view.findViewById(R.id.tv_showlook_des);
    // The span offsets below are character indices into this literal. Editing the text shifts what
    // they cover, and an end past the text length makes setSpan throw.
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
        "欢迎来到星辰小课堂作业辅导直播间，您现在可以观看其他老师如何帮助学生解答学习问题，但是您不会跟老师连上麦，连麦还需要您先购买作业辅导课时，这样您就可以跟老师连麦啦，提出您的问题，老师会帮助您解答您的学习问题。感谢您对我们的支持。");

    // Four separate StyleSpan objects are needed because attaching the same span object a second
    // time moves it instead of adding another range.
    StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD); // 字体样式
    StyleSpan styleSpan1 = new StyleSpan(android.graphics.Typeface.BOLD); // 字体样式
    StyleSpan styleSpan2 = new StyleSpan(android.graphics.Typeface.BOLD); // 字体样式
    StyleSpan styleSpan3 = new StyleSpan(android.graphics.Typeface.BOLD); // 字体样式

    spannableStringBuilder.setSpan(styleSpan, 4, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    spannableStringBuilder.setSpan(styleSpan1, 62, 68, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    spannableStringBuilder.setSpan(styleSpan2, 79, 81, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    spannableStringBuilder.setSpan(styleSpan3, 95, 103, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    tv_des.setText(spannableStringBuilder);
    // Clears a global flag before the dialog is shown. This happens even if the show further down
    // fails.
    Constants.isShow = false;
    builder.setContentView(view);

    // Any exception from show or setCancelable is caught and logged, so the caller is never told
    // about a failure.
    try {
      if (!builder.isShowing()) {
        builder.show();
      }

      builder.setCancelable(true);
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  /** 支付界面弹出框内容 */
  public static void showResult(Context context, String payStatus, int drawableid,
      String package_id, final OnDialogListener mListener) {
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.pay_result1, null);
    // Reads a stored name that is used only in the success message.
    String name = SPUtil.getStringData(context, "buy_nianka", null);
    TextView tv_yes = (TextView) view.findViewById(R.id.tv_pay_commit);
    TextView tv_wait = (TextView) view.findViewById(R.id.tv_pay_result);
    TextView tv_resultTime = (TextView) view.findViewById(R.id.tv_result_time);
    ImageView iv_result = (ImageView) view.findViewById(R.id.iv_pay_result);
    LinearLayout without_wx = (LinearLayout) view.findViewById(R.id.wx_show);
    // This layout section is made visible on every call.
    without_wx.setVisibility(View.VISIBLE);
    // The caller supplies a drawable resource id for the status icon.
    iv_result.setImageResource(drawableid);
    // An exact match on the success text selects the congratulation form. For example, a stored
    // name X gives "恭喜您！X支付成功！". Any other status is shown as given.
    if ("支付成功！".equals(payStatus)) {
      tv_wait.setText("恭喜您！" + name + payStatus);
    } else {
      tv_wait.setText(payStatus);
    }
    // Only the commit text closes this non-cancelable dialog, reporting onConfirmClick with an
    // empty string.
    tv_yes.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onConfirmClick("");
        builder.dismiss();
      }
    });
    builder.setContentView(view);
    builder.setCancelable(false);
    try {
      if (!builder.isShowing()) {
        builder.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  /** 1v1点赞评价过多 */
  public static void showResultteacher(final Context context, String role, String id,
      final OnDialogThreeListener mListener) {
    // Local dialog showing service hours and a hotline, with extra buttons depending on role.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_service, null);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
    Button btn_order = (Button) view.findViewById(R.id.btn_dialog_order);
    Button btn_audio = (Button) view.findViewById(R.id.btn_dialog_audio);
    ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
    TextView tv_phone = (TextView) view.findViewById(R.id.tv_teacher_name);
    TextView tv_servese = (TextView) view.findViewById(R.id.tv_teacher_serices);
    // Html.fromHtml renders the font tags, so the highlighted part appears in the given color.
    tv_phone.setText(Html.fromHtml("免费客服热线：" + "<font color='#ce3d3a'>4000-1234-00</font>"));
    tv_servese.setText(Html.fromHtml("周一至周日：" + "<font color='#ce3d3a'>08:00-22:00</font>"));
    // Tapping the hotline line hands the context to MyDialogUtils.onHotline and then dismisses,
    // without any listener callback.
    tv_phone.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MyDialogUtils.onHotline(context);
        builder.dismiss();
      }
    });
    // Only role "200" keeps the order and audio buttons. Any other role leaves only the cancel
    // button and the close icon. A null role throws here, because equals is called on it.
    if (!role.equals("200")) {
      btn_order.setVisibility(View.GONE);
      btn_audio.setVisibility(View.GONE);
    }

    id.equals("False");
    // Mapping from controls to callbacks: the cancel button reports onConfirmClick, the order
    // button onCancelClick and the audio button onOther. The close icon reports nothing.
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onConfirmClick();
        builder.dismiss();
      }
    });
    img_delete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
      }
    });
    btn_order.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onCancelClick();
        builder.dismiss();
      }
    });
    btn_audio.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onOther();
        builder.dismiss();
      }
    });
    builder.setContentView(view);
    builder.setCancelable(false);
    try {
      if (!builder.isShowing()) {
        builder.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  /** 1对1点赞评价过多，电话由调用方处理 */
  public static void showResuMainService(final Context context, String role, String id,
      final OnDialogMainService mListener) {
    // Same layout, role rule and button mapping as showResultteacher, except that a hotline tap
    // goes to the listener's onPhone, so the caller decides how to place the call.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_service, null);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
    Button btn_order = (Button) view.findViewById(R.id.btn_dialog_order);
    Button btn_audio = (Button) view.findViewById(R.id.btn_dialog_audio);
    ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
    TextView tv_phone = (TextView) view.findViewById(R.id.tv_teacher_name);
    TextView tv_servese = (TextView) view.findViewById(R.id.tv_teacher_serices);
    tv_phone.setText(Html.fromHtml("免费客服热线：" + "<font color='#ce3d3a'>4000-1234-00</font>"));
    tv_servese.setText(Html.fromHtml("周一至周日：" + "<font color='#ce3d3a'>08:00-22:00</font>"));
    tv_phone.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onPhone();
        builder.dismiss();
      }
    });

    // Role "200" keeps the order and audio buttons. Every other value hides both.
    if (!role.equals("200")) {
      btn_order.setVisibility(View.GONE);
      btn_audio.setVisibility(View.GONE);
    }

    id.equals("False");
    // The cancel button reports onConfirmClick, the order button onCancelClick and the audio
    // button onOther. The close icon only dismisses.
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onConfirmClick();
        builder.dismiss();
      }
    });
    img_delete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
      }
    });
    btn_order.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onCancelClick();
        builder.dismiss();
      }
    });
    btn_audio.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onOther();
        builder.dismiss();
      }
    });
    builder.setContentView(view);
    builder.setCancelable(false);
    try {
      if (!builder.isShowing()) {
        builder.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  public static void showbugtime(Context context, String res, final OnDialogListener mListener) {
    // Local dialog that shows the given text and offers two choices plus a close icon.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_bugtime, null);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
    Button btn_order = (Button) view.findViewById(R.id.btn_dialog_order);
    ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
    TextView tv_phone = (TextView) view.findViewById(R.id.tv_teacher_name);

    tv_phone.setText(res);
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Cancel and confirm report with empty strings. The close icon below only dismisses.
        mListener.onCancelClick("");
        builder.dismiss();
      }
    });
    img_delete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
      }
    });
    btn_order.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onConfirmClick("");
        builder.dismiss();
      }
    });
    builder.setContentView(view);
    builder.setCancelable(false);
    try {
      if (!builder.isShowing()) {
        builder.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  /** 1对1购课 */
  public static void showResultteachertwo(Context context, final OnDialogListener mListener) {
    // Local two-choice dialog with fixed layout text and no arguments other than the listener.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_servicetwo, null);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
    Button btn_order = (Button) view.findViewById(R.id.btn_dialog_order);
    ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);

    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Cancel reports onCancelClick, order reports onConfirmClick, and the close icon only
        // dismisses.
        mListener.onCancelClick("");
        builder.dismiss();
      }
    });
    img_delete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
      }
    });
    btn_order.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onConfirmClick("");
        builder.dismiss();
      }
    });
    builder.setContentView(view);
    builder.setCancelable(false);
    try {
      if (!builder.isShowing()) {
        builder.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  /** 1对1评价 */
  public static void showResultevaluate(Context context, String name,
      final OnDialogListener mListener) {
    // Local dialog with three buttons and a close icon, showing the given name.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_evaluate, null);
    Button btn_order = (Button) view.findViewById(R.id.btn_dialog_order);
    Button btn_no = (Button) view.findViewById(R.id.btn_dialog_no);
    Button btn_look = (Button) view.findViewById(R.id.btn_dialog_look);
    TextView tv_name = (TextView) view.findViewById(R.id.tv_namemuch);
    ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
    tv_name.setText(name);
    btn_order.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onConfirmClick("");
        builder.dismiss();
      }
    });
    img_delete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
      }
    });
    // The "no" button reports onCancelClick. The order button above reports onConfirmClick.
    btn_no.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onCancelClick("");
        builder.dismiss();
      }
    });
    // The look button only closes the dialog, so choosing it is not reported to the listener.
    btn_look.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
      }
    });
    builder.setContentView(view);
    builder.setCancelable(false);
    try {
      if (!builder.isShowing()) {
        builder.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  /** 激活成功弹出框 */
  public static void showResult2(Context context, String error, String dealline,
      final OnDialogListener mListener) {
    // Local result dialog built from two strings supplied by the caller.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.pay_result2, null);
    TextView tv_yes = (TextView) view.findViewById(R.id.tv_pay_commit);
    TextView tv_wait = (TextView) view.findViewById(R.id.tv_pay_result);
    TextView tv_resultTime = (TextView) view.findViewById(R.id.tv_pay_datetime);
    // Composes the texts from the arguments. For example, "X" and "Y" give "恭喜您！X激活成功！" and
    // "有效期至：Y".
    tv_wait.setText("恭喜您！" + error + "激活成功！");
    tv_resultTime.setText("有效期至：" + dealline);
    tv_yes.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onConfirmClick("");
        builder.dismiss();
      }
    });
    builder.setContentView(view);
    builder.setCancelable(false);
    try {
      if (!builder.isShowing()) {
        builder.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  public static void test(Context context, final OnDialogListener mListener) {

    // Reuses the shared builder when present. Both buttons clear it after dismissing.
    if (builder == null) {
      builder = new Dialog(context, R.style.theme_transparent);
    }
    View view = View.inflate(context, R.layout.testdialog, null);
    // 获取自定义Dialog布局中的控件

    final EditText ed = (EditText) view.findViewById(R.id.message);
    Button tv_left = (Button) view.findViewById(R.id.negativeButton);
    tv_left.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onCancelClick("");
        builder.dismiss();
        builder = null;
      }
    });
    Button tv_right = (Button) view.findViewById(R.id.positiveButton); // 确定/取消
    tv_right.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Passes the trimmed input to the listener, then dismisses and clears the shared field.
        mListener.onConfirmClick(ed.getText().toString().trim());
        builder.dismiss();
        builder = null;
      }
    });

    builder.setContentView(view);
    try {
      if (!builder.isShowing()) {
        builder.show();
      }
      builder.setCancelable(false);
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  /** 修改名字 */
  public static void show(Context context, String nickName, String title,
      final OnDialogListener onDialogListener) {
    // Local dialog with a prefilled, editable name.
    final Dialog dialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.personmessage_nick, null);
    TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
    tv_dialog_title.setText(title);
    final EditText et_dialog_nickname = (EditText) view.findViewById(R.id.et_dialog_nickname);
    et_dialog_nickname.setText(nickName);
    // Places the cursor after the existing text. nickName must not be null, because its length is
    // read here.
    et_dialog_nickname.setSelection(nickName.length());
    Button bt_dialog_cancel = (Button) view.findViewById(R.id.bt_dialog_cancel);
    bt_dialog_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        onDialogListener.onCancelClick("");
      }
    });
    Button bt_dialog_ensure = (Button) view.findViewById(R.id.bt_dialog_ensure);
    bt_dialog_ensure.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String text = et_dialog_nickname.getText().toString().trim();
        // Returns the trimmed text before dismissing. Cancel above dismisses first and then
        // reports an empty string.
        onDialogListener.onConfirmClick(text);
        dialog.dismiss();
      }
    });
    dialog.setContentView(view);
    // Shown without a finishing-activity check and left cancelable, so the back key closes it
    // without either callback.
    dialog.show();
  }

  /** 修改性别 */
  public static void selectSex(Context context, final OnDialogListener onDialogListener) {
    final Dialog dialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.personmessage_sex, null);
    TextView tv_sex_man = (TextView) view.findViewById(R.id.tv_sex_man);
    tv_sex_man.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The choice travels as the value, not as the method: male comes through
        // onConfirmClick("男") and female through onCancelClick("女").
        onDialogListener.onConfirmClick("男");
        dialog.dismiss();
      }
    });
    TextView tv_sex_woman = (TextView) view.findViewById(R.id.tv_sex_woman);
    tv_sex_woman.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDialogListener.onCancelClick("女");
        dialog.dismiss();
      }
    });
    dialog.setContentView(view);
    dialog.show();
  }

  /** 设置邮箱 */
  public static void setMail(Context context, final OnDialogListener onDialogListener) {
    final Dialog dialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.personal_setmail, null);
    final EditText et_setmail_pass = (EditText) view.findViewById(R.id.et_setmail_pass);
    final EditText et_setmail_mail = (EditText) view.findViewById(R.id.et_setmail_mail);
    // Stores the buttons in the static fields, replacing whatever an earlier call left there.
    btn_setmail_cancel = (Button) view.findViewById(R.id.btn_setmail_cancel);
    btn_setmail_ensure = (Button) view.findViewById(R.id.btn_setmail_ensure);
    btn_setmail_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDialogListener.onCancelClick("");
        dialog.dismiss();
      }
    });
    btn_setmail_ensure.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Lowercases and trims the password before hashing it with MD5Encoder, so passwords that
        // differ only in letter case produce the same hash.
        String pass = MD5Encoder.encode(et_setmail_pass.getText().toString().toLowerCase().trim());
        String mail = et_setmail_mail.getText().toString().trim();
        // Returns a ready-made query fragment of the form "&password=<hash>&user_email=<mail>".
        // The mail text goes in as typed after trimming.
        onDialogListener.onConfirmClick("&password=" + pass + "&user_email=" + mail);
        dialog.dismiss();
      }
    });
    dialog.setContentView(view);
    dialog.show();
  }

  /** 显示大图 */
  public static void showImage(final Context context, String url) {
    // Local full-image viewer with a close icon.
    final Dialog dialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_image, null);
    final PhotoView pivImage = (PhotoView) view.findViewById(R.id.piv_image);
    ImageView imgCrop = (ImageView) view.findViewById(R.id.img_crop);
    imgCrop.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });

    // Glide loads the URL with a placeholder and caches the transformed result on disk.
    Glide.with(context)
        .load(url)
        .crossFade()
        .placeholder(R.drawable.image)
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .listener(new RequestListener() {
          @Override public boolean onException(Exception e, Object model, Target target,
              boolean isFirstResource) {
            // Shows a toast on failure. Returning false leaves Glide's normal handling in place,
            // and the dialog stays open with the placeholder.
            Toast.makeText(context, "图片加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            return false;
          }

          @Override
          public boolean onResourceReady(Object resource, Object model, Target target,
              boolean isFromMemoryCache, boolean isFirstResource) {
            // Attaches a new PhotoViewAttacher on each successful load so zoom and pan apply to
            // the loaded image. Returning false lets Glide put the drawable into the view as
            // usual.
            PhotoViewAttacher mAttacher2 = new PhotoViewAttacher(pivImage);
            mAttacher2.update();
            return false;
          }
        })
        .into(pivImage);

    dialog.setContentView(view);
    // The dialog is shown right away, before the image arrives.
    dialog.show();
  }

  public static void showLearnImage(final Context context, String url,
      final OnDialogListener onDialogListener) {
    // Local image viewer with change and delete actions.
    final Dialog dialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_leran_image, null);
    final PhotoView pivImage = (PhotoView) view.findViewById(R.id.piv_image);
    TextView tv_change_image = (TextView) view.findViewById(R.id.tv_change_image);
    ImageView iv_dismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
    TextView tv_del_image = (TextView) view.findViewById(R.id.tv_del_image);
    iv_dismiss.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
    tv_change_image.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The change text reports onCancelClick and the delete text below reports onConfirmClick,
        // each after dismissing. The close icon reports nothing.
        dialog.dismiss();
        onDialogListener.onCancelClick("");
      }
    });
    tv_del_image.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        onDialogListener.onConfirmClick("");
      }
    });
    Glide.with(context)
        .load(url)
        .crossFade()
        .placeholder(R.drawable.image)
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .listener(new RequestListener() {
          @Override public boolean onException(Exception e, Object model, Target target,
              boolean isFirstResource) {
            // Failure shows a toast and leaves the placeholder in place. The dialog remains open.
            Toast.makeText(context, "加载头像失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            return false;
          }

          @Override
          public boolean onResourceReady(Object resource, Object model, Target target,
              boolean isFromMemoryCache, boolean isFirstResource) {
            PhotoViewAttacher mAttacher2 = new PhotoViewAttacher(pivImage);
            mAttacher2.update();
            return false;
          }
        })
        .into(pivImage);

    dialog.setContentView(view);
    dialog.show();
  }

  public static void showPreviewDialog(final Context context) {
    // Local single-button notice.
    final Dialog dialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.doalog_preview, null);
    Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
    positiveButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.setContentView(view);
    dialog.show();
    // Made non-cancelable only after show, so only the button closes it.
    dialog.setCancelable(false);
  }

  /** 引导提示 */
  public static void showPromoDialog(Activity context, String message,
      final OnDialogAloneListener onDialogAloneListener) {
    final Dialog dialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_promo, null);
    Button tv_positive = (Button) view.findViewById(R.id.btn_promo_positive);
    tv_positive.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Dismisses and then reports. Because the dialog is cancelable, the back key closes it
        // with no callback.
        dialog.dismiss();
        onDialogAloneListener.onConfirmClick();
      }
    });
    TextView tv_message = (TextView) view.findViewById(R.id.tv_promo_message);
    tv_message.setText(message);
    dialog.setContentView(view);
    dialog.show();
    dialog.setCancelable(true);
  }

  /** 提示 */
  public static void showHintDialog(Activity context, String message,
      final OnDialogAloneListener onDialogAloneListener) {
    // Local message dialog that shows only when the activity is not finishing.
    final Dialog dialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_hint, null);
    TextView tv_positive = (TextView) view.findViewById(R.id.btn_promo_positive);
    tv_positive.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        onDialogAloneListener.onConfirmClick();
      }
    });
    TextView tv_message = (TextView) view.findViewById(R.id.tv_hint_message);
    tv_message.setText(message);

    dialog.setContentView(view);
    if (!context.isFinishing()) {
      dialog.show();
    }
    dialog.setCancelable(true);
  }

  /** 目前没有数据dialog */
  public static void showNoWorkDialog(Activity context, String message,
      final OnDialogAloneListener onDialogAloneListener) {
    // Local message dialog whose single text control reports onConfirmClick.
    final Dialog dialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_nowork, null);
    TextView tv_positive = (TextView) view.findViewById(R.id.tv_learn_text);
    tv_positive.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        onDialogAloneListener.onConfirmClick();
      }
    });
    TextView tv_message = (TextView) view.findViewById(R.id.tv_hint_message);
    tv_message.setText(message);
    dialog.setContentView(view);
    // An outside touch or the back key also closes it, but without a callback. Only the text
    // control reports.
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    dialog.show();
  }

  /** 注册引导，三分钟后自动关闭 */
  public static void showRegDialog(Context context, final OnDialogListener onDialogListener) {
    // Local dialog that closes itself three minutes after it appears.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_reg, null);
    ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
    TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
    TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
    // Styles the layout's own trimmed text: characters 9 to 11 become red. The trimmed text needs
    // at least 11 characters, or setSpan throws.
    SpannableStringBuilder desStyle = new SpannableStringBuilder(tv_des.getText().toString().trim());
    desStyle.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), 9, 11,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    tv_des.setText(desStyle);
    SpannableStringBuilder phoneStyle =
        new SpannableStringBuilder(tv_phone.getText().toString().trim());
    // The first five characters of that text turn white. It needs at least five characters, or
    // setSpan throws.
    phoneStyle.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)), 0, 5,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    tv_phone.setText(phoneStyle);
    Button bt_reg = (Button) view.findViewById(R.id.bt_reg);
    iv_close.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDialogListener.onCancelClick("");
        builder.dismiss();
      }
    });
    bt_reg.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDialogListener.onConfirmClick("");
        builder.dismiss();
      }
    });
    builder.setCancelable(false);
    builder.setContentView(view);
    builder.show();
    // Closes the dialog 180000 ms (three minutes) after showing if it is still open. The isShowing
    // check leaves a dialog already closed by a button alone. The timeout makes no listener call.
    DeskMate100Application.getMainHandler().postDelayed(new Runnable() {
      @Override public void run() {
        if (builder != null && builder.isShowing()) {
          builder.dismiss();
        }
      }
    }, 180000L);
  }

  /** 填写学生信息 */
  public static void showLiveChargeDialog(Context context,
      final OnDialogListener onDialogListener) {
    // Local form with four fields that are returned as one query fragment.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_livecharge, null);
    final EditText et_dialog_name = (EditText) view.findViewById(R.id.et_dialog_name);
    final EditText et_dialog_class = (EditText) view.findViewById(R.id.et_dialog_class);
    final EditText et_dialog_grade = (EditText) view.findViewById(R.id.et_dialog_grade);
    final EditText et_dialog_school = (EditText) view.findViewById(R.id.et_dialog_school);
    TextView tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
    TextView tv_dialog_sure = (TextView) view.findViewById(R.id.tv_dialog_sure);
    tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDialogListener.onCancelClick("");
        builder.dismiss();
      }
    });
    tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String name = et_dialog_name.getText().toString().trim();
        String className = et_dialog_class.getText().toString().trim();
        String grade = et_dialog_grade.getText().toString().trim();
        String school = et_dialog_school.getText().toString().trim();
        // All four fields must be non-empty after trimming. Otherwise the dialog stays open and a
        // long toast asks for the missing data.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(className) && !TextUtils.isEmpty(grade)
            && !TextUtils.isEmpty(school)) {
          // Joins the values in the order name, grade, class, school, for example
          // "&name=A&grade=3&class=2&school=B". Each value goes in as typed after trimming.
          onDialogListener.onConfirmClick(
              "&name=" + name + "&grade=" + grade + "&class=" + className + "&school=" + school);
          builder.dismiss();
          return;
        }
        EToastUtils.showLongToast("信息请补充完整");
      }
    });
    builder.setContentView(view);
    // No cancelable setting is made, so the back key closes the dialog with no callback.
    builder.show();
  }

  /** 推送消息弹窗 */
  public static void showJPushDialog(String message, String imageUrl) {
    // Returns silently when no activity is tracked, because the dialog is built on the current
    // activity.
    if (MyActivityManager.getInstance().getCurrentActivity() == null) return;
    final Dialog builder =
        new Dialog(MyActivityManager.getInstance().getCurrentActivity(),
            R.style.theme_transparent);
    View view =
        View.inflate(MyActivityManager.getInstance().getCurrentActivity(),
            R.layout.dialog_jpush, null);
    Button btn_negative = (Button) view.findViewById(R.id.btn_jpnegative);
    Button btn_positive = (Button) view.findViewById(R.id.btn_jppositive);
    ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_jphoto);
    TextView tv_message = (TextView) view.findViewById(R.id.tv_jpmessage);
    if (!TextUtils.isEmpty(message)) {
      tv_message.setText(message);
    }
    // With an image URL, the photo view is shown and loaded through the application context,
    // falling back to a placeholder on error. Otherwise the view is hidden.
    if (!TextUtils.isEmpty(imageUrl)) {
      iv_photo.setVisibility(View.VISIBLE);
      Glide.with(DeskMate100Application.getContext())
          .load(imageUrl)
          .placeholder(R.drawable.photo)
          .error(R.drawable.photo)
          .crossFade()
          .dontAnimate()
          .into(iv_photo);
    } else {
      iv_photo.setVisibility(View.GONE);
    }
    // Both buttons only dismiss. The message and image are for display only, and nothing is
    // reported back.
    btn_negative.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
      }
    });
    btn_positive.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.dismiss();
      }
    });
    builder.setContentView(view);
    builder.show();
    builder.setCancelable(false);
  }

  /** 免费注册提示 */
  public static void showFreeDialog(Context context) {
    // Local non-cancelable dialog, so the close icon is its only exit.
    final Dialog builderfree = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.freedialog, null);
    TextView free_ziti = (TextView) view.findViewById(R.id.free_ziti);
    // Html.fromHtml turns the font tags into colored segments of one text.
    free_ziti.setText(Html.fromHtml(
        "<font color='#FFFFFF'>请点击下面的注册，</font><font color='#ff9900'>10</font></font><font color='#FFFFFF'>秒就可以完成注册，</font><font color='#56B02A'>注册成功</font></font><font color='#FFFFFF'>后请拨打免费电话</font></font><font color='#FF0000'>400-1234-00</font></font><font color='#FFFFFF'>，客服会给您学习卡号，输入卡号就可以学习全部课程！</font>"));
    ImageView free_quxiao = (ImageView) view.findViewById(R.id.free_quxiao);
    free_quxiao.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builderfree.dismiss();
      }
    });
    builderfree.setCancelable(false);
    builderfree.setContentView(view);
    builderfree.show();
  }

  /**
   * Two-outcome callback carrying a string. Most dialogs pass an empty string, while setMail,
   * showLiveChargeDialog, showTeacherDialog, test, show and selectSex pass real values.
   */
  public interface OnDialogListener {

    /** 确定 */
    void onConfirmClick(String message);

    /** 取消 */
    void onCancelClick(String message);
  }

  /**
   * Used by showImgCodeDialog to hand back the five-character code.
   */
  public interface OnDialogAloneListener2 {

    /** 确定 */
    void onConfirmClick(String message);
  }

  /** 只包含确定取消的Dialog */
  public interface OnDialogAloneListener {

    /** 确定 */
    void onConfirmClick();

    /** 取消 */
    void onCancelClick();
  }

  /**
   * Used by showResuMainService. The hotline tap is reported as onPhone so the caller handles it.
   */
  public interface OnDialogMainService {

    void onConfirmClick();

    void onPhone();

    void onCancelClick();

    void onOther();
  }

  /** 通用提示对话框 */
  public static void showAllDialog(Context context, String title, String message, String canel,
      String confirm, final OnDialogListener mListener) {

    // Reuses the shared builder when present. Both buttons clear it after dismissing.
    if (builder == null) {
      builder = new Dialog(context, R.style.theme_transparent);
    }
    View view = View.inflate(context, R.layout.mydialog, null);
    // 获取自定义Dialog布局中的控件
    View tv_middle = view.findViewById(R.id.neutralButton);
    tv_middle.setVisibility(View.GONE);
    TextView tv_message = (TextView) view.findViewById(R.id.message);
    TextView tv_title = (TextView) view.findViewById(R.id.title);
    tv_message.setText(message);
    tv_title.setText(title);
    Button tv_left = (Button) view.findViewById(R.id.negativeButton);
    tv_left.setText(canel);
    tv_left.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Listener first, then dismiss, then clearing builder so the next shared-dialog call
        // builds a new one.
        mListener.onCancelClick("");
        builder.dismiss();
        builder = null;
      }
    });
    Button tv_right = (Button) view.findViewById(R.id.positiveButton); // 确定/取消
    tv_right.setText(confirm);
    tv_right.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onConfirmClick("");
        builder.dismiss();
        builder = null;
      }
    });

    // Title and message come straight from the arguments, and both button labels are set by the
    // caller.
    builder.setContentView(view);
    try {
      if (!builder.isShowing()) {
        builder.show();
      }
      builder.setCancelable(false);
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  public static void showAskAnsweDialog(final Context context,
      final AskAnsweBean askAnsweBean) {
    // Local dialog that lays out one question with its answers, keeping a wake lock while open.
    final Dialog builder = new Dialog(context, R.style.theme_transparent);
    TextView tv_questionname;
    TextView tv_contents;
    MyListView lv_answer;
    ImageView iv_photourl;
    TextView tv_time;
    LinearLayout ll_add_question;
    TextView tv_add_answer;
    View view = View.inflate(context, R.layout.dialog_question, null);
    tv_questionname = (TextView) view.findViewById(R.id.tv_question_name);
    tv_contents = (TextView) view.findViewById(R.id.tv_contents);
    iv_photourl = (ImageView) view.findViewById(R.id.iv_photourl);
    tv_time = (TextView) view.findViewById(R.id.tv_time);
    ll_add_question = (LinearLayout) view.findViewById(R.id.ll_add_question);
    tv_add_answer = (TextView) view.findViewById(R.id.tv_add_answer);
    lv_answer = (MyListView) view.findViewById(R.id.lv_answer);
    tv_questionname.setText(askAnsweBean.question_detail.ask_title);
    tv_contents.setText(askAnsweBean.question_detail.ask_content);
    // The question picture is shown only when its URL is non-empty. The click listener below is
    // attached either way, but a hidden view receives no taps.
    if (!TextUtils.isEmpty(askAnsweBean.question_detail.ask_pic)) {
      iv_photourl.setVisibility(View.VISIBLE);
      Glide.with(context)
          .load(askAnsweBean.question_detail.ask_pic)
          .placeholder(R.drawable.image)
          .error(R.drawable.image)
          .crossFade()
          .dontAnimate()
          .into(iv_photourl);
    } else {
      iv_photourl.setVisibility(View.GONE);
    }

    iv_photourl.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // Opens the picture in the zoomable viewer as a second dialog on top of this one.
        DialogUtils.showImage(context, askAnsweBean.question_detail.ask_pic);
      }
    });
    // Appending "000" to the stored time multiplies it by 1000 in text form before formatting. For
    // example, "12" becomes "12000".
    tv_time.setText(CommonUtils.stampToDate1(askAnsweBean.question_detail.ask_time + "000"));
    // The follow-up block appears only when recontxts has text.
    if (TextUtils.isEmpty(askAnsweBean.question_detail.recontxts)) {
      ll_add_question.setVisibility(View.GONE);
    } else {
      tv_add_answer.setText(askAnsweBean.question_detail.recontxts);
      ll_add_question.setVisibility(View.VISIBLE);
    }
    // The answers are shown through AskAnswerAdapter inside a MyListView placed in the dialog.
    lv_answer.setAdapter(new AskAnswerAdapter(context, askAnsweBean.answer_list, "@#$%^&"));
    builder.setCancelable(true);
    builder.setCanceledOnTouchOutside(true);
    // The wake lock is acquired when the dialog first shows and released in this listener. Every
    // way of closing it, including the back key and an outside touch, releases the lock.
    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        CommonUtils.releaseWakeLock();
      }
    });
    // 定义Dialog布局和参数
    builder.setContentView(view);
    if (!builder.isShowing()) {
      CommonUtils.acquireWakeLock();
      builder.show();
    }
  }

  public static void showFirstDialog(String message, final OnDialogAloneListener mListener) {

    // Returns silently when no activity is tracked.
    if (MyActivityManager.getInstance().getCurrentActivity() == null) return;
    // Created once and never cleared, so later calls reuse this dialog and the activity it was
    // created with, replacing only the content.
    if (builderfirst == null) {
      builderfirst =
          new Dialog(MyActivityManager.getInstance().getCurrentActivity(),
              R.style.theme_transparent);
    }
    View view =
        View.inflate(MyActivityManager.getInstance().getCurrentActivity(),
            R.layout.dialog_hint, null);
    TextView tv_sure = (TextView) view.findViewById(R.id.btn_promo_positive);
    tv_sure.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Dismisses and then reports. The back key also closes it, but without a callback.
        builderfirst.dismiss();
        mListener.onConfirmClick();
      }
    });
    TextView tv_message = (TextView) view.findViewById(R.id.tv_hint_message);
    tv_message.setText(message);
    builderfirst.setContentView(view);
    if (!builderfirst.isShowing()) {
      builderfirst.show();
    }
    builderfirst.setCancelable(true);
  }

  public static void showteacherquestion(String message, final String two,
      final OnDialogThreeListener mListener) {
    // Unlike the "two" variant below, this one returns silently when no activity is tracked.
    if (MyActivityManager.getInstance().getCurrentActivity() == null) return;
    if (buildershow == null) {
      buildershow =
          new Dialog(MyActivityManager.getInstance().getCurrentActivity(),
              R.style.theme_transparent);
    }
    View view =
        View.inflate(MyActivityManager.getInstance().getCurrentActivity(),
            R.layout.showquestiondialog, null);
    TextView tv_message = (TextView) view.findViewById(R.id.message);
    Button btn_wo = (Button) view.findViewById(R.id.negativeButton);
    Button btn_ni = (Button) view.findViewById(R.id.positiveButton);
    btn_ni.setText(two);
    tv_message.setText(message);

    btn_wo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // Listener, wake lock release, dismiss (which also calls onOther through the dismiss
        // listener), then the field is cleared for the next call.
        mListener.onCancelClick();
        CommonUtils.releaseWakeLock();
        buildershow.dismiss();
        buildershow = null;
      }
    });
    btn_ni.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        mListener.onConfirmClick();
        CommonUtils.releaseWakeLock();
        buildershow.dismiss();
        buildershow = null;
      }
    });
    buildershow.setContentView(view);
    if (!buildershow.isShowing()) {
      CommonUtils.acquireWakeLock();
      buildershow.show();
    }
    // Set after show. It fires for both buttons, so onOther always follows onCancelClick or
    // onConfirmClick here.
    buildershow.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        mListener.onOther();
        CommonUtils.releaseWakeLock();
      }
    });

    buildershow.setCancelable(false);
  }

  public static void showteacherquestiontwo(String message, final String two,
      final OnDialogThreeListener mListener) {
    // Shows a long toast instead of returning silently when no activity is tracked. Otherwise it
    // matches showteacherquestion, using its own field.
    if (MyActivityManager.getInstance().getCurrentActivity() == null) {
      EToastUtils.showLongToast("无法获取当前的activity,请关闭重启app");
      return;
    }
    if (buildershowtwo == null) {
      buildershowtwo =
          new Dialog(MyActivityManager.getInstance().getCurrentActivity(),
              R.style.theme_transparent);
    }
    View view =
        View.inflate(MyActivityManager.getInstance().getCurrentActivity(),
            R.layout.showquestiondialog, null);
    TextView tv_message = (TextView) view.findViewById(R.id.message);
    Button btn_wo = (Button) view.findViewById(R.id.negativeButton);
    Button btn_ni = (Button) view.findViewById(R.id.positiveButton);
    btn_ni.setText(two);
    tv_message.setText(message);

    btn_wo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // Same order as the other question dialog: listener, wake lock release, dismiss (which
        // triggers onOther), then the field is cleared.
        mListener.onCancelClick();
        CommonUtils.releaseWakeLock();
        buildershowtwo.dismiss();
        buildershowtwo = null;
      }
    });
    btn_ni.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        mListener.onConfirmClick();
        CommonUtils.releaseWakeLock();
        buildershowtwo.dismiss();
        buildershowtwo = null;
      }
    });
    buildershowtwo.setContentView(view);
    if (!buildershowtwo.isShowing()) {
      CommonUtils.acquireWakeLock();
      buildershowtwo.show();
    }
    buildershowtwo.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        mListener.onOther();
        CommonUtils.releaseWakeLock();
      }
    });

    buildershowtwo.setCancelable(false);
  }

  /** 奖励作业弹框，图片加载完成后才显示 */
  public static void showFreeDialog1(final Context context, final String url,
      final OnDialogListener listener) {
    // Reuses the shared builderDialog when present. Both controls clear it after dismissing.
    if (builderDialog == null) {
      builderDialog = new Dialog(context, R.style.theme_transparent);
    }

    View view = View.inflate(context, R.layout.worklearn_layout, null);
    final ImageView iv_work = (ImageView) view.findViewById(R.id.ln_imgwork);
    final ImageView iv_close = (ImageView) view.findViewById(R.id.img_delete);
    final ImageOptions options =
        new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.FIT_XY)
            .build();
    // The dialog is shown only from onResourceReady, so it appears once the image has loaded. If
    // loading fails, onException returns false and show is never called.
    Glide.with(context)
        .load(url)
        .fitCenter()
        .listener(new RequestListener<String, GlideDrawable>() {
          @Override
          public boolean onResourceReady(GlideDrawable resource, String model,
              Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (!builderDialog.isShowing()) {
              builderDialog.show();
            }
            // The close icon is revealed together with the image, at the moment the dialog first
            // becomes visible.
            iv_close.setVisibility(View.VISIBLE);
            return false;
          }

          @Override public boolean onException(Exception e, String model,
              Target<GlideDrawable> target, boolean isFirstResource) {
            return false;
          }
        })
        .into(iv_work);

    iv_work.setOnClickListener(new TeacherOrderAdapter.OnItemClickListener() {
      @Override public void onClick(View view) {
        // Tapping the image reports onConfirmClick. The close icon below reports onCancelClick.
        // Both dismiss and clear the shared field.
        listener.onConfirmClick("");
        builderDialog.dismiss();
        builderDialog = null;
      }
    });
    iv_close.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        listener.onCancelClick("");
        builderDialog.dismiss();
        builderDialog = null;
      }
    });
    // 定义Dialog布局和参数
    builderDialog.setContentView(view);
    // Content and the cancelable flag are set at once, while show waits for the image callback.
    try {
      builderDialog.setCancelable(false);
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  public static void Bargaining(Context context, final OnDialogListener listener) {
    // Reuses the shared builderDialog when present. Both controls clear it after dismissing.
    if (builderDialog == null) {
      builderDialog = new Dialog(context, R.style.theme_transparent);
    }
    View view = View.inflate(context, R.layout.bargaining_layout, null);
    TextView text_question = (TextView) view.findViewById(R.id.text_question);
    TextView text_delete = (TextView) view.findViewById(R.id.text_delete);
    text_delete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The delete text reports onCancelClick and the question text reports onConfirmClick.
        listener.onCancelClick("");
        builderDialog.dismiss();
        builderDialog = null;
      }
    });
    text_question.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        listener.onConfirmClick("");
        builderDialog.dismiss();
        builderDialog = null;
      }
    });
    // 定义Dialog布局和参数
    builderDialog.setContentView(view);
    // Failures in setCancelable or show are caught and printed, so the caller is not told about
    // them.
    try {
      builderDialog.setCancelable(false);
      if (!builderDialog.isShowing()) {
        builderDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void showCoinage(Context context, String use_bi, String use_der, String type,
      final OnDialogListener onDialogListener) {
    // Local dialog showing two texts, where the second one also acts as the confirm control.
    final Dialog dialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.coinage_layout, null);
    TextView tv_usebi = (TextView) view.findViewById(R.id.tv_usebi);
    TextView tv_useder = (TextView) view.findViewById(R.id.tv_useder);
    ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
    tv_usebi.setText(use_bi);
    tv_useder.setText(use_der);
    if (!TextUtils.isEmpty(type)) {
      // Type "7" hides the close icon, leaving the second text as the only control with a
      // callback. The back key still closes the dialog because it stays cancelable.
      if (type.equals("7")) {
        img_delete.setVisibility(View.GONE);
      }
    }
    tv_useder.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDialogListener.onConfirmClick("");
        dialog.dismiss();
      }
    });
    img_delete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDialogListener.onCancelClick("");
        dialog.dismiss();
      }
    });
    dialog.setContentView(view);
    dialog.show();
  }

  /** 取消订单 */
  public static void exitOrderGoods(Context context, String image, String title,
      final OnDialogListener onDialogListener) {

    // This local variable hides the static builderDialog field, so this dialog does not affect
    // showFreeDialog1, Bargaining or onShowDialogVideo.
    final Dialog builderDialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.exit_order_goods, null);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_goods_cancel);
    Button btn_go_share = (Button) view.findViewById(R.id.btn_go_share);
    TextView tv_title = (TextView) view.findViewById(R.id.tv_detail_title);
    ImageView iv_price = (ImageView) view.findViewById(R.id.iv_goods_price);

    // The title is embedded in a fixed sentence. The image loads with the same placeholder for
    // loading and for errors.
    tv_title.setText("确定放弃免费领" + title + "？分享给好友助力即可免单拿哦~");
    Glide.with(context)
        .load(image)
        .placeholder(R.drawable.photo)
        .error(R.drawable.photo)
        .crossFade()
        .into(iv_price);
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onDialogListener.onCancelClick("");
        builderDialog.dismiss();
      }
    });
    btn_go_share.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onDialogListener.onConfirmClick("");
        builderDialog.dismiss();
      }
    });
    builderDialog.setContentView(view);
    builderDialog.show();
  }

  /** 确认收货地址 */
  public static void showConfirmDialog(Activity context, String string, String message,
      final OnDialogListener onDialogListener) {
    // Local dialog under the same name as the static field, so the shared builderDialog stays
    // untouched.
    final Dialog builderDialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_confirm_address, null);
    Button btn_order = (Button) view.findViewById(R.id.btn_dialog_confirm);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
    TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
    TextView tv_message = (TextView) view.findViewById(R.id.tv_confirm);
    tv_message.setText(message);
    tv_address.setText(string);
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDialogListener.onCancelClick("");
        builderDialog.dismiss();
      }
    });
    btn_order.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDialogListener.onConfirmClick("");
        builderDialog.dismiss();
      }
    });

    builderDialog.setContentView(view);

    // Showing is skipped when the activity is finishing, and the dialog is not cancelable.
    if (!context.isFinishing()) {
      builderDialog.show();
    }
    builderDialog.setCancelable(false);
  }

  /** 确认领取 */
  public static void showCheckDialog(Activity context, String getgoods, String message,
      final OnDialogListener onDialogListener) {
    // Local dialog with a single confirm button. Because it is not cancelable, that button is its
    // only exit.
    final Dialog builderDialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_check_goods_order, null);
    Button btn_order = (Button) view.findViewById(R.id.btn_dialog_confirm);
    TextView tv_getgoods = (TextView) view.findViewById(R.id.tv_getgoods);
    TextView tv_message = (TextView) view.findViewById(R.id.tv_confirm);
    tv_message.setText(message);
    tv_getgoods.setText(getgoods);

    btn_order.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDialogListener.onConfirmClick("");
        builderDialog.dismiss();
      }
    });

    builderDialog.setContentView(view);

    if (!context.isFinishing()) {
      builderDialog.show();
    }
    builderDialog.setCancelable(false);
  }

  /** 直播通知 */
  public static void showTongzhiDialog(Activity context, String message,
      final OnDialogListener onDialogListener) {
    // Local dialog. The name hides the static builderDialog field.
    final Dialog builderDialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_open_tongzhi, null);
    Button btn_order = (Button) view.findViewById(R.id.btn_now_open);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_next_cancel);
    TextView tv_id = (TextView) view.findViewById(R.id.tv_tongzhi_qx);
    // Characters 4 to 8 of message are colored in the same red used in the hotline markup. message
    // must be at least eight characters long, or setSpan throws.
    SpannableStringBuilder style = new SpannableStringBuilder(message);
    style.setSpan(new ForegroundColorSpan(Color.rgb(0xce, 0x3d, 0x3a)), 4, 8,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    tv_id.setText(style);
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The cancel button reports onCancelClick and the open button reports onConfirmClick, each
        // before dismissing.
        onDialogListener.onCancelClick("");
        builderDialog.dismiss();
      }
    });
    btn_order.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDialogListener.onConfirmClick("");
        builderDialog.dismiss();
      }
    });

    builderDialog.setContentView(view);
    if (!context.isFinishing()) {
      builderDialog.show();
    }
    builderDialog.setCancelable(false);
  }

  /**
   * Returns an index from 0 to 8. Math.random is in [0, 1), so the product with 9 stays below 9
   * and the cast truncates it. For example, 0.999 gives 8. This range matches the nine image ids
   * in showSwipCaprch.
   */
  public int randomNum() {
    final double num = Math.random();
    return (int) (num * 9);
  }

  /** 滑动验证码 */
  public void showSwipCaprch(final Context context,
      final OnDialogSwipListener onDialogSwipListener) {
    // Slide captcha: an image is loaded, a puzzle is cut from it, and the user drags a seek bar
    // until the piece lines up.
    final Dialog dialog = new Dialog(context, R.style.theme_transparent);
    View view = View.inflate(context, R.layout.dialog_swip_caprch, null);
    // Pool of nine puzzle images, indexed by randomNum.
    int[] vertif_img = new int[] {
        R.drawable.vertif0, R.drawable.vertif1, R.drawable.vertif2, R.drawable.vertif3,
        R.drawable.vertif4, R.drawable.vertif5, R.drawable.vertif6, R.drawable.vertif7,
        R.drawable.vertif8
    };
    swipeCaptchaView = (SwipeCaptchaView) view.findViewById(R.id.swipeCaptchaView);
    seekBar = (SeekBar) view.findViewById(R.id.dragBar);

    ImageView iv_swip_image = (ImageView) view.findViewById(R.id.swip_image);
    ImageView iv_swip_de = (ImageView) view.findViewById(R.id.swip_de);
    ImageView login_slide_faild = (ImageView) view.findViewById(R.id.login_slide_faild);
    ImageView login_slide_success = (ImageView) view.findViewById(R.id.login_slide_success);
    TextView login_slide_text = (TextView) view.findViewById(R.id.login_slide_text);
    iv_swip_de.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Closing disables the seek bar and dismisses without any callback.
        seekBar.setEnabled(false);
        dialog.dismiss();
      }
    });
    swipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {

      @Override public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
        // On a match, the bar is locked, the listener is told and the dialog closes.
        seekBar.setEnabled(false);
        onDialogSwipListener.onConSwipfirmClick();
        dialog.dismiss();
      }

      @Override public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
        Log.d("zxt", "matchFailed() called with: swipeCaptchaView = [" + swipeCaptchaView + "]");

        // Resets the puzzle after a failed drag.
        swipeCaptchaView.resetCaptcha();
        login_slide_text.setVisibility(View.VISIBLE);
        // Starting from 3, the first failure leaves 2 and the second leaves 1, each showing the
        // alignment hint. The third failure reaches 0, which resets the counter to 3, loads a new
        // random image and hides the hint.
        captchaTriesLeft--;
        // 连续失败三次后换一张图片
        if (captchaTriesLeft == 0) {
          captchaTriesLeft = 3;
          Glide.with(context).load(vertif_img[randomNum()]).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
              swipeCaptchaView.setImageBitmap(bitmap);
              swipeCaptchaView.createCaptcha();
            }
          });
          login_slide_text.setVisibility(View.GONE);
        } else {
          login_slide_text.setText("请控制拼图块对齐缺口");
        }
        // Moves the slider back to 10 after each failure. Through onProgressChanged this also sets
        // the captcha's swipe value to 10.
        seekBar.setProgress(10);
      }
    });

    iv_swip_image.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // Refresh loads a new random image. createCaptcha runs right away on the current bitmap
        // and again once the new bitmap arrives.
        Glide.with(context).load(vertif_img[randomNum()]).asBitmap().into(new SimpleTarget<Bitmap>() {
          @Override public void onResourceReady(Bitmap swipeResource,
              GlideAnimation<? super Bitmap> glideAnimation) {
            swipeCaptchaView.setImageBitmap(swipeResource);
            swipeCaptchaView.createCaptcha();
          }
        });
        swipeCaptchaView.createCaptcha();
        login_slide_faild.setVisibility(View.GONE);
        login_slide_text.setVisibility(View.GONE);
        // Re-enables the bar, which the close icon and a match may have disabled.
        seekBar.setEnabled(true);
      }
    });

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every slider change, whether from the user or from setProgress, moves the puzzle piece
        // to the same value.
        swipeCaptchaView.setCurrentSwipeValue(progress);
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
        // The maximum is taken from the captcha view at each drag start, so the slider range
        // matches the current puzzle.
        seekBar.setMax(swipeCaptchaView.getMaxSwipeValue());
        login_slide_text.setVisibility(View.GONE);
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("zxt",
            "onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
        // Matching happens only when the slider is released. The result comes back through
        // matchSuccess or matchFailed.
        swipeCaptchaView.matchCaptcha();
      }
    });

    // The first image loads asynchronously. Once it arrives, the puzzle is created and the slider
    // is moved to 2.
    Glide.with(context).load(vertif_img[randomNum()]).asBitmap().into(new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        swipeCaptchaView.setImageBitmap(bitmap);
        swipeCaptchaView.createCaptcha();
        seekBar.setProgress(2);
      }
    });
    // Not cancelable, so only the close icon or a successful match closes it.
    dialog.setCancelable(false);
    dialog.setContentView(view);
    dialog.show();
  }

  public static void showNotification(Context context, String title, double price,
      final OnDialogListener mListener) {
    // Reuses the shared builder when present. All three controls clear it after dismissing.
    if (builder == null) {
      builder = new Dialog(context, R.style.theme_transparent);
    }
    View view = View.inflate(context, R.layout.dialog_live_notification, null);
    TextView text_title = (TextView) view.findViewById(R.id.text_title);
    TextView text_word = (TextView) view.findViewById(R.id.text_word);
    ImageView image_close = (ImageView) view.findViewById(R.id.image_close);
    Button but_buy = (Button) view.findViewById(R.id.but_buy);
    Button but_vip = (Button) view.findViewById(R.id.but_vip);

    if (title != null && !title.equals("")) {
      text_word.setText(title);
    }

    // A nonzero price uses Java's double formatting, so 9.9 gives "9.9元购买" and 10 gives "10.0元购买".
    // Zero shows "0元购买" rather than "0.0元购买".
    if (price != 0 && price != 0) {
      but_buy.setText(price + "元购买");
    } else {
      but_buy.setText("0元购买");
    }

    // The close icon only dismisses and reports nothing.
    image_close.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        builder.dismiss();
        builder = null;
      }
    });

    but_buy.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The buy button reports onCancelClick and the vip button reports onConfirmClick.
        mListener.onCancelClick("");
        builder.dismiss();
        builder = null;
      }
    });

    but_vip.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onConfirmClick("");
        builder.dismiss();
        builder = null;
      }
    });

    builder.setContentView(view);
    try {
      if (!builder.isShowing()) {
        builder.show();
      }
      builder.setCancelable(false);
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  public static void showNineNotification(Context context, String title, String but,
      final OnDialogListener mListener) {
    // Same layout, shared builder and button mapping as showNotification, but the buy label comes
    // from the caller instead of a price.
    if (builder == null) {
      builder = new Dialog(context, R.style.theme_transparent);
    }
    View view = View.inflate(context, R.layout.dialog_live_notification, null);
    TextView text_title = (TextView) view.findViewById(R.id.text_title);
    TextView text_word = (TextView) view.findViewById(R.id.text_word);
    ImageView image_close = (ImageView) view.findViewById(R.id.image_close);
    Button but_buy = (Button) view.findViewById(R.id.but_buy);
    Button but_vip = (Button) view.findViewById(R.id.but_vip);
    // Each caller text replaces the layout default only when it is non-null and non-empty.
    if (but != null && !but.equals("")) {
      but_buy.setText(but);
    }
    if (title != null && !title.equals("")) {
      text_word.setText(title);
    }

    image_close.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        builder.dismiss();
        builder = null;
      }
    });

    but_buy.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onCancelClick("");
        builder.dismiss();
        builder = null;
      }
    });

    but_vip.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onConfirmClick("");
        builder.dismiss();
        builder = null;
      }
    });
    builder.setContentView(view);
    try {
      if (!builder.isShowing()) {
        builder.show();
      }
      builder.setCancelable(false);
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  public static void showNotificationTwo(Context context, final OnDialogListener mListener) {
    // Reuses the shared builder when present. Both buttons clear it after dismissing.
    if (builder == null) {
      builder = new Dialog(context, R.style.theme_transparent);
    }
    View view = View.inflate(context, R.layout.dialog_live_notification_two, null);
    TextView text_title = (TextView) view.findViewById(R.id.text_title);
    TextView text_word = (TextView) view.findViewById(R.id.text_word);
    Button but_buy = (Button) view.findViewById(R.id.but_buy);
    Button but_vip = (Button) view.findViewById(R.id.but_vip);
    Button btn_now_open = (Button) view.findViewById(R.id.btn_now_open);
    Button btn_next_cancel = (Button) view.findViewById(R.id.btn_next_cancel);

    btn_now_open.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The open button reports onCancelClick and the next/cancel button reports onConfirmClick.
        mListener.onCancelClick("");
        builder.dismiss();
        builder = null;
      }
    });

    btn_next_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onConfirmClick("");
        builder.dismiss();
        builder = null;
      }
    });
    builder.setContentView(view);
    try {
      if (!builder.isShowing()) {
        builder.show();
      }
      builder.setCancelable(false);
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  /** 直播房间使用的dialog */
  public static void onShowDialogVideo(Context context, String title, String confirm, String cancel,
      final OnDialogListener mListener) {
    // Reuses the shared builderDialog when present. All three controls clear it after dismissing.
    if (builderDialog == null) {
      builderDialog = new Dialog(context, R.style.theme_transparent);
    }
    View view = View.inflate(context, R.layout.dialog_video, null);
    TextView tv_title = (TextView) view.findViewById(R.id.tv_one2one_message);
    tv_title.setText(title);
    final TextView tv_left = (TextView) view.findViewById(R.id.btn_one2one_cancel);
    tv_left.setText(cancel);
    final TextView tv_right = (TextView) view.findViewById(R.id.btn_one2one_positive); // 确定/取消
    tv_right.setText(confirm);
    final ImageView imageView = (ImageView) view.findViewById(R.id.image_close);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builderDialog.dismiss();
        builderDialog = null;
      }
    });
    tv_left.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The listener may be null here. In that case the dialog just closes.
        if (mListener != null) {
          mListener.onCancelClick("");
        }
        builderDialog.dismiss();
        builderDialog = null;
      }
    });

    tv_right.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mListener != null) {
          mListener.onConfirmClick("");
        }
        builderDialog.dismiss();
        builderDialog = null;
      }
    });
    builderDialog.setContentView(view);
    // Outside touches do not close the dialog. No setCancelable call is made here.
    builderDialog.setCanceledOnTouchOutside(false);
    try {
      if (!builderDialog.isShowing()) {
        builderDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      ELogUtils.d("弹框异常了");
    }
  }

  public static void payResultDialog(Activity context, String url,
      final OnDialogListener onDialogListener) {
    // Reuses the shared builder but never clears it, so the next shared-dialog call reuses this
    // instance.
    if (builder == null) {
      builder = new Dialog(context, R.style.theme_transparent);
    }
    View view = View.inflate(context, R.layout.dialog_pay_result_image, null);
    ImageView iv_result = (ImageView) view.findViewById(R.id.result_image);
    // The image is loaded only for a non-empty URL. Otherwise the view keeps its layout default.
    if (url != null && !url.equals("")) {
      Glide.with(context)
          .load(url)
          .placeholder(R.drawable.photo)
          .error(R.drawable.photo)
          .crossFade()
          .into(iv_result);
    }

    iv_result.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Tapping the image reports onConfirmClick. The close view below reports onCancelClick.
        onDialogListener.onConfirmClick("");
        builder.dismiss();
      }
    });

    view.findViewById(R.id.result_clos).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onDialogListener.onCancelClick("");
        builder.dismiss();
      }
    });
    // 定义Dialog布局和参数
    builder.setContentView(view);
    // Showing is skipped when the activity is finishing. The cancelable flag is still set.
    if (!context.isFinishing()) {
      builder.show();
    }
    builder.setCancelable(false);
  }

  /**
   * Called once the slide captcha matches. Failures are handled inside the dialog.
   */
  public interface OnDialogSwipListener {

    void onConSwipfirmClick();
  }
}
