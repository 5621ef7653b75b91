/*
 * Lets the user pick a head count from 0 up to a top value meaning six or more, shown as a label
 * between minus and plus icons, with a checkbox beside it. The count is stored only in tvNum's
 * text: getNum finds that text's index in strs, and addNum and subNum step it. A TextWatcher
 * derives the checkbox state and the icon images from the count. The checkbox listener completes
 * the loop: checking the box at 0 adds one person, and unchecking it notifies the listener and
 * resets the count to 0.
 */
package com.belrero.kqjj.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.kqjj.R;
import com.belrero.kqjj.interfaces.OnPeopleNumUncheckListener;

public class PeopleNumChooseView extends LinearLayout{

    private Context mContext;

    private CheckBox cbNum;
    private ImageView ivSub;
    private ImageView ivAdd;
    private TextView tvNum;

    public static final int NUM_0 = 0;
    public static final int NUM_1 = 1;
    public static final int NUM_2 = 2;
    public static final int NUM_3 = 3;
    public static final int NUM_4 = 4;
    public static final int NUM_5 = 5;
    public static final int NUM_6_OR_GREATER_THAN_6 = 6;

    /**
     * Labels indexed by the NUM_ constants. Index 6 holds a text label rather than a digit, so
     * getNum compares strings instead of parsing numbers.
     */
    private String[] strs = new String[]{"0","1","2","3","4","5","六人或以上"};

    private OnPeopleNumUncheckListener uncheckListener;

    public PeopleNumChooseView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public PeopleNumChooseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public PeopleNumChooseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.widget_people_num_choose,this,true);
        cbNum = (CheckBox) findViewById(R.id.cb_num);
        ivSub = (ImageView) findViewById(R.id.iv_sub);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvNum.setText(strs[NUM_0]);
        cbNum.setChecked(false);
        tvNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The icons show the bounds: at 0 the minus icon is the plain one and the box is
                // unchecked, at index 6 the plus icon is the plain one, and in between both icons
                // are the enabled variants. Unchecking the box here fires the checkbox listener,
                // so reaching 0 through subNum also notifies uncheckListener.
                if(tvNum.getText().toString().trim().equals(strs[NUM_0])){
                    cbNum.setChecked(false);
                    ivSub.setImageResource(R.drawable.icon_sub);
                    ivAdd.setImageResource(R.drawable.icon_add_enabled);
                }else if (tvNum.getText().toString().trim().equals(strs[NUM_6_OR_GREATER_THAN_6])){
                    cbNum.setChecked(true);
                    ivSub.setImageResource(R.drawable.icon_sub_enabled);
                    ivAdd.setImageResource(R.drawable.icon_add);
                } else {
                    cbNum.setChecked(true);
                    ivSub.setImageResource(R.drawable.icon_sub_enabled);
                    ivAdd.setImageResource(R.drawable.icon_add_enabled);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addNum();
            }
        });

        ivSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                subNum();
            }
        });

        cbNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){//选中
                    // Checking at 0 adds one person. When the count itself was raised (by addNum
                    // or setDefault), the watcher checks the box and this guard stops an increment.
                    if(getNum() == NUM_0){
                        addNum();
                    }
                }else{
                    // This branch runs both when the user unchecks the box and when the watcher
                    // unchecks it at 0. clear then sets the text to 0, and the watcher's repeated
                    // setChecked(false) changes nothing, so the loop ends.
                    if(uncheckListener != null){
                        uncheckListener.onPeopleNumUnchecked();
                    }
                    clear();
                }
            }
        });
    }

    public void setDefault(String cbText,int num){
        cbNum.setText(cbText);
        // A value above 6 leaves the current count unchanged. The new text goes through the
        // watcher, so a default of 2 checks the box, and the zero guard in the checkbox listener
        // keeps the count at 2.
        if (num <= NUM_6_OR_GREATER_THAN_6) {
            tvNum.setText(strs[num]);
        }
    }

    public void setOnPeopleNumUncheckListener(OnPeopleNumUncheckListener listener){
        this.uncheckListener = listener;
    }

    /**
     * Returns -1 when the text matches no label. In that case addNum steps from -1 to index 0 and
     * subNum does nothing.
     */
    public int getNum(){
        for(int i = 0;i < strs.length;i++){
            if(tvNum.getText().toString().trim().equals(strs[i])){
                return i;
            }
        }
        return -1;
    }

    public boolean isChecked(){
        return cbNum.isChecked();
    }

    public void addNum(){
        // The check stops at the last label. At 5 the text becomes the index-6 label, and further
        // calls change nothing.
        if(getNum() < NUM_6_OR_GREATER_THAN_6){
            tvNum.setText(strs[getNum() + 1]);
        }
    }

    public void subNum(){
        if(getNum() > NUM_0){
            tvNum.setText(strs[getNum() - 1]);
        }
    }

    public void clear(){
        tvNum.setText(strs[NUM_0]);
    }

    public ImageView getAddView(){
        return ivAdd;
    }

    public ImageView getSubView(){
        return ivSub;
    }
}
