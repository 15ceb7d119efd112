/*
 * Shows an attachment by acting as a container. showAttachmentWithOption maps the attachment's
 * type code to a concrete ViewAttachment subclass, configures it and adds it as the only child
 * held in dataView; when no subclass applies, it builds an icon-and-text row instead. The
 * container keeps the child's original background and its own from code, long-click listener and
 * background flag, so that setFrom, setOnContentLongClickListener and applyBackground work whether
 * they are called before or after a child exists. Subclasses supply contentView and may override
 * canApplyBackground to handle backgrounds themselves.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.widget.ViewAttachmentChatCourse;
import com.elnoren.mobile.chat.widget.ViewAttachmentChatPay;
import com.elnoren.mobile.chat.widget.ViewAttachmentCourseTask;
import com.elnoren.mobile.chat.widget.ViewAttachmentPptNote;
import com.elnoren.mobile.chat.widget.ViewAttachmentPromoteUrl;
import com.elnoren.mobile.clouddisk.ViewAttachmentCloudDisk;
import com.elnoren.mobile.common.FromCodes;
import com.elnoren.mobile.fanya.ViewAttachmentFanya;
import com.elnoren.mobile.group.widget.ViewAttachmentMission;
import com.elnoren.mobile.main.branch.ViewAttachmentWeChat;
import com.elnoren.mobile.note.widget.ViewAttachmentNote;
import com.elnoren.mobile.note.widget.ViewAttachmentNoteUserList;
import com.elnoren.mobile.note.widget.ViewAttachmentNoteV2;
import com.elnoren.mobile.note.widget.ViewAttachmentPptAnswer;
import com.elnoren.mobile.note.widget.ViewAttachmentPptChapter;
import com.elnoren.mobile.note.widget.ViewAttachmentVoiceNote;
import com.elnoren.mobile.notify.widget.ViewAttachmentNotice;
import com.elnoren.mobile.opencourse.ViewAttachmentOpenCourse;
import com.elnoren.mobile.resource.ViewAttachmentResourceCard;
import com.elnoren.mobile.settings.ViewAttachmentSettings;
import com.fanzhou.FeatureFlags;

/**
 * 显示附件基类。
 * 		针对不同的app类型，直接设置dataView为不同的子类。
 */
public class ViewAttachment extends LinearLayout {
	
	/**
	 * Callback that is handed down to the current child view through
	 * setOnContentLongClickListener.
	 */
	public interface OnContentLongClickListener{
		void onContentLongClick();
	}
	
	
	/**
	 * The child currently shown; null before the first matching attachment and when a fallback row
	 * is shown instead.
	 */
	public ViewAttachment dataView;
	/**
	 * The view whose background is saved and switched; the container dereferences the child's
	 * contentView, so every child must assign it before being added.
	 */
	protected View contentView; 
	/**
	 * The child's background as it was when added, restored when backgrounds are turned back on.
	 */
	protected Drawable defaultBackground;
	/**
	 * Remembered so that each newly created child gets the last requested background state.
	 */
	private boolean backgroundEnabled = true;
	public OnContentLongClickListener longClickListener;
	/**
	 * Stored so that children created later receive it as well.
	 */
	public int from;
	
