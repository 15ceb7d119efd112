/*
 * Posts one NotifyRequest as a multipart form to the puid notify URL on an AsyncTask worker
 * thread, reporting progress and the reply text to an optional TaskListener. It works like
 * NotifyUploadTask except that the URL comes from ApiUrls.getPuidNotifyUploadUrl with puid
 * appended as a query parameter, and circleId and transfer are not sent.
 * PuidNotifyUploadProgressListener turns body-write callbacks into percentages that travel through
 * publishUploadProgress and onProgressUpdate; the result reaches the listener through
 * onPostExecute and showResult. Set the listener before execute so onPreExecute sees it.
 */
package com.elnoren.mobile.notify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.CookieManager;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.util.MultipartEntity2;
import com.elnoren.video.util.Logger2;
import com.fanzhou.util.BitmapUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.QueryUtils;
import com.elnoren.email.utils.StringUtils;
import com.fanzhou.common.ImageItem;
import com.fanzhou.task.TaskListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class PuidNotifyUploadTask extends AsyncTask<NotifyRequest, Integer, String> {

	/**
	 * Largest allowed shorter side, in pixels, for images that are re-encoded before upload.
	 */
	private static final int MAX_IMAGE_SIZE = 1080;
	private String responseBody = null;
	
	long contentLength;// total length of the request body, used to compute upload progress
	private String className = this.getClass().getSimpleName().toString();
	private MultipartEntity2 requestBody = null;
	private HttpClient httpClient = null;
	/**
	 * Kept as a field so cancelRequest can abort the running post from another thread or from the
	 * progress callback; null before upload builds it.
	 */
	private HttpPost httpPost = null;
	private boolean paused = false;

	private TaskListener listener = null;
	private Thread creatorThread = Thread.currentThread();

	@Override
	protected String doInBackground(NotifyRequest... params) {
		return upload(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		updateProgress(progress);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}

	}

	// lets the progress listener publish progress from outside the subclass
	void publishUploadProgress(Integer... values) {
		// The body-write callback is where a cancel can take effect mid-upload: abort makes
		// httpClient.execute throw, and upload's IOException handler ends with a null result.
		if (isCancelled()) {
			cancelRequest();
		}
		publishProgress(values);
	}

	/**
	 * Uses params[0] only, so calling with no argument throws. The result is null on an early
	 * cancel, a non-200 reply or an I/O error, a JSON failure string with result false if an image
	 * fails to prepare, and the reply body otherwise.
	 */
	protected String upload(NotifyRequest... params) {
		
		NotifyRequest request = params[0];
		String toCircles = request.getToCircles();
		String uid = request.getUid();
		String puid = request.getPuid();
		String toUids = request.getToUids();
		String title = request.getTitle();
		String content = request.getContent();
		List<ImageItem> fileList = request.getFiles();
		String toPuids = request.getToPuids();
		int sendMsgEmail = request.getSendMsgEmail();
		int sendMsgSms = request.getSendMsgSms();
		long sendMsgTime = request.getSendMsgTime();

		// Checked once before any network work; a later cancel aborts the post at the next
		// progress callback (publishUploadProgress).
		if (isCancelled())
			return null;
		
		httpClient = new DefaultHttpClient();
		HttpParams httpParameters = httpClient.getParams();
		int timeout = 40;
		// Up to 40 seconds to connect, then up to 30 seconds for each read.
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeout * 1000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);
		HttpContext localContext = new BasicHttpContext();
		String url = ApiUrls.getPuidNotifyUploadUrl();
		
		// puid is added to the URL only when non-empty; it is also posted as a form part below.
		if (!StringUtils.isEmpty(puid)) {
			String[] names = new String[] { "puid" };
			String[] values = new String[] { puid };
			url += QueryUtils.buildQuery(names, values);
		}

		httpPost = new HttpPost(url);
		
		HttpUtils.prepareRequest(httpPost);

		// Cookies are looked up for the final URL, query included, from the WebView cookie store.
		String cookies = CookieManager.getInstance().getCookie(url);
		httpPost.addHeader("Cookie", cookies);
		
		
		
		try {

			requestBody = new MultipartEntity2(new PuidNotifyUploadProgressListener(this));
			
			// Text fields are added only when non-empty, in this order, as UTF-8 parts under the
			// server's field names.
			if(!StringUtils.isEmpty(toUids)){
				requestBody.addPart("touids", createStringBody(toUids));
			}
			
			if(!StringUtils.isEmpty(toPuids)){
				requestBody.addPart("topuids", createStringBody(toPuids));
			}
			
			if(!StringUtils.isEmpty(uid)){
				requestBody.addPart("uid", createStringBody(uid));
			}
			
			if(!StringUtils.isEmpty(puid)){
				requestBody.addPart("puid", createStringBody(puid));
			}
			
			if(!StringUtils.isEmpty(toCircles)){
				requestBody.addPart("tocircles", createStringBody(toCircles));
			}
			
			// Non-null arrays are posted as JSON text; an empty one still goes out as "[]".
			if(request.getToDeptIds()!=null){
				requestBody.addPart("todeptids", createStringBody(request.getToDeptIds().toString()));
			}
			
			if(request.getToZhuantiIds()!=null){
				requestBody.addPart("tozhuantiids", createStringBody(request.getToZhuantiIds().toString()));
			}
			
			if(!StringUtils.isEmpty(request.getToBbsIds())){
				requestBody.addPart("tobbsids", createStringBody(request.getToBbsIds().toString()));
			}
			
			if(!StringUtils.isEmpty(request.getToClazzIds())){
				requestBody.addPart("toclazzids", createStringBody(request.getToClazzIds().toString()));
			}
			
			if(!StringUtils.isEmpty(request.getTag())){
				requestBody.addPart("tag", createStringBody(request.getTag()));
			}
			
			if(!StringUtils.isEmpty(request.getMsgShow())){
				requestBody.addPart("msg_show", createStringBody(request.getMsgShow()));
			}
			
			if(!StringUtils.isEmpty(request.getPush())){
				requestBody.addPart("push", createStringBody(request.getPush()));
			}
			
			if(!StringUtils.isEmpty(title)){
				requestBody.addPart("title", createStringBody(title));
			}
			
			if(!StringUtils.isEmpty(content)){
				requestBody.addPart("content", createStringBody(content));
			}
			
			if(!StringUtils.isEmpty(request.getPcode())){
				requestBody.addPart("pcode", createStringBody(request.getPcode()));
			}
			
			if(!StringUtils.isEmpty(request.getSourceType())){
				requestBody.addPart("source_type", createStringBody(request.getSourceType()));
			}
			
			if(!StringUtils.isEmpty(request.getAttachment())){
				requestBody.addPart("attachment", createStringBody(request.getAttachment()));
			}
			
			if(!StringUtils.isEmpty(request.getMoocUrl())){
				requestBody.addPart("moocUrl", createStringBody(request.getMoocUrl()));
			}
			
			// The numbers are always posted, since text such as "0" is never empty, even when
			// NotifyRequest left them unset.
			if(!StringUtils.isEmpty(sendMsgEmail+"")){
				requestBody.addPart("send_msg_email", createStringBody(sendMsgEmail+""));
			}
			
			if(!StringUtils.isEmpty(sendMsgSms+"")){
				requestBody.addPart("send_msg_sms", createStringBody(sendMsgSms+""));
			}
			
			if(!StringUtils.isEmpty(sendMsgTime+"")){
				requestBody.addPart("send_msg_time", createStringBody(sendMsgTime+""));
			}

			if (fileList != null && fileList.size() > 0) {
				for (ImageItem item : fileList) {
					// isUploadOriginal picks streaming the file as is over sending a downsized
					// JPEG.
					if (item.isUploadOriginal()) {
						requestBody.addPart("files",
								new FileBody(new File(item.getImagePath())));
					}else{
						ContentBody body = createImageBody(item.getImagePath());
						if(body != null){
							requestBody.addPart("files",body);
						}else{
							// A single image failure abandons the upload before anything is sent;
							// the finally block still runs.
							return "{\"msg\":\"增加失败\",\"result\":false}";
						}
					}
				}
			}

			// Set before execute so the progress listener has a total to divide by.
			contentLength = requestBody.getContentLength();

			httpPost.setEntity(requestBody);

			HttpResponse response = httpClient.execute(httpPost, localContext);

			int status = response.getStatusLine().getStatusCode();
			// Any status other than 200, 201 included, is logged and leaves the result null.
			if (status == HttpStatus.SC_OK) {
				responseBody = EntityUtils
						.toString(response.getEntity());
			} 
			else if (status != HttpStatus.SC_OK) {
				Logger2.log(getClass().toString(), "url:" + url + " status:"
						+ response.getStatusLine());
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			httpPost.abort();
		} catch (IOException e) {
			e.printStackTrace();
			httpPost.abort();
		} finally {
			// Shuts down this call's client on every path, including the image-failure return.
			httpClient.getConnectionManager().shutdown();
		}

		return responseBody;

	}

	/**
	 * Encodes as UTF-8, which every Java platform supports, so the null return is not reached in
	 * practice.
	 */
	private ContentBody createStringBody(String content){
		ContentBody body = null;
		try {
			body = new StringBody(content, Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return body;
	}
	
	/**
	 * Chains decodeSampledBitmap, scaleBitmap and compressToStream; the part's file name is the
	 * text after the last slash, e.g. photos/b.png becomes b.png, sent as JPEG bytes. Returns null
	 * on an out-of-memory decode or an unreadable file.
	 */
	private ContentBody createImageBody(String path) {
		ContentBody body = null;
		Bitmap bitmap;
		try {
			bitmap = decodeSampledBitmap(path);
		} catch (java.lang.OutOfMemoryError e) {
			Logger2.log("TopicUploadTask", "out of memory");
			System.gc();
			return body;
		}
		Bitmap scaledBitmap = scaleBitmap(bitmap);
		if (scaledBitmap != null) {
			ByteArrayOutputStream bos = compressToStream(scaledBitmap);
			String fileName = path.substring(path.lastIndexOf("/") + 1);
			body = new ByteArrayBody(bos.toByteArray(), fileName);

			scaledBitmap.recycle();
			try {
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.gc();
		}

		return body;
	}

	/**
	 * A bounds-only pass picks an integer sample size from the shorter side, then the real decode
	 * uses it. A 3000x4000 portrait has width 3000, and 3000 / 1080 = 2 halves each side; 1500 /
	 * 1080 = 1 keeps full size. A file that cannot be decoded yields null.
	 */
	public Bitmap decodeSampledBitmap(String imagePath) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Calculate inSampleSize
		BitmapFactory.decodeFile(imagePath, options);
		int width = options.outWidth;
		int height = options.outHeight;

		int inSampleSize = 1;
		if (height < width) {
			if (height > MAX_IMAGE_SIZE) {
				inSampleSize = height / MAX_IMAGE_SIZE;
			}
		} else {
			if (width > MAX_IMAGE_SIZE) {
				inSampleSize = width / MAX_IMAGE_SIZE;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		options.inPurgeable = true;
		options.inInputShareable = true;

		return BitmapFactory.decodeFile(imagePath, options);
	}

	/**
	 * Brings a still-too-large shorter side down to exactly 1080, e.g. a 1500x2000 portrait is
	 * scaled to width 1080; null and small images are returned unchanged.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (height < width) {
			if (height > MAX_IMAGE_SIZE) {
				bitmap = BitmapUtils.scaleToHeight(bitmap, MAX_IMAGE_SIZE);
			}
		} else {
			if (width > MAX_IMAGE_SIZE) {
				bitmap = BitmapUtils.scaleToWidth(bitmap, MAX_IMAGE_SIZE);
			}
		}
		return bitmap;
	}

	private ByteArrayOutputStream compressToStream(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
		return stream;
	}

	private static long getFileSize(String filePath) {
		long ln = 0;

		File f = new File(filePath);
		if (f.exists()) {
			try {
				FileInputStream fis = new FileInputStream(f);
				ln = fis.available();
			} catch (Exception e) {
			}
		} else {
			Log.e("获取文件大小", "文件不存在!");
		}
		return ln;
	}

	/**
	 * Passes on the first value only; the progress listener always sends exactly one.
	 */
	protected void updateProgress(Integer... progress) {
		if (listener != null) {
			listener.onUpdateProgress(progress[0]);
		}
	}

	/**
	 * Called on the UI thread; the listener gets the result unchanged, including null, and an
	 * empty or null result logs a fixed message.
	 */
	protected void showResult(String result){
		if(listener != null){
			listener.onPostExecute(result);
		}
		
		if(StringUtils.isEmpty(result)){
			Logger2.logMessage("结果异常") ;
		}else{
			Logger2.logMessage(result) ;
		}
	}
	
	/**
	 * Runs only after doInBackground has returned, so this abort cannot stop the upload;
	 * publishUploadProgress aborts a cancelled upload while its body is written.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();

		cancelRequest();
	}

	/**
	 * No-op until httpPost exists and after it is aborted; exceptions from abort are logged and
	 * swallowed.
	 */
	public void cancelRequest() {
		try {
			if (httpPost != null && !httpPost.isAborted())
				httpPost.abort();
		} catch (Exception e) {
			Logger2.logMessage( " 中断线程异常");
		}
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
