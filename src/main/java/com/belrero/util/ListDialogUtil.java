package com.belrero.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.kqjj.R;

/**
 * A dialog listing items under a title. A tap on an item is handed to DialogClick with the
 * dialog, which the callback dismisses when it is done.
 */
public class ListDialogUtil {

	public interface DialogClick {
		void onItemClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog);
	}

	public void showListDialog(Context context, String title, String[] items, final DialogClick dialogClick) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog1);
		dialog.setContentView(R.layout.base_dialog_list);
		((TextView) dialog.findViewById(R.id.base_dialog_title)).setText(title);
		ListView listView = (ListView) dialog.findViewById(R.id.base_dialog_list);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.base_dialog_list_item, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dialogClick != null) {
					dialogClick.onItemClick(parent, view, position, id, dialog);
				}
			}
		});
		dialog.show();
	}
}