	public ViewAttachment(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ViewAttachment(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * Also forwards to the current child, so a call after showing still reaches it.
	 */
	public void setFrom(int from){
		this.from = from;
		if(dataView != null){
			dataView.setFrom(from);
		}
	}

	/**
	 * Same as showAttachmentWithOption with option 0.
	 */
	public void showAttachment(Attachment attachment, boolean loadImage) {
		showAttachmentWithOption(attachment, loadImage, 0);
	}

	/**
	 * Always clears existing children first; with a null attachment the container is only emptied.
	 * option reaches only the type 19 view.
	 */
	public void showAttachmentWithOption(Attachment attachment, boolean loadImage, int option) {
		removeAllViews();
		if (attachment != null) {
			dataView = null;
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			String noInfoString = null;
			// 根据不同类型，实例化不同的dataView对象。
			int type = attachment.getAttachmentType();
			// Each type code maps to one subclass. Example: type 4 selects ViewAttachmentWebApp,
			// while a code with no branch, such as 12, leaves dataView null and falls through to
			// the fallback row.
			if(type == 1){
				dataView = new ViewAttachmentTopic(getContext());
			}else if(type == 2){
				dataView = new ViewAttachmentNote(getContext());
				// When from is FROM_HIDE_USER_NAME, the note view is told not to use the user
				// name.
				if(from == FromCodes.FROM_HIDE_USER_NAME){
					((ViewAttachmentNote)dataView).setUserNameUsed(false);
				}
			}else if(type == 3 || type == 4 || type == 5 || type == 6){
				dataView = new ViewAttachmentWebApp(getContext());
			}else if(type == 15){
				AttChatCourse attChatCourse = attachment.getAtt_chat_course();
				// A type 15 attachment whose course payload has type 4 is shown as a course task;
				// a missing payload or any other type uses the chat course view.
				if (attChatCourse != null && attChatCourse.getType() == 4) {
					dataView = new ViewAttachmentCourseTask(getContext());
				}else{
					dataView = new ViewAttachmentChatCourse(getContext());
				}
			}else if(type == 8){
				dataView = new ViewAttachmentNotice(getContext());
			}else if(type == 10 || type == 11){
				dataView = new ViewAttachmentNoteV2(getContext());
			}else if(type == 16){
				dataView = new ViewAttachmentReviewQuiz(getContext());
			}else if(type == 17){
				dataView = new ViewAttachmentFanya(getContext());
			}else if(type == 18){
				dataView = new ViewAttachmentCloudDisk(getContext());
			}else if(type == 7){
				dataView = new ViewAttachmentResourceCollect(getContext());
			}else if(type == 19){
				// When the feature flag is off, no view is created and this message replaces the
				// default one in the fallback row.
				if(FeatureFlags.promoteUrlSupported){
					dataView = new ViewAttachmentPromoteUrl(getContext(),option);
				}else{
					noInfoString = "您的设备不支持该类型";
				}
			}else if(type == 20){
				dataView = new ViewAttachmentWeChat(getContext());
			}else if(type == 21){
				dataView = new ViewAttachmentOpenCourse(getContext());
			}else if(type == 23){
				dataView = new ViewAttachmentChatPay(getContext());
			}else if(type == 22){
				dataView = new ViewAttachmentResourceCard(getContext());
			}else if(type == 24){
				dataView = new ViewAttachmentSettings(getContext());
			}else if (type == 25){
				dataView = new ViewAttachmentNoteUserList(getContext());

			}else if (type == 26){
				dataView = new ViewAttachmentPptChapter(getContext());

			} else if (type == 27){
				dataView = new ViewAttachmentPptAnswer(getContext());

			} else if (type == 29 || type == 28){
				dataView = new ViewAttachmentVoiceNote(getContext());

			} else if (type == 30){
				AttMission attMission = attachment.getAtt_mission();
				// A type 30 mission whose atype is 17 uses the course task view and one with atype
				// 37 the pay view; anything else, including a missing mission, uses the mission
				// view.
				if (attMission != null && attMission.getAtype() == 17) {
					dataView = new ViewAttachmentCourseTask(getContext());
				} else if (attMission != null && attMission.getAtype() == 37) {
					dataView = new ViewAttachmentChatPay(getContext());
				} else {
					dataView = new ViewAttachmentMission(getContext());
				}


			} else if (type == 31){
				dataView = new ViewAttachmentPptNote(getContext());
			}

			// Order matters: from is set before the content is shown, the original background is
			// captured before applyBackground may replace it, and the listener is passed on last.
			if (dataView != null) {
				dataView.setFrom(from);
				defaultBackground = dataView.contentView.getBackground(); // save default background
				applyBackground(backgroundEnabled);
				addView(dataView, layoutParams);
				dataView.showAttachment(attachment, loadImage);
				dataView.setOnContentLongClickListener(longClickListener);
			} else {
				// Fallback for unknown types or an unsupported feature: a horizontal row with a
				// 50dp icon and a text, each with 12dp margins.
				LinearLayout linearLayout = new LinearLayout(getContext());
				linearLayout.setBackgroundResource(R.drawable.bg_circle_border_f4f5f6);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				
				ImageView imageView = new ImageView(getContext());
				LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 50.0F), DisplayUtil.dpToPx(getContext(), 50.0F));
				imgLayoutParams.setMargins(DisplayUtil.dpToPx(getContext(), 12.0F), DisplayUtil.dpToPx(getContext(), 12.0F), 0, DisplayUtil.dpToPx(getContext(), 12.0F));
				imageView.setImageResource(R.drawable.icon_att_app_tag);
				linearLayout.addView(imageView, imgLayoutParams);
				TextView textView = new TextView(getContext());
				// The default message is used when no specific message was set, which is every
				// unmatched type code.
				textView.setText(TextUtils.isEmpty(noInfoString) ? "您的设备不支持该类型，\n请升级客户端" : noInfoString);
				LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				txtLayoutParams.setMargins(DisplayUtil.dpToPx(getContext(), 12.0F), DisplayUtil.dpToPx(getContext(), 12.0F), DisplayUtil.dpToPx(getContext(), 12.0F), DisplayUtil.dpToPx(getContext(), 12.0F));
				linearLayout.addView(textView, txtLayoutParams);
				// The row is added with the text's wrap-content params and margins, not the
				// full-width params that a child view gets.
				addView(linearLayout, txtLayoutParams);
			} 
		}
	}

	/**
	 * Stored for later children and forwarded to the current one.
	 */
	public void setOnContentLongClickListener(OnContentLongClickListener listener){
		this.longClickListener = listener;
		if(dataView != null){
			dataView.setOnContentLongClickListener(listener);
		}
	}
	
	/**
	 * Installs an existing view as the child: its old parent is emptied completely to free it,
	 * then it gets the current from code and background state. Unlike showAttachmentWithOption, no
	 * attachment is shown and the long-click listener is not forwarded; a null argument changes
	 * nothing.
	 */
	public void setDataView(ViewAttachment dataView){
		if(dataView!=null){
			removeAllViews();
			ViewGroup parent = (ViewGroup)dataView.getParent();
			if(parent!=null){
				parent.removeAllViews();
			}
			this.dataView = dataView;
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this.dataView.setFrom(from);
			defaultBackground = this.dataView.contentView.getBackground(); // save default background
			applyBackground(backgroundEnabled);
			addView(this.dataView, layoutParams);
		}
	}
	
	public ViewAttachment getDataView(){
		return dataView;
	}

	/**
	 * Records the flag, then lets the child decide first. Example: if the child's
	 * canApplyBackground(false) returns false, the container sets contentView transparent; a later
	 * applyBackground(true) restores the saved default background.
	 */
	public void applyBackground(boolean enabled) {
		backgroundEnabled = enabled;
		if (dataView != null && !dataView.canApplyBackground(enabled)) {
			if (enabled) {
				dataView.contentView.setBackgroundDrawable(defaultBackground);
			} else {
				dataView.contentView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * Subclasses return true when they handle the background change themselves, which stops the
	 * container from touching contentView.
	 */
	protected boolean canApplyBackground(boolean enable) {
		return false;
	}

	/**
	 * Returns the same child as getDataView.
	 */
	public ViewAttachment getViewAttachment() {
		return dataView;
	}
}
