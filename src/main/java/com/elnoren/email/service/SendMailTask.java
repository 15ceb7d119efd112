/*
 * Sends one MailInfo through MailSender on an AsyncTask worker thread using AppConfig.mailSession.
 * It then posts a success or failure notification on the main thread. The optional listener
 * receives the boolean result on the worker thread before the notification appears, so it must be
 * set before execute.
 */
package com.elnoren.email.service;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.elnoren.email.R;
import com.elnoren.email.bean.MailInfo;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.utils.MailSender;

/**
 * Description: 邮件发送Task
 *
 */

public class SendMailTask extends AsyncTask {
    final String logTag = "SendMailTask";
    private Context context;
    private MailInfo mailInfo = null;
    /**
     * A fixed ID, so each new result notification replaces the previous one.
     */
    private static final int NOTIFICATION_ID = 3;
    private SendResultListener listener;

    public SendMailTask(Context c, MailInfo mailInfo) {
        this.context = c;
        this.mailInfo = mailInfo;
    }

    public void setListener(SendResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Object o) {
        // doInBackground returns the Boolean from sendMail, which is what makes this cast hold.
        showResult((Boolean) o);
    }

    protected void showResult(Boolean result) {
        super.onPostExecute(result);
        //status信息显示
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        String text = null;
        if (result) {
            text = "邮件发送成功";
        } else {
            text = "邮件发送失败";
        }

        builder.setContentText(text);
        builder.setAutoCancel(true);
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendMail();
    }

    protected Boolean sendMail(String... params) {
        // This runs inside doInBackground, so the listener is called on the worker thread, not the
        // UI thread.
        boolean sendResult = new MailSender().sendMail(mailInfo, AppConfig.mailSession, context); //发送邮件。
        if (listener != null) {
            listener.onSendResult(sendResult);
        }
        return sendResult;
    }

    public interface SendResultListener {

        public void onSendResult(boolean sendResult);
    }
}
