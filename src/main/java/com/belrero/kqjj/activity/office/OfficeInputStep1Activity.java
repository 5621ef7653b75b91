/*
 * Collects the first page of a one-tap accident report (location, time, accident type, injuries,
 * vehicle kinds, remark and up to three photos) and writes it into the static OfficeSubmitMDL
 * before it opens OfficeInputStep2Activity. onCreate starts location updates. Each fix fills
 * latitude, longitude and address, and a reverse-geocode callback then replaces the address in
 * both the record and the edit box. Photos come from the camera or the gallery through
 * onActivityResult into setImg. setImg appends a Base64 JPEG to the static files list and a
 * thumbnail to bitmaps at the same index, and freshPic redraws the three slots from bitmaps. On
 * Next the form is validated and each stored photo goes to OfficePhotoUploadHelper. Its static
 * listener later writes the returned uuids into submitMDL, so the picture fields fill in after the
 * next screen has opened.
 */
package com.belrero.kqjj.activity.office;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.support.v4.content.FileProvider;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.common.Constance;
import com.belrero.kqjj.common.KqjjApplication;
import com.belrero.kqjj.interfaces.OnPeopleNumUncheckListener;
import com.belrero.kqjj.interfaces.OnPhotoUploadListener;
import com.belrero.kqjj.interfaces.OnReGeocodeListener;
import com.belrero.kqjj.model.office.OfficeSubmitMDL;
import com.belrero.kqjj.utils.CheckPermissionUtil;
import com.belrero.kqjj.utils.ImageRotateUtil;
import com.belrero.kqjj.utils.OfficePhotoUploadHelper;
import com.belrero.kqjj.utils.StringUtil;
import com.belrero.kqjj.utils.UriUtil;
import com.belrero.kqjj.widget.PeopleNumChooseView;
import com.belrero.util.DensityHelper;
import com.belrero.util.DialogHelper;
import com.belrero.util.ImageUtil;
import com.belrero.util.ListDialogUtil;
import com.belrero.util.LogUtil;
import com.belrero.util.StringUtils;
import com.belrero.util.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.util.Base64;

/***
 * 一键报警
 */
public class OfficeInputStep1Activity extends BaseActivity implements View.OnClickListener {

    private EditText etAddress, etTime, etRemark;
    private CheckBox cbJhc, cbTc, cbDc;
    private ImageView ivPic1, ivPic2, ivPic3, ivVoice, ivQuickInput, ivClose;
    private TextView tvType;
    private Button btnNext;
    private RadioButton rbNo;
    private CheckBox cbQi1, cbQi2, cbQi3, cbQi4, cbQi5;
    private LinearLayout llYes;
    private PeopleNumChooseView pncvQwss, pncvYbss, pncvYzss;
    private Dialog quickDialog;

    /**
     * One report record for the whole flow. init replaces it with a new one. Because it is static,
     * the static upload listener and other classes reach it without a reference to this activity.
     */
    public static OfficeSubmitMDL submitMDL;
    private String[] typeStr;
    private int[] typeCode;
    /**
     * -1 means no accident type is chosen. init sets it to the first code from the resource array,
     * and the type dialog sets it by list position.
     */
    private int code = -1;//事故代码

