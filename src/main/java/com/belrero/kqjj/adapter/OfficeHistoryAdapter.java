/*
 * Binds OfficeHistoryMDL.Detail items to rows showing address, time and a coloured status badge.
 * Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.belrero.kqjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.kqjj.R;
import com.belrero.kqjj.model.office.OfficeHistoryMDL;

import java.util.ArrayList;
import java.util.List;

public class OfficeHistoryAdapter extends BaseAdapter{
	private Context context;
	private List<OfficeHistoryMDL.Detail> list;
	public OfficeHistoryAdapter(Context context,List<OfficeHistoryMDL.Detail> list){
		this.context=context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if(list==null){
			this.list=new ArrayList<OfficeHistoryMDL.Detail>();
		}else{
			this.list=list;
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
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up child views only for a new row; a recycled row brings its holder
		// back through getTag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_office_history, null);
			holder.tvAddress=(TextView) convertView.findViewById(R.id.tv_address);
			holder.tvTime=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tvStatus=(TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A null address or time shows only the label, not the text "null".
		holder.tvAddress.setText(list.get(position).getAddress()==null?"地址：":"地址："+list.get(position).getAddress());
		holder.tvTime.setText(list.get(position).getCreated()==null?"时间：":"时间："+list.get(position).getCreated());
		String status=list.get(position).getStatus();
		if(status!=null){
			holder.tvStatus.setVisibility(View.VISIBLE);
			// Five codes each set a badge text and background; 10003 and 10004 share the green
			// shape. Any other code, or null, hides the badge. Visibility is set in every branch
			// because a recycled row may still carry the previous row's hidden or shown badge.
			if(status.equals("10001")){
				holder.tvStatus.setBackgroundResource(R.drawable.shape_yellow_uncheck);
				holder.tvStatus.setText("待处理");
			}else if(status.equals("10002")){
				holder.tvStatus.setBackgroundResource(R.drawable.shape_blue_uncheck);
				holder.tvStatus.setText("已接警");
			}else if(status.equals("10003")){
				holder.tvStatus.setBackgroundResource(R.drawable.shape_green_uncheck);
				holder.tvStatus.setText("已出警");
			}else if(status.equals("10004")){
				holder.tvStatus.setBackgroundResource(R.drawable.shape_green_uncheck);
				holder.tvStatus.setText("出警完毕");
			}else if(status.equals("10010")){
				holder.tvStatus.setBackgroundResource(R.drawable.shape_red_uncheck);
				holder.tvStatus.setText("已退办");
			}else{
				holder.tvStatus.setVisibility(View.GONE);
			}
		}else{
			holder.tvStatus.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView tvAddress,tvTime,tvStatus;
	}

}
