package com.belrero.kqjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.kqjj.R;
import com.belrero.kqjj.model.BroadcaseMDL;

import java.util.ArrayList;
import java.util.List;

public class BroadcaseAdapter extends BaseAdapter{
	private Context context;
	private List<BroadcaseMDL.Detail> list;
	public BroadcaseAdapter(Context context,List<BroadcaseMDL.Detail> list){
		this.context=context;
		if(list==null){
			this.list=new ArrayList<BroadcaseMDL.Detail>();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_broadcase, null);
			holder.tvContent=(TextView) convertView.findViewById(R.id.tv_content);
			holder.tvTime=(TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvContent.setText(list.get(position).getMessagebody());
		holder.tvTime.setText(list.get(position).getOcctimeDisplay());
		return convertView;
	}

	private class ViewHolder
	{
		TextView tvContent,tvTime;
	}

}