    private SpeechRecognizer mIat;// 语音听写对象
    private int imgindex;
    /**
     * The file the camera writes into. If it is null when the camera result arrives,
     * onActivityResult rebuilds it from the name kept in Constance.path.
     */
    private File mCurrentPhotoFile;
    /**
     * Resolved once, when the class loads, under the external storage root.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera");
    private final static int PHOTO_PICKED_WITH_DATA = 3021;// 相册获取
    private final static int CAMERA_WITH_DATA = 3023;// 相机拍照
    /**
     * Base64 JPEG strings, index-aligned with bitmaps. Slot n's photo is files.get(n) and
     * bitmaps.get(n), so both lists must be added to and removed from together.
     */
    public static List<String> files = new ArrayList<>();//存储照片的Base64数据
    /**
     * Thumbnails sampled to about 100dp. Its size decides which slots are visible and whether
     * tapping a slot adds a photo or offers to delete one.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Phrases offered by the quick-input list. The chosen one is appended to the remark text by
     * position.
     */
    private String[] remarks = {"交通事故当事人现场有纠纷", "交通事故造成现场交通拥堵", "有人员现场死亡：？人。",
            "受伤人员详情：老人：？人，儿童：？人，婴幼儿：？人，孕妇：？人。",
            "肇事车辆有危化品车辆：油罐车、化学品运输车。"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("一键报警");

        setBaseContentLayout(R.layout.activity_office_input_step1);
        typeStr = getResources().getStringArray(R.array.office_type);
        typeCode = getResources().getIntArray(R.array.office_type_code);

        // files is static and may still hold photos from an earlier screen. Emptying it here keeps
        // it in step with bitmaps, which starts empty for each instance.
        files.clear();
        // loadFrame runs only on a fresh start, not when the activity is rebuilt from saved state.
        if (savedInstanceState == null) {
            loadFrame();
        }

        startLocation(true, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is shared application state. Once it is set, returning to this screen closes it
        // at once instead of showing the old form.
        if (Constance.isOfficeComplate) {
            finish();
        }
    }

    @Override
    public void init() {
        super.init();
        // A new record per init has no latitude or longitude. Next is therefore refused with the
        // location toast until the first successful fix arrives.
        submitMDL = new OfficeSubmitMDL();
        etAddress = (EditText) findViewById(R.id.et_address);
        etTime = (EditText) findViewById(R.id.et_time);
        etRemark = (EditText) findViewById(R.id.et_remark);
        cbJhc = (CheckBox) findViewById(R.id.cb_jhc);
        cbTc = (CheckBox) findViewById(R.id.cb_tc);
        cbDc = (CheckBox) findViewById(R.id.cb_dc);
        ivPic1 = (ImageView) findViewById(R.id.iv_pic1);
        ivPic2 = (ImageView) findViewById(R.id.iv_pic2);
        ivPic3 = (ImageView) findViewById(R.id.iv_pic3);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        tvType = (TextView) findViewById(R.id.tv_type);
        btnNext = (Button) findViewById(R.id.btn_next);
        rbNo = (RadioButton) findViewById(R.id.rb_no);

        llYes = (LinearLayout) findViewById(R.id.ll_yes);
        pncvQwss = (PeopleNumChooseView) findViewById(R.id.pncv_qwss);
        pncvYbss = (PeopleNumChooseView) findViewById(R.id.pncv_ybss);
        pncvYzss = (PeopleNumChooseView) findViewById(R.id.pncv_yzss);
        ivQuickInput = (ImageView) findViewById(R.id.iv_quick_input);

        // Every injury counter starts at zero. The counts matter only when the no-injury button is
        // unchecked.
        pncvQwss.setDefault("轻微受伤人数", 0);
        pncvYbss.setDefault("一般受伤人数", 0);
        pncvYzss.setDefault("严重受伤人数", 0);

        rbNo.setChecked(true);

        // Only the display text is filled here. On Next it is checked for being non-blank but not
        // copied into submitMDL.
        etTime.setText(TimeUtil.getCurrTime("yyyy年MM月dd日 HH时mm分"));
        // typeStr and typeCode are read by the same index, so the two resource arrays must have
        // the same length and order.
        tvType.setText(typeStr[0]);
        code = typeCode[0];
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        super.onLocationChanged(aMapLocation);
        // A failed fix carries an error code and no position.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // Coordinates are stored as strings, and onClick tests them for emptiness. Every
            // successful fix overwrites the previous one.
            submitMDL.setLat(aMapLocation.getLatitude() + "");
            submitMDL.setLon(aMapLocation.getLongitude() + "");
            submitMDL.setAddress(aMapLocation.getAddress());

            // The helper receives a 200.0 radius and the AMap "autonavi" coordinate type. The
            // readable address arrives later in reGeocodeListener.
            KqjjApplication.getInstance().getReGeocodeHelper().fetchAddress(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 200.0F, "autonavi", reGeocodeListener);
        }
    }

