/*
 * Shows one page of a three-page start guide: a picture plus either a step indicator image or a
 * use button. init inflates the layout and keeps the three views, and setPage fills them for a
 * given page index.
 */
package com.belrero.kqjj.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrero.kqjj.R;

public class StartPageView extends LinearLayout{

    private Context mContext;

    private ImageView ivStartpage;
    private ImageView ivStep;
    private Button btnUse;

    public StartPageView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public StartPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public StartPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.widget_start_view,this,true);
        ivStartpage = (ImageView) findViewById(R.id.iv_page);
        ivStep = (ImageView) findViewById(R.id.iv_step);
        btnUse = (Button) findViewById(R.id.btn_use);
    }

    public void setPage(int index,View.OnClickListener use) {
        // Each case sets the visibility of both the step image and the button, so reusing the view
        // for another index does not keep the previous page's state. Only index 2 shows the button
        // and attaches the passed listener; indexes 0 and 1 ignore the listener, and any other
        // index changes nothing.
        switch (index) {
            case 0:
                ivStartpage.setImageResource(R.drawable.img_start_1);
                ivStep.setVisibility(VISIBLE);
                btnUse.setVisibility(GONE);
                ivStep.setImageResource(R.drawable.img_start_step1);
                break;
            case 1:
                ivStartpage.setImageResource(R.drawable.img_start_2);
                ivStep.setVisibility(VISIBLE);
                btnUse.setVisibility(GONE);
                ivStep.setImageResource(R.drawable.img_start_step2);
                break;
            case 2:
                ivStartpage.setImageResource(R.drawable.img_start_3);
                ivStep.setVisibility(GONE);
                btnUse.setVisibility(VISIBLE);
                btnUse.setOnClickListener(use);
                break;
        }
    }
}
