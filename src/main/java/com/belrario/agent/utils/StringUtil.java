/*
 * Small string helpers used for display. They cut fixed spans from date-time text, parse integers
 * without throwing, and test for blankness; that test also counts the literal text "null" as
 * blank, and other code here relies on it. The remaining helpers assemble Chinese labels for
 * names, prices, places, room layouts and floor area. Price labels take their unit from getUnit,
 * which is chosen by the house type constants.
 */
package com.belrario.agent.utils;

import com.belrario.agent.common.Constants;

import java.io.UnsupportedEncodingException;

public class StringUtil {
	/**
	 * 获取从月份数开始，到HH:mm:ss的字符串
	 * @param allDate 完整的时间字符串
	 * @return
	 */
	public static String getMonthTomTime(String allDate) {
		// Takes characters 5 through 18, so "yyyy-MM-dd HH:mm:ss" gives "MM-dd HH:mm:ss". Input
		// shorter than 19 characters throws StringIndexOutOfBoundsException.
		return allDate.substring(5, 19);
	}

	public static String getMonthTime(String allDate) {
		// Takes characters 5 through 15, which gives "MM-dd HH:mm". The input needs at least 16
		// characters.
		return allDate.substring(5, 16);
	}   
	
	/**
	 * 将字符串转化为整数
	 * @param str 要转化的字符串
	 * @return 对应的数字，转化失败返回0
	 */
	public static int StringToInt(String str){
		int result = 0;
		try {
			// Null, non-numeric or decimal text such as "12.5" is caught and gives 0, so a failed
			// parse looks the same as a real 0.
			result = Integer.valueOf(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 判断字符串是否能转化为数字
	 */
	public static boolean isValidNumber(String param){
		try{
			Integer.parseInt(param);
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
    /**
     * The check is case-sensitive after trimming: " null " counts as blank, but "NULL" does not.
     */
    public static boolean nullOrBlank(String param){
        return param == null || param.trim().equals("") || param.trim().equals("null");
    }   
    
    /** 
  	 * ISO-8859-1转码 utf-8
  	 * 
  	 * @param source
  	 */
  	public static String transcoding(String source) {
  		String result = null;
  		try {
  			result = new String(source.getBytes("ISO-8859-1"), "utf-8");

  		} catch (UnsupportedEncodingException e) {
  			e.printStackTrace();
  		}
  		return result;
  	}
    
    /**
     * The nickname is used unless it is blank. In that case hxName is used, and if it starts with
     * "fcwhx" every occurrence is replaced, so "fcwhx123" becomes "潜客123". A null hxName with a
     * blank nickname throws NullPointerException.
     */
    public static String getName(String hxName,String nickname){
    	String username = nickname;
    	if (StringUtil.nullOrBlank(username)) {
    		username=hxName;
			if(hxName.startsWith("fcwhx")){
				username=username.replace("fcwhx", "潜客");
			}
			
		}
    	return username;
    }

	public static String getPrice(double minprice, double maxprice) {
		return null;
	}
	
	public static String getPrice(int type,int minprice, int maxprice) {
		String price = null;
		// Worked with the buy type: (0,0) gives "面议", (0,200) gives "200万以下", (100,0) gives
		// "100万以上" and (100,200) gives "100-200万". An unknown type gives no unit.
		if(minprice==0&&maxprice==0){
       	 price="面议";
        }else if(minprice==0&&maxprice!=0){
       	 price=maxprice+ getUnit(type)+"以下";
        }else if(minprice!=0&&maxprice==0){
       	 price=minprice+ getUnit(type)+"以上";
        }else{
       	price=minprice + "-"
				+ maxprice+ getUnit(type);
        }
		return price;
	}

	public static String getPlaceName(String areaName, String placeName) {
		String placeStrr="";
		// ("A","B") gives "A-B". A blank area with "B" gives "-B", and two blanks give "".
		if(!StringUtil.nullOrBlank(areaName)){
			placeStrr=areaName;
		}
		if(!StringUtil.nullOrBlank(placeName)){
			placeStrr+="-"+placeName;
		}
		return placeStrr;
	}

	public static String getUnit(int type){
    	String unit="";
    	// The case labels have to be compile-time constants from Constants. Any other type falls
    	// to default and returns "".
    	switch (type) {
		case Constants.BUY_HOUSE_TYPE:
			unit="万";
			break;
		case Constants.RENT_HOUSE_TYPE:
			unit="元/月";
			break;
		case Constants.SELL_HOUSE_TYPE:
			unit="万";
			break;
		case Constants.RENT_OUT_HOUSE_TYPE:
			unit="元/月";
			break;
		default:
			break;
		}
    	return unit;
    }

	public static String getHouseType(int room, int hall) {
		StringBuffer sb = new StringBuffer();
		// Zero counts are left out: (3,0) gives "3室" and (0,0) gives "".
		if(room!=0){
			sb.append(room).append("室");
		}
		if(hall!=0){
			sb.append(hall).append("厅");
		}
		return sb.toString();
	}

	public static String getBuildArea(double ares) {
		StringBuffer sb = new StringBuffer();
		// Whole values drop the decimal part, so 89.0 gives "89m²", while 89.5 gives "89.5m²".
		if(ares%1==0){
			sb.append((int)ares);
		}else{
			sb.append(ares);
		}
		sb.append("m²");
		return sb.toString();
	}
}
