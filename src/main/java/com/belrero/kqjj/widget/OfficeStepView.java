/*
 * Draws a horizontal progress tracker of up to four steps, each with a flag icon, a status label,
 * a time and a date, joined by connector lines. Two inputs drive the frame: setPartSize sets how
 * many steps are reached, and setType picks the four-step TYPE_NORMAL layout or the two-step
 * TYPE_TUIBAN layout. Both call buildFrame, which does nothing until both values are positive, so
 * they may be set in either order and each later call redraws. The setPartNInfo methods only fill
 * in text and can be called before or after the frame is built.
 */
package com.belrero.kqjj.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.kqjj.R;

public class OfficeStepView extends LinearLayout{

    /**
     * Number of reached steps. It is -1 until setPartSize is called, which keeps buildFrame from
     * drawing. In the normal layout only the values 1 to 4 highlight a step.
     */
    private int partSize = -1;

    /**
     * Layout selector, -1 until setType is called. buildFrame acts only on TYPE_NORMAL and
     * TYPE_TUIBAN; any other positive value leaves the status padding as the only change.
     */
    private int type = -1;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_TUIBAN = 2;

    private LinearLayout llPart1;
    private LinearLayout llPart2;
    private LinearLayout llPart3;
    private LinearLayout llPart4;

    private TextView tvStatus1;
    private TextView tvStatus2;
    private TextView tvStatus3;
    private TextView tvStatus4;

    private TextView tvTime1;
    private TextView tvTime2;
    private TextView tvTime3;
    private TextView tvTime4;
    
    private TextView tvDate1;
    private TextView tvDate2;
    private TextView tvDate3;
    private TextView tvDate4;

    private ImageView ivFlag1;
    private ImageView ivFlag2;
    private ImageView ivFlag3;
    private ImageView ivFlag4;

    /**
     * Each step has a left and a right connector half. buildFrame hides the first step's left half
     * and the last shown step's right half, so the line starts and ends at the outer flags.
     */
    private View vLine1Left;
    private View vLine1Right;
    private View vLine2Left;
    private View vLine2Right;
    private View vLine3Left;
    private View vLine3Right;
    private View vLine4Left;
    private View vLine4Right;

    private Context mContext;

