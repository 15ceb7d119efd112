/*
 * Pulls the current user's notebooks from the server page by page, starting from the last stored
 * sync time, then reconciles them with the local database and pushes local edits back.
 * syncNoteBooks runs on the background thread. fetchNoteBooks fills a list and updates
 * lastUpdateTime. mergeNoteBooks pairs server and local books by cid through mergeNoteBook, and
 * uploadNoteBook sends locally changed books and applies the server's reply. The static running
 * flag is shared by all instances, so a task started while one is active returns "false" at once;
 * onPostExecute clears the flag. The new sync time is stored per user only when every upload in
 * the pass succeeded.
 */
package com.elnoren.mobile.note.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.util.PrefsUtil;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.ParameterizedTypeImpl;
import com.elnoren.mobile.note.TNoteListData;
import com.elnoren.mobile.note.dao.NoteBookDao;
import com.fanzhou.common.JsonParser;
import com.fanzhou.task.TaskListener;
import com.fanzhou.util.HttpUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 同步笔记本
 *
 */
public class NoteBookSyncTask extends AsyncTask<Void, String, String> {

	/**
	 * Static, so it guards across every instance of the task; it is set in syncNoteBooks and
	 * cleared in onPostExecute on the main thread.
	 */
	private static boolean running = false;

	/**
	 * Key prefix only; the user id is appended so each account keeps its own sync point.
	 */
	private static final String LAST_UPDATE_KEY = "notebook_last_update_time";

	private Context context;
	private NoteBookDao notebookDao;

	/**
	 * Read from preferences in fetchNoteBooks and replaced by the server's value after the last
	 * page. mergeNoteBooks writes it back only if success is still true.
	 */
	private long lastUpdateTime;
	/**
	 * Starts true and is only ever lowered, by uploadNoteBook, so one failed upload keeps the old
	 * sync time for the next pass.
	 */
	private boolean success = true;
	private TaskListener listener;

	public NoteBookSyncTask(Context context) {
		this.context = context;
		notebookDao = NoteBookDao.getInstance(context);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return syncNoteBooks(params);
	}

	/**
	 * Returns the strings "true" or "false", which onPostExecute hands to the listener; a failed
	 * fetch skips merging, so nothing local changes.
	 */
	protected String syncNoteBooks(Void... params) {

		if (running) {
			return "false";
		}
		running = true;

		List<NoteBook> remoteBooks = new ArrayList<NoteBook>();

		boolean isFetched = fetchNoteBooks(remoteBooks);
		if (!isFetched) {
			return "false";
		}
		mergeNoteBooks(remoteBooks);
		return "true";
	}

	/**
	 * 融合
	 * 
	 * @param remoteBooks
	 */
	private void mergeNoteBooks(List<NoteBook> remoteBooks) {

		List<NoteBook> localBooks = notebookDao.findAll();

		for (NoteBook serverBook : remoteBooks) {
			boolean isExists = false;
			if (localBooks != null) {
				for (NoteBook localBook : localBooks) {
					// Books are matched by cid. The matched local book is removed, so after the
					// loop localBooks holds only books the server did not return.
					if (localBook.getCid().equals(serverBook.getCid())) {
						// 合并笔记本
						mergeNoteBook(serverBook, localBook);
						isExists = true;

						localBooks.remove(localBook);
						// The break right after remove stops iterating localBooks, so the loop
						// never continues over the list it just modified.
						break;
					}
				}
			}
			if (!isExists) {
				// 本地不存在:如果服务器被删除：不处理；服务器添加、修改：添加显示
				mergeNoteBook(serverBook, null);
			}
		}
		
		// 上传剩余的本地已修改笔记本
		for (NoteBook noteBook : localBooks) {
			// Any non-zero edit status counts as a local change; status 2 is sent to the server
			// with the delete flag set.
			if (noteBook.getEditStatus() != 0) {
				uploadNoteBook(noteBook);
			}
		}
		// 保存
		if (success) {
			// The key ends with the user id, and the next fetch sends this time so the server
			// returns only newer changes.
			PrefsUtil.put(context, LAST_UPDATE_KEY + AccountManager.getInstance(context).getUserId(),
					Long.valueOf(lastUpdateTime));
		}
	}

