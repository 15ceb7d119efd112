/*
 * Uploads one note, looked up by cid, to the server as a multipart POST, then applies the server's
 * reply to the local note, notebook and image tables. uploadNote puts uid, cid, version,
 * notebookCid, top, sort and delete in the query string, and title, content, attachment, image
 * URLs and image files in the multipart body. A note with edit status 2 sends only the identifiers
 * and the delete flag. Images are prepared by decodeSampledBitmap, scaleDown and compressToJpeg.
 * After a successful reply, handleServerImages or downloadImages pass each server image through
 * downloadImage to match local image records to cache paths. The result is a TData with result 1
 * or 0, or null when nothing was sent.
 */
package com.elnoren.mobile.note.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.util.MultipartEntity2;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.note.ContentItems;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.dao.NoteBookDao;
import com.elnoren.mobile.note.dao.NoteDao;
import com.elnoren.mobile.note.dao.NoteImageDao;
import com.elnoren.mobile.note.ui.NoteConstants;
import com.elnoren.video.util.Logger2;
import com.fanzhou.common.JsonParser;
import com.fanzhou.storage.FileUtils;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TData;
import com.fanzhou.util.BitmapUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.QueryUtils;
import com.fanzhou.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteUploadTask extends MyAsyncTask<String, String, TData<String>> {

	/**
	 * Limit, in pixels, on the shorter side of an uploaded image.
	 */
	private static final int MAX_IMAGE_SIDE = 1080;

	private Context context;
	private NoteDao noteDao;
	private NoteImageDao imageDao;
	private NoteBookDao notebookDao;

	private TaskListener listener;

	public NoteUploadTask(Context context) {
		this.context = context;
		noteDao = NoteDao.getInstance(context);
		imageDao = NoteImageDao.getInstance(context);
		notebookDao = NoteBookDao.getInstance(context);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected TData<String> doInBackground(String... params) {
		// Params:[编辑的笔记Cid]
		return uploadNote(params);
	}

	protected TData<String> uploadNote(String... params) {
		// params[0] must be the cid of a note already stored locally.
		String noteCid = params[0];
		Note note = noteDao.getByCid(noteCid);

		TData<String> result = null;
		if (note == null) {
			return null;
		}
		int editStatus = note.getEditStatus();
		String cid = note.getCid();
		// A missing note, the local placeholder cid or a logged-out account returns null without
		// any network call.
		if (cid.equals(NoteConstants.LOCAL_NOTE_CID)) {
			return null;
		}
		if (AccountManager.getInstance(context).isLoggedOut()) {
			return null;
		}
		String uid = ApiUrls.getCurrentUid(context);
		String notebookCid = note.getNotebookCid();
		String title = note.getTitle();
		String content = note.getContent();
		int top = note.getTop();
		List<NoteImage> images = null;
		// The images are parsed out of the note's content text rather than read from a stored
		// image list.
		ContentItems items = new ContentItems(context);
		items.setContentText(note.getContent());
		images = items.getNoteImages();
		
		List<String> paramsNamesList = new ArrayList<String>();
		List<Object> paramsValuesList = new ArrayList<Object>();
		
		boolean success = true;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params2 = httpClient.getParams();
		// Connection timeout is 18 s and read timeout is 30 s.
		HttpConnectionParams.setConnectionTimeout(params2, 18000);
		HttpConnectionParams.setSoTimeout(params2, 30000);
		HttpProtocolParams.setUserAgent(params2, HttpUtils.USER_AGENT);
		BasicHttpContext httpContext = new BasicHttpContext();
		
		String url = ApiUrls.getNoteUploadUrl();
		HttpPost httpPost = null;
		MultipartEntity2 reqEntity = new MultipartEntity2(new UploadProgressListener(this));
		
		if (!StringUtils.isEmpty(uid)) {
			paramsNamesList.add("uid");
			paramsValuesList.add(uid);
		}
		if (!StringUtils.isEmpty(cid)) {
			paramsNamesList.add("cid");
			paramsValuesList.add(cid);
		}
		// Edit status 2 means a deletion: version, notebook, text fields and images are skipped,
		// so only uid, cid and delete=1 reach the server.
		if (editStatus != 2) {
			paramsNamesList.add("version");
			paramsValuesList.add("" + note.getVersion());

			if (!StringUtils.isEmpty(notebookCid)) {
				paramsNamesList.add("notebookCid");
				paramsValuesList.add(notebookCid);
			} else {
				paramsNamesList.add("notebookCid");
				// A note with no notebook is filed under "0".
				paramsValuesList.add("0");
			}
			if (!StringUtils.isEmpty(title)) {
				// Title, content and attachment always go in the multipart body as UTF-8 text,
				// even when empty, while the short fields go in the query string.
				reqEntity.addPart("title", createTextPart(title));
			} else {
				reqEntity.addPart("title", createTextPart(""));
			}
			if (!StringUtils.isEmpty(content)) {
				reqEntity.addPart("content", createTextPart(content));
			} else {
				reqEntity.addPart("content", createTextPart(""));
			}

			if (note.getAttachments() != null) {
				reqEntity.addPart("attachment", createTextPart(note.getAttachments()));
			} else {
				reqEntity.addPart("attachment", createTextPart(""));
			}

			paramsNamesList.add("top");
			paramsValuesList.add("" + top);
			paramsNamesList.add("sort");
			paramsValuesList.add("" + note.getSort());
		}
		paramsNamesList.add("delete");
		paramsValuesList.add(note.getEditStatus() == 2 ? "1" : "0");

		String[] paramsNames = paramsNamesList.toArray(new String[paramsNamesList.size()]);
		Object[] paramsValues = paramsValuesList
				.toArray(new Object[paramsValuesList.size()]);
		// Names and values are paired by index, so the two lists must always grow together.
		url += QueryUtils.buildQuery(paramsNames, (Object[]) paramsValues);
		httpPost = new HttpPost(url);
		HttpUtils.prepareRequest(httpPost);
		try {
			// Attaches whatever cookies the WebView cookie store holds for this URL.
			String cookie = CookieManager.getInstance().getCookie(url);
			httpPost.addHeader("Cookie", cookie);

			if (editStatus != 2) {
				List<NoteImage> imageList = new ArrayList<NoteImage>();
				// Images that already have a server URL are sent by reference in files_url, a JSON
				// object mapping image code to URL; only images without a URL are queued for
				// upload as files.
				if ( images != null && images.size() > 0 ) {
					JSONObject images_url = new JSONObject();
					for (NoteImage item : images) {
						if (TextUtils.isEmpty(item.getImgUrl())) {
							imageList.add(item);
						} else {
							images_url.put(item.getCode(), item.getImgUrl());
						}
					}
					reqEntity.addPart("files_url", createTextPart(images_url.toString()));
					
				}
				ContentBody contentBody = null;
				int index = 0;
				// Images with no local path are skipped. Originals are sent unchanged from disk,
				// and the rest are re-encoded by createImagePart; a null part, when decoding ran
				// out of memory, is left out.
				while (imageList.size() > 0) {
					NoteImage item = imageList.get(0);
					imageList.remove(0);
					String path = item.getLocalPath();
					if (TextUtils.isEmpty(path)) {
						continue;
					}
					if (item.isUploadOriginal()){
						reqEntity.addPart("files", new FileBody(new File(item.getLocalPath())));
						contentBody = null;
					} else {
						contentBody = createImagePart(item.getCode(), item.getLocalPath());
					}
	
					if (contentBody != null) {
						reqEntity.addPart("files", contentBody);
						index++;
					}
				}
			}

			httpPost.setEntity(reqEntity);
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Any status other than 200 is logged and yields result 0.
			if (statusCode == HttpStatus.SC_OK) {
				String content_response = EntityUtils.toString(httpResponse.getEntity());
				if (TextUtils.isEmpty(content_response)) {
					return null;
				}

				JSONObject json_data = new JSONObject(content_response);
				int res = json_data.optInt("result", 0);
				if (res == 1) {
					json_data = json_data.optJSONObject("data");
					String action = json_data.optString("action");
					// An empty action means the upload was accepted. The server's version and time
					// are stored, edit status is reset to 0, and image records are refreshed from
					// imgs before the note is saved.
					if (TextUtils.isEmpty(action)) {
						// 成功
						int updateVersion = json_data.optInt("version");
						long updateTime = json_data.optLong("updateTime");
						note.setVersion(updateVersion);
						note.setUpdateTime(updateTime);
						note.setEditStatus(0);
						// 更新本地的图片记录
						JSONArray arr = json_data.optJSONArray("imgs");
						handleServerImages(arr);
						noteDao.save(note);
					} else if ("update".equals(action)) {
						// 用服务器返回的笔记更新本地
						String noteStr = json_data.optString("note");

						// "update": the server's copy replaces the local note when it parses and
						// has a cid, and its images are checked against the local cache.
						Note updateNote = JsonParser.getInstance().fromJson(noteStr, Note.class);
						if (updateNote != null
								&& !TextUtils.isEmpty(updateNote.getCid())) {
							saveNote(updateNote);
						}

					} else if ("delete".equals(action)) {
						// 删除本地笔记
						noteDao.delete(note);

					} else if ("check".equals(action)) {
						// 笔记本不存在时删除笔记
						String deletedNoteBookCid = note.getNotebookCid();
						// "check": the note is deleted only when its notebook is no longer in the
						// local table.
						if (!notebookDao.exists(deletedNoteBookCid)) {
							noteDao.delete(note);
						}
					}
					success = true;

				} else {
					success = false;

					String errorMsg = json_data.optString("errorMsg");
					// A result other than 1 returns the server's errorMsg in the TData; the
					// default block below keeps this object as it is.
					result = new TData<String>();
					result.setResult(0);
					result.setErrorMsg(errorMsg);
				}
			} else {
				success = false;
				if (statusCode != HttpStatus.SC_OK) {
					Logger2.log(
							getClass().toString(),
							"url:" + url + " status:"
									+ httpResponse.getStatusLine());
				}
			}
		} catch (ClientProtocolException e) {
			success = false;
			e.printStackTrace();
			// Aborting releases the request on transport errors, and the finally block shuts down
			// the client's connection manager in every case.
			httpPost.abort();
		} catch (IOException e) {
			success = false;
			e.printStackTrace();
			httpPost.abort();
		} catch (JSONException e) {
			success = false;
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Covers every path that did not already build a result: success gives 1 and failure gives
		// 0.
		if (result == null) {
			result = new TData<String>();
			if (success) {
				result.setResult(1);
			} else {
				result.setResult(0);
			}
		}

		return result;
	}

	private void saveNote(Note updatedNote) {
		if (updatedNote != null) {
			noteDao.save(updatedNote);
		} else {
			return;
		}

		downloadImages(updatedNote);
	}

	public void downloadImages(Note updateNote) {
		if (updateNote == null) {
			return;
		}

		// Each image in the server note goes through downloadImage, which updates its record and
		// cache path.
		List<NoteImage> serverImages = updateNote.getImgs();
		if (serverImages != null) {
			List<NoteImage> downloadImages = new ArrayList<NoteImage>();
			for (NoteImage item : serverImages) {
				NoteImage cur = downloadImage(item);
				if (cur != null) {
					downloadImages.add(cur);
				}
			}
		}

	}

	/**
	 * 根据服务器返回的图片信息更新本地图片记录
	 * 
	 * @param images
	 */
	private void handleServerImages(JSONArray images) {
		if (images == null || images.length() == 0) {
			return;
		}

		List<NoteImage> downloadImages = new ArrayList<NoteImage>();
		for (int i = 0; i < images.length(); i++) {

			// Each entry is turned back into JSON text so the shared parser can map it to
			// NoteImage.
			JSONObject image_json = images.optJSONObject(i);
			NoteImage serverImage = JsonParser.getInstance().fromJson(image_json.toString(),
					NoteImage.class);
			
			NoteImage cur = downloadImage(serverImage);
			if (cur != null) {
				downloadImages.add(cur);
			}
		}
	}

	/**
	 * 本地文件已存在时返回null，否则返回需要下载的图片
	 * 
	 * @param serverImage
	 * @return
	 */
	private NoteImage downloadImage(NoteImage serverImage) {
		if ( serverImage == null || TextUtils.isEmpty(serverImage.getCode()) ) {
			return null;
		}

		// 本地是否缓存过服务器返回的图片
		NoteImage image = imageDao.getByCode(serverImage.getCode());
		// 比较图片url是否一样
		if (image != null) {
			// A cached record with a different URL is replaced by the server record but keeps the
			// old local path; with the same URL the cached record is used. Either way, if a file
			// already exists at that path, nothing needs downloading.
			if (!serverImage.getImgUrl().equals(image.getImgUrl())) {
				serverImage.setLocalPath(image.getLocalPath());
				imageDao.save(serverImage);
			} else {
				serverImage = image;
			}
			// 判断文件是否存在
			String imagePath = serverImage.getLocalPath();
			if (!TextUtils.isEmpty(imagePath)) {
				File file = new File(imagePath);
				if (file.isFile()) {
					return null;
				}
			}
		}

		// Otherwise the image is pointed at the cache path derived from its URL and its record is
		// saved. Null is returned if that file already exists; otherwise the image is returned as
		// one still to fetch.
		String path = FileUtils.getCachePath(serverImage.getImgUrl());
		serverImage.setLocalPath(path);

		File file = new File(path);
		imageDao.save(serverImage);
		// 检查文件是否存在
		if (file.isFile()) {
			return null;
		}
		return serverImage;
	}

	private ContentBody createTextPart(String text) {
		StringBody result = null;
		try {
			// Returns null if the charset is refused.
			result = new StringBody(text, Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	private ContentBody createImagePart(String key, String imagePath) {
		ByteArrayBody result = null;
		Bitmap bitmap = null;
		try {
			bitmap = decodeSampledBitmap(imagePath);
		} catch (OutOfMemoryError e) {
			Logger2.log("TopicUploadTask", "out of memory");
			System.gc();
			return result;
		}
		bitmap = scaleDown(bitmap);
		if (bitmap != null) {
			ByteArrayOutputStream bos = compressToJpeg(bitmap);
			// The image code is used as the part's file name.
			result = new ByteArrayBody(bos.toByteArray(), key);
			bitmap.recycle();
			try {
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.gc();
		}
		return result;
	}

	private ByteArrayOutputStream compressToJpeg(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Encodes as JPEG at quality 60.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
		return bos;
	}

	private Bitmap scaleDown(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The shorter side is capped at MAX_IMAGE_SIDE. Example: 1500x2400 has width as the
		// shorter side, and 1500 > 1080, so it becomes 1080 wide; 800x600 is left unchanged.
		if (height < width) {
			if (height > MAX_IMAGE_SIDE) {
				bitmap = BitmapUtils.scaleToHeight(bitmap, MAX_IMAGE_SIDE);
			}
		} else {
			if (width > MAX_IMAGE_SIDE) {
				bitmap = BitmapUtils.scaleToWidth(bitmap, MAX_IMAGE_SIDE);
			}
		}
		return bitmap;
	}

	public Bitmap decodeSampledBitmap(String photoPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and decodes no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoPath, options);
		int width = options.outWidth;
		int height = options.outHeight;
		float scale = 1;
		if (height < width) {
			if (height > MAX_IMAGE_SIDE) {
				// The scale is the shorter side divided by 1080, truncated to an int for
				// inSampleSize. Example: 4000x3000 gives 3000/1080 ≈ 2.78, so the sample size is 2
				// and the result is about 2000x1500, which scaleDown then brings to 1080 high.
				// Shorter sides up to 2159 give a sample size of 1.
				scale = ((float) height) / MAX_IMAGE_SIDE;
			}
		} else {
			if (width > MAX_IMAGE_SIDE) {
				scale = ((float) width) / MAX_IMAGE_SIDE;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = (int) scale;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeFile(photoPath, options);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		if (!isCancelled() && listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(TData<String> result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(result);
		}

		// The listener is dropped after delivery, so the finished task holds no reference to it.
		listener = null;
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
