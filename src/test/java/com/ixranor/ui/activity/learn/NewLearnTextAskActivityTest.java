/*
 * Drives the text-question screen under Robolectric against the stub backend that BackendRule
 * provides. asksWithAPhoto follows the picture path from picker to crop to submit, then checks
 * that the stored question carries an uploaded picture the same size as the cropped file. refusals
 * covers three submits that create no new question: an empty form, a second question in the same
 * subject, and a logged-out user. Each case starts the screen from askIntent, fills the fields
 * through type, and calls Screens.nextTap before tapping submit.
 */
package com.ixranor.ui.activity.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.ixranor.AskFixture;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.lib.photopicker.PhotoPickerActivity;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewLearnTextAskActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The intent NewLearnTextActivity.sumbitCheck builds for grade 8, course 2. */
    private static Intent askIntent() {
        // The screen reads these keys. The grade 8 and course 2 here match the 8 and 2 that
        // refusals passes to AskFixture.ask, which is what makes the second ask count as the same
        // subject.
        return new Intent(Screens.app(), NewLearnTextAskActivity.class).putExtra("subject", "初二").putExtra("subjectCode", "数学")
                .putExtra("stage", "初中").putExtra("summary", "请描述清楚你的问题").putExtra("course", 2).putExtra("grade", 8)
                .putExtra("learnType", "文字辅导");
    }

    /**
     * Writes a 64x48 bitmap filled with one color as a JPEG at quality 90. Parent directories are
     * created first, so a path under external storage that does not yet exist still works.
     */
    private static void jpeg(File f, int color) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Fills the title and content fields by id. Both views must be EditText for the casts to hold.
     */
    private static void type(Activity a, String title, String content) {
        ((EditText) a.findViewById(R.id.et_learntext_title)).setText(title);
        ((EditText) a.findViewById(R.id.et_learntext_content)).setText(content);
    }

    /** Question with a photo: picker, crop, then a multipart upload that the backend keeps with the question. */
    @Test
    public void asksWithAPhoto() throws Exception {
        // Questions are stored and looked up under this same user key, "tz1000".
        LoggedIn.withVipFlag("tz1000");
        // The permissions are granted up front so the picture tap below leads to the picker.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.freshFileProvider();
        Activity ask = Screens.start(askIntent());
        Screens.tap(ask, R.id.iv_question_picture);
        // getNextStartedActivityForResult removes the entry from Robolectric's queue, so the next
        // call returns the crop start.
        Intent picker = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("is_show_camera", false));

        File picked = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
        jpeg(picked, Color.RED);
        ArrayList<String> result = new ArrayList<>();
        result.add("file://" + picked.getAbsolutePath());
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", result));
        // After a picker result the screen launches a crop rather than using the picked file
        // directly.
        Intent crop = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output location comes from the Uri the screen put in EXTRA_OUTPUT. The test
        // writes a blue image there, different from the red picked one.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        jpeg(cropped, Color.BLUE); // what the crop screen writes
        // The crop result carries no data. The screen has to find the cropped image at the output
        // path it chose.
        shadowOf(ask).receiveResult(crop, Activity.RESULT_OK, null);

        type(ask, "这道几何题", "如图，求阴影部分面积");
        Screens.nextTap();
        Screens.tap(ask, R.id.bt_learntext_submit);
        // A successful submit closes the ask screen, so finishing is the signal that the upload
        // and the question save completed.
        assertTrue(Screens.await(ask::isFinishing));
        Backend.Question q = backend.backend.questions("tz1000").get(0);
        assertEquals("如图，求阴影部分面积", q.content);
        // q.pic is passed as the failure message so a wrong URL is shown in the report.
        assertTrue(q.pic, q.pic.startsWith("http://www.studysite.example/uploads/"));
        // Only byte counts are compared: the file the crop step wrote against what the uploaded
        // picture's URL serves.
        assertEquals(cropped.length(), new URL(q.pic).openConnection().getContentLengthLong());
    }

    /** Empty question, a second question in the same subject (opens the first), and no login. */
    @Test
    public void refusals() throws Exception {
        LoggedIn.withVipFlag("tz1000");
        Activity ask = Screens.start(askIntent());
        Screens.nextTap();
        Screens.tap(ask, R.id.bt_learntext_submit);
        // An empty form only shows this toast. The screen stays open and the backend gets nothing.
        assertTrue(Screens.await(() -> "请选择年级和科目并填写问题".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ask.isFinishing());
        assertTrue(backend.backend.questions("tz1000").isEmpty());

        // Creates a question directly and keeps its id. The next ask in the same grade and course
        // should lead back to it.
        String first = AskFixture.ask(1, 8, 2, "先问的", "一道数学题");
        Activity again = Screens.start(askIntent());
        type(again, "再问", "另一道数学题");
        Screens.nextTap();
        Screens.tap(again, R.id.bt_learntext_submit);
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The dialog's positive button opens the existing question instead of sending a new one,
        // so the backend still holds one question.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_promo_positive).performClick();
        Intent open = Screens.awaitNextStarted();
        assertEquals(ReplyReceivedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first, open.getStringExtra("id"));
        assertEquals(1, backend.backend.questions("tz1000").size());

        // Clearing the "islanding" flag is how this test puts the app into a logged-out state.
        // Submit then goes to LoginActivity.
        SPUtil.saveBooleanData(Screens.app(), "islanding", false);
        Activity out = Screens.start(askIntent());
        type(out, "问题", "内容");
        Screens.nextTap();
        Screens.tap(out, R.id.bt_learntext_submit);
        assertEquals(LoginActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
    }
}
