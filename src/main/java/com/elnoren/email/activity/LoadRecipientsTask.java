/*
 * Fills the compose screen's recipient suggestions. The background step reads the cached recipient
 * JSON through MailCountManager and parses it. The post-execute step turns each JSON object into a
 * Recipient in the activity's array and then calls applyRecipients. When nothing usable is cached,
 * the list comes from the bundled local user file instead, and a non-empty cached list is written
 * back to the cache.
 */
package com.elnoren.email.activity;

import android.text.TextUtils;
import android.util.Log;

import com.elnoren.email.bean.Recipient;
import com.elnoren.email.manager.MailCountManager;
import com.elnoren.email.utils.AsyncLoadTask;
import com.elnoren.email.utils.LocalUserFileReader;
import com.elnoren.email.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadRecipientsTask extends AsyncLoadTask {
    final EditEmailActivity activity;

    LoadRecipientsTask(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object jsonArray) {
        onRecipientsLoaded((JSONArray) jsonArray);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCachedRecipients((Void[]) params);
    }

    public void onRecipientsLoaded(JSONArray recipientsArray){
        String emailInfo;
        JSONObject recipientObject;
        Recipient recipient;
        // Null covers a cancelled task, an empty cache and unparseable JSON, and all of them take
        // the local-file branch.
        if (recipientsArray != null && recipientsArray.length() > 0) {
            emailInfo = "Study Email Data:" + recipientsArray.toString();
            LogUtil.log("EditEmailActivity.class", emailInfo);
            // The array is sized to the JSON length, so entries lacking a "name" key or failing to
            // parse stay null.
            activity.recipients = new Recipient[recipientsArray.length()];
            for (int i = 0; i < recipientsArray.length(); i++) {
                try {
                    recipientObject = recipientsArray.getJSONObject(i);
                    recipient = new Recipient();
                    // Only objects with a name are kept. The other three keys must also be
                    // present, or getString throws JSONException and that slot is left null.
                    if (recipientObject.has("name")) {
                        recipient.setName(recipientObject.getString("name"));
                        recipient.setSimplepinyin(recipientObject
                                .getString("simplepinyin"));
                        recipient.setEmail(recipientObject.getString("email"));
                        recipient.setFullpinyin(recipientObject
                                .getString("fullpinyin"));
                        activity.recipients[i] = recipient;
                    }
                } catch (JSONException e) {
                    LogUtil.log("EditEmailActivity.class", Log.getStackTraceString(e));
                }
            }
            // Writes the loaded JSON back to the cache unchanged.
            MailCountManager.getInstance().saveRecipients(activity, recipientsArray.toString());
            activity.applyRecipients();
        } else {
            // no cached data: fall back to the bundled local user list
            LogUtil.log("EditEmailActivity.class", "Local User.txt");
            JSONArray localRecipients = LocalUserFileReader.readLocalUsers(activity);
            activity.recipients = new Recipient[localRecipients.length()];
            for (int i = 0; i < localRecipients.length(); i++) {
                try {
                    recipientObject = localRecipients.getJSONObject(i);
                    // Every local entry needs all four keys; a missing key leaves that slot null.
                    recipient = new Recipient(recipientObject.getString("name"),
                            recipientObject.getString("email"),
                            recipientObject.getString("fullpinyin"),
                            recipientObject.getString("simplepinyin"));
                    activity.recipients[i] = recipient;
                } catch (JSONException e) {
                    LogUtil.log("EditEmailActivity.class", Log.getStackTraceString(e));
                }
            }
            activity.applyRecipients();
        }
    }

    protected JSONArray loadCachedRecipients(Void... params) {
        // A cancelled task skips reading the cache and returns null.
        if (isCancelled()) {
            return null;
        }

        String jsonString = MailCountManager.getInstance()
                .loadRecipients(activity);
        try {
            // An empty string returns null without parsing; malformed JSON is logged and also
            // yields null.
            if (!TextUtils.isEmpty(jsonString)) {
                return new JSONArray(jsonString);
            }
        } catch (Exception e) {
            LogUtil.log("EditEmailActivity.class", Log.getStackTraceString(e));
        }
        return null;
    }
}