	/**
	 * 上传本地笔记本，成功后更新数据库
	 * @param localBook
	 */
	private void uploadNoteBook(NoteBook localBook) {
		String pcid = localBook.getPcid();
		if (TextUtils.isEmpty(pcid)) {
			// An empty parent cid is sent as "0".
			pcid = "0";
		}
		String res = HttpUtils.getContent(ApiUrls.getNoteBookUploadUrl(context, localBook.getCid(),
				localBook.getName(), pcid, localBook.getOpenedState(), localBook.getTop(),
				localBook.getSort(), 
				localBook.getEditStatus() == 2,
				localBook.getFriendsGroupIds(), localBook.getCircleGroupIds(), 
				localBook.getVersion()));

		// An empty response marks the pass as failed and leaves the local book unchanged.
		if (TextUtils.isEmpty(res)) {
			success = false;
			return;
		}

		boolean failed;
		try {
			JSONObject json = new JSONObject(res);
			int result = json.optInt("result", 0);
			if (result == 1) {
				json = json.optJSONObject("data");
				String action = json.optString("action");
				// With result 1, the data action decides the outcome. Empty means accepted: the
				// server's version and update time are copied in and the edit status is cleared.
				// "update" saves the server copy, and "delete" drops the local book.
				if (TextUtils.isEmpty(action)) {
					// 成功
					JSONObject notebook = json.optJSONObject("notebook");
					int updateVersion = notebook.optInt("version");
					long updateTime = notebook.optLong("updateTime");
					localBook.setVersion(updateVersion);
					localBook.setUpdateTime(updateTime);
					localBook.setEditStatus(0);
					notebookDao.save(localBook);

				} else if ("update".equals(action)) {
					String noteBookStr = json.optString("notebook");
					NoteBook updateNoteBook = JsonParser.getInstance().fromJson(noteBookStr, NoteBook.class);
					if (updateNoteBook != null
							&& !TextUtils.isEmpty(updateNoteBook.getCid())) {
						notebookDao.save(updateNoteBook);
					}

				} else if ("delete".equals(action)) {
					// 删除本地笔记本
					notebookDao.delete(localBook);
				}
				failed = false;
			} else {
				json.optString("errorMsg");
				failed = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			failed = true;
		}
		// Combined with the earlier value, so a later successful upload cannot hide an earlier
		// failure.
		success = success && !failed;
	}

	/**
	 * 合并服务器和本地笔记本
	 * 
	 * @param serverBook
	 * @param localBook
	 */
	private void mergeNoteBook(NoteBook serverBook, NoteBook localBook) {
		if (serverBook == null) {
			return;
		}

		// A deleted server book removes its local match; when there is no match there is nothing
		// to do.
		if (serverBook.getDeleted() == 1) {
			// 服务器笔记本已删除：本地笔记本存在则直接删除
			if (localBook != null) {
				notebookDao.delete(localBook);
			} else {
				// 如果本地不存在，则不处理
			}
		} else {
			if (localBook == null) {
				// 本地不存在，服务器笔记本添加，则添加嘛
				notebookDao.save(serverBook);
			} else {
				// 本地存在，服务器修改
				// 服务器修改时分两种情况：
				// 1、不冲突，本地未修改，则根据服务器版本判断，如果服务器版本比本地高，则更新本地；
				// 2、冲突时，上传本地笔记本到服务器，然后根据返回结果更新本地数据库
				if (localBook.getEditStatus() == 0) {
					// 本地未修改,比较版本
					if (serverBook.getVersion() > localBook.getVersion()) {
						// The local book is unchanged and older, so the server copy, carrying the
						// local cid, overwrites it.
						serverBook.setCid(localBook.getCid());
						notebookDao.save(serverBook);
					} else {
						// 本地版本不低于服务器，不处理
					}
				} else {
					// 本地数据已变
					uploadNoteBook(localBook);
				}
			}
		}
	}

	/**
	 * 获取服务器所有笔记本，只有在api接口请求都成功时才保存，有一个接口失败，则全部不更新笔记本
	 * 
	 * @param notebooks
	 * @return
	 */
	private boolean fetchNoteBooks(List<NoteBook> notebooks) {
		// The caller's list is cleared first, so it holds only pages fetched in this call, and it
		// may be partly filled when false is returned.
		notebooks.clear();

		// Defaults to 0 when no time was stored, which requests the whole list.
		lastUpdateTime = (Long) PrefsUtil.get(context, LAST_UPDATE_KEY + AccountManager.getInstance(context).getUserId(),
				Long.valueOf(0));

		boolean isSuccess = false;
		boolean isHasNext = true;
		int page = 1; // 页码
		int size = 20; // 每页总数

		while (isHasNext) {
			// 循环加载，直到所有笔记本加载完成
			String url = ApiUrls.getNoteBookListUrl(context, "" + lastUpdateTime,
					"" + page, "" + size);
			String res = HttpUtils.getContent(url);
			if (TextUtils.isEmpty(res)) {
				break;
			}

			try {
				JSONObject json = new JSONObject(res);
				int result = json.optInt("result", 0);
				if (result == 0) {
					isSuccess = false;
				}

				// Built at run time because TNoteListData<NoteBook> cannot be passed to the JSON
				// parser as a class literal.
				ParameterizedType listType = makeParameterizedType(TNoteListData.class,
						NoteBook.class);
				TNoteListData<NoteBook> listData = (TNoteListData<NoteBook>) JsonParser.getInstance().fromJson(
						json.optString("data"), listType);
				if (listData == null) {
					isSuccess = false;
					break;
				}
				List<NoteBook> noteList = listData.getList();
				if (noteList != null) {
					notebooks.addAll(noteList);
				}
				
				page = listData.getPage();
				// Example: with size 20 and pageCount 3, server page 2 gives 40 < 60, so page 3 is
				// requested. On page 3, 60 == 60 ends the loop, stores the server's lastUpdateTime
				// and sets isSuccess.
				int nowCounts = page*size;
				int totalCounts = listData.getPageCount() * size;
				if (nowCounts < totalCounts) {
					// 继续下一页加载
					isHasNext = true;
					page++;
				} else if (nowCounts == totalCounts) {
					isHasNext = false;
					// lastUpdateTime用于标识下次笔记同步的开始时间
					lastUpdateTime = listData.getLastUpdateTime();
					isSuccess = true;
				} else {
					// A page beyond pageCount also ends the loop; isSuccess is still false here,
					// so no new time is recorded.
					isHasNext = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				isSuccess = false;
				break;
			}
		}
		return isSuccess;
	}

	static ParameterizedType makeParameterizedType(final Class<?> raw,
			final Type... typeArguments) {
		// Wraps the raw class and its type arguments as a ParameterizedType for the parser.
		return new ParameterizedTypeImpl(typeArguments, raw);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		if (!isCancelled() && listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(result);
		}

		// The listener is dropped after it runs, so the finished task holds no reference to it.
		running = false;
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public boolean isRunning() {
		return running;
	}

}
