/*
 * Runs a group request on a background thread and notifies an optional listener before and after
 * it. The first execute argument is the URL; it is fetched with the stored name-value parameters,
 * and the JSON is parsed into a Response<Group>. An unparseable reply becomes a failed response
 * that carries a localized message. Call setListener and setParams before execute so that the task
 * sees them.
 */
package com.elnoren.mobile.group;

import android.content.Context;

import com.elnoren.mobile.R;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskListener;
import com.fanzhou.util.HttpUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class GroupRequestTask extends MyAsyncTask {

	private List<NameValuePair> params;
	private Context context;
	private TaskListener taskListener;

	public GroupRequestTask(Context context, List<NameValuePair> params) {
		this.context = context;
		this.params = params;
	}

	public void setListener(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

	@Override
	protected void onPreExecute() { 
		super.onPreExecute();
		if(taskListener != null){
			taskListener.onPreExecute();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The varargs arrive as Object[] and are copied into a String[] so that requestGroup can
		// treat them as URLs; a non-string argument makes the copy throw ArrayStoreException.
		return requestGroup(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	protected Response<Group> requestGroup(String... uri) {
		if (uri != null && uri.length > 0) {
			String jsonStr = HttpUtils.requestString(uri[0], params);
			Response<Group> response = GroupParser.parseResponse(jsonStr);
			if (response == null) {
				response = new Response<Group>();
				response.setResult(false);
				// The fallback message tells a bad or empty reply with the network up apart from
				// having no network at all.
				if (HttpUtils.isNetworkAvailable(context)) {
					response.setMsg(context.getString(R.string.message_add_user_error));
				} else {
					response.setMsg(context.getString(R.string.message_no_network));
				}
			}
			return response;
		} else {
			throw new NullPointerException("Task's url should not be null");
		}
	}

    @Override
    protected void onPostExecute(Object result) {
        onPostExecute((Response<Group>)result);
    }

	protected void onPostExecute(Response<Group> result) {
		super.onPostExecute(result);
		if (taskListener != null) {
			taskListener.onPostExecute(result);
		}
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

}
