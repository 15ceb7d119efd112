/*
 * Runs a two-way note sync as an AsyncTask. The background step checks network and login, then
 * pages through the server's note-version list starting from the stored last update time. It then
 * uploads local notes marked as edited, fetches missing or newer notes in batches of 20 cids, and
 * saves them along with their images. The syncSuccess field is ANDed across all of these steps and
 * decides whether the new sync time is stored. Sticky NoteSyncStartEvent and NoteSyncResultEvent
 * events on the EventBus mark the start and end of a run. Image files are fetched by
 * ImageDownloadTask threads, which are not waited for.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.note.event.NoteSyncResultEvent;
import com.elnoren.mobile.note.event.NoteSyncStartEvent;
import com.elnoren.mobile.note.ui.NoteConstants;
import com.elnoren.mobile.util.MultipartEntity2;
import com.elnoren.mobile.util.PrefsUtil;
import com.elnoren.video.util.Logger2;
import com.fanzhou.common.JsonParser;
import com.fanzhou.storage.FileUtils;
import com.fanzhou.to.TListData;
import com.fanzhou.util.BitmapUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.QueryUtils;
import com.fanzhou.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteSyncTask extends AsyncTask {
    /**
     * Besides this class, ImageDownloadTask reads this Context, and runSync also uses it as its
     * lock object.
     */
    Context context;
    public final static String COMMIT_NOTEBOOK_TYPE = "type_commit_notebook";
    public final static String COMMIT_NOTE_TYPE = "type_commit_note";
    private com.elnoren.mobile.note.dao.NoteDao noteDao;
    private com.elnoren.mobile.note.dao.NoteBookDao notebookDao;
    private com.elnoren.mobile.note.dao.NoteImageDao noteImageDao;
    public static boolean isSyncing = false;
    /**
     * Pixel limit for the shorter side of an uploaded image that is re-encoded, used by
     * decodeSampledBitmap and scaleBitmap.
     */
    private final static int MAX_IMAGE_SIZE = 1080;
    /**
     * Starts true and is only ever ANDed with step results, so one failure anywhere in the run
     * keeps it false. An AsyncTask instance executes once, so this field is never reset.
     */
    private boolean syncSuccess = true;
    /**
     * The current account uid is appended to this prefix, so each account keeps its own sync
     * point.
     */
    private final static String LAST_UPDATE_TIME_KEY = "note_last_update_time";

    @Override
    protected Object doInBackground(Object[] objects) {
        // The return value is the string "true" or "false" that checkSyncAllowed produces.
        String[] infos = (String[]) objects;
        return runSync(infos);
    }

    @Override
    protected void onPostExecute(Object object) {
        String result = (String) object;
        showResult(result);
    }

    /**
     * 构造函数.
     * 获取笔记、图片及笔记本的数据库访问对象
     */
    public NoteSyncTask(Context context) {
        this.context = context;
        this.noteDao = com.elnoren.mobile.note.dao.NoteDao.getInstance(context);
        this.noteImageDao = com.elnoren.mobile.note.dao.NoteImageDao.getInstance(context);
        this.notebookDao = com.elnoren.mobile.note.dao.NoteBookDao.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        // Posted as sticky so that a subscriber registering after the start still sees that a sync
        // is running. showResult removes it.
        EventBus.getDefault().postSticky(new NoteSyncStartEvent(System.currentTimeMillis()));

    }

    /**
     * 同步
     *
     * @return 是否已更新, "true"/"false"
     */
    protected String runSync(String[] infos) {
        // Holding the Context's monitor means two tasks built with the same Context cannot sync at
        // the same time; the second one waits until the first returns.
        synchronized (context) {
            return checkSyncAllowed();
        }
    }

    /**
     * 同步完成返回结果显示
     */
    protected void showResult(String result) {
        if (StringUtils.isEmpty(result)) {
            Logger2.log("结果异常");
        } else {
            Logger2.log(result);
        }
        // Only the exact string "true" counts as success, so null and "false" both report failure.
        NoteSyncResultEvent noteSyncResultEvent = new NoteSyncResultEvent(null, System.currentTimeMillis(), "true".equals(result));
        EventBus.getDefault().postSticky(noteSyncResultEvent);
        // The start event is removed only after the result is posted, so the result is left as the
        // last sticky sync state.
        EventBus.getDefault().removeStickyEvent(NoteSyncStartEvent.class);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 检查同步是否可行
     */
    private String checkSyncAllowed() {
        // 检查网络是否可用
        if (!HttpUtils.isNetworkAvailable(context)) {
            return "false";
        }

        String uid = ApiUrls.getCurrentUid(context);
        // 检查登录
        if (TextUtils.isEmpty(uid) || "guest".equals(uid)) {
            return "false";
        }

        return pullNotes() ? "true" : "false";
    }

    /**
     * 对服务器下载回来的列表进行过滤
     * 过滤掉本地待上传的笔记、已删除的笔记
     * 及本地版本不低于服务端的笔记
     *
     * @param versionNotes
     * @param localNotes
     * @return 需要去服务器下载的笔记cid
     */
    private List<String> collectMissingCids(List<NoteVersion> versionNotes, List<Note> localNotes) {
        // Besides filtering, this removes entries from versionNotes in place and deletes local
        // rows for notes that the server marks as deleted.
        List<String> result = new ArrayList<>();
        for (int i = 0; i < versionNotes.size(); i++) {
            boolean isLocal = false;
            NoteVersion version = versionNotes.get(i);
            for (Note note : localNotes) {
                // A note with local edits is never downloaded; the local copy is uploaded instead.
                // Unedited local notes go on to the version check below.
                if (note.getEditStatus() != 0 && TextUtils.equals(version.getNoteCid(), note.getCid())) {
                    versionNotes.remove(version);
                    isLocal = true;
                    // Removing the current element shifts the rest left, so i is stepped back to
                    // visit the element that now sits at index i. For example, with [A, B] where A
                    // is edited locally, A is removed, i becomes -1 and then 0, and B is checked
                    // next.
                    i--;
                    break;
                }
            }
            if (!isLocal) {
                // Only unedited local notes reach this branch. An edited note that the server has
                // deleted is left for uploadNote to send.
                if (version.getDeleted() == 1) {
                    versionNotes.remove(version);
                    i--;
                    Note deleteNote = noteDao.getByCid(version.getNoteCid());
                    if (deleteNote != null) {
                        noteDao.delete(deleteNote);
                    }
                } else {
                    result.add(version.getNoteCid());
                }
            }
        }

        // 本地数据库中已存在的待下载笔记
        List<Note> localNotes2 = noteDao.getByCids(result);
        // One query fetches the local rows for all candidate cids, so the version comparison below
        // needs no lookup per note.
        if (!localNotes2.isEmpty()) {
            for (int j = 0; j < versionNotes.size(); j++) {
                NoteVersion version2 = versionNotes.get(j);
                for (Note note2 : localNotes2) {
                    if (TextUtils.equals(version2.getNoteCid(), note2.getCid())) {
                        // For example, server version 3 against local version 3 is dropped, while
                        // server version 4 against local version 3 stays in the result and is
                        // downloaded.
                        if (version2.getVersion() <= note2.getVersion()) {
                            // 跳过版本号小于或等于已下载的
                            versionNotes.remove(version2);
                            result.remove(version2.getNoteCid());
                            j--;
                        }
                        // The inner search stops at the first local row with this cid, whether or
                        // not the entry was dropped.
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 保存笔记到数据库并下载图片
     *
     * @param note 下载回来的笔记
     */
    private void saveNote(Note note) {
        if (note != null) {
            noteDao.save(note);
            cacheNoteImages(note);
        }
    }

    /**
     * The sync point sent with the version query. It is loaded from preferences when pullNotes
     * starts and is replaced by the server's value only after the last page is read.
     */
    private long lastUpdateTime;

    /**
     * 从服务器拉取笔记
     */
    private boolean pullNotes() {
        // 1.获取本地已有笔记
        List<Note> localNotes = noteDao.getAllNotes();
        List<String> downloadCids = new ArrayList<>();

        boolean result = false;
        // Falls back to 0 when no sync time has been stored for this uid.
        lastUpdateTime = (Long) PrefsUtil.get(context, LAST_UPDATE_TIME_KEY + AccountManager.getInstance(context).getUid(), 0L);
        int page = 1;
        boolean hasMore = true;
        while (hasMore) {
            // Asks for pages of up to 500 version entries each, starting from page 1.
            String queryUrl = ApiUrls.getNoteVersionsUrl(context, lastUpdateTime + "", page + "", "500");
            String jsonStr = HttpUtils.getContent(queryUrl);
            try {
                if (TextUtils.isEmpty(jsonStr)) {
                    result = false;
                }
                JSONObject json = new JSONObject(jsonStr);
                // A result of 0, or a missing result field, ends paging and marks the pull as
                // failed.
                if (json.optInt("result", 0) == 0) {
                    result = false;
                    hasMore = false;
                    break;
                }
                // Builds the type TNoteListData<NoteVersion> at runtime so JsonParser can fill the
                // list with NoteVersion objects.
                ParameterizedType type = newParameterizedType(TNoteListData.class, NoteVersion.class);
                TNoteListData data = (TNoteListData) JsonParser.getInstance().fromJson(json.optString("data"), type);
                if (data == null) {
                    result = false; // 列表为空退出
                }
                if (data.getList() != null) {
                    // Every page is filtered against the same local note list read before paging
                    // began. The cids that survive accumulate for the download step.
                    List<String> cids = collectMissingCids(data.getList(), localNotes);
                    if (!cids.isEmpty()) {
                        downloadCids.addAll(cids);
                    }
                }

                // The page number reported by the server replaces the local counter. On page 1 of
                // 3 the loop asks for page 2. On page 3 of 3 it stops and takes the server's
                // lastUpdateTime. If page 1 comes back with a pageCount of 0, it stops with result
                // still false.
                page = data.getPage();
                int pageCount = data.getPageCount();
                if (page < pageCount) {
                    hasMore = true;
                    page++;
                } else if (page == pageCount) {
                    hasMore = false;
                    lastUpdateTime = data.getLastUpdateTime();
                    result = true;
                } else {
                    hasMore = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
                hasMore = false;
            }
        }
        syncSuccess = syncSuccess && result;

        //---------------上传----------------------------
        for (Note note : localNotes) {
            uploadNote(note);
        }

        //---------------------下载-------------
        fetchNotesInBatches(downloadCids);
        // The sync point moves only when the pull, every upload and every batch succeeded.
        // Otherwise the next run asks for versions from the old time again.
        if (syncSuccess) {
            PrefsUtil.put(context, LAST_UPDATE_TIME_KEY + AccountManager.getInstance(context).getUid(), lastUpdateTime);
        }
        return syncSuccess;
    }


    private void fetchNotesInBatches(List<String> cids) {
        List<String> cidsList = new ArrayList<>();

        int pageSize = 20;
        int total = cids.size();
        // Ceiling division. For example, 45 cids give 3 batches covering indices 0–19, 20–39 and
        // 40–44.
        int page = total % pageSize == 0 ? total / pageSize : total / pageSize + 1;
        for (int i = 0; i < page; i++) {
            // End index of batch i, capped at total. For 45 cids, batch 2 ends at 45 rather than
            // 60.
            int htmlPageSize = i * pageSize + pageSize > total ? total : i * pageSize + pageSize;
            String handledCids = "";
            for (int j = i * pageSize; j < htmlPageSize; j++) {
                // Each cid is followed by a comma, so a batch string looks like "a,b,".
                handledCids += cids.get(j) + ",";
            }
            // An empty cid list gives 0 batches, so no request is made.
            if (!TextUtils.isEmpty(handledCids)) {
                cidsList.add(handledCids);
            }
        }

        for (String noteCids : cidsList) {
            fetchNoteBatch(noteCids);
        }
    }

    private void fetchNoteBatch(String cids) {
        // The URL carries fixed paging arguments, and the cids to fetch go in the noteCids POST
        // field.
        String getNotesUrl = ApiUrls.getNotesUrl(context, "", "", 1, 20, 1000);
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("noteCids", cids));

        String html;
        try {
            html = HttpUtils.post(getNotesUrl, nameValuePairs);
        } catch (Exception e) {
            // A failed request is treated like an empty response and marks the sync as failed.
            html = null;
        }
        if (TextUtils.isEmpty(html)) {
            syncSuccess = false;
        } else {
            boolean result = true;
            try {
                JSONObject json = new JSONObject(html);
                if (json.optInt("result", 0) == 0) {
                    syncSuccess = false;
                    return;
                }
                ParameterizedType type = newParameterizedType(TListData.class, Note.class);
                TListData data = (TListData) JsonParser.getInstance().fromJson(json.optString("data"), type);
                // A missing data object returns without marking the sync as failed.
                if (data == null) {
                    return;
                }
                List<Note> notes = data.getList();
                for (Note note : notes) {
                    saveNote(note);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = false;
            }

            syncSuccess = syncSuccess && result;
        }
    }

    /**
     * Sends one note to the upload endpoint as a multipart POST. Ids, version, notebook, top, sort
     * and the delete flag go in the query string; title, content, attachment and images go in the
     * body. Edit status 0 or 5 skips the note. Status 2 sends only uid, cid and delete=1. The
     * server's response then updates, replaces or deletes the local row.
     */
    private void uploadNote(Note note) {
        String url;
        int deleteNote = note.getEditStatus();
        if (deleteNote == 5 || deleteNote == 0) {
            return;
        }
        boolean result = false;
        String cid = note.getCid();
        // A note still carrying the placeholder local cid is never uploaded.
        if (cid.equals(NoteConstants.LOCAL_NOTE_CID)) {
            return;
        }
        if (AccountManager.getInstance(context).isLoggedOut()) {
            return;
        }
        String uid = ApiUrls.getCurrentUid(context);
        String notebookCid = note.getNotebookCid();
        String title = note.getTitle();
        String content = note.getContent();
        int top = note.getTop();
        // The image list is derived by ContentItems from the note's content text.
        ContentItems items = new ContentItems(context);
        items.setContentText(note.getContent());
        List<NoteImage> images = items.getNoteImages();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        // Connection timeout of 18 s and socket read timeout of 30 s, both in milliseconds.
        final int connectTimeOut = 18000;
        final int socketTimeOut = 30000;
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeOut);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeOut);
        HttpProtocolParams.setUserAgent(httpParams, HttpUtils.USER_AGENT);
        HttpContext localContext = new BasicHttpContext();
        url = ApiUrls.getNoteUploadUrl();
        MultipartEntity2 entity = new MultipartEntity2(new UploadProgressListener(this));
        List<String> keyList = new ArrayList<>();
        List<String> valueList = new ArrayList<>();
        if (!StringUtils.isEmpty(uid)) {
            keyList.add("uid");
            valueList.add(uid);
        }
        if (!StringUtils.isEmpty(cid)) {
            keyList.add("cid");
            valueList.add(cid);
        }

        if (deleteNote != 2) {
            //发表所需参数
            keyList.add("version");
            valueList.add(note.getVersion() + "");
            String publishNotebookCid;
            if (!StringUtils.isEmpty(notebookCid)) {
                keyList.add("notebookCid");
                valueList.add(notebookCid);
            } else {
                keyList.add("notebookCid");
                // A note without a notebook is sent with notebookCid "0".
                publishNotebookCid = "0";
                valueList.add(publishNotebookCid);
            }

            if (!StringUtils.isEmpty(title)) {
                // Title, content and attachment parts are always present; empty values are sent as
                // "".
                entity.addPart("title", toStringBody(title));
            } else {
                entity.addPart("title", toStringBody(""));
            }
            if (!StringUtils.isEmpty(content)) {
                entity.addPart("content", toStringBody(content));
            } else {
                entity.addPart("content", toStringBody(""));
            }

            if (note.getAttachments() != null) {
                entity.addPart("attachment", toStringBody(note.getAttachments()));
            } else {
                entity.addPart("attachment", toStringBody(""));
            }

            keyList.add("top");
            valueList.add(top + "");
            keyList.add("sort");
            valueList.add(note.getSort() + "");
        }
        // The delete flag is "1" only for edit status 2.
        String deleteFlag = note.getEditStatus() == 2 ? "1" : "0";

        keyList.add("delete");
        valueList.add(deleteFlag);
        String[] keys = keyList.toArray(new String[keyList.size()]);
        Object[] values = valueList.toArray(new Object[valueList.size()]);
        String urlParams = QueryUtils.buildQuery(keys, values);
        // The query string built from the key and value lists is appended directly to the upload
        // URL.
        url = url + urlParams;


        HttpPost httppost = new HttpPost(url);
        HttpUtils.prepareRequest(httppost);
        try {
            // Reuses the cookie that the WebView cookie store holds for this URL.
            String cookie = CookieManager.getInstance().getCookie(url);
            httppost.addHeader("Cookie", cookie);

            int curPhoto = 0;
            if (deleteNote != 2) {
                List<NoteImage> unuploadImages = new ArrayList<>();

                // 已上传图片的code与url映射
                JSONObject imgMappingMap = null;
                // Images that already have a server URL are sent as a JSON map from code to URL in
                // files_url. Images without one are queued for file upload. For example, images X
                // (with URL) and Y (without) give files_url {"X": url} and one queued file for Y.
                if (images != null && images.size() > 0) {
                    imgMappingMap = new JSONObject();
                    for (NoteImage img : images) {
                        if (TextUtils.isEmpty(img.getImgUrl())) {
                            unuploadImages.add(img);
                        } else {
                            imgMappingMap.put(img.getCode(), img.getImgUrl());
                        }
                    }
                    entity.addPart("files_url", toStringBody(imgMappingMap.toString()));
                }

                // Takes from the head of the queue until it is empty. Each image that yields a
                // body is added as another "files" part.
                while (unuploadImages.size() > 0) {
                    // 上传相册图片
                    NoteImage image = unuploadImages.get(0);

                    unuploadImages.remove(0);

                    // Images with neither a server URL nor a local path are dropped from the
                    // upload.
                    if (TextUtils.isEmpty(image.getLocalPath())) {
                        continue;
                    }
                    ContentBody photoBody = null;
                    // Originals are sent as the file itself. Any other image is decoded, scaled
                    // and re-encoded by buildImageBody, and is skipped if that returns null.
                    if (image.isUploadOriginal()) {
                        entity.addPart("files", new FileBody(new File(image.getLocalPath())));
                    } else {
                        photoBody = buildImageBody(image.getCode(), image.getLocalPath());
                    }
                    if (photoBody != null) {
                        entity.addPart("files", photoBody);
                        curPhoto++;
                    }
                }

            }
            httppost.setEntity(entity);

            HttpResponse response = httpClient.execute(httppost, localContext);

            StatusLine stsline = response.getStatusLine();
            int status = response.getStatusLine().getStatusCode();
            // Any non-200 status leaves result false and is logged below.
            if (status == HttpStatus.SC_OK) {
                String resultStr = EntityUtils.toString(response.getEntity());
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                JSONObject json = new JSONObject(resultStr);
                if (json.optInt("result", 0) == 1) {
                    JSONObject notejson = json.optJSONObject("data");
                    String actionType = notejson.optString("action");
                    // An empty action means the edit was accepted. The local note takes the
                    // server's version and update time, and edit status 0 stops it from being
                    // uploaded again. Images listed in the response are fetched.
                    if (TextUtils.isEmpty(actionType)) {//编辑
                        int newVersion = notejson.optInt("version");
                        long t = notejson.optLong("updateTime");
                        note.setVersion(newVersion);
                        note.setUpdateTime(t);
                        note.setEditStatus(0);
                        downloadImages(notejson.optJSONArray("imgs"));
                        noteDao.save(note);
                    } else if ("update".equals(actionType)) {//数据不同步返回来更新服务端数据
                        String noteStr = notejson.optString("note");
                        // The server's copy replaces the local note and its images are cached.
                        Note updateNote = JsonParser.getInstance().fromJson(noteStr, Note.class);
                        if (updateNote != null && !TextUtils.isEmpty(updateNote.getCid())) {
                            saveNote(updateNote);
                        }
                    } else if ("delete".equals(actionType)) {//删除
                        noteDao.delete(note);
                    } else if ("check".equals(actionType)) {//检测关联的笔记本
                        // The local note is removed only if its notebook no longer exists locally.
                        String nCid = note.getNotebookCid();
                        boolean onLocal = notebookDao.exists(nCid);
                        if (!onLocal) {
                            noteDao.delete(note);
                        }
                    }
                    // Any response with result 1 counts as success, whichever action it carries.
                    result = true;
                } else {
                    String errorMsg = json.optString("errorMsg");
                }
            }
            if (status != HttpStatus.SC_OK) {
                Logger2.log(getClass().toString(), "url:" + url + " status:" + stsline);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            httppost.abort();
        } catch (IOException e) {
            e.printStackTrace();
            httppost.abort();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Each call creates its own client, and its connections are closed here whether the
            // request succeeded or not.
            httpClient.getConnectionManager().shutdown();
        }

        syncSuccess = syncSuccess && result;
    }

    /**
     * Parses each entry of the response's imgs array into a NoteImage and passes it through
     * resolveImage. It starts a download thread only for the images that resolveImage returns.
     */
    private void downloadImages(JSONArray notejsonarray) {
        if (notejsonarray == null || notejsonarray.length() == 0) {
            return;
        }
        List<NoteImage> images = new ArrayList<>();
        JSONObject imgjson;
        for (int i = 0; i < notejsonarray.length(); i++) {
            imgjson = notejsonarray.optJSONObject(i);
            NoteImage img = resolveImage(JsonParser.getInstance().fromJson(imgjson.toString(), NoteImage.class));
            if (img != null) {
                images.add(img);
            }
        }
        for (NoteImage img : images) {
            downloadImageAsync(img);
        }
    }

    /**
     * Lets JsonParser see a generic type such as TListData<Note> that cannot be written as a class
     * literal.
     */
    static ParameterizedType newParameterizedType(Class rawType, Type... actualTypeArgs) {
        return new ParameterizedTypeImpl(actualTypeArgs, rawType);
    }

    /**
     * 获取笔记中是否包含未上传成功的图片
     *
     * @param note
     * @return true或false
     */
    public boolean hasUnuploadedImages(Note note) {
        // An image with no server URL counts as not yet uploaded.
        List<NoteImage> images = note.getAllImgsFromContent(context);

        if (images != null) {
            for (NoteImage image : images) {
                if (TextUtils.isEmpty(image.getImgUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records each image and its cache path via resolveImage, then downloads those still lacking a cached file.
     */
    public void cacheNoteImages(Note note) {
        if (note == null) {
            return;
        }
        List<NoteImage> images = note.getImgs();
        if (images == null) {
            return;
        }
        // All images are resolved, and their database rows written, on this thread before any
        // download thread starts.
        List<NoteImage> saveImages = new ArrayList<>();
        for (NoteImage img : images) {
            NoteImage savedImg = resolveImage(img);
            if (savedImg != null) {
                saveImages.add(savedImg);
            }
        }
        for (NoteImage img : saveImages) {
            downloadImageAsync(img);
        }
    }

    /**
     * 检查及更新图片信息
     */
    private NoteImage resolveImage(NoteImage img) {
        // Returns null when there is nothing to download: the input has no code, its known local
        // file exists, or its cache file exists. Otherwise it returns the image with its cache
        // path set and saved.
        if (img == null || TextUtils.isEmpty(img.getCode())) {
            return null;
        }
        NoteImage existImage = noteImageDao.getByCode(img.getCode());
        if (existImage != null) {
            // A different URL for a known code saves the new record but keeps the old local path.
            // The same URL reuses the stored record.
            if (!img.getImgUrl().equals(existImage.getImgUrl())) {
                img.setLocalPath(existImage.getLocalPath());
                noteImageDao.save(img);
            } else {
                img = existImage;
            }
            String localpath = img.getLocalPath();
            if (TextUtils.isEmpty(localpath)) {
                //无本地图片
            } else {
                File localFile = new File(localpath);
                if (localFile.isFile()) {
                    return null;
                }
            }
        }
        // The local path is always reset to the cache path derived from the URL, which is the same
        // path ImageDownloadTask writes to.
        String localFilePath = FileUtils.getCachePath(img.getImgUrl());
        img.setLocalPath(localFilePath);
        File localFile = new File(localFilePath);
        noteImageDao.save(img);
        if (localFile.isFile()) {
            return null;
        } else {
            return img;
        }
    }

    private void downloadImageAsync(NoteImage img) {
        Runnable downloadRunnable = new ImageDownloadTask(this, img);
        // One unjoined thread per image, so downloads can still be running after the task reports
        // its result.
        Thread thread = new Thread(downloadRunnable);
        thread.start();
    }

    private ContentBody toStringBody(String body) {
        ContentBody bd = null;
        try {
            bd = new StringBody(body, Charset.forName("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bd;
    }

    /**
     * Returns a JPEG body named after the image code, or null when decoding runs out of memory or
     * yields no bitmap.
     */
    private ContentBody buildImageBody(String imageName, String imagePath) {
        ContentBody photoBody = null;
        Bitmap bitmap = null;
        try {
            bitmap = decodeSampledBitmap(imagePath);
        } catch (OutOfMemoryError e) {
            Logger2.log("TopicUploadTask", "out of memory");
            System.gc();
            return photoBody;
        }
        bitmap = scaleBitmap(bitmap);
        if (bitmap != null) {
            ByteArrayOutputStream byoutputr = compressToJpeg(bitmap);
            photoBody = new ByteArrayBody(byoutputr.toByteArray(), imageName);
            // The bytes were copied into the body, so the bitmap is no longer needed and is freed
            // at once.
            bitmap.recycle();
            try {
                byoutputr.flush();
                byoutputr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.gc();
        }
        return photoBody;
    }

    /**
     * The first decode reads only the dimensions. The sample size is then the shorter side divided
     * by 1080 using integer division. For example, 4000×3000 gives 3000/1080 = 2, so the image
     * decodes at 2000×1500, and scaleBitmap then brings the shorter side down to 1080.
     */
    public Bitmap decodeSampledBitmap(String path) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int size = 1;


        if (height < width) {
            size = height > MAX_IMAGE_SIZE ? height / MAX_IMAGE_SIZE : 1;
        } else {
            size = width > MAX_IMAGE_SIZE ? width / MAX_IMAGE_SIZE : 1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = size;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * If the shorter side is above 1080, it is scaled to 1080 by BitmapUtils. Square images take
     * the width branch. Smaller bitmaps are returned as they are.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        final int maxSize = MAX_IMAGE_SIZE;
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (height < width) {
            if (height > maxSize) {
                bitmap = BitmapUtils.scaleToHeight(bitmap, maxSize);
            }
        } else {
            if (width > maxSize) {
                bitmap = BitmapUtils.scaleToWidth(bitmap, maxSize);
            }
        }
        return bitmap;
    }

    private ByteArrayOutputStream compressToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream byoutputr = new ByteArrayOutputStream();
        // JPEG quality of 60 on a 0–100 scale.
        int quality = 60;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byoutputr);
        return byoutputr;
    }
}
