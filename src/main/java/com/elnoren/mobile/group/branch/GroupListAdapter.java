/*
 * Feeds a ListView with a mixed list of groups, folders, separator rows, recommended groups, home
 * resources, recommended or subscribed resources and activity-feed items, each drawn from its own
 * layout and view holder. The position space is stitched together from several caller-owned lists,
 * and which lists take part depends on the ResourceProvider's data mode, which getCount and
 * getItem both read afresh on every call. getItemViewType maps the object at a position to a
 * ViewType ordinal, and getView inflates or recycles the matching layout and passes its holder to
 * one bind method per type. Behaviour flags and callback interfaces come in through setters and
 * are consulted on every bind. Row taps go to listener objects built with this adapter and the
 * row's data, and those objects are rebuilt on each bind.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.R;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Group4Newest;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.live.LiveId;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.live.LiveStatusProvider;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.main.ThemeColorResolver;
import com.elnoren.mobile.note.AttachmentOpener;
import com.elnoren.mobile.note.widget.ShareDynamicItemImageLayout;
import com.elnoren.mobile.resource.FolderHelper;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.RecommendSubscripData;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceCountProvider;
import com.elnoren.mobile.resource.ResourceGroupChecker;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.resource.home.HomeResource;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.TimeFormatter;
import com.fanzhou.util.QueryUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.common.JsonParser;
import com.fanzhou.widget.CircleImageView;
import com.fanzhou.widget.SwipeListView;
import com.fanzhou.widget.ViewSwipeListItem;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    /**
     * Compared against displayMode at the end of bindGroupItem and bindFolderItem. The field
     * starts at -1, which matches neither constant, so by default neither mode-specific override
     * runs.
     */
    public static final int MODE_MAIN = 0;
    public static final int MODE_ALT = 1;
    
    public static final int TYPE_DEFAULT = 0;
    /**
     * Marker values carried in Group.getIsFolder, and for SEPARATOR_DYNAMIC_TYPE in
     * DynamicDataInfo.getType, that turn an ordinary model object into a separator or
     * recommended-group row. getItemViewType tests for them before anything else, so a real group
     * carrying one of these values would be drawn as that row type.
     */
    public static final int SEPARATOR_RECOMMEND_TYPE = -65408;
    public static final int RECOMMEND_GROUP_TYPE = -65409;
    public static final int SEPARATOR_MY_GROUP_TYPE = -65410;
    public static final int SEPARATOR_DYNAMIC_TYPE = -65411;
    /**
     * Cataid that marks a Resource as the tab separator of the resource section rather than a real
     * resource. getItemViewType compares it with StringUtils.isEqual, and a match routes the row
     * to bindResourceSeparator.
     */
    public static final String RESOURCE_SEPARATOR_CATAID = "-0xFF84";

    /**
     * View type enumeration for adapter item types
     */
    public enum ViewType {
        /**
         * Each constant's ordinal is the value getItemViewType returns, and getViewTypeCount
         * returns the number of constants, so every returned type falls inside the 0..count-1
         * range BaseAdapter requires. Adding or reordering constants keeps the two consistent,
         * because both are derived from this enum.
         */
        COMMON_GROUP,
        FOLDER,
        SEPARATOR_RECOMMEND,
        RECOMMEND_GROUP,
        SEPARATOR_MY_GROUP,
        SEPARATOR_DYNAMIC,
        DYNAMIC,
        SEPARATOR_RESOURCE,
        RECOMMEND_RESOURCE,
        HOME_FOLDER,
        HOME_RESOURCE
    }

    /**
     * The tag of every row: a row's views, handed to the listeners with its position.
     */
    public static class ViewHolder {
    }

    /**
     * Callback for handling home resource actions (top/hide)
     */
    public interface HomeResourceCallback {
        /**
         * Of these methods, the bind methods here call only getBadgeCount, from
         * bindHomeFolderBadge and bindHomeResourceBadge. Both treat a missing callback as a count
         * of 0.
         */
        void onStickChanged(HomeResource homeResource);
        void onHideClicked(HomeResource homeResource);
        int getBadgeCount(HomeResource homeResource);
        AccountService.AccountBinder getAccountService();
        ViewHolder getViewHolder(int position);
        void onTabChanged(int tab);
        HomeResource getHomeResource(int position);
        RecommendSubscripData getSubscription(Resource resource);
        int getItemOffset(int count);
    }

    /**
     * Provides the resource data mode, loading state and subscription info
     */
    public interface ResourceProvider {
        /**
         * getDataMode is read by getCount, getItem and bindResourceSeparator, hasMore by
         * bindResourceSeparator, and getSubscribeInfo by bindRecommendResource. When no provider
         * is set, the adapter switches to the plain groups-then-dynamic-items layout.
         */
        void reload();
        void setDataMode(int size);
        int getDataMode();
        boolean hasMore();
        RecommendSubscripData getSubscribeInfo(Resource info);
        int getCurrentTab();
    }

    /**
     * Interface for group selection checking
     */
    public interface GroupCheckListener {
        /**
         * bindGroupItem and bindFolderItem call isChecked on every bind while selection is on. The
         * selection state therefore lives in this listener rather than in the CheckBox, and it
         * survives view recycling.
         */
        void onCheckedChanged(Group group, boolean isChecked);
        boolean isChecked(Group group);
    }

    /**
     * Interface for group permission checking
     */
    public interface GroupPermissionChecker {
        /**
         * canEditGroup decides whether a folder's icon block shows, and canEnterFolder whether its
         * enter button shows. bindFolderItem consults them only while group auth mode is on and a
         * checker is set.
         */
        boolean canEnterFolder(Group group);
        boolean canEditGroup(Group group);
        void onGroupClick(Group group);
    }

    /**
     * Decides whether a folder name is shown as active
     */
    public interface GroupFilter {
        /**
         * Used only by bindFolderItem. Active names get the dark text color and inactive names the
         * light one. With no filter set the color is not touched, so a recycled row keeps whatever
         * color it was last given.
         */
        boolean isActive(Group group);
    }

    /**
     * Callback for view clicks
     */
    public interface ViewClickListener {
        void onViewClick(View view);
        void onViewClick(ViewType itemType, ViewHolder holder, int position);
    }

    /**
     * Interface for resource actions (collect/uncollect)
     */
    public interface ResourceActionListener {
        void onCollect(Resource info);
        void onUncollect(Resource info);
        void onResourceAction(ViewType itemType, View target, ViewHolder holder, int position);
    }

    /**
     * Interface for dynamic list actions
     */
    public interface DynamicListener {
        /**
         * bindMyGroupSeparator reads getUnreadCount, and bindDynamicSeparator reads isEditMode.
         * The second call has no null check, so a listener must be set before any dynamic
         * separator row is bound.
         */
        void onItemClick(DynamicDataInfo data);
        void onShareClick(DynamicDataInfo data, View view);
        void onPraiseClick(DynamicDataInfo data);
        boolean isEditMode();
        void onRefresh();
        void onDeleteClick(DynamicDataInfo data);
        void onReplyClick(DynamicDataInfo data);
        void onReadCountClick(DynamicDataInfo data);
        int getUnreadCount();
        void onLikeClick(DynamicDataInfo data);
    }

    /**
     * Interface for group item menu actions
     */
    public interface GroupActionListener {
        void onGroupOpen(Group group);
        void onGroupEdit(Group group);
        void onGroupMove(Group group);
        void onGroupDelete(Group group);
        void onGroupQuit(Group group);
        void onGroupPin(Group group);
        void onGroupUnpin(Group group);
        void onGroupMore(Group group);
        void onAction(ViewType itemType, View target, ViewHolder holder, int position);
    }

    /**
     * Used for string resources, theme colors and the singleton managers the bind methods look up.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The one list the constructor does not replace when null. getCount sizes it on every path, so
     * it must be non-null.
     */
    private List<Group> groups;
    /**
     * With a provider set, these rows come after the top home resources and before the home
     * resources.
     */
    private List<Group> groupList;
    private List<HomeResource> topHomeResources;
    private List<HomeResource> homeResources;
    /**
     * Shown only when no provider is set, directly after the groups.
     */
    private List<DynamicDataInfo> dynamicItems;
    /**
     * Recommended groups, their separator included, placed after the groups. They are counted only
     * when a provider is set.
     */
    private List<Group> dynamicGroups;
    /**
     * recommendResources fills the tail in data mode 0, and subscribedResources fills it in any
     * other mode.
     */
    private List<Resource> recommendResources;
    private List<Resource> subscribedResources;
    private int displayMode = -1;
    /**
     * When on, group and folder rows look up unread and new-topic counts on every bind. When off,
     * those badges are hidden and no counts are read.
     */
    private boolean showUnread = true;
    /**
     * Toggles the sort icon on group and folder rows.
     */
    private boolean showMarks;
    /**
     * Controls whether the swipe options are filled in and whether the row root is made slideable.
     */
    private boolean showActions = true;
    /**
     * When on, group and folder rows show a CheckBox fed by groupCheckListener, which must then be
     * set.
     */
    private boolean selectable;
    /**
     * Switches folder rows to permission-driven icon and enter-button visibility through
     * permissionChecker.
     */
    private boolean groupAuthMode;
    /**
     * Within this class it is read only through isItemsEnabled.
     */
    private boolean itemsEnabled = true;
    private GroupFilter groupFilter;

    /**
     * Package-private, so other classes in this package that hold this adapter can reach them.
     * Each stays null until its setter runs.
     */
    ViewClickListener itemClickListener;
    GroupPermissionChecker permissionChecker;
    HomeResourceCallback homeResourceCallback;
    GroupCheckListener groupCheckListener;
    DynamicListener dynamicListener;
    ResourceProvider resourceProvider;
    ResourceActionListener resourceActionListener;
    GroupActionListener groupActionListener;
    private LiveStatusProvider liveStatusProvider;

    /**
     * The lists are kept by reference, not copied, so changes the caller makes show up on the next
     * getCount or getView. As with any BaseAdapter, notifyDataSetChanged must follow such changes.
     * Every list except groups may be null.
     */
    public GroupListAdapter(Context context, 
                          List<Group> groups, 
                          List<Group> groupList,
                          List<HomeResource> topHomeResources, 
                          List<HomeResource> homeResources,                          
                          List<Group> dynamicGroups,
                          List<DynamicDataInfo> dynamicItems, 
                          List<Resource> recommendResources, 
                          List<Resource> subscribedResources) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.groupList = groupList;
        this.topHomeResources = topHomeResources;
        this.homeResources = homeResources;
        this.dynamicItems = dynamicItems;
        this.dynamicGroups = dynamicGroups;
        this.recommendResources = recommendResources;
        this.subscribedResources = subscribedResources;
                      
        // Initialize null lists
        if (this.dynamicItems == null) this.dynamicItems = new ArrayList<>();
        if (this.dynamicGroups == null) this.dynamicGroups = new ArrayList<>();
        if (this.recommendResources == null) this.recommendResources = new ArrayList<>();
        if (this.subscribedResources == null) this.subscribedResources = new ArrayList<>();
        // A list replaced here belongs to the adapter alone, so items the caller later adds to its
        // own list will not reach it.
        if (this.groupList == null) this.groupList = new ArrayList<>();
        if (this.topHomeResources == null) this.topHomeResources = new ArrayList<>();
        if (this.homeResources == null) this.homeResources = new ArrayList<>();
    }

    /**
     * Every other section starts empty and no provider is set, so until setResourceProvider is
     * called the list shows exactly the groups.
     */
    public GroupListAdapter(Context context, List<Group> groups) {
        this(context, groups, null, null, null, null, null, null, null);
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The item is resolved afresh here, so the type always agrees with the object getView will
        // bind at the same position under the same data mode.
        Object item = getItem(position);
        
        // The three non-group model types are tested before the cast below. Any other object at a
        // position is taken to be a Group.
        if (item instanceof DynamicDataInfo) {
            DynamicDataInfo dynamicInfo = (DynamicDataInfo) item;
            if (dynamicInfo.getType() == SEPARATOR_DYNAMIC_TYPE) {
                return ViewType.SEPARATOR_DYNAMIC.ordinal();
            }
            return ViewType.DYNAMIC.ordinal();
        }
        
        if (item instanceof Resource) {
            Resource resource = (Resource) item;
            if (StringUtils.isEqual(resource.getCataid(), RESOURCE_SEPARATOR_CATAID)) {
                return ViewType.SEPARATOR_RESOURCE.ordinal();
            }
            return ViewType.RECOMMEND_RESOURCE.ordinal();
        }
        
        if (item instanceof HomeResource) {
            HomeResource homeResource = (HomeResource) item;
            // A HomeResource with this fixed cataid is drawn as a folder. bindHomeFolderActions
            // then casts its contents to FolderInfo.
            if (StringUtils.isEqual(homeResource.getCataid(), "100000017")) {
                return ViewType.HOME_FOLDER.ordinal();
            }
            return ViewType.HOME_RESOURCE.ordinal();
        }

        Group group = (Group) item;
        // A getIsFolder value of 1 means a folder, and the sentinel constants select separator or
        // recommended-group rows. Any other value, 0 included, is a plain group.
        if (group.getIsFolder() == SEPARATOR_RECOMMEND_TYPE) {
            return ViewType.SEPARATOR_RECOMMEND.ordinal();
        } else if (group.getIsFolder() == 1) {
            return ViewType.FOLDER.ordinal();
        } else if (group.getIsFolder() == RECOMMEND_GROUP_TYPE) {
            return ViewType.RECOMMEND_GROUP.ordinal();
        } else if (group.getIsFolder() == SEPARATOR_MY_GROUP_TYPE) {
            return ViewType.SEPARATOR_MY_GROUP.ordinal();
        } else {
            return ViewType.COMMON_GROUP.ordinal();
        }
    }

    /**
     * Total rows depend on the provider's data mode, which is read again on every call. With no
     * provider (the -100 marker) the list is groups followed by dynamic items. Mode 0 adds the
     * recommended groups and resources after the groups, and any other mode the recommended groups
     * and the subscribed resources.
     * getItem reads the mode the same way, so the two always follow the provider's current value.
     */
    @Override
    public int getCount() {
        int mode = resourceProvider != null ? resourceProvider.getDataMode() : -100;
        if (mode == -100) {
            return groups.size() + dynamicItems.size();
        }
        // For example, with 4 groups, 2 recommended-group rows, 3 groupList, 2 top, 1 home and 5
        // recommended resources, mode 0 gives 17 rows. Dynamic items are not counted once a
        // provider is set.
        if (mode == 0) {
            return groups.size() + dynamicGroups.size()
                    + groupList.size()
                    + topHomeResources.size()
                    + homeResources.size()
                    + recommendResources.size();
        }
        return groups.size() + dynamicGroups.size()
                + groupList.size()
                + topHomeResources.size()
                + homeResources.size()
                + subscribedResources.size();
    }

    /**
     * Resolves a position against the same sections getCount adds up, in this order: top home
     * resources, groupList, home resources, groups, then recommended (mode 0) or subscribed (mode
     * other) resources, the recommended groups (dynamicGroups) sitting between the groups and the
     * resources. For example, with 2 top, 3 groupList, 1 home, 4 groups and no recommended group,
     * positions 0–1 are top, 2–4 are groupList, 5 is home, 6–9 are groups and 10 onward are
     * resources. Without a provider, groups come first and dynamic items follow.
     */
    @Override
    public Object getItem(int position) {
        int mode = resourceProvider != null ? resourceProvider.getDataMode() : -100;
        if (mode == -100) {
            if (position < groups.size()) {
                return groups.get(position);
            }
            // For example, with 3 groups, position 5 maps to dynamic item index 2.
            return dynamicItems.get(position - groups.size());
        }
        // Each test adds one more section size to a running total, and each subtraction removes
        // the sizes of the sections before it, giving the index within the matched list.
        if (position < topHomeResources.size()) {
            return topHomeResources.get(position);
        }
        if (position < topHomeResources.size() + groupList.size()) {
            return groupList.get(position - topHomeResources.size());
        }
        if (position < topHomeResources.size() + groupList.size() + homeResources.size()) {
            return homeResources.get(position - topHomeResources.size() - groupList.size());
        }
        if (position < topHomeResources.size() + groupList.size() + homeResources.size() + groups.size()) {
            return groups.get(position - topHomeResources.size() - groupList.size() - homeResources.size());
        }
        // The recommended groups (their separator first) follow the groups.
        int recommendStart = topHomeResources.size() + groupList.size() + homeResources.size() + groups.size();
        if (position < recommendStart + dynamicGroups.size()) {
            return dynamicGroups.get(position - recommendStart);
        }
        // Subtracting the recommended-group count lets the checks below reuse the same cumulative
        // sums. Continuing the example with 2 recommended groups at positions 10 and 11, position
        // 12 becomes 10 and maps to resource index 10-2-3-1-4 = 0.
        position -= dynamicGroups.size();
        if (position < topHomeResources.size() + groupList.size() + homeResources.size() + groups.size()
                + recommendResources.size() && mode == 0) {
            return recommendResources.get(position - topHomeResources.size() - groupList.size() - homeResources.size()
                    - groups.size());
        }
        if (position < topHomeResources.size() + groupList.size() + homeResources.size() + groups.size()
                + subscribedResources.size() && mode != 0) {
            return subscribedResources.get(position - topHomeResources.size() - groupList.size() - homeResources.size()
                    - groups.size());
        }
        // Reached only when a provider is set, the position lies past the groups section, and the
        // mode is neither 0 with a recommended resource nor another mode with a subscribed one.
        return null;
    }

    /**
     * Public alias of getItem, so it follows the same section order and data mode.
     */
    public Object getData(int position) {
        return getItem(position);
    }

    /** The separator rows of groups (their titles) take no taps. */
    @Override
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        return type != ViewType.SEPARATOR_RECOMMEND.ordinal() && type != ViewType.SEPARATOR_MY_GROUP.ordinal();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not stay with an item when the lists change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        
        // The five Group-backed types share one cast and then branch on the type to pick a layout
        // and holder.
        if (viewType == ViewType.COMMON_GROUP.ordinal() || viewType == ViewType.FOLDER.ordinal()
                || viewType == ViewType.SEPARATOR_MY_GROUP.ordinal()
                || viewType ==ViewType.SEPARATOR_RECOMMEND.ordinal()
                || viewType == ViewType.RECOMMEND_GROUP.ordinal()) {
            Group group = (Group) getItem(position);
            
            if (viewType == ViewType.SEPARATOR_RECOMMEND.ordinal()) {
                RecommendSeparatorViewHolder holder;
                // The ListView only hands back a convertView built for the same view type, so its
                // tag is the holder class this branch created.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_group_separator, parent, false);
                    holder = new RecommendSeparatorViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (RecommendSeparatorViewHolder) convertView.getTag();
                }
                bindRecommendSeparator(holder, group);
            } else if (viewType == ViewType.FOLDER.ordinal()) {
                FolderViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_group_folder, parent, false);
                    holder = new FolderViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (FolderViewHolder) convertView.getTag();
                }
                bindFolderItem(holder, group);
            } else if (viewType == ViewType.RECOMMEND_GROUP.ordinal()) {
                RecommendGroupViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_recommend_group, parent, false);
                    holder = new RecommendGroupViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (RecommendGroupViewHolder) convertView.getTag();
                }
                bindRecommendGroup(holder, group);
            } else if (viewType == ViewType.SEPARATOR_MY_GROUP.ordinal()) {
                MyGroupSeparatorViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_my_group_separator, parent, false);
                    holder = new MyGroupSeparatorViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MyGroupSeparatorViewHolder) convertView.getTag();
                }
                bindMyGroupSeparator(holder, group);
            } else {
                GroupViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_group, parent, false);
                    holder = new GroupViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }
                // This runs before bindGroupItem because bindGroupItem hides the member line for
                // very large groups and never shows it again. A recycled row has to be reset
                // first.
                showMemberCount(holder);
                bindGroupItem(holder, group);
                // One listener is shared by the three buttons and built with this holder and the
                // current position. Rebuilding it on every bind keeps a recycled row from
                // reporting the position it had before.
                View.OnClickListener actions = new GroupRowActionListener(this, holder, position);
                holder.read.setOnClickListener(actions);
                holder.mute.setOnClickListener(actions);
                holder.dismiss.setOnClickListener(actions);
            }
        } else if (viewType == ViewType.SEPARATOR_RESOURCE.ordinal()) {
            ResourceSeparatorViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_recommend_separator, parent, false);
                holder = new ResourceSeparatorViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ResourceSeparatorViewHolder) convertView.getTag();
            }
            bindResourceSeparator(holder);
        } else if (viewType == ViewType.RECOMMEND_RESOURCE.ordinal()) {
            RecommendResourceViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_recommend_resource, parent, false);
                holder = new RecommendResourceViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RecommendResourceViewHolder) convertView.getTag();
            }
            Resource info = (Resource) getItem(position);
            bindRecommendResource(holder, info);
        } else if (viewType == ViewType.HOME_FOLDER.ordinal()) {
            HomeResource homeResource = (HomeResource) getItem(position);
            HomeFolderViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_home_folder, parent, false);
                holder = new HomeFolderViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HomeFolderViewHolder) convertView.getTag();
            }
            bindHomeFolder(holder, homeResource);
        } else if (viewType == ViewType.HOME_RESOURCE.ordinal()) {
            HomeResource homeResource = (HomeResource) getItem(position);
            HomeResourceViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_home_resource, parent, false);
                holder = new HomeResourceViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HomeResourceViewHolder) convertView.getTag();
            }
            bindHomeResource(holder, homeResource);
        } else if (viewType == ViewType.SEPARATOR_DYNAMIC.ordinal()) {
            DynamicSeparatorViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_separator_group_list_dynamic, null);
                holder = new DynamicSeparatorViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (DynamicSeparatorViewHolder) convertView.getTag();
            }
            bindDynamicSeparator(holder);
        } else if (viewType == ViewType.DYNAMIC.ordinal()) {
            DynamicViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_group_list_dynamic, parent, false);
                holder = new DynamicViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (DynamicViewHolder) convertView.getTag();
            }
            // The cast holds because getItemViewType returned DYNAMIC only for a DynamicDataInfo
            // at this position.
            DynamicDataInfo data = (DynamicDataInfo) getItem(position);
            bindDynamicItem(holder, data);
        }

        return convertView;
    }

    private void bindMyGroupSeparator(MyGroupSeparatorViewHolder holder, Group group) {
        int unreadCount = 0;
        if (dynamicListener != null) {
            unreadCount = dynamicListener.getUnreadCount();
        }
        // The fixed title is followed by the unread count in parentheses when that count is above
        // 0. For example, 4 appends (4). With no dynamic listener the count stays 0 and the title
        // is shown bare.
        String title = "我的小组";
        if (unreadCount > 0) {
            title += "(" + unreadCount + ")";
        }
        holder.separator.setText(title);
        // The up icon is chosen only when the groups list holds exactly one entry, and the down
        // icon otherwise, empty included.
        if (groups.size() == 1) {
            holder.operation.setImageResource(R.drawable.ic_up);
        } else
            holder.operation.setImageResource(R.drawable.ic_down);
    }

    private void bindDynamicSeparator(DynamicSeparatorViewHolder holder) {
        // When isEditMode returns true, the spinner replaces the refresh icon and the click
        // listener is cleared, so the refresh area takes no taps. Otherwise a fresh refresh
        // listener is attached.
        if (dynamicListener.isEditMode()) {
            holder.refreshIcon.setVisibility(View.GONE);
            holder.loading.setVisibility(View.VISIBLE);
            holder.refresh.setOnClickListener(null);
        } else {
            holder.loading.setVisibility(View.GONE);
            holder.refreshIcon.setVisibility(View.VISIBLE);
            holder.refresh.setOnClickListener(new DynamicRefreshClickListener(this));
        }
    }

    private void bindDynamicItem(DynamicViewHolder holder, DynamicDataInfo data) {
        // The circle may be null, and then the avatar URL and the name fall back to null. The
        // topic is used without a check, so every feed item must carry one.
        Group4Newest gp = data.getCircle();
        Topic4Newest topic = data.getTopic();
        String avatarUrl = null;
        if (gp != null) {
            avatarUrl = QueryUtils.buildImageUrl(gp.getLogo_img().getImgUrl(), 100, 100, 1);
        }
        loadImage(holder.avatar, avatarUrl, R.drawable.ic_group_head_item);
        // The click listeners are rebuilt with this item on each bind, so a recycled row acts on
        // the item it now shows.
        holder.avatar.setOnClickListener(new DynamicItemClickListener(this, data));
        holder.tagIcon.setVisibility(View.GONE);

        String name = null;
        if (gp != null) {
            name = gp.getName();
        }
        holder.name.setText(name);
        holder.name.setOnClickListener(new DynamicNameClickListener(this, data));
        holder.arrow.setOnClickListener(new DynamicOptionListener(this, data, holder));

        if (StringUtils.isEmpty(topic.getTitle())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setText(topic.getTitle());
            holder.title.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(topic.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setText(topic.getContent());
            holder.content.setVisibility(View.VISIBLE);
        }

        List<TopicImage> imgs = topic.getContent_imgs();
        List<Attachment> attachments = topic.getAttachment();
        // Rows with images or an attachment allow 3 lines of content, and text-only rows allow 5.
        // The title is capped at 3 lines in both cases.
        if ((imgs != null && !imgs.isEmpty())
                || (attachments != null && !attachments.isEmpty())) {
            holder.title.setMaxLines(3);
            holder.content.setMaxLines(3);
        } else {
            holder.title.setMaxLines(3);
            holder.content.setMaxLines(5);
        }

        if (imgs != null && !imgs.isEmpty()) {
            holder.imageLayout.setTopicImageList(imgs);
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.images.setVisibility(View.VISIBLE);
        } else {
            holder.images.setVisibility(View.GONE);
        }

        if (attachments != null && !attachments.isEmpty()) {
            // Only the first attachment is shown. For a live chat course, meaning attachment type
            // 15 and course type 4 with live params, the status is looked up by stream name and
            // vdoid and written onto the course before showAttachment runs, so the attachment view
            // draws the current status.
            Attachment attachment = attachments.get(0);
            if (liveStatusProvider != null) {
                if (attachment.getAttachmentType() == 15) {
                    AttChatCourse chatCourse = attachment.getAtt_chat_course();
                    if (chatCourse.getType() == 4) {
                        LiveParams param = chatCourse.getLiveParams();
                        if (param != null) {
                            LiveId id = new LiveId();
                            id.setStreamName(param.getStreamName());
                            id.setVdoid(param.getVdoid());
                            chatCourse.setLiveStatus(liveStatusProvider.getLiveStatus(id));
                        }
                    }
                }
            }
            holder.attachmentView.showAttachment(attachment, true);
            AttachmentOpener.bind(holder.attachmentView, attachment);
            holder.attachmentView.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentView.setVisibility(View.GONE);
        }

        holder.author.setText(topic.getCreaterName());
        holder.author.setOnClickListener(new DynamicAuthorClickListener(this, data));
        holder.time.setText(TimeFormatter.format(topic.getUpdate_time()));
        int readCount = topic.getReadPersonCount();
        // The count is turned into a String because TextView.setText(int) would treat a bare int
        // as a string resource id.
        holder.readCount.setText("" + readCount);
        if (readCount > 0) {
            holder.readCount.setOnClickListener(new DynamicReadCountListener(this, data));
        } else {
            // A recycled view must not keep another item's listener
            holder.readCount.setOnClickListener(null);
        }
        holder.praise.setText("" + topic.getPraise_count());
        // An isPraise value of 0 shows the not-yet-praised icon, and any other value shows the
        // praised icon.
        if (topic.getIsPraise() == 0) {
            holder.praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_do_praise, 0, 0, 0);
        } else {
            holder.praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_do_praised, 0, 0, 0);
        }
        holder.praise.setOnClickListener(new DynamicPraiseListener(this, data));
        holder.reply.setText("" + topic.getReply_count());
        holder.reply.setOnClickListener(new DynamicReplyListener(this, data));
    }

    private void showMemberCount(GroupViewHolder holder) {
        // Resets the member line's visibility for recycled rows, as explained where getView calls
        // it.
        holder.content.setVisibility(View.VISIBLE);
    }

    private void bindRecommendSeparator(RecommendSeparatorViewHolder holder, Group group) {
        // The separator always binds in its idle refresh state. setSeparatorLoading switches the
        // on-screen row to the spinner afterwards.
        holder.separator.setText(group.getName());
        holder.loading.setVisibility(View.GONE);
        holder.refresh.setVisibility(View.VISIBLE);
        holder.refresh.setOnClickListener(new RecommendRefreshListener(this));
    }

    private void loadImage(ImageView imageView, String url, int defaultResId) {
        // The URL is rewritten by QueryUtils.buildImageUrl with 100 by 100 size arguments, and the
        // default resource is passed along for the image load.
        url = QueryUtils.buildImageUrl(url, 100, 100, 1);
        QueryUtils.loadImage(imageView.getContext(), url, imageView, defaultResId);
    }

    private void bindGroupItem(GroupViewHolder holder, Group group) {
        // The old listener is removed before setChecked so that restoring this group's state does
        // not fire the listener left behind for the row's previous group.
        holder.selector.setOnCheckedChangeListener(null);
        if (selectable) {
            boolean checked = groupCheckListener.isChecked(group);
            holder.selector.setChecked(checked);
            holder.selector.setOnCheckedChangeListener(new GroupCheckChangeListener(this, group));
            holder.selector.setVisibility(View.VISIBLE);
        } else {
            holder.selector.setVisibility(View.GONE);
        }

        String cover = null;
        if (group.getLogo_img() != null) {
            cover = group.getLogo_img().getLitimg();
        }
        loadImage(holder.avatar, cover, R.drawable.ic_group_head_item);

        if (showUnread) {
            int unreadCount = GroupManager.getInstance(context).getUnreadMessageCount(group);
            // Capped for display. For example, 150 unread shows as 99, and 0 hides the tip.
            if (unreadCount > 99) unreadCount = 99;

            holder.messageTip.setText("" + unreadCount);
            if (unreadCount > 0) {
                holder.messageTip.setVisibility(View.VISIBLE);
            } else {
                holder.messageTip.setVisibility(View.GONE);
            }
        } else {
            holder.messageTip.setVisibility(View.GONE);
        }

        if (group.getIsCreater() == 1) {
            holder.selfTag.setVisibility(View.VISIBLE);
        } else {
            holder.selfTag.setVisibility(View.GONE);
        }

        if (group.getTop() == 0) {
            holder.topTag.setVisibility(View.GONE);
        } else {
            holder.topTag.setText(context.getString(R.string.grouplist_Top));
            holder.topTag.setVisibility(View.VISIBLE);
        }

        // The activity tag shows for every showActivity value except 1.
        if (group.getShowActivity() != 1) {
            holder.activityTag.setVisibility(View.VISIBLE);
        } else {
            holder.activityTag.setVisibility(View.GONE);
        }

        holder.name.setText(group.getName());

        int count = 0;
        // The new-topic count stays 0 when unread display is off, which hides the new-topic line
        // below.
        if (showUnread) {
            GroupManager manager = GroupManager.getInstance(context);
            count = manager.getNewTopicCount(group);
        }

        // Above 100000 members the line is hidden. Otherwise, for example, 25 members builds the
        // shared-with label, then 25, then the people label.
        if (group.getMem_count() > 100000) {
            holder.content.setVisibility(View.GONE);
        } else {
            String meminfo = context.getString(R.string.grouplist_Sharedwith) + " "
                    + group.getMem_count() + " "
                    + context.getString(R.string.grouplist_people) + " ";
            holder.content.setText(meminfo);
        }

        if (count > 0) {
            // Builds the new-topic line from the count wrapped in the fixed text, such as a count
            // of 3 in brackets.
            String unreadinfo = "[" + count + "条新话题]";
            holder.message.setText(unreadinfo);
            holder.message.setVisibility(View.VISIBLE);
        } else {
            holder.message.setVisibility(View.GONE);
        }

        int index = group.getTopic_Count();
        // A topic count of 0 is shown as empty text rather than "0".
        if (index == 0) {
            holder.topicCount.setText("");
        } else {
            holder.topicCount.setText("" + index);
        }

        if (showMarks) {
            holder.sortIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sortIcon.setVisibility(View.GONE);
        }

        // The options are bound before the display-mode check, and in either named mode the topic
        // count is then hidden after all.
        bindGroupOptions(holder, group);
        if (displayMode == MODE_ALT || displayMode == MODE_MAIN) {
            holder.topicCount.setVisibility(View.GONE);
        }
    }

    private void bindFolderItem(FolderViewHolder holder, Group group) {
        // The enter button starts hidden on every bind, and only the auth-mode branch below can
        // show it again.
        holder.selector.setOnCheckedChangeListener(null);
        holder.moveEnterFolder.setVisibility(View.GONE);

        if (selectable) {
            boolean checked = groupCheckListener.isChecked(group);
            holder.selector.setChecked(checked);
            holder.selector.setEnabled(true);
            holder.selector.setButtonDrawable(R.drawable.checkbox_group_member);
            holder.selector.setOnCheckedChangeListener(new FolderCheckChangeListener(this, group));
            holder.selector.setVisibility(View.VISIBLE);
        } else {
            holder.selector.setVisibility(View.GONE);
        }

        // A folder whose parsed group id is 0 never shows its icon block, whatever the auth mode.
        if (GroupNavigator.parseGroupId(group) == 0) {
            holder.iconLayout.setVisibility(View.GONE);
        } else {
            if (groupAuthMode) {
                // In auth mode without a checker, the icon block keeps the visibility of the row's
                // previous bind.
                if (permissionChecker != null) {
                    boolean editable = permissionChecker.canEditGroup(group);
                    if (editable) {
                        holder.iconLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.iconLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.iconLayout.setVisibility(View.VISIBLE);
            }
        }

        if (showUnread) {
            int unreadCount = 0;
            // Course groups take their unread count from ResourceCountProvider rather than from
            // the group's own messages. The same 99 cap applies.
            if (ResourceGroupChecker.isCourseGroup(group)) {
                ResourceCountProvider cp = ResourceCountProvider.getInstance();
                unreadCount = cp.getUnreadCount(context);
            } else {
                unreadCount = GroupManager.getInstance(context).getUnreadMessageCount(group);
            }

            if (unreadCount > 99) unreadCount = 99;

            holder.messageTip.setText("" + unreadCount);
            if (unreadCount > 0) {
                holder.messageTip.setVisibility(View.VISIBLE);
            } else {
                holder.messageTip.setVisibility(View.GONE);
            }
        } else {
            holder.messageTip.setVisibility(View.GONE);
        }

        if (group.getTop() == 1) {
            holder.topTag.setText(context.getString(R.string.grouplist_Top));
            holder.topTag.setVisibility(View.VISIBLE);
        } else {
            holder.topTag.setVisibility(View.GONE);
        }

        holder.name.setText(group.getName());
        // In auth mode, the enter button shows, the count hides and a click listener is attached
        // only when canEnterFolder allows it. Otherwise the count is left as the row last had it.
        // Outside auth mode the count is filled in here.
        if (groupAuthMode) {
            if (permissionChecker != null) {
                boolean enterable = permissionChecker.canEnterFolder(group);
                if (enterable) {
                    holder.moveEnterFolder.setVisibility(View.VISIBLE);
                    holder.groupCount.setVisibility(View.GONE);
                    holder.moveEnterFolder.setOnClickListener(new FolderClickListener(this, group));
                }
            }
        } else {
            bindFolderCount(holder, group);
        }

        if (groupFilter != null) {
            if (groupFilter.isActive(group)) {
                holder.name.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.name.setTextColor(Color.parseColor("#999999"));
            }
        }

        // The course-group branch runs after the earlier steps so that it overrides them: no
        // selector, no top tag, the course icon and an empty count.
        if (ResourceGroupChecker.isCourseGroup(group)) {
            holder.selector.setOnCheckedChangeListener(null);
            holder.selector.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.ic_group_course);
            holder.topTag.setVisibility(View.GONE);
            holder.groupCount.setText("");
        } else {
            holder.icon.setImageResource(R.drawable.ic_group_folder_blue);
        }

        if (showMarks) {
            holder.sortIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sortIcon.setVisibility(View.GONE);
        }

        if (showUnread) {
        }
        // The message line is always hidden on folder rows.
        holder.message.setVisibility(View.GONE);

        bindFolderOptions(holder, group);
        // In MODE_MAIN the count is rewritten here even for course groups and in auth mode,
        // because this runs last. In MODE_ALT it is hidden.
        if (displayMode == MODE_MAIN) {
            bindFolderCount(holder, group);
        } else if (displayMode == MODE_ALT) {
            holder.groupCount.setVisibility(View.GONE);
        }
    }

    private void bindFolderCount(FolderViewHolder holder, Group group) {
        holder.groupCount.setVisibility(View.VISIBLE);
        // getList must be non-null. An empty list shows empty text, and 3 children show "3".
        if (group.getList().size() == 0) {
            holder.groupCount.setText("");
        } else {
            holder.groupCount.setText("" + group.getList().size());
        }
    }

    private void bindGroupOptions(GroupViewHolder holder, Group group) {
        if (showActions) {
            holder.option1.setText(context.getString(R.string.grouplist_Move));
            holder.option1.setBackgroundResource(R.color.color_commen_move);
            holder.option1.setOnClickListener(new GroupMoveListener(this, group));
            holder.option1.setVisibility(View.VISIBLE);

            // A missing GroupAuth is created with default values and stored back on the group, so
            // later binds reuse the same object. Its quit flag then decides the second option.
            GroupAuth auth = group.getGroupAuth();
            if (auth == null) {
                auth = new GroupAuth();
                group.setGroupAuth(auth);
            }

            int quit = auth.getQuit();
            if (quit == 1) {
                holder.option2.setText(context.getString(R.string.grouplist_Quit));
                holder.option2.setBackgroundResource(R.color.color_commen_del);
                holder.option2.setOnClickListener(new GroupQuitListener(this, group));
                holder.option2.setVisibility(View.VISIBLE);
            } else {
                holder.option2.setVisibility(View.GONE);
            }

            // The third option reads as pin for an unpinned group and unpin for a pinned one, each
            // with its own listener.
            if (group.getTop() == 0) {
                holder.option3.setText(context.getString(R.string.grouplist_Top));
                holder.option3.setBackgroundResource(R.color.color_commen_stick);
                holder.option3.setOnClickListener(new GroupTopListener(this, group));
                holder.option3.setVisibility(View.VISIBLE);
            } else {
                holder.option3.setText(context.getString(R.string.grouplist_Unpin));
                holder.option3.setBackgroundResource(R.color.color_commen_stick);
                holder.option3.setOnClickListener(new GroupUnpinListener(this, group));
                holder.option3.setVisibility(View.VISIBLE);
            }

            // Only rows with actions can be swiped.
            setSlideable2(holder.root, true);
        } else {
            holder.option1.setVisibility(View.GONE);
            holder.option2.setVisibility(View.GONE);
            holder.option3.setVisibility(View.GONE);

            setSlideable2(holder.root, false);
        }

        // The offset runs last because option2's visibility was just set, and that changes the
        // width being measured.
        offsetGroupOptions(holder);
    }

    private void offsetGroupOptions(GroupViewHolder holder) {
        // Unspecified measure specs yield the options' natural width, which becomes a negative
        // right margin on the content container. For example, three 80 px options give -240. The
        // container's layout params must be MarginLayoutParams for the cast.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.options.measure(widthMeasureSpec, heightMeasureSpec);
        int width = holder.options.getMeasuredWidth();

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        lp.rightMargin = -width;
        holder.itemContainer.setLayoutParams(lp);
    }

    private void bindFolderOptions(FolderViewHolder holder, Group group) {
        if (showActions) {
            holder.option1.setText(context.getString(R.string.grouplist_Edit));
            holder.option1.setBackgroundResource(R.color.color_commen_edit);
            holder.option1.setOnClickListener(new GroupEditListener(this, group));

            holder.option2.setText(context.getString(R.string.grouplist_Delete));
            holder.option2.setBackgroundResource(R.color.color_commen_del);
            holder.option2.setOnClickListener(new GroupDeleteListener(this, group));

            holder.move.setText(context.getString(R.string.bookCollections_Move));
            holder.move.setBackgroundResource(R.color.color_commen_move);
            holder.move.setOnClickListener(new FolderMoveListener(this, group));
            holder.move.setVisibility(View.VISIBLE);

            // Folder rows always have getIsFolder 1, so in practice this tests only whether the
            // folder is pinned.
            if (group.getIsFolder() == 1 && group.getTop() == 0) {
                holder.option3.setText(context.getString(R.string.grouplist_Top));
                holder.option3.setBackgroundResource(R.color.color_commen_stick);
                holder.option3.setOnClickListener(new FolderTopListener(this, group));
                holder.option3.setVisibility(View.VISIBLE);
            } else {
                holder.option3.setText(context.getString(R.string.grouplist_Unpin));
                holder.option3.setBackgroundResource(R.color.color_commen_stick);
                holder.option3.setOnClickListener(new FolderUnpinListener(this, group));
                holder.option3.setVisibility(View.VISIBLE);
            }

            // Course-group folders are not slideable even when actions are on.
            setSlideable2(holder.root, !ResourceGroupChecker.isCourseGroup(group));
        } else {
            holder.option1.setVisibility(View.GONE);
            holder.option2.setVisibility(View.GONE);
            holder.option3.setVisibility(View.GONE);
            holder.move.setVisibility(View.GONE);

            setSlideable2(holder.root, false);
        }

        offsetFolderOptions(holder);
    }

    private void offsetFolderOptions(FolderViewHolder holder) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.options.measure(widthMeasureSpec, heightMeasureSpec);
        int width = holder.options.getMeasuredWidth();

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        lp.rightMargin = -width;
        holder.itemContainer.setLayoutParams(lp);
    }

    private void bindRecommendGroup(RecommendGroupViewHolder holder, Group group) {
        // The logo thumbnail is used when present, and otherwise the group's photo list.
        if (group.getLogo_img() != null) {
            holder.avatar.setImage(group.getLogo_img().getLitimg());
        } else {
            holder.avatar.setImage(group.getPhotoList());
        }

        holder.name.setText(group.getName());
        String creater = group.getCreateRealName();
        if (creater == null) creater = "";

        // For example, an unknown creator, 12 members and 5 topics gives ", 12", then the member
        // label, then "5" and the topic label.
        String info = creater + ", " + group.getMem_count() + "人 " + group.getTopic_Count() + "话题";
        holder.content.setText(info);

        // A join status of 0 shows the blue join button with a listener. Any other status shows
        // the grey joined label and clears the listener.
        if (group.getStatus_join() == 0) {
            holder.join.setText("加入");
            holder.join.setTextColor(Color.parseColor("#0099FF"));
            holder.join.setBackgroundResource(R.drawable.border_radius_blue);
            holder.join.setOnClickListener(new GroupJoinListener(this, group));
        } else {
            holder.join.setText("已加入");
            holder.join.setTextColor(Color.parseColor("#999999"));
            holder.join.setBackgroundResource(R.drawable.border_radius_gray);
            holder.join.setOnClickListener(null);
        }
    }

    private void setSlideable2(View view, boolean slideable) {
        // Roots that are not a ViewSwipeListItem are ignored, so calling this on a plain layout
        // does nothing.
        if (ViewSwipeListItem.class.isInstance(view)) {
            ViewSwipeListItem item = (ViewSwipeListItem) view;
            item.setSlideable(slideable);
        }
    }

    private void bindResourceSeparator(ResourceSeparatorViewHolder holder) {
        holder.root.setBackgroundResource(ThemeColorResolver.getThemeResource(context, R.color.mineSeparatorColor));
        // Mode 0 highlights the subject tab, and every other mode highlights the book tab. The
        // highlighted tab's text and indicator share one color value, while the other tab gets the
        // theme comment color and a transparent indicator.
        if (resourceProvider.getDataMode() == 0) {
            holder.subject.setTextColor(-16750900);
            holder.subjectIndicator.setBackgroundColor(-16750900);
            holder.book.setTextColor(ThemeColorResolver.getThemeColor(context, R.color.CommentTextColor));
            holder.bookIndicator.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.subject.setTextColor(ThemeColorResolver.getThemeColor(context, R.color.CommentTextColor));
            holder.subjectIndicator.setBackgroundColor(Color.TRANSPARENT);
            holder.book.setTextColor(-16750900);
            holder.bookIndicator.setBackgroundColor(-16750900);
        }

        // While hasMore returns true, the spinner replaces the refresh icon.
        boolean hasMore = resourceProvider.hasMore();
        if (hasMore) {
            holder.refresh.setVisibility(View.GONE);
            holder.loading.setVisibility(View.VISIBLE);
        } else {
            holder.refresh.setVisibility(View.VISIBLE);
            holder.loading.setVisibility(View.GONE);
        }

        // The tab and refresh listeners are rebuilt on every bind with this adapter.
        holder.subject.setOnClickListener(new SubjectTabListener(this));
        holder.book.setOnClickListener(new BookTabListener(this));
        holder.refresh.setOnClickListener(new ResourceRefreshListener(this));
    }

    private void bindRecommendResource(RecommendResourceViewHolder holder, Resource info) {
        Object contents = info.getContents();
        // Only AppInfo contents fill the row. A resource with any other contents leaves the
        // recycled views as they were.
        if (contents instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) contents;
            loadImageOrDefault(holder.logo, appInfo.getLogoUrl(), R.drawable.ic_elnoren_default);
            holder.title.setText(appInfo.getName());
            holder.content.setText(appInfo.getAuthor());

            // The subscriber count starts hidden and shows only when the provider returns
            // subscription data.
            holder.subCount.setVisibility(View.GONE);
            RecommendSubscripData data = null;
            if (resourceProvider != null) data = resourceProvider.getSubscribeInfo(info);
            if (data != null) {
                holder.subCount.setText(context.getString(R.string.persioninfo_userflower_Subscribersed) + data.getSubCount());
                holder.subCount.setVisibility(View.VISIBLE);
            }

            // The collected state is looked up by current user id, unit id, resource key and
            // cataid, so a current user must exist whenever a resource row binds.
            AccountManager am = AccountManager.getInstance(context);
            UserInfo user = am.getCurrentUser();
            ResourceCollectionStore store = ResourceCollectionStore.getInstance(context);
            boolean exists = store.isCollected(user.getId(), user.getUnitId(), info.getKey(), info.getCataid());
            if (exists) {
                holder.subscribe.setText("已收藏");
                holder.subscribe.setTextColor(Color.LTGRAY);
                holder.subscribe.setBackgroundResource(R.drawable.border_radius_gray);
                holder.subscribe.setOnClickListener(new ResourceCollectListener(this, info));
            } else {
                holder.subscribe.setText("收藏");
                holder.subscribe.setTextColor(-16737793);
                holder.subscribe.setBackgroundResource(R.drawable.border_radius_blue);
                holder.subscribe.setOnClickListener(new ResourceUncollectListener(this, info));
            }
        }
    }

    private void loadImageOrDefault(ImageView imageView, String url, int resId) {
        imageView.setVisibility(View.VISIBLE);
        // An empty URL shows the default resource directly, with no image request.
        if (StringUtils.isEmpty(url)) {
            imageView.setImageResource(resId);
        } else {
            url = QueryUtils.buildImageUrl(url, 100, 100, 1);
            QueryUtils.loadImage(context, url, imageView, resId);
        }
    }

    public void setSeparatorLoading(int position, int state, SwipeListView listView) {
        // Converts the adapter position to a child index among the visible rows. For example, with
        // row 10 first visible, position 12 is child 2. Positions off screen are ignored, since
        // their state is set on their next bind.
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if (position < start || position > end) {
            return;
        }

        View view = listView.getChildAt(position - start);
        if (view == null) {
            return;
        }

        Object tag = view.getTag();
        if (tag instanceof RecommendSeparatorViewHolder) {
            RecommendSeparatorViewHolder holder = (RecommendSeparatorViewHolder) tag;
            if (holder != null) {
                // A state of 0 shows the spinner, and any other state restores the refresh icon.
                if (state == 0) {
                    holder.refresh.setVisibility(View.GONE);
                    holder.loading.setVisibility(View.VISIBLE);
                } else {
                    holder.refresh.setVisibility(View.VISIBLE);
                    holder.loading.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setResourceSeparatorLoading(int position, int state, SwipeListView listView) {
        // Same visible-child lookup as setSeparatorLoading, acting only when the row is a resource
        // separator.
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if (position < start || position > end) {
            return;
        }

        View view = listView.getChildAt(position - start);
        if (view == null) {
            return;
        }

        Object tag = view.getTag();
        if (tag instanceof ResourceSeparatorViewHolder) {
            ResourceSeparatorViewHolder holder = (ResourceSeparatorViewHolder) tag;
            if (holder != null) {
                if (state == 0) {
                    holder.refresh.setVisibility(View.GONE);
                    holder.loading.setVisibility(View.VISIBLE);
                } else {
                    holder.refresh.setVisibility(View.VISIBLE);
                    holder.loading.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindHomeFolder(HomeFolderViewHolder holder, HomeResource homeResource) {
        // The folder name comes from FolderHelper, and the icon is always the blue folder
        // drawable.
        FolderInfo folderInfo = FolderHelper.getFolderInfo(homeResource.getResource());
        holder.icon.setImageResource(R.drawable.ic_group_folder_blue);
        holder.icon.setAvatarMode(0);
        holder.title.setText(folderInfo.getFolderName());
        holder.title.setVisibility(View.VISIBLE);
        holder.tag.setVisibility(View.GONE);
        bindHomeFolderActions(holder, homeResource);
        bindHomeFolderBadge(holder, homeResource);
    }

    private void bindHomeFolderActions(HomeFolderViewHolder holder, HomeResource homeResource) {
        // A topSign of 1 labels the first option as cancel-stick, and any other value as stick.
        // Both labels use the same listener type.
        if (homeResource.getTopSign() == 1) {
            holder.option1.setText(R.string.common_cancel_stick);
        } else {
            holder.option1.setText(R.string.common_stick);
        }
        holder.option1.setBackgroundColor(context.getResources().getColor(R.color.common_stick));
        holder.option1.setVisibility(View.VISIBLE);
        holder.option1.setOnClickListener(new HomeFolderTopListener(this, homeResource));
        holder.option2.setText("取消显示");
        holder.option2.setBackgroundColor(context.getResources().getColor(R.color.common_delete));
        holder.option2.setVisibility(View.VISIBLE);
        holder.option2.setOnClickListener(new HomeFolderHideListener(this, homeResource));
        // Offset after both options are made visible, so the measured width includes them.
        offsetHomeFolderOptions(holder);
        // Folders whose cfid is -1 cannot be swiped. The cast requires the contents to be a
        // FolderInfo.
        FolderInfo folderInfo = (FolderInfo) homeResource.getResource().getContents();
        if (folderInfo.getCfid() == -1) {
            setSlideable2(holder.root, false);
        } else {
            setSlideable2(holder.root, true);
        }
    }

    private void offsetHomeFolderOptions(HomeFolderViewHolder holder) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.options.measure(widthMeasureSpec, heightMeasureSpec);
        int width = holder.options.getMeasuredWidth();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        lp.rightMargin = - width;
        holder.itemContainer.setLayoutParams(lp);
    }

    private void bindHomeFolderBadge(HomeFolderViewHolder holder, HomeResource homeResource) {
        int count = 0;
        if (homeResourceCallback != null) {
            count = homeResourceCallback.getBadgeCount(homeResource);
        }
        // Same display cap as the group badges, so 120 shows as 99 and 0 hides the badge.
        if (count > 99) count = 99;
        if (count > 0) {
            holder.redCount.setText("" + count);
            holder.redCount.setVisibility(View.VISIBLE);
        } else {
            holder.redCount.setVisibility(View.GONE);
        }

        if (homeResource.getTopSign() == 1) {
            holder.topTag.setVisibility(View.VISIBLE);
        } else {
            holder.topTag.setVisibility(View.GONE);
        }
    }

    private void bindHomeResource(HomeResourceViewHolder holder, HomeResource homeResource) {
        // Title, content and tag are hidden first, so a recycled row shows nothing stale when the
        // parsed contents are neither Clazz nor Course.
        holder.title.setVisibility(View.GONE);
        holder.content.setVisibility(View.GONE);
        holder.tag.setVisibility(View.GONE);
        String json = homeResource.getResourceJson();
        JsonParser parser = JsonParser.getInstance();
        // The resource JSON is parsed again on every bind and must produce a non-null Resource.
        Resource resource = parser.fromJson(json, Resource.class);
        Object contents = resource.getContents();

        if (contents instanceof Clazz) {
            Clazz clazz = (Clazz) contents;
            bindClazz(holder, resource, clazz);
        } else if (contents instanceof Course) {
            Course course = (Course) contents;
            bindCourse(holder, resource, course);
        }
        bindHomeResourceActions(holder, homeResource);
        bindHomeResourceBadge(holder, homeResource);
    }

    private void bindHomeResourceActions(HomeResourceViewHolder holder, HomeResource homeResource) {
        if (homeResource.getTopSign() == 1) {
            holder.option1.setText(R.string.common_cancel_stick);
        } else {
            holder.option1.setText(R.string.common_stick);
        }
        holder.option1.setBackgroundColor(context.getResources().getColor(R.color.common_stick));
        holder.option1.setVisibility(View.VISIBLE);
        holder.option1.setOnClickListener(new HomeResourceTopListener(this, homeResource));
        holder.option2.setText("取消显示");
        holder.option2.setBackgroundColor(context.getResources().getColor(R.color.common_delete));
        holder.option2.setVisibility(View.VISIBLE);
        holder.option2.setOnClickListener(new HomeResourceHideListener(this, homeResource));
        offsetHomeResourceOptions(holder);
        // Home resources are always slideable, unlike home folders.
        setSlideable2(holder.root, true);
    }

    private void offsetHomeResourceOptions(HomeResourceViewHolder holder) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.options.measure(widthMeasureSpec, heightMeasureSpec);
        int width = holder.options.getMeasuredWidth();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        lp.rightMargin = - width;
        holder.itemContainer.setLayoutParams(lp);
    }

    private void bindHomeResourceBadge(HomeResourceViewHolder holder, HomeResource homeResource) {
        int count = 0;
        if (homeResourceCallback != null) {
            count = homeResourceCallback.getBadgeCount(homeResource);
        }
        if (count > 99) count = 99;
        if (count > 0) {
            holder.redCount.setText("" + count);
            holder.redCount.setVisibility(View.VISIBLE);
        } else {
            holder.redCount.setVisibility(View.GONE);
        }

        if (homeResource.getTopSign() == 1) {
            holder.topTag.setVisibility(View.VISIBLE);
        } else {
            holder.topTag.setVisibility(View.GONE);
        }
    }

    private void bindClazz(HomeResourceViewHolder holder, Resource resource, Clazz clazz) {
        // Reads everything through clazz.course, which must be non-null.
        String avatarUrl = clazz.course.imageurl;
        loadAvatar(holder.icon, avatarUrl, R.drawable.ic_elnoren_default);
        String name = clazz.course.name;
        holder.title.setText(name);
        holder.title.setVisibility(View.VISIBLE);

        String info = clazz.course.teacherfactor;
        // Content shows only when teacherfactor is not blank. Otherwise it stays hidden from the
        // reset in bindHomeResource.
        if (!StringUtils.isBlank(info)) {
            holder.content.setText(info);
            holder.content.setVisibility(View.VISIBLE);
        }
    }

    private void bindCourse(HomeResourceViewHolder holder, Resource resource, Course course) {
        String avatarUrl = course.imageurl;
        loadAvatar(holder.icon, avatarUrl, R.drawable.ic_elnoren_default);
        holder.title.setText(course.name);
        holder.title.setVisibility(View.VISIBLE);
        String info = course.teacherfactor;
        // Unlike bindClazz, the content line and the tag always show for a course.
        holder.content.setText(info);
        holder.content.setVisibility(View.VISIBLE);
        String creatorId = course.creatorId;
        holder.tag.setVisibility(View.VISIBLE);
    }

    private void loadAvatar(GroupAvatar avatar, String url, int resId) {
        avatar.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(url)) {
            avatar.setImageResource(resId);
        } else {
            url = QueryUtils.buildImageUrl(url, 100, 100, 1);
            avatar.loadImage(url, resId);
        }
        // The avatar mode is applied after the image is set or requested.
        avatar.setAvatarMode(0);
    }

    public void setGroupAuthMode(boolean authMode) {
        groupAuthMode = authMode;
    }

    public void setPermissionChecker(GroupPermissionChecker checker) {
        permissionChecker = checker;
    }

    public void setDynamicListener(DynamicListener listener) {
        dynamicListener = listener;
    }

    public void setItemClickListener(ViewClickListener listener) {
        itemClickListener = listener;
    }

    public void setGroupActionListener(GroupActionListener listener) {
        groupActionListener = listener;
    }

    public void setResourceProvider(ResourceProvider provider) {
        // Switching the provider, or leaving it null, changes the whole position layout, so the
        // list needs notifyDataSetChanged afterwards.
        resourceProvider = provider;
    }

    public void setResourceActionListener(ResourceActionListener listener) {
        resourceActionListener = listener;
    }

    public void setShowUnread(boolean show) {
        showUnread = show;
    }

    public void setSelectable(boolean select) {
        // Turning selection on requires a GroupCheckListener, because group and folder binds call
        // it without a check.
        selectable = select;
    }

    public void setShowActions(boolean show) {
        showActions = show;
    }

    public boolean isItemsEnabled() {
        return itemsEnabled;
    }

    public void setItemsEnabled(boolean enabled) {
        itemsEnabled = enabled;
    }

    public void setGroupFilter(GroupFilter filter) {
        groupFilter = filter;
    }

    public void setGroupCheckListener(GroupCheckListener listener) {
        groupCheckListener = listener;
    }

    public void setLiveStatusProvider(LiveStatusProvider provider) {
        liveStatusProvider = provider;
    }

    public void setHomeResourceCallback(HomeResourceCallback callback) {
        homeResourceCallback = callback;
    }

    public void setShowMarks(boolean show) {
        showMarks = show;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int mode) {
        // Only MODE_MAIN and MODE_ALT have effects in the bind methods. Any other value leaves the
        // default behaviour.
        displayMode = mode;
    }

    /**
     * ViewHolder for recommend separator item
     */
    static class RecommendSeparatorViewHolder extends ViewHolder {
        TextView separator;
        ImageView refresh;
        ProgressBar loading;

        /**
         * Each view is looked up once per inflation, and the holder is stored as the view's tag by
         * getView.
         */
        RecommendSeparatorViewHolder(View itemView) {
            separator = (TextView) itemView.findViewById(R.id.tv_separator);
            refresh = (ImageView) itemView.findViewById(R.id.iv_refresh);
            loading = (ProgressBar) itemView.findViewById(R.id.pbLoading);
        }
    }

    /**
     * ViewHolder for recommend group item
     */
    static class RecommendGroupViewHolder extends ViewHolder {
        GroupAvatar avatar;
        TextView name;
        TextView content;
        TextView join;

        RecommendGroupViewHolder(View itemView) {
            avatar = (GroupAvatar) itemView.findViewById(R.id.ga_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            join = (TextView) itemView.findViewById(R.id.tv_join);
        }
    }

    /**
     * ViewHolder for folder item
     */
    static class FolderViewHolder extends ViewHolder {
        View root;
        /**
         * offsetFolderOptions casts this view's layout params to MarginLayoutParams.
         */
        LinearLayout itemContainer;
        CheckBox selector;
        RelativeLayout iconLayout;
        CircleImageView icon;
        TextView messageTip;
        TextView name;
        TextView topTag;
        TextView groupCount;
        ImageView sortIcon;
        TextView moveEnterFolder;

        LinearLayout options;
        TextView option1;
        TextView option2;
        TextView option3;
        TextView move;
        TextView message;

        FolderViewHolder(View itemView) {
            // The root is what setSlideable2 inspects for swipe support.
            root = itemView;
            itemContainer = (LinearLayout) itemView.findViewById(R.id.itemContainer);
            selector = (CheckBox) itemView.findViewById(R.id.cb_selector);
            iconLayout = (RelativeLayout) itemView.findViewById(R.id.rl_icon);
            icon = (CircleImageView) itemView.findViewById(R.id.iv_icon);
            messageTip = (TextView) itemView.findViewById(R.id.tv_message_tip);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            topTag = (TextView) itemView.findViewById(R.id.tv_top_tag);
            groupCount = (TextView) itemView.findViewById(R.id.tv_group_count);
            sortIcon = (ImageView) itemView.findViewById(R.id.iv_sort);
            moveEnterFolder = (TextView) itemView.findViewById(R.id.tvMoveEnterFolder);

            options = (LinearLayout) itemView.findViewById(R.id.ll_options);
            option1 = (TextView) itemView.findViewById(R.id.tv_option);
            option2 = (TextView) itemView.findViewById(R.id.tv_option2);
            option2 = (TextView) itemView.findViewById(R.id.tv_option2);
            option3 = (TextView) itemView.findViewById(R.id.tv_option3);
            move = (TextView) itemView.findViewById(R.id.tvMove);
            message = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    /**
     * ViewHolder for resource separator item
     */
    static class ResourceSeparatorViewHolder extends ViewHolder {
        View root;
        TextView subject;
        View subjectIndicator;
        TextView book;
        View bookIndicator;
        ImageView refresh;
        ProgressBar loading;

        public ResourceSeparatorViewHolder(View itemView) {
            root = itemView;
            subject = (TextView) itemView.findViewById(R.id.tv_subject);
            subjectIndicator = itemView.findViewById(R.id.indicator_subject);
            book = (TextView) itemView.findViewById(R.id.tv_book);
            bookIndicator = itemView.findViewById(R.id.indicator_book);
            refresh = (ImageView) itemView.findViewById(R.id.iv_refresh);
            loading = (ProgressBar) itemView.findViewById(R.id.pbLoading);
        }
    }

    /**
     * ViewHolder for resource item
     */
    static class RecommendResourceViewHolder extends ViewHolder {
        CircleImageView logo;
        TextView title;
        TextView content;
        TextView subCount;
        TextView subscribe;

        private final View itemView;

        public RecommendResourceViewHolder(View itemView) {
            this.itemView = itemView;
            logo = (CircleImageView) itemView.findViewById(R.id.ivLogo);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            content = (TextView) itemView.findViewById(R.id.tvContent);
            subCount = (TextView) itemView.findViewById(R.id.tvSubCnt);
            subscribe = (TextView) itemView.findViewById(R.id.tv_subscribe);
        }
    }

    /**
     * ViewHolder for group separator item
     */
    static class MyGroupSeparatorViewHolder extends ViewHolder {
        View root;
        TextView separator;
        ImageView operation;

        public MyGroupSeparatorViewHolder(View itemView) {
            root = itemView;
            separator = (TextView) itemView.findViewById(R.id.tv_separator);
            operation = (ImageView) itemView.findViewById(R.id.iv_operation);
        }
    }

    /**
     * ViewHolder for home folder item
     */
    static class HomeFolderViewHolder extends ViewHolder {
        View root;
        View itemContainer;
        GroupAvatar icon;
        TextView redCount;
        TextView title;
        TextView topTag;
        /**
         * tag and count are looked up here, but the folder bind methods only hide tag and never
         * touch count.
         */
        TextView tag;
        TextView count;
        View options;
        TextView option1;
        TextView option2;

        HomeFolderViewHolder(View itemView) {
            root = itemView;
            itemContainer = itemView.findViewById(R.id.itemContainer);
            icon = (GroupAvatar) itemView.findViewById(R.id.ga_icon);
            redCount = (TextView) itemView.findViewById(R.id.tv_red_count);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            topTag = (TextView) itemView.findViewById(R.id.tv_top);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
            count = (TextView) itemView.findViewById(R.id.tv_count);
            options = itemView.findViewById(R.id.options);
            option1 = (TextView) itemView.findViewById(R.id.tv_option);
            option2 = (TextView) itemView.findViewById(R.id.tv_option2);
        }
    }

    /**
     * ViewHolder for home resource item
     */
    static class HomeResourceViewHolder extends ViewHolder {
        View root;
        View itemContainer;
        GroupAvatar icon;
        TextView redCount;
        TextView title;
        TextView topTag;
        TextView tag;
        TextView content;
        View options;
        TextView option1;
        TextView option2;

        HomeResourceViewHolder(View itemView) {
            root = itemView;
            itemContainer = itemView.findViewById(R.id.itemContainer);
            icon = (GroupAvatar) itemView.findViewById(R.id.ga_icon);
            redCount = (TextView) itemView.findViewById(R.id.tv_red_count);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            topTag = (TextView) itemView.findViewById(R.id.tv_top);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            options = itemView.findViewById(R.id.options);
            option1 = (TextView) itemView.findViewById(R.id.tv_option);
            option2 = (TextView) itemView.findViewById(R.id.tv_option2);
        }
    }

    /**
     * ViewHolder for dynamic item
     */
    static class DynamicViewHolder extends ViewHolder {
        View root;
        ImageView avatar;
        ImageView tagIcon;
        TextView name;
        ImageView arrow;
        TextView title;
        TextView content;
        LinearLayout images;
        ViewAttachment attachmentView;
        TextView author;
        TextView time;
        TextView readCount;
        TextView praise;
        TextView reply;
        ShareDynamicItemImageLayout imageLayout;

        DynamicViewHolder(View itemView) {
            root = itemView;
            avatar = (ImageView) itemView.findViewById(R.id.ga_avatar);
            tagIcon = (ImageView) itemView.findViewById(R.id.iv_tag);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            images = (LinearLayout) itemView.findViewById(R.id.ll_images);
            attachmentView = (ViewAttachment) itemView.findViewById(R.id.view_attachment);
            author = (TextView) itemView.findViewById(R.id.tv_author);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            readCount = (TextView) itemView.findViewById(R.id.tv_read_count);
            praise = (TextView) itemView.findViewById(R.id.tv_praise);
            reply = (TextView) itemView.findViewById(R.id.tv_reply);
            imageLayout = (ShareDynamicItemImageLayout) itemView.findViewById(R.id.vg_images);
        }
    }

    /**
     * ViewHolder for dynamic separator
     */
    static class DynamicSeparatorViewHolder extends ViewHolder {
        View root;
        TextView separator;
        View refresh;
        ImageView refreshIcon;
        ProgressBar loading;

        public DynamicSeparatorViewHolder(View itemView) {
            // refresh is the clickable area, and refreshIcon and loading swap visibility inside
            // it.
            root = itemView;
            separator = (TextView) itemView.findViewById(R.id.tv_separator);
            refresh = itemView.findViewById(R.id.refresh);
            refreshIcon = (ImageView) itemView.findViewById(R.id.iv_refresh);
            loading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
        }
    }

    /**
     * ViewHolder for group item
     */
    static class GroupViewHolder extends ViewHolder {
        View root;
        LinearLayout itemContainer;
        CheckBox selector;
        RelativeLayout avatarLayout;
        ImageView avatar;
        TextView selfTag;
        TextView messageTip;
        TextView name;
        TextView content;
        TextView message;
        TextView topicCount;
        TextView topTag;
        ImageView activityTag;
        ImageView sortIcon;

        LinearLayout options;
        TextView option1;
        TextView option2;
        TextView option3;
        /**
         * These three share the GroupRowActionListener that getView attaches on each bind.
         */
        TextView read;
        TextView mute;
        TextView dismiss;

        GroupViewHolder(View itemView) {
            root = itemView;
            itemContainer = (LinearLayout) itemView.findViewById(R.id.itemContainer);
            selector = (CheckBox) itemView.findViewById(R.id.cb_selector);
            avatarLayout = (RelativeLayout) itemView.findViewById(R.id.rl_avatar);
            avatar = (ImageView) itemView.findViewById(R.id.ga_avatar);
            selfTag = (TextView) itemView.findViewById(R.id.tv_self);
            messageTip = (TextView) itemView.findViewById(R.id.tv_message_tip);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            message = (TextView) itemView.findViewById(R.id.tv_message);
            topicCount = (TextView) itemView.findViewById(R.id.tv_topic_count);
            topTag = (TextView) itemView.findViewById(R.id.tv_tag);
            activityTag = (ImageView) itemView.findViewById(R.id.iv_tag2);
            sortIcon = (ImageView) itemView.findViewById(R.id.iv_sort);

            // Measured by offsetGroupOptions to size the negative margin on itemContainer.
            options = (LinearLayout) itemView.findViewById(R.id.ll_options);
            option1 = (TextView) itemView.findViewById(R.id.tv_option);
            option2 = (TextView) itemView.findViewById(R.id.tv_option2);
            option3 = (TextView) itemView.findViewById(R.id.tv_option3);
            read = (TextView) itemView.findViewById(R.id.ibtRead);
            mute = (TextView) itemView.findViewById(R.id.ibtMute);
            dismiss = (TextView) itemView.findViewById(R.id.ibtDissmiss);
        }
    }
}
