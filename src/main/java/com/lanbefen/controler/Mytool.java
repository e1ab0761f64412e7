/*
 * Fetches one page of app search results from a tag-search endpoint and turns them into
 * MyRecomendApp objects. postAppListF builds the URL from the appstore.host system property,
 * postJSONArray parses the response body as a JSON array, and postRequest sends a form-encoded
 * POST with the search word, page, page size and a fixed downloads ordering. postRequest stores
 * its status in the shared codePost field, so a caller reads it after the call returns.
 */
package com.lanbefen.controler;

import android.annotation.SuppressLint;

import com.mosoyo.xperiax.MyRecomendApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mytool {
	/**
	 * Holds the server's status from the last postRequest, or 404 when that request threw
	 * ClientProtocolException or IOException; it is 0 before any call.
	 */
	public  int codePost;
	
	@SuppressLint("NewApi")
	public ArrayList<MyRecomendApp> postAppListF(String src,int page,int pageSize){
		
		ArrayList<MyRecomendApp> appList=new ArrayList<MyRecomendApp>();
		try {
			JSONArray list=this.postJSONArray(System.getProperty("appstore.host", "http://app.appstore.example")+"/app/search/tags",src,page,pageSize);
			appList.clear();
			// Each element needs name, id, packageName and icon; a missing key throws
			// JSONException, which ends the loop but keeps the items already added.
			for(int i=0;i<list.length();i++ ){
				 JSONObject obj=list.getJSONObject(i);
				 MyRecomendApp item=new MyRecomendApp();
				 item.setAppName(obj.getString("name"));
				 item.setId(obj.getInt("id"));
				 item.setPackageName(obj.getString("packageName"));
				 item.setAppIcon(obj.getString("icon"));
				 appList.add(item);
			}
			
			
	       
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never null: on any exception in the request or parsing, the caller gets the items built
		// so far, possibly an empty list.
		return appList;
	}

	public JSONArray postJSONArray(String url,String src,int page,int pageSize) throws JSONException,Exception
	{
		// Throws JSONException when the body is not a JSON array.
		return new JSONArray(this.postRequest(url,src,page,pageSize));
	}
	
	
    public  String postRequest(String posturl,String src,int page,int pageSize) { 
    	String strResult=null;
        HttpPost httppost = new HttpPost(posturl);   
        DefaultHttpClient httpClient = new DefaultHttpClient();   //http客户端
        HttpParams httpParams = httpClient.getParams();   
        if (httpParams == null) {   
           httpParams = new BasicHttpParams();   
        }   
        //设置连接超时和 Socket 超时   
        HttpConnectionParams.setConnectionTimeout(httpParams, 41000);   
        // The connect timeout is 41000 ms, while a stalled read gives up after 4000 ms.
        HttpConnectionParams.setSoTimeout(httpParams, 4 * 1000);   
        httpClient.setParams(httpParams);  
        
        // 设置参数列表对象
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("word", src));
        params.add(new BasicNameValuePair("page", page+""));
        params.add(new BasicNameValuePair("pageSize", pageSize+""));
        params.add(new BasicNameValuePair("orderBy", "downloads"));
        try {
        			// 对参数进行URL编码  	
                    httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
    		        HttpResponse response = httpClient.execute(httppost);    
    		        codePost = response.getStatusLine().getStatusCode();
    		        // Only a 200 reads the body; any other status leaves strResult null.
    		        if (codePost == 200) {   
    		           strResult = EntityUtils.toString(response.getEntity());   
    		        }   
    		         
    		        
    		    }catch (ClientProtocolException e) {   
    		           codePost = 404;
    		           e.printStackTrace();   
    		    }catch (IOException e) {   
    		    	   System.out.println("网络异常2");
    		    	   // Network failures and protocol errors are recorded as 404 so callers reading
    		    	   // codePost can tell the request failed.
    		    	   codePost = 404;
    		           e.printStackTrace();   
    		    }finally {
    		           // Runs on success and failure alike, and a new client is built for each
    		           // call, so no connection carries over between requests.
    		           httpClient.getConnectionManager().shutdown();
    		    }   
		return strResult;

    } 
}
