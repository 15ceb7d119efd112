/*
 * Binds each Resource in the list given at construction to one item_group_resource row, choosing
 * icon and text by the type of its contents. Click listeners are created on each bind and capture
 * that row's resource, so a recycled row acts on the item it now shows. The action button's text
 * and handler are read from the collection store for the current user on every bind, so a rebind
 * after collecting or removing shows the new state.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.util.QueryUtils;

import java.util.List;

/**
 * The rows of a group's resource folder: folders and apps by name, other resources by key. A row
 * tap goes to resourceListener when one is set, else opens the resource; resources other than
 * folders have a button to collect them into the user's resources or take them out again.
 */
public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ResourceViewHolder> {

    public interface ResourceListener {
        void onResourceClick(Resource resource);

        void onResourceDetail(Resource resource);
    }

    public interface ResourceActionListener {
        void onOpenResource(Resource resource);

        void onPrimaryAction(Resource resource);

        void onSecondaryAction(Resource resource);
    }

    private final Context context;
    /**
     * The list passed in is kept, not copied, so changes its owner makes show once the adapter is
     * notified.
     */
    private final List<Resource> resources;
    /**
     * Package-private so the click listeners can reach it. When it is set before binding, row taps
     * go to it instead of opening the resource.
     */
    ResourceListener resourceListener;
    ResourceActionListener resourceActionListener;

    public ResourceAdapter(Context context, List<Resource> resources) {
        this.context = context;
        this.resources = resources;
    }

    public void setResourceActionListener(ResourceActionListener listener) {
        resourceActionListener = listener;
    }

    @Override
    public ResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResourceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(ResourceViewHolder holder, int position) {
        Resource resource = resources.get(position);
        Object contents = resource.getContents();
        // Content text and logo are reset first because rows are recycled. Without this, a plain
        // resource bound into a row that had shown an app would keep that app's author text.
        holder.content.setText("");
        holder.logo.setImageResource(R.drawable.ic_elnoren_default);
        if (contents instanceof FolderInfo) {
            holder.logo.setImageResource(R.drawable.ic_group_folder_blue);
            holder.title.setText(((FolderInfo) contents).getFolderName());
        } else if (contents instanceof AppInfo) {
            AppInfo app = (AppInfo) contents;
            holder.title.setText(app.getName());
            holder.content.setText(app.getAuthor());
            // An app's logo loads from its URL, with the default icon passed as the fallback
            // image.
            QueryUtils.loadImage(context, app.getLogoUrl(), holder.logo, R.drawable.ic_elnoren_default);
        } else {
            // Any other content type, null contents included, shows the resource key as the title.
            holder.title.setText(resource.getKey());
        }
        // The choice is made at bind time, so setting resourceListener later affects only rows
        // bound after that.
        if (resourceListener != null) {
            holder.itemView.setOnClickListener(new ResourceItemClickListener(this, resource));
        } else {
            holder.itemView.setOnClickListener(new ResourceOpenClickListener(this, resource));
        }
        // Folders get no collect button, so the collection lookup below runs only for other
        // resources.
        if (contents instanceof FolderInfo) {
            holder.action.setVisibility(View.GONE);
            return;
        }
        holder.action.setVisibility(View.VISIBLE);
        // The lookup is keyed by the current user's id and unit id plus the resource's key and
        // cataid. The same resource can therefore show as collected for one account and not for
        // another.
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        if (ResourceCollectionStore.getInstance(context).isCollected(user.getId(), user.getUnitId(),
                resource.getKey(), resource.getCataid())) {
            // A collected resource shows the collected text and sends its tap to
            // ResourceItemClickListener2. An uncollected one shows the collect text and sends its
            // tap to ResourcePrimaryClickListener.
            holder.action.setText(R.string.group_resource_collected);
            holder.action.setOnClickListener(new ResourceItemClickListener2(this, resource));
        } else {
            holder.action.setText(R.string.group_resource_collect);
            holder.action.setOnClickListener(new ResourcePrimaryClickListener(this, resource));
        }
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    /**
     * Looks up the four views once per inflated row, so later binds reuse them instead of
     * searching the row again.
     */
    static class ResourceViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView title;
        final TextView content;
        final TextView action;

        ResourceViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            action = (TextView) itemView.findViewById(R.id.tv_action);
        }
    }
}
