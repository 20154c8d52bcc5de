/*
 * Makes blocking HTTP calls with Apache HttpClient, so callers belong off the UI thread. Each
 * method builds its own DefaultHttpClient and returns the response body as a String. postToServer
 * sends UTF-8 form parameters, plus a login cookie when a token is stored. getToServer puts the
 * parameters in the query string, and getHttpResult fetches a bare URL. postToServer and
 * getToServer return null unless they read a 200 response. getHttpResult returns "serverError"
 * when no 200 response arrives, and an empty string if reading the body fails.
 */
package com.belrario.agent.utils;

import android.content.Context;
import android.util.Log;

import com.belrario.agent.activity.JJSAgentAplication;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	
	/** 设置连接超时时间 */
	private static final int REQUEST_TIMEOUT = 10 * 1000;//设置请求超时10秒钟
	/** 设置等待数据超时时间 */
	private static final int SO_TIMEOUT = 10 * 1000; //设置等待数据超时时间10秒钟
	
	/**
	 * post方式提交服务端
	 */
	public static String postToServer(Context context,String uriAPI, List<NameValuePair> params ) {
		String response = null;
		DefaultHttpClient defaultHttpClient=new DefaultHttpClient(); 
		// Only the connection timeout is set for this client. No wait-for-data limit is set,
		// unlike in getHttpResult.
		defaultHttpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
		HttpPost httpPost = new HttpPost(uriAPI);		

			HttpEntity entity;
			try {
				// The token comes from the PreferenceUserUtils singleton. A blank token, or the
				// text "null", means no Cookie header is sent. Only the token is URL-encoded; the
				// user name from the application instance is appended as it is.
				String loginToken=PreferenceUserUtils.getInstance(context).getLoginToken();
				if(!StringUtil.nullOrBlank(loginToken)){
					httpPost.setHeader("Cookie", "loginToken="+URLEncoder.encode(loginToken, "utf-8")+";userName="+JJSAgentAplication.getInstance().getUserName());
				}
				entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				httpPost.setEntity(entity);
				HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
				
				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
					response = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Log.e("HttpUtil", e.getMessage());
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.e("HttpUtil", e.getMessage());
			} catch (ParseException e) {
				e.printStackTrace();
				Log.e("HttpUtil", e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("HttpUtil", e.getMessage());
			}catch (Exception e) {
				
			}
		return response;
	}

	public static String  getToServer(String uriAPI, List<NameValuePair> params){
		String result=null;
		// Parameters are form-encoded and joined with "&". For example [a=1, b=x y] becomes
		// "a=1&b=x+y". An empty list still leaves a trailing "?" on the URL.
		String param = URLEncodedUtils.format(params, "UTF-8");
		HttpGet getMethod = new HttpGet(uriAPI+"?"+param);
		HttpClient httpClient = new DefaultHttpClient();//HttpClient的实例
		try {
			HttpResponse response = httpClient.execute(getMethod);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				// The body is decoded explicitly as UTF-8. The other two methods pass no charset
				// to EntityUtils.toString.
				result = EntityUtils.toString(response.getEntity(),"utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getHttpResult(String url){
		String strResult="";
		 
		HttpClient client = new DefaultHttpClient();  
		client.getParams().setParameter("charset", "UTF-8");  
		// Both limits are 10 seconds: one for opening the connection and one for waiting between
		// incoming data.
		client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,SO_TIMEOUT);
		client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT,REQUEST_TIMEOUT);  
		HttpGet get = new HttpGet(url);  
		  
		HttpResponse response=null;
			// Connection and I/O failures are caught and leave response null, which the check
			// below turns into "serverError".
			try {
				response = client.execute(get);
			} catch (ConnectTimeoutException e) {
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
			} catch (EOFException e) {
			} catch (IOException e) {
			} 
			// A 404 response, or no response at all, yields "serverError". A 200 response whose
			// body fails to read falls through to the final return and yields "".
			if(response!=null&&response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){  
					try {
						strResult = EntityUtils.toString(response.getEntity());
						return strResult;
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}else{
				strResult="serverError";
			}
		
		
		return strResult;
	}

}
