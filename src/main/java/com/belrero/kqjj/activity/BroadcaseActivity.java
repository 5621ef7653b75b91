/*
 * Presents three tabbed pages in a ViewPager, each a BroadcaseFragment that differs only by the
 * messagetype argument it is given. Three text labels act as tabs, each with an underline view
 * below it. Tapping a label and swiping the pager both lead to one of three setXxxCheck methods.
 * Each of these highlights the chosen label and shows only its underline, so the tab strip and the
 * current page stay in step.
 */
package com.belrero.kqjj.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belrero.adapter.BaseFragmentPagerAdapter;
import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.fragment.BroadcaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BroadcaseActivity extends BaseActivity{

	private TextView tvLkbb,tvJtsj,tvJhsg;
	private View vLkbb,vJtsj,vJhsg;				//下面的短小横线  风格类似TabHost
	private ViewPager viewPager;					//Viewpager控件
	/**
	 * Page order here fixes the index each tab maps to: 0, 1 and 2 for the three labels in the
	 * order they are declared.
	 */
	private List<Fragment> fragmentList=new ArrayList<Fragment>();
	private BaseFragmentPagerAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("路况播报");
		setBaseContentLayout(R.layout.activity_broadcase);
		loadFrame();
	}

	@Override
	public void init() {
		super.init();
		tvLkbb=(TextView) findViewById(R.id.tv_lkbb);
		tvJtsj=(TextView) findViewById(R.id.tv_jtsj);
		tvJhsg=(TextView) findViewById(R.id.tv_jhsg);
		vLkbb=findViewById(R.id.v_lkbb);
		vJtsj=findViewById(R.id.v_jtsj);
		vJhsg=findViewById(R.id.v_jhsg);
		viewPager=(ViewPager) findViewById(R.id.vp_data);
		
		// Each fragment gets its messagetype through setArguments before it is handed to the
		// adapter, so the value is kept when the framework recreates the fragment.
		Fragment fragment1 = new BroadcaseFragment();
		Bundle bundle1=new Bundle();
		bundle1.putString("messagetype", "10501");
		fragment1.setArguments(bundle1);
		Fragment fragment2 = new BroadcaseFragment();
		Bundle bundle2=new Bundle();
		bundle2.putString("messagetype", "10502");
		fragment2.setArguments(bundle2);
		Fragment fragment3 = new BroadcaseFragment();
		Bundle bundle3=new Bundle();
		bundle3.putString("messagetype", "10503");
		fragment3.setArguments(bundle3);
		
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		
		adapter=new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
		
		// The page-change listener is only registered further down, so the highlight for the
		// starting page 0 has to be set explicitly here.
		setLkbbCheck();
		
		tvLkbb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The highlight is set directly. When the page actually changes, onPageSelected
				// applies the same highlight again, so both paths agree.
				setLkbbCheck();
				viewPager.setCurrentItem(0);
			}
		});
		
		tvJtsj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setJtsjCheck();
				viewPager.setCurrentItem(1);
			}
		});
		
		tvJhsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setJhsgCheck();
				viewPager.setCurrentItem(2);
			}
		});
	
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				
				// Indices map to tabs in the order the fragments were added. Any other index
				// leaves the tabs unchanged.
				switch(index)
				{
				case 0:
					setLkbbCheck();
					break;
				case 1:
					setJtsjCheck();
					break;
				case 2:
					setJhsgCheck();
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * Each setter writes all three labels and underlines rather than only the new one, so the
	 * result never depends on the previous selection. INVISIBLE keeps the hidden underlines'
	 * layout space reserved.
	 */
	private void setLkbbCheck()
	{
		tvLkbb.setTextColor(getResources().getColor(R.color.title_bg));
		tvJtsj.setTextColor(getResources().getColor(R.color.textblack));
		tvJhsg.setTextColor(getResources().getColor(R.color.textblack));
		
		vLkbb.setVisibility(View.VISIBLE);
		vJtsj.setVisibility(View.INVISIBLE);
		vJhsg.setVisibility(View.INVISIBLE);
	}
	
	private void setJtsjCheck()
	{
		tvLkbb.setTextColor(getResources().getColor(R.color.textblack));
		tvJtsj.setTextColor(getResources().getColor(R.color.title_bg));
		tvJhsg.setTextColor(getResources().getColor(R.color.textblack));
		
		vLkbb.setVisibility(View.INVISIBLE);
		vJtsj.setVisibility(View.VISIBLE);
		vJhsg.setVisibility(View.INVISIBLE);
	}
	
	private void setJhsgCheck()
	{
		tvLkbb.setTextColor(getResources().getColor(R.color.textblack));
		tvJtsj.setTextColor(getResources().getColor(R.color.textblack));
		tvJhsg.setTextColor(getResources().getColor(R.color.title_bg));
		
		vLkbb.setVisibility(View.INVISIBLE);
		vJtsj.setVisibility(View.INVISIBLE);
		vJhsg.setVisibility(View.VISIBLE);
	}
	
}
