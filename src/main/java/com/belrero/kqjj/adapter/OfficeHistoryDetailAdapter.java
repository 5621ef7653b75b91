/*
 * Binds OfficeHistoryDetailMDL.PoliceDetail items to rows with a name line, a fixed phone line and
 * a location button. Tapping that button opens OfficeLocationActivity with the row's police code
 * as the "code" extra.
 */
package com.belrero.kqjj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.kqjj.R;
import com.belrero.kqjj.activity.office.OfficeLocationActivity;
import com.belrero.kqjj.model.office.OfficeHistoryDetailMDL;
import com.belrero.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class OfficeHistoryDetailAdapter extends BaseAdapter{
	private Context context;
	private List<OfficeHistoryDetailMDL.PoliceDetail> list;
	public OfficeHistoryDetailAdapter(Context context,List<OfficeHistoryDetailMDL.PoliceDetail> list){
		this.context=context;
		// A null list becomes an empty one, so the adapter shows no rows.
		if(list!=null){
			this.list=list;
		}else{
			this.list=new ArrayList<OfficeHistoryDetailMDL.PoliceDetail>();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_office_history_detail, null);
			holder.tvNameACode=(TextView) convertView.findViewById(R.id.tv_name_a_code);
			holder.tvPhone=(TextView) convertView.findViewById(R.id.tv_phone);
			holder.btnLocation=(Button) convertView.findViewById(R.id.btn_location);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// With both name and number the text is "name(number)"; for example "A" and "123" give
		// "A(123)". A missing number leaves just the name, and a missing name blanks the line even
		// if a number exists.
		if(list.get(position).getPolicename()!=null){
			if(list.get(position).getPoliceno()!=null){
				holder.tvNameACode.setText(list.get(position).getPolicename()+"("+list.get(position).getPoliceno()+")");
			}else{
				holder.tvNameACode.setText(list.get(position).getPolicename());
			}
		}else{
			holder.tvNameACode.setText("");
		}
		// The phone line always shows the same "unknown" text, whatever the item holds.
		holder.tvPhone.setText("联系电话：未知");
		// The listener is replaced on every bind, and cleared when there is no code. Otherwise a
		// recycled button would open the previous row's location.
		if(list.get(position).getPolicecode()!=null){
			holder.btnLocation.setOnClickListener(new LocationListener(list.get(position).getPolicecode()));
		}else{
			holder.btnLocation.setOnClickListener(null);
		}
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView tvNameACode,tvPhone;
		Button btnLocation;
	}
	
	/**
	 * Captures one row's police code so each button opens its own location.
	 */
	private class LocationListener implements View.OnClickListener{
        private String policeCode;
		
		public LocationListener(String policeCode){
			this.policeCode=policeCode;
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(context, OfficeLocationActivity.class);
			intent.putExtra("code", policeCode);
			context.startActivity(intent);
			// The cast requires the adapter's context to be an Activity; any other Context throws
			// ClassCastException here.
			ActivityUtil.pendingTransition_start((Activity)context);
		}
		
	}

}
