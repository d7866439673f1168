/*
 * Uploads files and text fields as one multipart POST on a background thread, and shows a
 * horizontal progress dialog when a context is given. doInBackground builds the body, records its
 * total length and sends it with a CustomCookieStore. After the response it replaces the cookies
 * saved through CookieDBManager with those the client now holds. Byte counts from the entity's
 * listener become percentages through publishProgress and onProgressUpdate. onPostExecute
 * dismisses the dialog. When a callback was supplied, it reports failure for a null result or one
 * containing "fail", and success otherwise.
 */
package com.velneza.easiuweb.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.velneza.cla.BaoXiuImage;
import com.velneza.cla.Param;
import com.velneza.netTask.HttpUtils;
import com.velneza.utils.LogUitl;
import com.zenlaren.domain.CookieDBManager;
import com.zenlaren.domain.CustomCookieStore;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpMultipartPost extends AsyncTask<String, Integer, String> {
    private Context context;
    private ProgressDialog pd; 
	private List<BaoXiuImage> filePathList;
	private String url;
	private List<Param> params;
	private CallBackNet callBackNet;
	/**
	 * Body length in bytes, set before the request runs; the progress listener divides by it.
	 */
	private long totalSize;

	/**
	 * Without a callback the result is only logged and the dialog dismissed.
	 */
	public HttpMultipartPost(Context con,List<BaoXiuImage> filePath,String url,List<Param> param) {
		this.context = con;
		this.filePathList = filePath;
		this.url = url;
		this.params = param;
	}
	public HttpMultipartPost(Context con,List<BaoXiuImage> filePath,String url,List<Param> param,CallBackNet netCallBack) {
		this.context = con;
		this.filePathList = filePath;
		this.url = url;
		this.params = param;
		this.callBackNet = netCallBack;
	}

	
	@Override
    protected void onPreExecute() {
    	if(context != null){
			pd = new ProgressDialog(context,3);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.show(); 
		}
    }

    @Override
    protected String doInBackground(String... params) {
    	String serverResponse = "";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 120*1000);   //将timeout设置为120秒
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 120*1000);

        HttpContext httpContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(url); 

        try {
        	final CookieDBManager manager = CookieDBManager.getInstance(context);
            CustomMultipartEntity multipartContent = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
					// Example: 50,000 of 200,000 bytes sent gives 0.25 * 100 = 25; totalSize is
					// assigned before execute writes the body, so the divisor is set by the time
					// this runs.
					publishProgress((int) ((num / (float) totalSize) * 100));
				}
			});
            
            for (int index = 0; index < filePathList.size(); index++){
            	LogUitl.sysLog("这个参数",filePathList.get(index).getName());
                // Each image becomes a FileBody under its name, read from the file path held in
                // getMess; the text params follow as UTF-8 StringBody parts.
                multipartContent.addPart(filePathList.get(index).getName(), new FileBody(new File(filePathList.get(index).getMess())));
            }
            for(int i = 0;i < this.params.size();i++){
            	LogUitl.sysLog("这个参数",this.params.get(i).getName());
            	multipartContent.addPart(this.params.get(i).getName(), new StringBody(this.params.get(i).getMess(), Charset.forName("UTF-8")));
            }
            LogUitl.sysLog("这个参数",multipartContent.toString());
            // Read only after every part is added, so the percentage covers the whole body.
            totalSize = multipartContent.getContentLength(); 
            System.out.println("totalSize:========="+totalSize);
            httpPost.setEntity(multipartContent);
            httpClient.setCookieStore(new CustomCookieStore(context));
            HttpResponse httpResponse = httpClient.execute(httpPost,httpContext);
            InputStream inputStream = httpResponse.getEntity().getContent();
            serverResponse = Util.convertStreamToString(inputStream);
            LogUitl.sysLog("这个就是结果",serverResponse);
            // The client's store is published to the static HttpUtils.cookie; saved cookies are
            // cleared and rewritten only when the store is non-empty, so an empty store leaves
            // them untouched.
            HttpUtils.cookie = httpClient.getCookieStore();
            List<Cookie> cookies=httpClient.getCookieStore().getCookies();
    		if(cookies.isEmpty()){
    			System.out.println("cookie is null");
    		}else{
    			System.out.println("cookie is not null");
    			manager.deleteCookid();
    			for(int i=0; i<cookies.size(); i++){
	    			Cookie cookie = cookies.get(i);
	    			manager.saveCookie(cookie);
    			}
    		}
        } catch (Exception e) {
            // something went wrong.connection with the server error.
           e.printStackTrace();
           LogUitl.sysLog("得到的返回值", e.getMessage());
           // Null marks a failed request, which onPostExecute turns into onFailed.
           serverResponse = null;
        } finally {
            // Runs on both success and failure, releasing the client's connections.
            httpClient.getConnectionManager().shutdown();
        }
        return serverResponse;
    }
    @Override
    protected void onProgressUpdate(Integer... progress) {
    	//publishProgress的值传入到这里面
    	LogUitl.sysLog("进度条的进度", ""+progress);
    	// pd is null when no context was given.
    	if(pd != null)
    		pd.setProgress(progress[0]);
    }
    @Override
    protected void onPostExecute(String result) {
    	LogUitl.sysLog("得到的返回值", result);
        System.out.println("result: " + result);
		if(pd != null)
			pd.dismiss();
		if(callBackNet == null)
			return;
        // Any response containing "fail", even inside a longer body, is reported as failure.
        if(result == null || result.contains("fail")){
        	callBackNet.onFailed();
        }else{
        	callBackNet.onSuccess(result);
        }
        
    }
    @Override
    protected void onCancelled() {
		System.out.println("cancle");
    }
}