    /**
     * Adds "附近" to the formatted address and writes it to both the record and the edit box. Each
     * geocode result overwrites whatever the user typed in the box. rCode is not consulted.
     */
    OnReGeocodeListener reGeocodeListener = new OnReGeocodeListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            String address = regeocodeResult.getRegeocodeAddress().getFormatAddress() + "附近";
            submitMDL.setAddress(address);
            etAddress.setText(address);
        }
    };

    @Override
    public void setListener() {
        super.setListener();
        btnNext.setOnClickListener(this);
        ivQuickInput.setOnClickListener(this);

        // The listener fields are created by field initializers, so they exist before this method
        // attaches them.
        rbNo.setOnCheckedChangeListener(checkedChangeListener);
        pncvQwss.setOnPeopleNumUncheckListener(onPeopleNumUncheckListener);
        pncvYbss.setOnPeopleNumUncheckListener(onPeopleNumUncheckListener);
        pncvYzss.setOnPeopleNumUncheckListener(onPeopleNumUncheckListener);

        tvType.setOnClickListener(this);
        ivPic1.setOnClickListener(this);
        ivPic2.setOnClickListener(this);
        ivPic3.setOnClickListener(this);
    }

    /**
     * Fires when a counter is cleared. If none of the three remains checked, the no-injury button
     * is checked again, and checkedChangeListener then hides the counters.
     */
    OnPeopleNumUncheckListener onPeopleNumUncheckListener = new OnPeopleNumUncheckListener() {
        @Override
        public void onPeopleNumUnchecked() {
            if (!pncvQwss.isChecked() && !pncvYbss.isChecked() && !pncvYzss.isChecked()) {
                rbNo.setChecked(true);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Clicks are routed by view identity. Each branch handles one widget registered in
        // setListener.
        if (view.equals(btnNext)) {
            if (!StringUtils.isEmpty(submitMDL.getLat()) && !StringUtils.isEmpty(submitMDL.getLon())) {
                if (etAddress.getText().toString().trim().length() == 0) {
                    etAddress.requestFocus();
                    etAddress.setError(StringUtil.getErrorStr("请输入位置信息！"));

                } else {
                    // What is typed in the box replaces the geocoded address stored by the
                    // location callbacks.
                    submitMDL.setAddress(etAddress.getText().toString().trim());
                    if (etTime.getText().toString().trim().length() == 0) {
                        etTime.requestFocus();
                        etTime.setError(StringUtil.getErrorStr("请输入发生时间！"));

                    } else if (code == -1) {
                        showShortToast("请选择事故类型！");

                    } else {
                        submitMDL.setCasetype(code + "");
                        // The record outlives a return from the next step: what was sent before
                        // and is now cleared must not stay in it.
                        submitMDL.setInjurynum1(null);
                        submitMDL.setInjurynum2(null);
                        submitMDL.setInjurynum3(null);
                        submitMDL.setCartype(null);
                        submitMDL.setOthertext(null);

                        // ishurt is "0" or "1". For example, counts of 2 minor, 0 general and 1
                        // serious give injurynum1 "2" and injurynum3 "1", while injurynum2 stays
                        // null from the reset above.
                        if (rbNo.isChecked()) {
                            submitMDL.setIshurt("0");

                        } else {
                            submitMDL.setIshurt("1");
                            if (pncvQwss.getNum() > 0)
                                submitMDL.setInjurynum1(pncvQwss.getNum() + "");
                            if (pncvYbss.getNum() > 0)
                                submitMDL.setInjurynum2(pncvYbss.getNum() + "");
                            if (pncvYzss.getNum() > 0)
                                submitMDL.setInjurynum3(pncvYzss.getNum() + "");
                        }

                        // Builds a comma-joined list of vehicle codes. For example, the first and
                        // third boxes give "30101,30103"; only the first gives "30101". If
                        // nothing is checked, cartype is left unset.
                        String type = "";
                        if (cbJhc.isChecked()) {
                            type += "30101,";

                        }
                        if (cbTc.isChecked()) {
                            type += "30102,";

                        }
                        if (cbDc.isChecked()) {
                            type += "30103,";

                        }
                        if (!StringUtils.isEmpty(type)) {
                            // Drops the trailing comma. For example, "30101,30103," becomes
                            // "30101,30103".
                            submitMDL.setCartype(type.substring(0, type.length() - 1));
                        }

                        // The helper is a shared instance, and freshStatus is called on it before
                        // the uploads for each Next press.
                        OfficePhotoUploadHelper.getInstance(OfficeInputStep1Activity.this).freshStatus();
                        boolean hasPic = false;
                        // Each slot is uploaded on its own with its flag. The results come back
                        // through onPhotoUploadListener, so step 2 opens without waiting and a
                        // picture field is set only when its success callback runs. Pressing Next
                        // again uploads every stored photo again.
                        if (files.size() > 0 && files.get(0) != null) {
                            hasPic = true;
                            OfficePhotoUploadHelper.getInstance(OfficeInputStep1Activity.this).uploadPhoto(OfficePhotoUploadHelper.FLAG_POLICE_PIC1, files.get(0), onPhotoUploadListener);
                        }
                        if (files.size() > 1 && files.get(1) != null) {
                            hasPic = true;
                            OfficePhotoUploadHelper.getInstance(OfficeInputStep1Activity.this).uploadPhoto(OfficePhotoUploadHelper.FLAG_POLICE_PIC2, files.get(1), onPhotoUploadListener);
                        }
                        if (files.size() > 2 && files.get(2) != null) {
                            hasPic = true;
                            OfficePhotoUploadHelper.getInstance(OfficeInputStep1Activity.this).uploadPhoto(OfficePhotoUploadHelper.FLAG_POLICE_PIC3, files.get(2), onPhotoUploadListener);
                        }
                        if (hasPic)
                            showShortToast("开始上传图片");

                        // The remark is stored only when it is not blank. Otherwise othertext
                        // stays null from the reset.
                        if (!StringUtils.isEmpty(etRemark.getText().toString().trim())) {
                            submitMDL.setOthertext(etRemark.getText().toString().trim());
                        }
                        openActivity(OfficeInputStep2Activity.class);
                    }
                }
            } else {
                showShortToast("获取当前位置失败，请重试！");
            }

        } else if (view.equals(ivQuickInput)) {
            new ListDialogUtil().showListDialog(OfficeInputStep1Activity.this, "常用语句", remarks, new ListDialogUtil.DialogClick() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    // Appends with no separator. For example, existing text "A" plus the first
                    // phrase gives "A交通事故当事人现场有纠纷".
                    etRemark.setText(etRemark.getText().toString() + remarks[position]);
                    dialog.dismiss();
                }
            });

        } else if (view.equals(tvType)) {
            new ListDialogUtil().showListDialog(OfficeInputStep1Activity.this, "事故类型", typeStr, new ListDialogUtil.DialogClick() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    tvType.setText(typeStr[position]);
                    // The label and the code come from the same position, so the shown text and
                    // the sent code always match.
                    code = typeCode[position];
                    dialog.dismiss();
                }
            });

        } else if (view.equals(ivPic1)) {
            // Slot 1 deletes when a photo exists at index 0 and adds otherwise. Removing index 0
            // shifts later photos down, and freshPic redraws so that slot n again shows list entry
            // n.
            if (bitmaps.size() > 0) {
                DialogHelper.showComfrimDialog(OfficeInputStep1Activity.this, "警告", "是否删除这张照片？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        bitmaps.remove(0);
                        files.remove(0);
                        freshPic();
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

            } else {
                imgindex = 0;
                CheckPermissionUtil checkPermissionUtil = new CheckPermissionUtil(OfficeInputStep1Activity.this);
                // The request code must match the branch in onRequestPermissionsResult, which
                // reopens the picker once permission is granted.
                if (checkPermissionUtil.checkPermissions(QUERY_READ, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // When permission is already held the chooser opens at once. Otherwise
                    // onRequestPermissionsResult opens it after the grant.
                    doPickPhotoAction();
                }
            }


        } else if (view.equals(ivPic2)) {
            // Same as slot 1 for index 1. Slot 2 is visible only once slot 1 holds a photo.
            if (bitmaps.size() > 1) {
                DialogHelper.showComfrimDialog(OfficeInputStep1Activity.this, "警告", "是否删除这张照片？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        bitmaps.remove(1);
                        files.remove(1);
                        freshPic();
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            } else {
                imgindex = 1;
                CheckPermissionUtil checkPermissionUtil = new CheckPermissionUtil(OfficeInputStep1Activity.this);
                if (checkPermissionUtil.checkPermissions(QUERY_READ, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    doPickPhotoAction();
                }
            }

        } else if (view.equals(ivPic3)) {
            // Same as slot 1 for index 2. With three photos there is no add slot left, so a tap
            // here can only delete.
            if (bitmaps.size() > 2) {
                DialogHelper.showComfrimDialog(OfficeInputStep1Activity.this, "警告", "是否删除这张照片？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        bitmaps.remove(2);
                        files.remove(2);
                        freshPic();
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            } else {
                imgindex = 2;
                CheckPermissionUtil checkPermissionUtil = new CheckPermissionUtil(OfficeInputStep1Activity.this);
                if (checkPermissionUtil.checkPermissions(QUERY_READ, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    doPickPhotoAction();
                }
            }
        }
    }

    /**
     * When no-injury is unchecked, the counters are shown. If all three are empty, one minor
     * injury is added, so choosing "injured" always starts with at least one person counted.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (compoundButton.equals(rbNo)) {
                if (b) {
                    llYes.setVisibility(View.GONE);
                } else {
                    llYes.setVisibility(View.VISIBLE);
                    if (!pncvQwss.isChecked() && !pncvYbss.isChecked() && !pncvYzss.isChecked()) {
                        pncvQwss.addNum();
                    }
                }

            }
        }
    };

    /**
     * Builds the dialog and binds its views only on the first call, then reuses it. Checkbox
     * states persist between showings.
     */
    private void showQuickInputDialog() {
        if (quickDialog == null) {
            quickDialog = new Dialog(OfficeInputStep1Activity.this, R.style.MyDialog1);
            View view = LayoutInflater.from(OfficeInputStep1Activity.this).inflate(R.layout.dialog_quick_input, null);
            cbQi1 = (CheckBox) view.findViewById(R.id.cb_qi_1);
            cbQi2 = (CheckBox) view.findViewById(R.id.cb_qi_2);
            cbQi3 = (CheckBox) view.findViewById(R.id.cb_qi_3);
            cbQi4 = (CheckBox) view.findViewById(R.id.cb_qi_4);
            cbQi5 = (CheckBox) view.findViewById(R.id.cb_qi_5);
            ivClose = (ImageView) view.findViewById(R.id.iv_close);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quickDialog.dismiss();
                }
            });
            quickDialog.setContentView(view);
            cbQi1.setOnCheckedChangeListener(quickInput);
            cbQi2.setOnCheckedChangeListener(quickInput);
            cbQi3.setOnCheckedChangeListener(quickInput);
            cbQi4.setOnCheckedChangeListener(quickInput);
            cbQi5.setOnCheckedChangeListener(quickInput);
        }
        quickDialog.show();
    }

    /**
     * Acts only when a box becomes checked. Unchecking leaves the text alone, and checking the
     * same box again appends its phrase a second time. The existing text is trimmed before
     * appending.
     */
    CompoundButton.OnCheckedChangeListener quickInput = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                if (compoundButton.equals(cbQi1)) {
                    etRemark.setText(etRemark.getText().toString().trim() + "交通事故当事人现场有纠纷");

                } else if (compoundButton.equals(cbQi2)) {
                    etRemark.setText(etRemark.getText().toString().trim() + "交通事故造成现场交通拥堵");

                } else if (compoundButton.equals(cbQi3)) {
                    etRemark.setText(etRemark.getText().toString().trim() + "有人员现场死亡：？人。");

                } else if (compoundButton.equals(cbQi4)) {
                    etRemark.setText(etRemark.getText().toString().trim() + "受伤人员详情：老人：？人，儿童：？人，婴幼儿：？人，孕妇：？人。");

                } else if (compoundButton.equals(cbQi5)) {
                    etRemark.setText(etRemark.getText().toString().trim() + "肇事车辆有危化品车辆：油罐车、化学品运输车。");

                }
            }
        }
    };

    /**
     * Static, so the shared upload helper can hold it beyond this activity. It writes into the
     * static submitMDL and shows toasts with the application context rather than the activity.
     */
    public static OnPhotoUploadListener onPhotoUploadListener = new OnPhotoUploadListener() {
        @Override
        public void onUploadStart(int picIndex) {

        }

        @Override
        public void onUnloadComplate(int picIndex) {

        }

        @Override
        public void onUploadScuuess(int picIndex, String message, String uuid) {

            switch (picIndex) {
                case OfficePhotoUploadHelper.FLAG_POLICE_PIC1:
                    DialogHelper.showTost(KqjjApplication.getInstance(), "图片1上传完成");
                    submitMDL.setPicture1(uuid);

                    break;

                case OfficePhotoUploadHelper.FLAG_POLICE_PIC2:
                    DialogHelper.showTost(KqjjApplication.getInstance(), "图片2上传完成");
                    submitMDL.setPicture2(uuid);

                    break;

                case OfficePhotoUploadHelper.FLAG_POLICE_PIC3:
                    DialogHelper.showTost(KqjjApplication.getInstance(), "图片3上传完成");
                    submitMDL.setPicture3(uuid);

                    break;

                default:
                    break;
            }
        }

        @Override
        public void onUploadFail(int picIndex, String error) {
            switch (picIndex) {
                case OfficePhotoUploadHelper.FLAG_POLICE_PIC1:
                    DialogHelper.showTost(KqjjApplication.getInstance(), "图片1上传失败，" + error);

                    submitMDL.setPicture1(null);
                    break;

                case OfficePhotoUploadHelper.FLAG_POLICE_PIC2:
                    submitMDL.setPicture2(null);
                    DialogHelper.showTost(KqjjApplication.getInstance(), "图片2上传失败，" + error);


                    break;

                case OfficePhotoUploadHelper.FLAG_POLICE_PIC3:
                    submitMDL.setPicture3(null);
                    DialogHelper.showTost(KqjjApplication.getInstance(), "图片3上传失败，" + error);

                    break;

                default:
                    break;
            }
        }

        @Override
        public void onUploadCancel(int picIndex) {

        }
    };


    //################################拍照、相册选图#####################################################
    private void doPickPhotoAction() {
        Context dialogContext = new ContextThemeWrapper(OfficeInputStep1Activity.this, android.R.style.Theme_Light);
        String cancel = "返回";
        String[] choices;
        choices = new String[2];
        choices[0] = "直接拍照";
        choices[1] = "从相册中选择";

        final ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choices);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dialogContext);
        alertDialogBuilder.setTitle("请选择");
        // -1 preselects nothing. which is the tapped position: 0 for the camera, 1 for the
        // gallery.
        alertDialogBuilder.setSingleChoiceItems(adapter, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0:
                                if (isHasSdcard()) {
                                    CheckPermissionUtil checkPermissionUtil = new CheckPermissionUtil(OfficeInputStep1Activity.this);
                                    // QUERY_CAMERA ties this to the camera branch of
                                    // onRequestPermissionsResult.
                                    if (checkPermissionUtil.checkPermissions(QUERY_CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                                        doTakePhoto();
                                    }
                                } else {
                                    showShortToast("没有SD卡");
                                }
                                break;

                            case 1:
                                doPickPhotoFromGallery();
                                break;

                            default:
                                break;
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Creates the folder and names the file by timestamp. The name is also kept in Constance.path
     * so the result handler can rebuild the file if mCurrentPhotoFile is lost. A failure to create
     * the file is only logged, and the camera is still launched.
     */
    protected void doTakePhoto() {
        try {
            PHOTO_DIR.mkdirs();
            Constance.path = getPhotoFileName();
            mCurrentPhotoFile = new File(PHOTO_DIR, Constance.path);
            if (!mCurrentPhotoFile.exists()) {
                try {
                    mCurrentPhotoFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            @SuppressWarnings("deprecation")
            final Intent intent = getTakePickIntent(mCurrentPhotoFile);

            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(OfficeInputStep1Activity.this, "无法启用拍照功能", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 判断是否有SD卡
     *
     * @return
     */
    public static boolean isHasSdcard() {
        return Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
    }

    public Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        Uri mImageCaptureUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mImageCaptureUri = FileProvider.getUriForFile(this, "com.belrero.kqjj.fileProvider", f);
        } else {
            mImageCaptureUri = Uri.fromFile(f);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        intent.putExtra("return-data", false);
        return intent;
    }

    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    // 从相册选择照片
    protected void doPickPhotoFromGallery() {
        try {
            final Intent intent = getPhotoPickIntent();
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            showShortToast("找不到相册");
        }
    }

    /**
     * Any image type is accepted. UriUtil later turns the returned content URI into a file path
     * for setImg.
     */
    public Intent getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        return intent;
    }


    /**
     * 设置图片
     */
    private void setImg(String path) {
        File f = new File(path);
        LogUtil.logE("size", f.length() + "");

        Bitmap bitmap = ImageUtil.decodeFile(f);

        try {
            bitmap = ImageRotateUtil.rotateBitmap(bitmap, path);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logE("一键报警", "旋转图片失败");
        }

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
        byte[] ba = bao.toByteArray();
        Bitmap bmp = ImageUtil.decodeSampledBitmapFromByte(ImageUtil.Bitmap2Bytes(bitmap),
                DensityHelper.dip2px(OfficeInputStep1Activity.this, 100),
                DensityHelper.dip2px(OfficeInputStep1Activity.this, 100));
        files.add(Base64.encodeBytes(ba));
        bitmaps.add(bmp);
        freshPic();
    }

    /**
     * Shows one more slot than there are photos, up to three. For example, two photos show
     * thumbnails in slots 1 and 2 and the add icon in slot 3, while three photos fill all slots.
     * Passing null to setImageBitmap clears the foreground so the add-image background shows.
     */
    private void freshPic() {
        switch (bitmaps.size()) {
            case 0:
                ivPic1.setVisibility(View.VISIBLE);
                ivPic2.setVisibility(View.GONE);
                ivPic3.setVisibility(View.GONE);

                ivPic1.setImageBitmap(null);
                ivPic1.setBackgroundResource(R.drawable.img_add_image);
                break;

            case 1:
                ivPic1.setVisibility(View.VISIBLE);
                ivPic2.setVisibility(View.VISIBLE);
                ivPic3.setVisibility(View.GONE);

                if (bitmaps.get(0) != null)
                    ivPic1.setImageBitmap(bitmaps.get(0));
                ivPic2.setImageBitmap(null);
                ivPic2.setBackgroundResource(R.drawable.img_add_image);
                break;

            case 2:
                ivPic1.setVisibility(View.VISIBLE);
                ivPic2.setVisibility(View.VISIBLE);
                ivPic3.setVisibility(View.VISIBLE);

                if (bitmaps.get(0) != null)
                    ivPic1.setImageBitmap(bitmaps.get(0));
                if (bitmaps.get(1) != null)
                    ivPic2.setImageBitmap(bitmaps.get(1));
                ivPic3.setImageBitmap(null);
                ivPic3.setBackgroundResource(R.drawable.img_add_image);
                break;

            case 3:
                ivPic1.setVisibility(View.VISIBLE);
                ivPic2.setVisibility(View.VISIBLE);
                ivPic3.setVisibility(View.VISIBLE);

                if (bitmaps.get(0) != null)
                    ivPic1.setImageBitmap(bitmaps.get(0));
                if (bitmaps.get(1) != null)
                    ivPic2.setImageBitmap(bitmaps.get(1));
                if (bitmaps.get(2) != null)
                    ivPic3.setImageBitmap(bitmaps.get(2));
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only the camera branch tests resultCode. The gallery branch relies on data being null
        // after a cancel.
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA:// 相册获取
                if (data != null) {
                    Uri uri = data.getData();
                    String img_path = UriUtil.getPath(OfficeInputStep1Activity.this, uri);
                    setImg(img_path);
                }
                break;

            case CAMERA_WITH_DATA:// 相机拍照
                if (resultCode != RESULT_CANCELED) {
                    if (mCurrentPhotoFile == null) {
                        // The activity may have been rebuilt while the camera app was open,
                        // leaving this field null, so the file is rebuilt from the shared name.
                        mCurrentPhotoFile = new File(PHOTO_DIR, Constance.path);
                    }
                    Uri imageUri = Uri.fromFile(mCurrentPhotoFile);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                    // The media scanner broadcast makes the new photo appear in the system
                    // gallery. It does not affect the image used here.
                    sendBroadcast(intent);
                    setImg(mCurrentPhotoFile.getPath());
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result is read. The read code reopens the chooser and the camera
        // code starts the camera, repeating the action the permission check interrupted.
        if (requestCode == QUERY_READ) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doPickPhotoAction();
            } else {
                showShortToast("获取读写权限失败！");
            }

        } else if (requestCode == QUERY_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doTakePhoto();
            } else {
                showShortToast("获取相机权限失败！");
            }

        } else {
            // Any other request code is left to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 保存当前的状态
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only delegates. Nothing from the form, photos or record is written to the bundle.
        super.onSaveInstanceState(outState);
    }

    /**
     * 横竖屏切换时调用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only for changes the manifest declares as handled, and it only delegates to the
        // base class.
        super.onConfigurationChanged(newConfig);

    }

    /**
     * 恢复状态，此类恢复方法是在执行onStart()函数之后执行
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only delegates. No form fields are read back from the bundle.
        super.onRestoreInstanceState(savedInstanceState);

    }

}
