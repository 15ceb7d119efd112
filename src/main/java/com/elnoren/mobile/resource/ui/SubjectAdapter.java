/*
 * List adapter that shows subject entries as rows with a cover, name, collection count, creation
 * date and, when enabled, a subscribe toggle. getView recycles rows through a ViewHolder kept in
 * the view's tag. The toggle's icon and click listener depend on whether the collection store
 * already holds the subject for the current user. Toggle clicks go to an OnSubjectActionListener
 * set through setListener.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.SubjectData;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.util.QueryUtils;
import com.fanzhou.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {
    private Context context;
    private List<SubjectData> subjects;

    private com.fanzhou.image.loader.ImageLoader imageLoader;
    /**
     * This field is package-visible so the click listeners read it at click time. It may be null,
     * and then clicks do nothing.
     */
    OnSubjectActionListener listener;
    /**
     * Set only in the constructor. When it is false, getView never touches the subscribe button,
     * so the button keeps its inflated state.
     */
    private boolean showSubscribe;

    public SubjectAdapter(Context context, List<SubjectData> subjects, boolean showSubscribe) {
        this.context = context;
        this.subjects = subjects;
        this.showSubscribe = showSubscribe;
        imageLoader = com.fanzhou.image.loader.ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no positions.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the subject.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.myandhis_subject_item, null);
            holder.logo = (CircleImageView) convertView.findViewById(R.id.ivLogo);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.subCount = (TextView) convertView.findViewById(R.id.tvSubCount);
            holder.createDate = (TextView) convertView.findViewById(R.id.tvCreateDate);
            holder.subscribeButton = (ImageView) convertView.findViewById(R.id.ibtnSubscri);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        SubjectData data = subjects.get(position);
        loadCover(holder.logo, data.getCover());
        holder.title.setText(data.getName());
        holder.subCount.setText("收藏量:" + data.getSubCount());
        String createDateStr = formatDate(data.getCreatetime());
        holder.createDate.setText(createDateStr);

        if (showSubscribe) {
            updateSubscribeButton(data, holder.subscribeButton);
        }
        return convertView;
    }

    private void loadCover(CircleImageView iv, String url) {
        QueryUtils.loadImage(context, url, iv, R.drawable.ic_elnoren_default);
    }

    private void updateSubscribeButton(SubjectData data, ImageView btn) {
        btn.setVisibility(View.VISIBLE);
        UserInfo uInfo = currentUser();
        // Subscription state is looked up in the store on every bind. The key is the user's id and
        // unit id, the subject's course id, and a fixed value in the slot other callers use for
        // cataid.
        boolean isSub = ResourceCollectionStore.getInstance(context)
                                    .exists(uInfo.getId(), uInfo.getUnitId(), data.getMooc_courseId(), "100000001");
        if (!isSub) {
            btn.setImageResource(R.drawable.channel_btn_add);
            // Each bind attaches a fresh listener holding this row's data, replacing the one left
            // from the row's previous use.
            btn.setOnClickListener(new SubscribeClickListener(this,data));
        }
        else {
            btn.setImageResource(R.drawable.channel_btn_unadd);
            btn.setOnClickListener(new UnsubscribeClickListener(this,data));
        }
    }

    private String formatDate(long timeStamp) {
        // A zero or negative timestamp gives an empty string, so a row with no creation time shows
        // a blank date.
        if (timeStamp <= 0) {
            return "";
        }
        String postTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeStamp)).toString();
        // Both the formatted date and the year use the default time zone. When the yyyy-MM-dd text
        // starts with the current year, it is reformatted to MM-dd.
        String currentYear = "" + Calendar.getInstance().get(Calendar.YEAR);
        // dates in the current year are shown without the year
        if (postTime.startsWith(currentYear)) {
            postTime = new SimpleDateFormat("MM-dd").format(new Date(timeStamp)).toString();
        }
        return postTime;
    }

    private UserInfo currentUser() {
        return AccountManager.getInstance(context).getCurrentUser();
    }

    public void setListener(OnSubjectActionListener l) {
        this.listener = l;
    }

    class ViewHolder {
        public CircleImageView logo;
        public TextView title;
        public TextView subCount;
        public TextView createDate;
        public ImageView subscribeButton;
    }

    public interface OnSubjectActionListener {
        public void onSubscribe(SubjectData data);

        public void onUnsubscribe(SubjectData data);
    }
}
