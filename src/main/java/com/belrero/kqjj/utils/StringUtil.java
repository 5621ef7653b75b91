/*
 * Adds to StringUtils a helper that wraps a message in black font HTML markup and parses it into a
 * Spanned.
 */
package com.belrero.kqjj.utils;

import android.text.Html;
import android.text.Spanned;

import com.belrero.util.StringUtils;

public class StringUtil extends StringUtils {
	
	/**
	 * 错误提示，请求错误类型：黑色
	 * @param str 提示字符串
	 * @return 格式化后的spanned
	 */
	public static Spanned getErrorStr(String str){
		return Html.fromHtml("<html><font color='#000000'>"+str+"</font></html>");
	}

}
