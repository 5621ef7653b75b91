/*
 * Walks an accident report from the home screen through login, notice, step 1 and step 2, and
 * checks what reaches the server. Each test goes through toStep1, which registers a user on the
 * server and logs in as that user. Permission requests and camera or gallery results are answered
 * by hand as the system would. JPEGs are written under an external storage directory shared by the
 * whole run. One test checks refusals on step 1. Another checks validation and photo-upload
 * retries on step 2, with the upload tasks held so they run only when the test lets them.
 */
package com.belrero.kqjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrero.kqjj.activity.MainActivity;
import com.belrero.kqjj.activity.office.OfficeInputStep1Activity;
import com.belrero.kqjj.activity.office.OfficeInputStep2Activity;
import com.belrero.kqjj.activity.office.OfficeNoticeActivity;
import com.belrero.kqjj.activity.user.UserLoginActivity;
import com.belrero.kqjj.widget.PeopleNumChooseView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class OfficeReportTest extends AppTest {
    /**
     * The number used to register and log in, and the one step 2 is expected to fill in and send.
     */
    private static final String PHONE = "13912345678";
    /**
     * The address expected on step 1 and on the server for the position that locate() sets.
     */
    private static final String PLACE = "浙江省绍兴市柯桥区群贤路与柯华路交叉口附近";
    /** The device's SD card: one place for the whole run, as on a device. */
    private static final File SDCARD = new File("target/sdcard").getAbsoluteFile();
    /**
     * Kept from toStep1 so tests can later resume the notice screen or go back to it.
     */
    private ActivityController<OfficeNoticeActivity> notice;
    /**
     * Set by toStep1 from the registration answer and used to ask the server for this user's
     * cases.
     */
    private String userid;

    @Before
    public void insertSdcard() {
        SDCARD.mkdirs();
        // Only the directory is set here; tests set MEDIA_MOUNTED themselves when they need the SD
        // card, and one test relies on it being unset at first.
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
    }

    @Test
    public void reportGoesFromHomeThroughBothStepsToTheServer() throws Exception {
        locate();
        ActivityController<OfficeInputStep1Activity> c1 = toStep1();
        OfficeInputStep1Activity step1 = c1.get();
        assertEquals(PLACE, text(step1, R.id.et_address));
        SimpleDateFormat minute = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
        long now = System.currentTimeMillis();
        // The current minute and the one before are both accepted, in case a minute boundary falls
        // between opening the screen and this check.
        assertTrue(Arrays.asList(minute.format(now), minute.format(now - 60000)).contains(text(step1, R.id.et_time)));
        assertEquals("两车及以上碰撞", text(step1, R.id.tv_type));
        click(step1, R.id.tv_type);
        pickItem(2);
        assertEquals("车辆与行人碰撞", text(step1, R.id.tv_type));

        // Injuries: unticking 无人受伤 shows the counters with one light injury.
        RadioButton none = (RadioButton) step1.findViewById(R.id.rb_no);
        // The "hurt" choice is taken as the second child of the radio group that holds 无人受伤.
        View hurt = ((RadioGroup) none.getParent()).getChildAt(1);
        PeopleNumChooseView light = (PeopleNumChooseView) step1.findViewById(R.id.pncv_qwss);
        PeopleNumChooseView middle = (PeopleNumChooseView) step1.findViewById(R.id.pncv_ybss);
        PeopleNumChooseView severe = (PeopleNumChooseView) step1.findViewById(R.id.pncv_yzss);
        hurt.performClick();
        assertEquals(View.VISIBLE, step1.findViewById(R.id.ll_yes).getVisibility());
        assertEquals(1, light.getNum());
        // Seven taps on the middle counter make it show "六人或以上".
        for (int i = 0; i < 7; i++) middle.findViewById(R.id.iv_add).performClick();
        assertEquals("六人或以上", ((TextView) middle.findViewById(R.id.tv_num)).getText().toString());
        // Next, then back from step 2: the count lowered to 0 below is not sent as 6.
        click(step1, R.id.btn_next);
        open(step1, OfficeInputStep2Activity.class).get().onBackPressed();
        for (int i = 0; i < 7; i++) middle.findViewById(R.id.iv_sub).performClick();
        assertEquals(0, middle.getNum());
        // Lowering the light count to 0 leaves no injured at all, so 无人受伤 is checked again and the
        // counters are hidden.
        light.findViewById(R.id.iv_sub).performClick();
        assertTrue(none.isChecked());
        assertEquals(View.GONE, step1.findViewById(R.id.ll_yes).getVisibility());
        // Ticking hurt again brings light back to 1; two taps on severe give the injurynum1 1 and
        // injurynum3 2 expected on the server, and no injurynum2.
        hurt.performClick();
        severe.findViewById(R.id.iv_add).performClick();
        severe.findViewById(R.id.iv_add).performClick();

        step1.findViewById(R.id.cb_jhc).performClick();
        step1.findViewById(R.id.cb_tc).performClick();
        ((EditText) step1.findViewById(R.id.et_remark)).setText("对方逃逸");
        click(step1, R.id.iv_quick_input);
        pickItem(1);
        // The quick-input phrase is appended to the remark that was typed, not put in its place.
        assertEquals("对方逃逸交通事故造成现场交通拥堵", text(step1, R.id.et_remark));

        // Photos: gallery (taken sideways), camera, gallery; then the second is deleted.
        click(step1, R.id.iv_pic1);
        // Request code 1 is the storage permission, the one whose refusal toasts 获取读写权限失败！.
        answer(step1, 1, true);
        // An 80×40 JPEG marked as turned 90° must show as 40×80, so the EXIF orientation is
        // applied.
        chooseGallery(step1, jpeg(80, 40, ExifInterface.ORIENTATION_ROTATE_90));
        assertEquals(40, thumb(step1, R.id.iv_pic1).getWidth());
        assertEquals(80, thumb(step1, R.id.iv_pic1).getHeight());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
        click(step1, R.id.iv_pic2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Request code 2 is the camera permission.
        answer(step1, 2, true);
        Intent camera = shadowOf(step1).getNextStartedActivityForResult().intent;
        // The camera writes the picture where the app's file provider points (DCIM/Camera).
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(jpeg(60, 30, ExifInterface.ORIENTATION_NORMAL).toPath(), new File(Environment.getExternalStorageDirectory(),
                "DCIM/Camera/" + output.getLastPathSegment()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(step1).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        assertEquals(60, thumb(step1, R.id.iv_pic2).getWidth());
        click(step1, R.id.iv_pic3);
        chooseGallery(step1, jpeg(50, 50, ExifInterface.ORIENTATION_NORMAL));
        Bitmap third = thumb(step1, R.id.iv_pic3);
        // Tapping a slot that holds a photo offers to delete it; after yes the third photo moves
        // up to slot 2 and slot 3 is empty.
        click(step1, R.id.iv_pic2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(third, thumb(step1, R.id.iv_pic2));
        assertNull(thumb(step1, R.id.iv_pic3));

        click(step1, R.id.btn_next);
        assertTrue(ShadowToast.showedToast("开始上传图片"));
        // The upload toasts come from background work, so the test waits for both.
        waitUntil(() -> ShadowToast.showedToast("图片1上传完成") && ShadowToast.showedToast("图片2上传完成"));
        OfficeInputStep2Activity step2 = open(step1, OfficeInputStep2Activity.class).get();
        assertEquals(PHONE, text(step2, R.id.et_phone));
        ((EditText) step2.findViewById(R.id.et_name)).setText("张三");
        click(step2, R.id.btn_submit);
        // The dialog with btn_cancel appears only after the server answers the submit; pressing it
        // finishes step 2.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel) != null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick());
        assertTrue(step2.isFinishing());
        // Step 1 and the notice are checked only after a resume, so each one finishes when it
        // comes back to the front.
        c1.pause().resume();
        assertTrue(step1.isFinishing());
        notice.pause().resume();
        assertTrue(notice.get().isFinishing());

        JSONArray cases = admin("cases", "userid", userid).getJSONArray("data");
        assertEquals(1, cases.length());
        JSONObject report = cases.getJSONObject(0);
        String[] expected = {"status", "10001", "address", PLACE, "casetype", "20103", "ishurt", "1",
                "injurynum1", "1", "injurynum3", "2", "cartype", "30101,30102", "othertext", "对方逃逸交通事故造成现场交通拥堵",
                "persontype", "40101", "personname", "张三", "personphone", PHONE, "lat", "30.0880242047",
                "lon", "120.4796361923"};
        // Each pair is key then value, and the key is used as the assertion message so a failure
        // names the field.
        for (int i = 0; i < expected.length; i += 2) assertEquals(expected[i], expected[i + 1], report.getString(expected[i]));
        assertTrue(!report.has("injurynum2") && !report.has("picture3"));
        // The server keeps the stored photos as they were sent: the first is 40×80 after turning,
        // and the second is the 50×50 photo moved from slot 3.
        int[][] sizes = {{40, 80}, {50, 50}};
        for (int i = 0; i < 2; i++) {
            byte[] photo = Base64.decode(admin("photo", "uuid", report.getString("picture" + (i + 1)))
                    .getJSONObject("data").getString("base64"), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
            assertEquals(sizes[i][0], bitmap.getWidth());
            assertEquals(sizes[i][1], bitmap.getHeight());
        }
    }

    @Test
    public void step1RefusesWithoutPositionAddressTimeOrPermissions() throws Exception {
        // locate() has not run, so step 1 has no position and refuses Next.
        OfficeInputStep1Activity step1 = toStep1().get(); // the device has no position yet
        click(step1, R.id.btn_next);
        assertEquals("获取当前位置失败，请重试！", lastToast());
        click(step1, R.id.iv_pic1);
        answer(step1, 1, false);
        assertEquals("获取读写权限失败！", lastToast());
        click(step1, R.id.iv_pic1);
        answer(step1, 1, true);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The state was never set to mounted, so choosing the camera reports 没有SD卡.
        assertEquals("没有SD卡", lastToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(step1, R.id.iv_pic1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        answer(step1, 2, false);
        assertEquals("获取相机权限失败！", lastToast());

        // Back to the notice; with a position now, 同意 again.
        step1.onBackPressed();
        locate();
        click(notice.get(), R.id.btn_agree);
        step1 = open(notice.get(), OfficeInputStep1Activity.class).get();
        EditText address = (EditText) step1.findViewById(R.id.et_address);
        EditText time = (EditText) step1.findViewById(R.id.et_time);
        // An address of only a space is refused like an empty one.
        address.setText(" ");
        click(step1, R.id.btn_next);
        assertEquals("请输入位置信息！", address.getError().toString());
        address.setText(PLACE);
        time.setText("");
        click(step1, R.id.btn_next);
        assertEquals("请输入发生时间！", time.getError().toString());
        PeopleNumChooseView light = (PeopleNumChooseView) step1.findViewById(R.id.pncv_qwss);
        // setDefault sets the counter's number as well as its label.
        light.setDefault("轻微受伤人数", 3);
        assertEquals(3, light.getNum());
    }

    @Test
    public void step2ChecksNameAndPhoneAndWaitsForRetriesOrSkipsFailedPhotos() throws Exception {
        locate();
        OfficeInputStep1Activity step1 = toStep1().get();
        click(step1, R.id.iv_pic1);
        answer(step1, 1, true);
        chooseGallery(step1, jpeg(40, 40, ExifInterface.ORIENTATION_NORMAL));
        click(step1, R.id.iv_pic2);
        chooseGallery(step1, jpeg(40, 40, ExifInterface.ORIENTATION_NORMAL));
        // Both uploads start on Next, so both fail against the stopped server.
        server.stop(); // the network is gone: both uploads fail
        click(step1, R.id.btn_next);
        waitUntil(() -> ShadowToast.showedToast("图片1上传失败，网络异常") && ShadowToast.showedToast("图片2上传失败，网络异常"));
        OfficeInputStep2Activity step2 = open(step1, OfficeInputStep2Activity.class).get();
        EditText name = (EditText) step2.findViewById(R.id.et_name);
        EditText phone = (EditText) step2.findViewById(R.id.et_phone);
        click(step2, R.id.btn_submit);
        assertEquals("请输入姓名！", name.getError().toString());
        name.setText("张三");
        phone.setText("");
        click(step2, R.id.btn_submit);
        assertEquals("请输入手机号码！", phone.getError().toString());
        // Ten digits are refused as a wrong number, while the eleven-digit PHONE is accepted.
        phone.setText("1391234567");
        click(step2, R.id.btn_submit);
        assertEquals("请输入正确的手机号码！", phone.getError().toString());
        phone.setText(PHONE);
        click(step2, R.id.btn_submit);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("图片上传失败，是否重新上传？", shadowOf(retry).getMessage().toString());

        // The network is back; each upload runs when the test lets it.
        server = StandInServer.start();
        List<Runnable> held = new ArrayList<>();
        // Upload tasks are collected instead of run, so each one runs only when the test calls run
        // on it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        retry.getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("开始上传", lastToast());
        click(step2, R.id.btn_submit);
        // While both uploads are held, submit is refused with a progress of 0 done out of 2.
        assertEquals("请等待图片上传完成，上传进度0/2！", lastToast());
        held.get(0).run();
        settle();
        assertEquals("图片1上传完成", lastToast());
        // The server is stopped between the two runs, so the first upload succeeds and the second
        // fails.
        server.stop();
        held.get(1).run();
        settle();
        assertEquals("图片2上传失败，网络异常", lastToast());
        click(step2, R.id.btn_submit);
        // With one photo sent and one failed, submit asks whether to send anyway.
        assertEquals("部分图片上传失败，是否直接提交？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The executor override is cleared and a server is started again before the test ends.
        ShadowPausedAsyncTask.overrideExecutor(null);
        server = StandInServer.start();
    }

    /** Home → 一键报警 → location allowed → login → notice → 同意 → step 1. */
    private ActivityController<OfficeInputStep1Activity> toStep1() throws Exception {
        userid = registerOnServer(PHONE, "secret1").getString("userid");
        MainActivity home = home();
        click(home, R.id.ll_office);
        // Request code 4 is the location permission, asked for by the 一键报警 tile.
        answer(home, 4, true);
        UserLoginActivity login = next(home, UserLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_edit_un)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_edit_pw)).setText("secret1");
        click(login, R.id.btn_login);
        // Login answers from the server asynchronously, so the test waits until the next screen
        // has been started.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        notice = open(login, OfficeNoticeActivity.class);
        click(notice.get(), R.id.btn_agree);
        return open(notice.get(), OfficeInputStep1Activity.class);
    }

    /**
     * Asserts that the next started activity is of the given class, builds it from that intent
     * through setup, and lets the main thread settle.
     */
    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller;
    }

    /** Answers the screen's last permission request as the system would. */
    private void answer(Activity activity, int code, boolean grant) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        // A new int array is all zeros, which is PERMISSION_GRANTED, so a grant needs no fill; the
        // permissions are also granted app-wide so later checks agree.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Activity sends results whose who starts with "@android:requestPermissions:" to
        // onRequestPermissionsResult, as the system does after a permission dialog.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", code, Activity.RESULT_OK, answer);
        settle();
    }

    /** The device's position: the first crossing of the gazetteer. */
    private void locate() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.0880242047);
        fix.setLongitude(120.4796361923);
        // Only a last known GPS position is set; the screen is expected to read it from there.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Counts the JPEGs made by this test, so each file gets its own name, photo1.jpg, photo2.jpg
     * and so on.
     */
    private int photos;

    /** A real JPEG under the external storage dir, with the given EXIF orientation. */
    private File jpeg(int width, int height, int orientation) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "photo" + ++photos + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the given size is written at JPEG quality 90, so only the size and
            // orientation tell the photos apart.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // The orientation tag is written after the image is compressed, as compress writes no
        // EXIF.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** In the photo dialog, 从相册中选择, and the gallery answers with the file. */
    private void chooseGallery(Activity activity, File file) throws Exception {
        // Item 1 of the photo dialog is the gallery, and item 0 is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    private Bitmap thumb(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Taps an item of the list dialog just shown. */
    private void pickItem(int position) throws Exception {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_list);
        // The row view comes from the adapter, not from laid-out children, so an item can be
        // picked before the list is drawn; its position also serves as its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