    public OfficeStepView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public OfficeStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public OfficeStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.widget_office_step,this,true);
        llPart1 = (LinearLayout) findViewById(R.id.ll_part1);
        llPart2 = (LinearLayout) findViewById(R.id.ll_part2);
        llPart3 = (LinearLayout) findViewById(R.id.ll_part3);
        llPart4 = (LinearLayout) findViewById(R.id.ll_part4);

        ivFlag1 = (ImageView) findViewById(R.id.iv_flag1);
        ivFlag2 = (ImageView) findViewById(R.id.iv_flag2);
        ivFlag3 = (ImageView) findViewById(R.id.iv_flag3);
        ivFlag4 = (ImageView) findViewById(R.id.iv_flag4);

        vLine1Left = findViewById(R.id.v_line_1_left);
        vLine1Right = findViewById(R.id.v_line_1_right);
        vLine2Left = findViewById(R.id.v_line_2_left);
        vLine2Right = findViewById(R.id.v_line_2_right);
        vLine3Left = findViewById(R.id.v_line_3_left);
        vLine3Right = findViewById(R.id.v_line_3_right);
        vLine4Left = findViewById(R.id.v_line_4_left);
        vLine4Right = findViewById(R.id.v_line_4_right);

        tvStatus1 = (TextView) findViewById(R.id.tv_status1);
        tvStatus2 = (TextView) findViewById(R.id.tv_status2);
        tvStatus3 = (TextView) findViewById(R.id.tv_status3);
        tvStatus4 = (TextView) findViewById(R.id.tv_status4);

        tvTime1 = (TextView) findViewById(R.id.tv_time1);
        tvTime2 = (TextView) findViewById(R.id.tv_time2);
        tvTime3 = (TextView) findViewById(R.id.tv_time3);
        tvTime4 = (TextView) findViewById(R.id.tv_time4);

        tvDate1 = (TextView) findViewById(R.id.tv_date1);
        tvDate2 = (TextView) findViewById(R.id.tv_date2);
        tvDate3 = (TextView) findViewById(R.id.tv_date3);
        tvDate4= (TextView) findViewById(R.id.tv_date4);
    }

    public void setPartSize(int size) {
        this.partSize = size;
        buildFrame();
    }

    public void setType(int type) {
        this.type = type;
        buildFrame();
    }

    private void buildFrame() {
        // This guard keeps a half-configured view from being drawn. After setType(TYPE_NORMAL)
        // alone, partSize is still -1 and the method returns; a later setPartSize(2) then draws
        // the frame.
        if(partSize <= 0 || type <= 0){
            return;
        }
        setStatusPAdding();
        // The normal layout first resets every step to the unreached state (gray lines,
        // not-arrived flags, plain black status text, every time and date shown), and the switch
        // then marks only what differs. The reset is what makes a redraw with a smaller partSize
        // correct: going from 4 to 2 would otherwise leave flags 3 and 4 marked as reached.
        if(type == TYPE_NORMAL) {
            //初始化ui
            llPart1.setVisibility(VISIBLE);
            llPart2.setVisibility(VISIBLE);
            llPart3.setVisibility(VISIBLE);
            llPart4.setVisibility(VISIBLE);
            ivFlag1.setImageResource(R.drawable.icon_step_not_arrive);
            ivFlag2.setImageResource(R.drawable.icon_step_not_arrive);
            ivFlag3.setImageResource(R.drawable.icon_step_not_arrive);
            ivFlag4.setImageResource(R.drawable.icon_step_not_arrive);
            vLine1Left.setVisibility(INVISIBLE);
            vLine1Right.setVisibility(VISIBLE);
            vLine2Left.setVisibility(VISIBLE);
            vLine2Right.setVisibility(VISIBLE);
            vLine3Left.setVisibility(VISIBLE);
            vLine3Right.setVisibility(VISIBLE);
            vLine4Left.setVisibility(VISIBLE);
            vLine4Right.setVisibility(INVISIBLE);
            vLine1Right.setBackgroundColor(getResources().getColor(R.color.line_color_gray));
            vLine2Left.setBackgroundColor(getResources().getColor(R.color.line_color_gray));
            vLine2Right.setBackgroundColor(getResources().getColor(R.color.line_color_gray));
            vLine3Left.setBackgroundColor(getResources().getColor(R.color.line_color_gray));
            vLine3Right.setBackgroundColor(getResources().getColor(R.color.line_color_gray));
            vLine4Left.setBackgroundColor(getResources().getColor(R.color.line_color_gray));
            tvStatus1.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvStatus2.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvStatus3.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvStatus4.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvStatus1.setTextColor(getResources().getColor(R.color.textblack));
            tvStatus2.setTextColor(getResources().getColor(R.color.textblack));
            tvStatus3.setTextColor(getResources().getColor(R.color.textblack));
            tvStatus4.setTextColor(getResources().getColor(R.color.textblack));
            tvTime1.setVisibility(VISIBLE);
            tvTime2.setVisibility(VISIBLE);
            tvTime3.setVisibility(VISIBLE);
            tvTime4.setVisibility(VISIBLE);
            tvDate1.setVisibility(VISIBLE);
            tvDate2.setVisibility(VISIBLE);
            tvDate3.setVisibility(VISIBLE);
            tvDate4.setVisibility(VISIBLE);

            switch (partSize) {
                case 1:
                    ivFlag1.setImageResource(R.drawable.icon_step_arrive);
                    tvStatus1.setBackgroundResource(R.drawable.shape_blue_uncheck);
                    tvStatus1.setTextColor(getResources().getColor(R.color.white));
                    tvTime2.setVisibility(INVISIBLE);
                    tvDate2.setVisibility(INVISIBLE);
                    tvTime3.setVisibility(INVISIBLE);
                    tvDate3.setVisibility(INVISIBLE);
                    tvTime4.setVisibility(INVISIBLE);
                    tvDate4.setVisibility(INVISIBLE);
                    break;
                case 2:
                    ivFlag1.setImageResource(R.drawable.icon_step_arrive);
                    ivFlag2.setImageResource(R.drawable.icon_step_arrive);
                    tvStatus2.setBackgroundResource(R.drawable.shape_blue_uncheck);
                    tvStatus2.setTextColor(getResources().getColor(R.color.white));
                    tvTime3.setVisibility(INVISIBLE);
                    tvDate3.setVisibility(INVISIBLE);
                    tvTime4.setVisibility(INVISIBLE);
                    tvDate4.setVisibility(INVISIBLE);
                    vLine1Right.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
                    vLine2Left.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
                    break;
                case 3:
                    ivFlag1.setImageResource(R.drawable.icon_step_arrive);
                    ivFlag2.setImageResource(R.drawable.icon_step_arrive);
                    ivFlag3.setImageResource(R.drawable.icon_step_arrive);
                    tvStatus3.setBackgroundResource(R.drawable.shape_blue_uncheck);
                    tvStatus3.setTextColor(getResources().getColor(R.color.white));
                    tvTime4.setVisibility(INVISIBLE);
                    tvDate4.setVisibility(INVISIBLE);
                    vLine1Right.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
                    vLine2Left.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
                    vLine2Right.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
                    vLine3Left.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
                    break;
                case 4:
                    ivFlag1.setImageResource(R.drawable.icon_step_arrive);
                    ivFlag2.setImageResource(R.drawable.icon_step_arrive);
                    ivFlag3.setImageResource(R.drawable.icon_step_arrive);
                    ivFlag4.setImageResource(R.drawable.icon_step_arrive);
                    tvStatus4.setBackgroundResource(R.drawable.shape_blue_uncheck);
                    tvStatus4.setTextColor(getResources().getColor(R.color.white));
                    vLine1Right.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
                    vLine2Left.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
                    vLine2Right.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
                    vLine3Left.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
                    vLine3Right.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
                    vLine4Left.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
                    break;
            }
        }else if (type == TYPE_TUIBAN) {
            llPart1.setVisibility(VISIBLE);
            llPart2.setVisibility(VISIBLE);
            llPart3.setVisibility(INVISIBLE);
            llPart4.setVisibility(GONE);
            ivFlag1.setImageResource(R.drawable.icon_step_arrive);
            ivFlag2.setImageResource(R.drawable.icon_step_arrive);
            // vLine2Right is hidden so the line ends at the second flag, the last one visible in
            // this layout.
            vLine1Left.setVisibility(INVISIBLE);
            vLine1Right.setVisibility(VISIBLE);
            vLine2Left.setVisibility(VISIBLE);
            vLine2Right.setVisibility(INVISIBLE);

            vLine1Right.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
            vLine2Left.setBackgroundColor(getResources().getColor(R.color.line_color_blue));
            tvStatus1.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvStatus1.setTextColor(getResources().getColor(R.color.textblack));
            tvStatus2.setBackgroundResource(R.drawable.shape_blue_uncheck);
            tvStatus2.setTextColor(getResources().getColor(R.color.white));
            tvTime1.setVisibility(VISIBLE);
            tvDate1.setVisibility(VISIBLE);
            tvTime2.setVisibility(VISIBLE);
            tvDate2.setVisibility(VISIBLE);
        }
    }

    /**
     * Null arguments are shown as empty text. The text is independent of the frame, so a step's
     * time and date can be filled here and still be hidden by buildFrame when that step lies
     * beyond partSize.
     */
    public void setPart1Info(String status,String time,String date) {
        setStatusPAdding();
        tvStatus1.setText(status == null ? "" : status);
        tvTime1.setText(time == null ? "" : time);
        tvDate1.setText(date == null ? "" : date);
    }

    /**
     * Works like setPart1Info for the second step. The padding is reapplied on each call, so every
     * status label keeps the same inner spacing after buildFrame changes a background.
     */
    public void setPart2Info(String status,String time,String date) {
        setStatusPAdding();
        tvStatus2.setText(status == null ? "" : status);
        tvTime2.setText(time == null ? "" : time);
        tvDate2.setText(date == null ? "" : date);
    }

    /**
     * Works like setPart1Info for the third step. In the TYPE_TUIBAN layout this text is set but
     * not shown, because step 3 is INVISIBLE there.
     */
    public void setPart3Info(String status,String time,String date) {
        setStatusPAdding();
        tvStatus3.setText(status == null ? "" : status);
        tvTime3.setText(time == null ? "" : time);
        tvDate3.setText(date == null ? "" : date);
    }

    /**
     * Works like setPart1Info for the fourth step. In the TYPE_TUIBAN layout the whole step is
     * GONE.
     */
    public void setPart4Info(String status,String time,String date) {
        setStatusPAdding();
        tvStatus4.setText(status == null ? "" : status);
        tvTime4.setText(time == null ? "" : time);
        tvDate4.setText(date == null ? "" : date);
    }

    /**
     * Sets each status label's left and right padding to padding_space_normal and its top and
     * bottom padding to padding_space_msmall. getDimension returns pixels as a float and the int
     * cast truncates, so 10.5 px becomes 10. This runs at the start of buildFrame and in every
     * setPartNInfo, so the padding applied last overrides any padding a background resource set in
     * between.
     */
    private void setStatusPAdding() {
        tvStatus1.setPadding((int)getResources().getDimension(R.dimen.padding_space_normal),(int)getResources().getDimension(R.dimen.padding_space_msmall),
                (int)getResources().getDimension(R.dimen.padding_space_normal),(int)getResources().getDimension(R.dimen.padding_space_msmall));
        tvStatus2.setPadding((int)getResources().getDimension(R.dimen.padding_space_normal),(int)getResources().getDimension(R.dimen.padding_space_msmall),
                (int)getResources().getDimension(R.dimen.padding_space_normal),(int)getResources().getDimension(R.dimen.padding_space_msmall));
        tvStatus3.setPadding((int)getResources().getDimension(R.dimen.padding_space_normal),(int)getResources().getDimension(R.dimen.padding_space_msmall),
                (int)getResources().getDimension(R.dimen.padding_space_normal),(int)getResources().getDimension(R.dimen.padding_space_msmall));
        tvStatus4.setPadding((int)getResources().getDimension(R.dimen.padding_space_normal),(int)getResources().getDimension(R.dimen.padding_space_msmall),
                (int)getResources().getDimension(R.dimen.padding_space_normal),(int)getResources().getDimension(R.dimen.padding_space_msmall));
    }
}
