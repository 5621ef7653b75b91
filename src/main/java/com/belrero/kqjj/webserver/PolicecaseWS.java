/*
 * Builds and posts police case requests: reporting a case, paging a user's case history, reading
 * one case's detail and looking up a location by police code. Each method resolves its endpoint
 * with GetMethodURLByFunCode, starts from getParams, adds its own fields and returns the
 * JSONObject from postToJson.
 */
package com.belrero.kqjj.webserver;

import android.content.Context;

import com.belrero.kqjj.common.Constance;
import com.belrero.net.RequestParams;
import com.belrero.util.StringUtils;

import org.json.JSONObject;

public class PolicecaseWS extends CXYBaseWS {
	public PolicecaseWS(Context context){
		super(context);
	}
	
	/*
	 *快处接案 
	 *字段说明：
	 * in:
	 *address 报案地址 
	 *casetype 案件类型 
	 * ishurt 是否受伤 
	 * injurynum1 一般受伤人数（为空时不传） 
	 * injurynum2 重伤人数（为空时不传） 
	 * injurynum3 死亡人数（为空时不传） 
	 *cartype 车辆类型 
	 * picture1/picture2/picture3 图片，为空的图片由后面的图片依次补位 
	 * othertext 其他说明信息 
	 * persontype 人员类型 
	 * personname 人员姓名 
	 * personsfzmhm 身份证明号码（为空时不传） 
	 * personphone 联系方式 
	 * lat 纬度
	 * lon 经度 
	 * userid 用户id 
	 * deviceid 设备id 
	 */
	public JSONObject uploadcaseWithAuth(String address, String casetype,
			String ishurt, String injurynum1, String injurynum2, String injurynum3, String cartype,
			String picture1, String picture2, String picture3, String othertext, String persontype, String personname,
			String personsfzmhm, String personphone, String lat, String lon, String userid, String deviceid) {
		String url = GetMethodURLByFunCode("policecase/uploadcaseWithAuth");
        RequestParams params = getParams();
		params.put("address", address);
		params.put("casetype", casetype);
		params.put("ishurt", ishurt);
		// Injury counts are sent only when non-empty, so a blank count leaves the key out rather
		// than sending an empty value.
		if(!StringUtils.isEmpty(injurynum1)){
			params.put("injurynum1", injurynum1);
		}
		if(!StringUtils.isEmpty(injurynum2)){
			params.put("injurynum2", injurynum2);
		}
		if(!StringUtils.isEmpty(injurynum3)){
			params.put("injurynum3", injurynum3);
		}
		params.put("cartype", cartype);
		//特殊处理
		if(picture1 != null){
			params.put("picture1", picture1);
			if(picture2 != null){
				params.put("picture2", picture2);
			}
			if(picture3 != null){
				params.put("picture3", picture3);
			}
		} else {
			if(picture2 != null){
				params.put("picture1", picture2);
				if(picture3 != null){
					params.put("picture2", picture3);
				}
			} else {
				// With picture1 and picture2 both null, picture3 is put as picture1 whatever its
				// value.
				params.put("picture1", picture3);
			}
		}
		params.put("othertext", othertext);
		params.put("persontype", persontype);
		params.put("personname", personname);
		// The identity number follows the same rule as the injury counts and is left out when
		// empty.
		if(!StringUtils.isEmpty(personsfzmhm)){
			params.put("personsfzmhm", personsfzmhm);
		}
		params.put("personphone", personphone);
		params.put("lat", lat);
		params.put("lon", lon);
		params.put("userid", userid);
		params.put("deviceid", deviceid);
		// channelid comes from Constance.CHANNELID, not from the caller.
		params.put("channelid", Constance.CHANNELID);
		return getAsyncHttpClient().postToJson(url, params);
	}
	
	/**
	 * 查询单个用户的快处事件（带授权）
	 * 
	 * @userid 用户id
	 * @pageno 页码 (固定为10条/页)
	 */
	public JSONObject fetchCaseHistoryListWithAuth(String userid, String pageno) {
		String url = GetMethodURLByFunCode("policecase/fetchCaseHistoryListWithAuth");
        RequestParams params = getParams();
        params.put("userid", userid);
        params.put("pageno", pageno);
        // Page size is fixed at 10 whatever page is asked for.
        params.put("pagesize", "10");
		return getAsyncHttpClient().postToJson(url, params);
	}
	
	/**
	 * 取快取事件详情
	 * 
	 * @caseid 事件ID
	 */
	public JSONObject fetchCaseDeatilByCaseidWithAuth(String caseid) {
		String url = GetMethodURLByFunCode("policecase/fetchCaseDeatilByCaseidWithAuth");
        RequestParams params = getParams();
        params.put("caseid", caseid);
		return getAsyncHttpClient().postToJson(url, params);
	}
	
	/*
	 * 根据警号获取位置
	 * in:
	 * policecode 警号
	 */
	public JSONObject fetchCaseGPSByPoliceCodeWithAuth(String policecode) {
		String url = GetMethodURLByFunCode("policecase/fetchCaseGPSByPoliceCodeWithAuth");
		RequestParams params = getParams();
		// PoliceLocationUtil calls this every five seconds while polling.
		params.put("policecode", policecode);
		return getAsyncHttpClient().postToJson(url, params);
	}
}
