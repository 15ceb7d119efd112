/*
 * Builds one scrollable search-result list out of nineteen separate lists: section headers,
 * resource rows, course rows, group rows, note book and note rows, contacts, market groups and
 * "see more" rows. getCount adds up the list sizes, and getItem walks the lists in that same fixed
 * order to map a flat position to one object. getItemViewType sorts each object into one of eight
 * row kinds, and getView inflates or recycles the layout for that kind and hands it to a bind
 * method. Resource and group rows get swipe-out buttons; their clicks, like contact, join and
 * "more" clicks, go to listener fields set through setters and are null-checked only when the
 * click happens. Header counts come from other lists that are never drawn as rows, plus an
 * optional CountProvider.
 */
package com.elnoren.mobile.resource.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.R;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.common.LabelItem;
import com.elnoren.mobile.contacts.ContactHelper;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.widget.PersonItemView;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.SourceConfig;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.main.ui.MineSearchFragment;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.widget.NoteBookItemView;
import com.elnoren.mobile.note.widget.NoteItem;
import com.elnoren.mobile.resource.FolderHelper;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.ResVideo;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.ResourceDataResolver;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.fanzhou.util.QueryUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.ViewSwipeListItem;

import java.util.List;

/**
 * The adapter's state is the list references passed to the constructor plus the listener fields;
 * it has no method that replaces or edits the lists, so any change in content must come through
 * the list objects the caller holds.
 */
public class HomeSearchAdapter extends BaseAdapter {

    /**
     * getItemViewType compares Group.getIsFolder() against this value; a group carrying it is
     * drawn with the market layout and join button instead of the swipeable group row, so every
     * entry in marketGroups has to carry it to look like a market row.
     */
    public final static int MARKET_FLAG = -65425;
    /**
     * Used for colors, strings and drawables, for the ContactHelper, for the GroupManager unread
     * lookup and for image loading.
     */
    private Context context;
    /**
     * Created once from the context and reused for every inflate in getView.
     */
    private LayoutInflater inflater;
    /**
     * Drawn right after bookRoomSeparators; the constructor fills it from its favoriteResources
     * argument, not from recentResources.
     */
    private List<Resource> recentResources; //最近访问
    /**
     * Drawn after courseSeparators; the constructor fills it from followedResources. bindCourse
     * and bindClazz also read it to hide the divider of its fifth entry.
     */
    private List<Resource> favoriteResources; //最近收藏
    /**
     * Drawn after noteSeparators and before groupSeparators in the flat order; bindGroup also
     * reads it to hide the divider under its fifth entry.
     */
    private List<Group> recentGroups; //最近访问的群聊
    /**
     * Drawn after groupMoreSeparators and before recentNotes, so note books come before notes in
     * the note section.
     */
    private List<NoteBook> recentNoteBooks; //最近的笔记本
    private List<Note> recentNotes; //最近笔记
    /**
     * Drawn after contactSeparators; their rows fall through to the CONTACT view type because they
     * match none of the other instanceof checks.
     */
    private List<ContactPersonInfo> recentContacts; //最近访问联系人
    /**
     * Drawn after both groupMarketSeparators and groupMarketMoreSeparators, so the market "more"
     * row appears above the market groups rather than below them.
     */
    private List<Group> marketGroups;

    /**
     * Never drawn as rows; only its size feeds the BOOK_ROOM header count. It holds the
     * constructor's recentResources argument.
     */
    private List<Resource> bookRoomResources; //书房
    /**
     * Only its size is used, as the COURSE header count.
     */
    private List<Resource> courseResources; //课程
    /**
     * Only its size is used, as the GROUP header count.
     */
    private List<Group> joinedGroups; //我加入的群聊
    /**
     * notes and noteBooks are added together for the NOTE header count and are not drawn
     * themselves.
     */
    private List<Note> notes; //笔记
    private List<NoteBook> noteBooks; //笔记本
    /**
     * Its size is the fallback header count, used for any header id that matches none of the other
     * cases in bindCommonSeparator.
     */
    private List<ContactPersonInfo> contacts; //联系人

    /**
     * Each separator list puts its LabelItems as rows at its own slot in the flat order, and an
     * empty list adds nothing, which is how a header or "more" row is left out. The LabelItem's
     * item id, not the list it sits in, decides whether it is drawn as a header or as a "more"
     * row.
     */
    private List<LabelItem> bookRoomSeparators;
    private List<LabelItem> bookRoomMoreSeparators;
    private List<LabelItem> courseSeparators;
    private List<LabelItem> courseMoreSeparators;
    private List<LabelItem> noteSeparators;
    private List<LabelItem> noteMoreSeparators;
    private List<LabelItem> groupSeparators;
    private List<LabelItem> groupMoreSeparators;
    private List<LabelItem> contactSeparators;
    private List<LabelItem> groupMarketSeparators;
    private List<LabelItem> groupMarketMoreSeparators;
    private List<LabelItem> contactMoreSeparators;

    /**
     * The listener fields are package-private, filled by the setters below, and each one may stay
     * null; every click handler checks for null first and otherwise does nothing.
     */
    GroupActionListener groupActionListener;
    ResourceClickListener resourceClickListener;
    ContactActionListener contactActionListener;
    SeparatorClickListener separatorClickListener;
    GroupClickListener groupClickListener;
    /**
     * Gets the move clicks from resource rows; delete clicks go to resourceClickListener instead.
     */
    private ResourceCallback resourceCallback;

    /**
     * The ordinals double as the view-type ids that getItemViewType returns, and values().length
     * is the type count. A new kind here needs a branch in both getItemViewType and getView;
     * reordering the constants only renumbers the ids.
     */
    private enum ItemType {
        COMMON_SEPARATOR, //公共二级标签
        MORE_SEPARATOR, //底部查看更多item
        RESOURCE, //资源item
        NOTE, //笔记item
        NOTEBOOK, //笔记本item
        GROUP, //群圈item
        CONTACT,//联系人item
        GROUP_MARKET//群集市item
    }

    /**
     * Optional source for the group-market header count; when it is null that header shows empty
     * count text.
     */
    private CountProvider countProvider;

    /**
     * Asked each time a group-market header row is bound, so the number it returns can change
     * between redraws.
     */
    public interface CountProvider {
        int getCount2();
    }

    /**
     * Fired only by the title of a "more" row, with that row's LabelItem.
     */
    public interface SeparatorClickListener{
        void onSeparatorClick(LabelItem labelItem);
    }

    /**
     * onResourceDelete is fired by the delete button on a swiped resource row.
     */
    public interface ResourceClickListener{
        void onResourceClick(Resource resource);
        void onResourceDelete(Resource resource);
    }

    /**
     * Group rows report move, pin and quit clicks through this interface.
     */
    public interface GroupActionListener {
        void onGroupMove(Group group);
        void onGroupTop(Group group);
        void onGroupDelete(Group group);
        void onGroupQuit(Group group);
    }

    /**
     * The arguments are kept by reference, so all list arguments must be non-null: getCount and
     * getItem call size() on most of them on every pass.
     */
    public HomeSearchAdapter(Context context,
    List<Resource> recentResources,
    List<Resource> favoriteResources,
    List<LabelItem> bookRoomSeparators,
    List<LabelItem> bookRoomMoreSeparators,
    List<LabelItem> courseSeparators,
    List<Resource> courseResources,
    List<Resource> followedResources,
    List<LabelItem> courseMoreSeparators,
    List<LabelItem> noteSeparators,
    List<Group> joinedGroups,
    List<Group> recentGroups,
    List<LabelItem> groupSeparators,
    List<LabelItem> groupMoreSeparators,
    List<Note> notes,
    List<Note> recentNotes,
    List<NoteBook> noteBooks,
    List<NoteBook> recentNoteBooks,
    List<LabelItem> noteMoreSeparators,
    List<LabelItem> contactSeparators,
    List<ContactPersonInfo> contacts,
    List<ContactPersonInfo> recentContacts,
    List<LabelItem> groupMarketSeparators,
    List<LabelItem> groupMarketMoreSeparators,
    List<Group> marketGroups,
    List<LabelItem> contactMoreSeparators) {
        // The context is kept for the whole life of the adapter, since binding needs it for
        // resources and helpers.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Several arguments are stored under other field names: followedResources becomes
        // favoriteResources, favoriteResources becomes recentResources, and recentResources
        // becomes bookRoomResources. The rows and header counts follow the fields, not the
        // parameter names.
        this.favoriteResources = followedResources;
        this.recentResources = favoriteResources;
        this.recentGroups = recentGroups;
        this.recentNoteBooks = recentNoteBooks;
        this.recentNotes = recentNotes;
        this.recentContacts = recentContacts;
        this.marketGroups = marketGroups;

        // bookRoomResources, courseResources, joinedGroups, notes, noteBooks and contacts feed
        // only the header counts in bindCommonSeparator.
        this.bookRoomResources = recentResources;
        this.courseResources = courseResources;
        this.joinedGroups = joinedGroups;
        this.notes = notes;
        this.noteBooks = noteBooks;
        this.contacts = contacts;

        // All twelve separator lists are drawn only through getItem; their item ids decide their
        // view type.
        this.bookRoomSeparators = bookRoomSeparators;
        this.bookRoomMoreSeparators = bookRoomMoreSeparators;
        this.courseSeparators = courseSeparators;
        this.courseMoreSeparators = courseMoreSeparators;
        this.noteSeparators = noteSeparators;
        this.noteMoreSeparators = noteMoreSeparators;
        this.groupSeparators = groupSeparators;
        this.groupMoreSeparators = groupMoreSeparators;
        this.contactSeparators = contactSeparators;
        this.groupMarketSeparators = groupMarketSeparators;
        this.groupMarketMoreSeparators = groupMarketMoreSeparators;
        this.contactMoreSeparators = contactMoreSeparators;

        // Built once here; bindContact asks it about friendship for every contact row it binds.
        this.contactHelper = new ContactHelper(this.context);
    }

    @Override
    public int getViewTypeCount(){
        // Always 8, one per ItemType constant; getItemViewType returns only ordinals of those
        // constants, so every id stays below this count.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is derived from getItem, so each call pays for the same walk across the lists
        // that getItem does.
        int type;
        Object item = getItem(position);
        // Labels are told apart only by item id. The checks run in order against two separate
        // enums, and the first id that matches decides the type.
        if(item instanceof LabelItem){
            LabelItem labelItem = (LabelItem) item;
            if(labelItem.getItemId() == NewHomeSearchFragment.SeparatorId.BOOK_ROOM.ordinal()){
                type = ItemType.COMMON_SEPARATOR.ordinal();
            }else if(labelItem.getItemId() == MineSearchFragment.SeparatorId.MORE_RESOURCE.ordinal()){
                type = ItemType.MORE_SEPARATOR.ordinal();
            }else if(labelItem.getItemId() == NewHomeSearchFragment.SeparatorId.COURSE.ordinal()){
                type = ItemType.COMMON_SEPARATOR.ordinal();
            }else if(labelItem.getItemId() == MineSearchFragment.SeparatorId.MORE_COURSE.ordinal()){
                type = ItemType.MORE_SEPARATOR.ordinal();
            }else if(labelItem.getItemId() == NewHomeSearchFragment.SeparatorId.NOTE.ordinal()){
                type = ItemType.COMMON_SEPARATOR.ordinal();
            }else if(labelItem.getItemId() == MineSearchFragment.SeparatorId.MORE_NOTE.ordinal()){
                type = ItemType.MORE_SEPARATOR.ordinal();
            }else if(labelItem.getItemId() == NewHomeSearchFragment.SeparatorId.GROUP.ordinal()){
                type = ItemType.COMMON_SEPARATOR.ordinal();
            }else if(labelItem.getItemId() == MineSearchFragment.SeparatorId.MORE_GROUP.ordinal()){
                type = ItemType.MORE_SEPARATOR.ordinal();
            }else if(labelItem.getItemId() == NewHomeSearchFragment.SeparatorId.CONTACT.ordinal()){
                type = ItemType.COMMON_SEPARATOR.ordinal();
            }else if(labelItem.getItemId() == NewHomeSearchFragment.SeparatorId.GROUP_MARKET.ordinal()){
                type = ItemType.COMMON_SEPARATOR.ordinal();
            }else {
                type = ItemType.MORE_SEPARATOR.ordinal();
            }
        }else if (item instanceof Resource){
            type = ItemType.RESOURCE.ordinal();
        }else if (item instanceof Group){
            // Market groups and ordinary groups are both Group objects, so only this flag
            // separates the two layouts.
            if(((Group) item).getIsFolder() == MARKET_FLAG){
                type = ItemType.GROUP_MARKET.ordinal();
            }else {
                type = ItemType.GROUP.ordinal();
            }
        }else if (item instanceof Note){
            type = ItemType.NOTE.ordinal();
        }else if (item instanceof NoteBook){
            type = ItemType.NOTEBOOK.ordinal();
        }else {
            type = ItemType.CONTACT.ordinal();
        }
        return type;
    }

    @Override
    public int getCount() {
        // Sums all nineteen lists in the same order that getItem walks them. For example, one
        // book-room header, two recent resources, one book-room "more" row, one course header and
        // three course rows, with everything else empty, give 8 rows.
        return bookRoomSeparators.size()
               +recentResources.size()
               +bookRoomMoreSeparators.size()
               +courseSeparators.size()
               +favoriteResources.size()
               +courseMoreSeparators.size()
               +noteSeparators.size()
               +recentGroups.size()
               +groupSeparators.size()
               +groupMoreSeparators.size()
               +recentNoteBooks.size()
               +recentNotes.size()
               +noteMoreSeparators.size()
               +contactSeparators.size()
               +recentContacts.size()
               +groupMarketSeparators.size()
               +groupMarketMoreSeparators.size()
               +marketGroups.size()
               +contactMoreSeparators.size();
    }

    @Override
    public Object getItem(int position) {
        // Maps a flat position to an object by comparing it with growing prefix sums of the list
        // sizes and subtracting the previous prefix. With the counts above, position 6 falls in
        // the fifth range (5..7) and returns favoriteResources.get(6 - 5), which is index 1.
        // Position 8 passes every range and reaches contactMoreSeparators.get(0) on an empty list,
        // which throws IndexOutOfBoundsException, so callers must keep 0 <= position < getCount().
        // Any change to the order or members here must be made in getCount as well.
        return position<bookRoomSeparators.size() ? bookRoomSeparators.get(position):
               position<(bookRoomSeparators.size()+recentResources.size()) ? recentResources.get(position-bookRoomSeparators.size()):
               position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()) ?  bookRoomMoreSeparators.get(position-(bookRoomSeparators.size()+recentResources.size())):
                       position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()) ?  courseSeparators.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size())):
                               position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()) ?  favoriteResources.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size())):
                                       position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()) ?  courseMoreSeparators.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size())):
                                               position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()) ?  noteSeparators.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size())):
                                                       position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()) ?  recentGroups.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size())):
                                                               position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()) ?  groupSeparators.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size())):
                                                                       position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()) ?  groupMoreSeparators.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size())):
                                                                               position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()) ?  recentNoteBooks.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size())):
                                                                                       position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size()) ?  recentNotes.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size())):
                                                                                               position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size()+noteMoreSeparators.size()) ?  noteMoreSeparators.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size())):
                                                                                                       position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size()+noteMoreSeparators.size()+contactSeparators.size()) ?  contactSeparators.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size()+noteMoreSeparators.size())):
                                                                                                               position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size()+noteMoreSeparators.size()+contactSeparators.size()+recentContacts.size()) ?  recentContacts.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size()+noteMoreSeparators.size()+contactSeparators.size())):
                                                                                                                       position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size()+noteMoreSeparators.size()+contactSeparators.size()+recentContacts.size()+groupMarketSeparators.size()) ?  groupMarketSeparators.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size()+noteMoreSeparators.size()+contactSeparators.size()+recentContacts.size())):
                                                                                                                               position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size()+noteMoreSeparators.size()+contactSeparators.size()+recentContacts.size()+groupMarketSeparators.size()+groupMarketMoreSeparators.size()) ?  groupMarketMoreSeparators.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size()+noteMoreSeparators.size()+contactSeparators.size()+recentContacts.size()+groupMarketSeparators.size())):
                                                                                                                                       position<(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size()+noteMoreSeparators.size()+contactSeparators.size()+recentContacts.size()+groupMarketSeparators.size()+groupMarketMoreSeparators.size()+marketGroups.size()) ?  marketGroups.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size()+noteMoreSeparators.size()+contactSeparators.size()+recentContacts.size()+groupMarketSeparators.size()+groupMarketMoreSeparators.size())):
                                                                                                                                               contactMoreSeparators.get(position-(bookRoomSeparators.size()+recentResources.size()+bookRoomMoreSeparators.size()+courseSeparators.size()+favoriteResources.size()+courseMoreSeparators.size()+noteSeparators.size()+recentGroups.size()+groupSeparators.size()+groupMoreSeparators.size()+recentNoteBooks.size()+recentNotes.size()+noteMoreSeparators.size()+contactSeparators.size()+recentContacts.size()+groupMarketSeparators.size()+groupMarketMoreSeparators.size()+marketGroups.size()));
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow places in the list, not items, and change
        // whenever any earlier list grows or shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back a convertView only from a row with the same view type, which is what
        // makes the casts of recycled views and their tags below hold.
        int type = getItemViewType(position);
        if(type == ItemType.COMMON_SEPARATOR.ordinal()){
            CommonSeparatorViewHolder holder;
            if (convertView == null) {
                // The holder is stored as the view's tag on first inflate, so later binds for this
                // type skip findViewById.
                convertView = inflater.inflate(R.layout.common_search_separator, null);
                holder = new CommonSeparatorViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommonSeparatorViewHolder) convertView.getTag();
            }
            LabelItem labelItem = (LabelItem) getItem(position);
            bindCommonSeparator(holder,labelItem,position);
        }else if(type == ItemType.RESOURCE.ordinal()){
            ResourceViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_search_resource, null);
                holder = new ResourceViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ResourceViewHolder) convertView.getTag();
            }
            Resource resource = (Resource) getItem(position);
            // Clazz and Course content have their own binders; every other content type goes
            // through bindResource, which fetches the content again and chooses a more specific
            // binder.
            Object extension = ResourceDataResolver.getContent(resource);
            if(extension instanceof Clazz){
                bindClazz(holder,(Clazz)extension,resource);
            }else if(extension instanceof Course){
                bindCourse(holder,(Course)extension,resource);
            }else {
                bindResource(holder,resource);
            }
            // The swipe buttons are bound after the content, and their listeners are replaced on
            // every bind, so a recycled row never keeps the resource it showed before.
            bindResourceActions(holder, resource);
        }else if(type == ItemType.GROUP_MARKET.ordinal()){
            GroupMarketViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_recommend_group, null);
                holder = new GroupMarketViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupMarketViewHolder) convertView.getTag();
            }
            Group group = (Group) getItem(position);
            bindGroupMarket(holder,group);
        }else if(type == ItemType.GROUP.ordinal()){
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_group, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            Group group = (Group) getItem(position);
            bindGroup(holder,group);
        }else if(type == ItemType.NOTEBOOK.ordinal()){
            NoteBookItemView itemView;
            if (convertView == null) {
                // Note-book rows are built in code instead of inflated, and the view itself is the
                // convertView, so it has no holder tag.
                itemView = new NoteBookItemView(parent.getContext());
            }else {
                itemView = (NoteBookItemView) convertView;
            }
            itemView.setNoteBook((NoteBook) getItem(position));
            itemView.setSearchMode(true);
            convertView = itemView;
        }else if(type == ItemType.NOTE.ordinal()){
            NoteItem item;
            if (convertView == null) {
                // The root element of item_note is cast to NoteItem, so that layout's root has to
                // stay a NoteItem.
                item = (NoteItem)inflater.inflate(R.layout.item_note, null);
            }else {
                item = (NoteItem) convertView;
            }
            // Choice mode and the hidden more button are set again on every bind, so recycled note
            // rows never carry those states over.
            item.setChoiceModel(false);
            item.setNote((Note) getItem(position),true);
            item.moreView.setVisibility(View.GONE);
            convertView = item;
        }else if(type == ItemType.CONTACT.ordinal()){
            PersonItemView personItemView;
            if (convertView == null) {
                // As with notes, the root of item_person has to be a PersonItemView for this cast
                // to work.
                personItemView = (PersonItemView) inflater.inflate(R.layout.item_person, null);
            }else {
                personItemView = (PersonItemView) convertView;
            }
            ContactPersonInfo personInfo = (ContactPersonInfo) getItem(position);
            bindContact(personItemView,personInfo);
            convertView = personItemView;
        }else if(type == ItemType.MORE_SEPARATOR.ordinal()){
            MoreSeparatorViewHolder holder;
            if (convertView == null) {
                // "More" rows use their own layout and holder, separate from headers, because they
                // have their own view type.
                convertView = inflater.inflate(R.layout.common_search_more, null);
                holder = new MoreSeparatorViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MoreSeparatorViewHolder) convertView.getTag();
            }
            LabelItem labelItem = (LabelItem) getItem(position);
            bindMoreSeparator(holder,labelItem);
        }
        // For note-book, note and contact rows, convertView was set to the bound item view above,
        // so every branch returns a bound row.
        return convertView;
    }

    /**
     * Sets up the two swipe buttons on a resource row, delete as option2 and move as option1, then
     * turns on sliding and hides the buttons off-screen; option3 is not set here.
     */
    private void bindResourceActions(ResourceViewHolder holder,Resource resource){
        //删除
        holder.option2.setText(R.string.delete);
        holder.option2.setBackgroundColor(context.getResources().getColor(R.color.color_commen_del));
        holder.option2.setOnClickListener(new ResourceDeleteListener(resource));
        holder.option2.setVisibility(View.VISIBLE);

        //移动
        holder.option1.setText(R.string.common_move);
        holder.option1.setBackgroundColor(context.getResources().getColor(R.color.color_commen_move));
        holder.option1.setOnClickListener(new ResourceMoveListener(resource));

        // Sliding is switched on only when the row view is a ViewSwipeListItem, and the margin
        // must be recomputed after the button texts are set, because the text decides the buttons'
        // width.
        setSwipeSlideable(holder.itemView, true);
        resetSwipeMargin(holder);
    }

    /**
     * Holds the resource from bind time; a fresh instance is attached on every bind, so the click
     * always refers to the row's current resource.
     */
    private class ResourceDeleteListener implements View.OnClickListener {

        private Resource folderInfo;

        public ResourceDeleteListener(Resource folderInfo) {
            super();
            this.folderInfo = folderInfo;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, the delete click is dropped silently.
            if(resourceClickListener!=null){
                resourceClickListener.onResourceDelete(folderInfo);
            }
        }
    }

    /**
     * Move clicks go to resourceCallback, not resourceClickListener, so a host that sets only the
     * click listener gets no move events.
     */
    private class ResourceMoveListener implements View.OnClickListener {

        private Resource resource;

        public ResourceMoveListener(Resource resource) {
            super();
            this.resource = resource;
        }

        @Override
        public void onClick(View v) {
            if(resourceCallback!=null){
                resourceCallback.onResourceMove(resource);
            }
        }
    }

    /**
     * Measures the option buttons and pulls the row content's right edge out by that width, so the
     * buttons sit just past the visible area until the row is swiped. If the options layout
     * measures 180 px, rightMargin becomes -180.
     */
    private void resetSwipeMargin(ResourceViewHolder holder){
        //重置item margin
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // UNSPECIFIED with size 0 lets the layout report the full natural width of its visible
        // buttons, whatever width the row has been given.
        holder.optionsLayout.measure(width,height);
        int test = holder.optionsLayout.getMeasuredWidth();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        // itemContainer's layout params must be MarginLayoutParams for this cast to work, which
        // holds for the parent types that item_search_resource uses for that container.
        params.rightMargin = -test;
        holder.itemContainer.setLayoutParams(params);
    }

    /**
     * Set once in the constructor and read by bindContact for every contact row.
     */
    protected ContactHelper contactHelper;

    /**
     * Styles the add button from the current friendship state: a gray border and the "added" text
     * for friends, a blue border and the "add friend" text otherwise. The same state is passed to
     * setPersonInfo as 1 or 0.
     */
    private void bindContact(PersonItemView itemView,ContactPersonInfo contact){
        int isAdd = 0;

        boolean isFriend = contactHelper.isFriend(contact.getUid());
        if (isFriend) {
            isAdd = 1;
            itemView.addButton.setBackgroundResource(R.drawable.gray_btn_border_5);
            itemView.addButton.setTextColor(context.getResources().getColor(R.color.account_gray));
        }else {
            itemView.addButton.setBackgroundResource(R.drawable.blue_btn_border_5);
            itemView.addButton.setTextColor(context.getResources().getColor(R.color.normal_blue));
        }
        itemView.addButton.setText(isAdd == 1 ? context.getString(R.string.pcenter_message_addfirend_Added) : context.getString(R.string.pcenter_message_addfirend_addFriend));
        // The friendship state is captured at bind time; it is not checked again when the button
        // is clicked.
        itemView.addButton.setOnClickListener(new ContactFollowListener(isFriend,contact));

        // Selection and the check box are turned off on every bind so search rows never show
        // selection state, even when they reuse a view from elsewhere.
        itemView.setSelect(false);
        itemView.setSelectable(false);
        itemView.checkView.setVisibility(View.GONE);
        itemView.setPersonInfo(contact,isAdd);
        // Both option flags are false, so contact rows in search show no per-row options.
        itemView.setShowOptions(false,false);
    }

    /**
     * Holds the friendship state and the person from bind time and reports the opposite state as
     * the wanted one.
     */
    private class ContactFollowListener implements View.OnClickListener {

        private boolean isFollow;
        private ContactPersonInfo personInfo;

        public ContactFollowListener(boolean isFollow, ContactPersonInfo personInfo) {
            super();
            this.isFollow = isFollow;
            this.personInfo = personInfo;
        }

        @Override
        public void onClick(View v) {
            if(contactActionListener!=null){
                // Sends false for someone who is already a friend and true otherwise; with no
                // listener the click does nothing.
                contactActionListener.onContactFollow(personInfo,!isFollow);
            }
        }
    }

    /**
     * Fills a swipeable group row. Every optional view is set to shown or hidden on every path,
     * because the row may be a recycled view that last showed another group.
     */
    private void bindGroup(GroupViewHolder holder,Group group){
        // Reset first because the member-count check below can hide this view on a recycled row.
        holder.content.setVisibility(View.VISIBLE);
        // The old listener is removed before hiding, so a recycled check box cannot fire a stale
        // callback if its state changes.
        holder.selector.setOnCheckedChangeListener(null);
        holder.selector.setVisibility(View.GONE);

        // The small logo image is requested at 100 by 100; getLogo_img() must not be null here,
        // unlike the market binder, which checks for null.
        String imgUrl = QueryUtils.buildImageUrl(group.getLogo_img().getLitimg(), 100, 100, 1);
        QueryUtils.loadImage(context, imgUrl, holder.avatar, R.drawable.ic_group_head_item);

        // The red tip shows when GroupManager reports at least one unread message for this group
        // id.
        int newCircleMsg = GroupManager.getInstance(context).getUnreadCount(group.getId());
        if (newCircleMsg > 0) {
            holder.messageTip.setVisibility(View.VISIBLE);
        } else {
            holder.messageTip.setVisibility(View.GONE);
        }

        // Any non-zero getTop() counts as pinned and shows the pinned tag.
        if (group.getTop() == 0)
            holder.tag.setVisibility(View.GONE);
        else {
            holder.tag.setText(context.getString(R.string.grouplist_Top));
            holder.tag.setVisibility(View.VISIBLE);
        }
        holder.tagImage.setVisibility(View.GONE);

        holder.name.setText(group.getName());

        // Above 2,000,000 members the member text is hidden; otherwise it reads as the "shared
        // with" string, the count and the "people" string, for example "<shared with> 150
        // <people>".
        if (group.getMem_count() > 2000000)
        {
            holder.content.setVisibility(View.GONE);
        } else {
            String content = context.getString(R.string.grouplist_Sharedwith) + " " + group.getMem_count() + " "
                    + context.getString(R.string.grouplist_people);
            holder.content.setText(content);
        }

        // A topic count of zero leaves the field blank instead of showing 0.
        int cnt = group.getTopic_Count();
        if (cnt == 0)
            holder.topicCount.setText("");
        else
            holder.topicCount.setText(cnt + "");

        if (group.getIsCreater() == 1) {
            holder.self.setVisibility(View.VISIBLE);
        } else {
            holder.self.setVisibility(View.GONE);
        }

        // Only when exactly five recent groups are shown does the fifth one lose its divider; with
        // any other count the divider keeps whatever visibility the layout or the recycled row
        // had.
        if(!recentGroups.isEmpty()&&recentGroups.size()==5){
            if(StringUtils.isEqual(recentGroups.get(4).getId(),group.getId())){
                holder.divider.setVisibility(View.GONE);
            }else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        // All three buttons are shown first, and the quit check below may hide option2 again.
        holder.option1.setVisibility(View.VISIBLE);
        holder.option2.setVisibility(View.VISIBLE);
        holder.option3.setVisibility(View.VISIBLE);

        holder.option1.setText(context.getString(R.string.grouplist_Move));
        holder.option1.setBackgroundResource(R.color.color_commen_move);

        // A missing GroupAuth is replaced by a fresh one, and that object is written back into the
        // Group model, so binding changes the group it shows.
        GroupAuth groupAuth = group.getGroupAuth();
        if (groupAuth == null) {
            groupAuth = new GroupAuth();
            group.setGroupAuth(groupAuth);
        }
        // The quit button appears only when getQuit() returns 1; otherwise option2 is hidden,
        // though its quit listener is still attached below.
        if (groupAuth.getQuit() == 1) {
            holder.option2.setText(context.getString(R.string.grouplist_Quit));
            holder.option2.setBackgroundResource(R.color.color_commen_del);
        }else {
            holder.option2.setVisibility(View.GONE);
        }

        // option3 reads as "pin" for unpinned groups and "unpin" for pinned ones; both listeners
        // report through onGroupTop.
        if (group.getTop() == 0) {
            holder.option3.setText(context.getString(R.string.grouplist_Top));
            holder.option3.setBackgroundResource(R.color.color_commen_stick);
            holder.option3.setOnClickListener(new GroupTopListener(group));
            holder.option3.setVisibility(View.VISIBLE);
        } else {
            holder.option3.setText(context.getString(R.string.grouplist_Unpin));
            holder.option3.setBackgroundResource(R.color.color_commen_stick);
            holder.option3.setOnClickListener(new GroupUnpinListener(group));
            holder.option3.setVisibility(View.VISIBLE);
        }
        holder.option1.setOnClickListener(new GroupMoveListener(group));
        holder.option2.setOnClickListener(new GroupQuitListener(group));

        // The margin is computed after option2 may have been hidden, so the hidden width matches
        // only the buttons that are actually visible.
        setSwipeSlideable(holder.itemView, true);
        resetSwipeMargin(holder);
    }

    /**
     * Captures the group at bind time; a new instance is attached on every bind.
     */
    private class GroupTopListener implements View.OnClickListener {

        private Group group;

        public GroupTopListener(Group group) {
            super();
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            if(groupActionListener!=null){
                groupActionListener.onGroupTop(group);
            }
        }
    }

    private class GroupUnpinListener implements View.OnClickListener {

        private Group group;

        public GroupUnpinListener(Group group) {
            super();
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            if(groupActionListener!=null){
                groupActionListener.onGroupTop(group);
            }
        }
    }

    /**
     * Reports move clicks for the group it was bound with.
     */
    private class GroupMoveListener implements View.OnClickListener {

        private Group group;

        public GroupMoveListener(Group group) {
            super();
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            if(groupActionListener!=null){
                groupActionListener.onGroupMove(group);
            }
        }
    }

    /**
     * Reports quit clicks for the group it was bound with.
     */
    private class GroupQuitListener implements View.OnClickListener {

        private Group group;

        public GroupQuitListener(Group group) {
            super();
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            if(groupActionListener!=null){
                groupActionListener.onGroupQuit(group);
            }
        }
    }

    /**
     * Same measure-and-negative-margin step as the resource overload; it uses the group holder's
     * optionsLayout and itemContainer.
     */
    private void resetSwipeMargin(GroupViewHolder holder){
        //重置item margin
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        holder.optionsLayout.measure(width,height);
        int test = holder.optionsLayout.getMeasuredWidth();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        params.rightMargin = -test;
        holder.itemContainer.setLayoutParams(params);
    }

    /**
     * A no-op for row views that are not ViewSwipeListItem, so layouts without swipe support can
     * still go through these binders.
     */
    private void setSwipeSlideable(View view, boolean slideable) {
        if (ViewSwipeListItem.class.isInstance(view)) {
            ((ViewSwipeListItem) view).setSlideable(slideable);
        }
    }

    /**
     * Shows the course image, name and teacher text; the author line is shown even when the
     * teacher text is blank.
     */
    private void bindCourse(ResourceViewHolder holder,Course course,Resource resource){
        holder.title.setVisibility(View.GONE);
        holder.author.setVisibility(View.GONE);
        holder.position.setVisibility(View.GONE);
        bindAvatar(holder.icon, course.imageurl, R.drawable.ic_elnoren_default);
        holder.title.setText(course.name);
        holder.title.setVisibility(View.VISIBLE);
        String teacherfactor = course.teacherfactor;
        holder.author.setText(teacherfactor);
        holder.author.setVisibility(View.VISIBLE);

        // A resource with a parent shows the parent folder's name as its location; without one,
        // the location line is hidden.
        Resource parent = resource.getParent();
        if (parent != null) {
            holder.position.setText(FolderHelper.getFolderInfo(parent).getFolderName());
            holder.position.setVisibility(View.VISIBLE);
        } else {
            holder.position.setVisibility(View.GONE);
        }

        // Hides the divider of the last course row only when exactly five are shown; it compares
        // resource keys, so a duplicate key earlier in the list also loses its divider.
        if(!favoriteResources.isEmpty() && favoriteResources.size()==5){
            if(StringUtils.isEqual(favoriteResources.get(favoriteResources.size()-1).getKey(),resource.getKey())){
                holder.divider.setVisibility(View.GONE);
            }else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same layout as bindCourse, but the data comes from the course that the Clazz holds.
     */
    private void bindClazz(ResourceViewHolder holder,Clazz clazz,Resource resource){
        holder.title.setVisibility(View.GONE);
        holder.author.setVisibility(View.GONE);
        holder.position.setVisibility(View.GONE);
        bindAvatar(holder.icon, clazz.course.imageurl, R.drawable.ic_elnoren_default);
        String name = clazz.course.name;
        holder.title.setText(name);
        holder.title.setVisibility(View.VISIBLE);
        String teacherfactor = clazz.course.teacherfactor;
        // A blank teacher text leaves the author line hidden, since it was hidden at the top of
        // this method.
        if (!StringUtils.isBlank(teacherfactor)) {
            holder.author.setText(teacherfactor);
            holder.author.setVisibility(View.VISIBLE);
        }

        Resource parent = resource.getParent();
        if (parent != null) {
            holder.position.setText(FolderHelper.getFolderInfo(parent).getFolderName());
            holder.position.setVisibility(View.VISIBLE);
        } else {
            holder.position.setVisibility(View.GONE);
        }

        // The same five-row divider rule as bindCourse; index 4 and size()-1 are the same entry
        // because size is exactly 5 here.
        if(!favoriteResources.isEmpty() && favoriteResources.size()==5){
            if(StringUtils.isEqual(favoriteResources.get(4).getKey(),resource.getKey())){
                holder.divider.setVisibility(View.GONE);
            }else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the text lines first, then chooses a binder from the resolved content type; each
     * binder shows only the lines it fills. When no type matches, title and author stay hidden and
     * nothing sets the icon.
     */
    private void bindResource(ResourceViewHolder holder, Resource resource) {
        holder.author.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        holder.position.setVisibility(View.GONE);
        // The content is resolved again here even though getView already resolved it for the same
        // resource.
        Object extension = ResourceDataResolver.getContent(resource);
        if (extension instanceof FolderInfo) {
            bindFolder(holder, resource, (FolderInfo) extension);
        } else if (extension instanceof AppInfo) {
            bindApp(holder, resource, (AppInfo) extension);
        } else if (extension instanceof RssChannelInfo) {
            bindRssChannel(holder, resource, (RssChannelInfo) extension);
        } else if (extension instanceof ResVideo) {
            bindVideo(holder, resource, (ResVideo) extension);
        } else if (extension instanceof ResWeb) {
            bindWeb(holder, resource, (ResWeb) extension);
        } else if (extension instanceof Region) {
            bindRegion(holder, resource, (Region) extension);
        } else if (extension instanceof YunPan) {
            bindYunPan(holder, resource, (YunPan) extension);
        } else if (extension instanceof ResTopic) {
            bindTopic(holder, resource, (ResTopic) extension);
        } else if (extension instanceof ResNote) {
            bindNote(holder, resource, (ResNote) extension);
        }
        // The location line is set last, after every binder, so no type-specific binder can leave
        // it in a stale state.
        Resource parent = resource.getParent();
        if (parent != null) {
            holder.position.setText(FolderHelper.getFolderInfo(parent).getFolderName());
            holder.position.setVisibility(View.VISIBLE);
        } else {
            holder.position.setVisibility(View.GONE);
        }
    }

    /**
     * The avatar is loaded from the folder's logo first; the branches below may replace it with a
     * fixed drawable.
     */
    private void bindFolder(ResourceViewHolder holder, Resource resource, FolderInfo folderInfo) {
        String logopath = folderInfo.getLogopath();
        bindAvatar(holder.icon, logopath, R.drawable.ic_elnoren_default);

        String cataId = resource.getCataid();
        // For the catalogue id compared here, only the name is set, and the logo avatar is kept.
        if (StringUtils.isEqual(cataId, "100000014")) {
            holder.title.setText(folderInfo.getFolderName());
            holder.title.setVisibility(View.VISIBLE);
        } else {
            // Share types 0 and 2 swap in their own private-folder drawables; any other share type
            // keeps the logo avatar.
            if (folderInfo.getShareType() == 0) {
                holder.icon.setImageResource(R.drawable.ic_folder_private);
            } else if (folderInfo.getShareType() == 2) {
                holder.icon.setImageResource(R.drawable.ic_folder_private_36dp);
            }
            holder.title.setText(folderInfo.getFolderName());
            holder.title.setVisibility(View.VISIBLE);
            holder.author.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the default icon and the author line from the app's catalogue id; the avatar is bound
     * last so it uses the default chosen below.
     */
    private void bindApp(ResourceViewHolder holder, Resource resource, AppInfo app) {
        String cataId = app.getCataId();
        holder.title.setText(app.getName());
        holder.title.setVisibility(View.VISIBLE);
        String iconUrl = app.getLogoUrl();
        String userInfo = null;
        int defResId = R.drawable.ic_elnoren_default;
        // For these three catalogue ids the default icon depends on the app id, compared with one
        // literal and four site ids taken from string resources; an unmatched app id keeps the
        // generic default.
        if (StringUtils.isEqual(cataId, "0")
                || StringUtils.isEqual(cataId, "100000009")
                || StringUtils.isEqual(cataId, "100000003")) {
            if (StringUtils.isEqual(app.getAppId(), "tushu")) {
                defResId = R.drawable.home_icon_bookshelf;
            } else if (StringUtils.isEqual(app.getAppId(), context.getString(R.string.site_id_res_book_mark))) {
                defResId = R.drawable.ic_resource_bookmark;
            } else if (StringUtils.isEqual(app.getAppId(), context.getString(R.string.site_id_res_course))) {
                defResId = R.drawable.ic_resource_course;
            } else if (StringUtils.isEqual(app.getAppId(), context.getString(R.string.site_id_res_cloud))) {
                defResId = R.drawable.ic_resource_cloud;
            } else if (StringUtils.isEqual(app.getAppId(), context.getString(R.string.site_id_res_down))) {
                defResId = R.drawable.img_downloadcenter;
            }
        } else if (StringUtils.isEqual(cataId, "100000001")) {
            // For the two other listed catalogue ids the author line shows the app's author or its
            // unit; for every other id userInfo stays null and the author line is shown empty.
            userInfo = app.getAuthor();
        } else if (StringUtils.isEqual(cataId, "100000006")) {
            userInfo = app.getUnit();
        }
        holder.author.setText(userInfo);
        holder.author.setVisibility(View.VISIBLE);
        bindAvatar(holder.icon, iconUrl, defResId);
    }

    /**
     * Chooses title, author and default icon by catalogue id; for ids outside the three listed,
     * the title and author stay hidden and only the icon is bound.
     */
    private void bindRssChannel(ResourceViewHolder holder, Resource resource, RssChannelInfo channelInfo) {
        holder.title.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        String cataId = resource.getCataid();
        int defResId = R.drawable.ic_elnoren_default;
        if (StringUtils.isEqual(cataId, "100000005")) {
            holder.title.setText(channelInfo.getChannel());
            holder.title.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEqual(cataId, "100000011")) {
            // The play tag is drawn at the title's right end; it is not cleared in the other
            // branches, so a recycled title view keeps whatever compound drawable it last had.
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
            holder.title.setVisibility(View.VISIBLE);
            holder.author.setText(channelInfo.getVideoOwner());
            holder.author.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEqual(cataId, "100000012")) {
            defResId = R.drawable.iv_audio_nomal;
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        }
        // When the channel has no logo URL, its image URL is used instead, and bindAvatar falls
        // back to defResId if that is empty too.
        String iconUrl = channelInfo.getLogoUrl();
        if (StringUtils.isEmpty(iconUrl)) {
            iconUrl = channelInfo.getImgUrl();
        }
        bindAvatar(holder.icon, iconUrl, defResId);
    }

    /**
     * Video rows always show the play tag on the title, along with the creator as author.
     */
    private void bindVideo(ResourceViewHolder holder, Resource resource, ResVideo videoInfo) {
        bindAvatar(holder.icon, videoInfo.getImgUrl(), R.drawable.ic_elnoren_default);
        holder.title.setText(videoInfo.getTitle());
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        holder.title.setVisibility(View.VISIBLE);
        holder.author.setText(videoInfo.getCreator());
        holder.author.setVisibility(View.VISIBLE);
    }

    /**
     * The web default icon is used when the resource has no logo.
     */
    private void bindWeb(ResourceViewHolder holder, Resource resource, ResWeb webInfo) {
        bindAvatar(holder.icon, webInfo.getResLogo(), R.drawable.ic_resource_webview);
        holder.title.setText(webInfo.getResTitle());
        holder.title.setVisibility(View.VISIBLE);
        // Starting from an empty name means a missing SourceConfig, a null author or an empty
        // author all leave the author line hidden.
        String name = "";
        SourceConfig sourceConfig = webInfo.getSourceConfig();
        if (sourceConfig != null) {
            name = sourceConfig.getAuthor();
        }
        if (!StringUtils.isEmpty(name)) {
            holder.author.setText(name);
            holder.author.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Region rows show the app logo, the name and the creator name; the author line is shown even
     * if the creator name is empty.
     */
    private void bindRegion(ResourceViewHolder holder, Resource resource, Region region) {
        bindAvatar(holder.icon, region.getAppLogo(), R.drawable.ic_elnoren_default);
        holder.title.setText(region.getName());
        holder.title.setVisibility(View.VISIBLE);
        holder.author.setText(region.getCreatorName());
        holder.author.setVisibility(View.VISIBLE);
    }

    /**
     * Cloud files use their own default picture when the icon URL is empty.
     */
    private void bindYunPan(ResourceViewHolder holder, Resource resource, YunPan yunPan) {
        bindAvatar(holder.icon, yunPan.getIcon(), R.drawable.cloud_file_defualt_pic);
        holder.title.setText(yunPan.getName());
        holder.title.setVisibility(View.VISIBLE);
        holder.author.setText(yunPan.getAuthor());
        holder.author.setVisibility(View.VISIBLE);
    }

    /**
     * Passing null as the URL makes bindAvatar always show the topic drawable; topics have no
     * image URL here.
     */
    private void bindTopic(ResourceViewHolder holder, Resource resource, ResTopic topic) {
        bindAvatar(holder.icon, null, R.drawable.ic_resource_topic);
        holder.title.setText(topic.getTitle());
        holder.title.setVisibility(View.VISIBLE);
        holder.author.setText(topic.getCreaterName());
        holder.author.setVisibility(View.VISIBLE);
    }

    /**
     * As with topics, note resources always show the fixed note drawable.
     */
    private void bindNote(ResourceViewHolder holder, Resource resource, ResNote note) {
        bindAvatar(holder.icon, null, R.drawable.ic_resource_note);
        holder.title.setText(note.getTitle());
        holder.title.setVisibility(View.VISIBLE);
        holder.author.setText(note.getCreaterName());
        holder.author.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a fixed drawable when the URL is empty; otherwise it loads a 100 by 100 image URL
     * built from it, with the same drawable as fallback. The avatar mode is reset on every bind.
     */
    private void bindAvatar(GroupAvatar avatar, String url, int defResId) {
        avatar.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(url)) {
            avatar.setImageResource(defResId);
        } else {
            avatar.loadImage(QueryUtils.buildImageUrl(url, 100, 100, 1), defResId);
        }
        avatar.setAvatarMode(0);
    }

    /**
     * Sets the label text and attaches a new click listener on every bind, so a recycled "more"
     * row always reports its current LabelItem.
     */
    private void bindMoreSeparator(MoreSeparatorViewHolder holder,LabelItem labelItem){
        holder.title.setVisibility(View.GONE);
        holder.title.setText(labelItem.getItemName());
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setOnClickListener(new SeparatorMoreListener(labelItem));
    }

    /**
     * Holds the LabelItem from bind time and passes it unchanged to separatorClickListener.
     */
    private class SeparatorMoreListener implements View.OnClickListener {

        private LabelItem labelItem;

        public SeparatorMoreListener(LabelItem labelItem) {
            super();
            this.labelItem = labelItem;
        }

        @Override
        public void onClick(View v) {
            if(separatorClickListener!=null){
                separatorClickListener.onSeparatorClick(labelItem);
            }
        }
    }

    /**
     * Fills a section header: title, a count in parentheses chosen by the label's item id, and a
     * top divider on every header except the one at position 0.
     */
    private void bindCommonSeparator(CommonSeparatorViewHolder holder,LabelItem labelItem,int position){
        holder.title.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        holder.title.setText(labelItem.getItemName());

        holder.count.setVisibility(View.GONE);
        // Each count comes from a list that is not drawn, so the header can show a larger number
        // than the rows below it.
        if(labelItem.getItemId() == NewHomeSearchFragment.SeparatorId.BOOK_ROOM.ordinal()){
            holder.count.setText("("+bookRoomResources.size()+")");
        }else if(labelItem.getItemId() == NewHomeSearchFragment.SeparatorId.COURSE.ordinal()){
            holder.count.setText("("+courseResources.size()+")");
        }else if(labelItem.getItemId() == NewHomeSearchFragment.SeparatorId.GROUP.ordinal()){
            holder.count.setText("("+joinedGroups.size()+")");
        }else if(labelItem.getItemId() == NewHomeSearchFragment.SeparatorId.NOTE.ordinal()){
            // The note header counts note books and notes together: 2 note books and 7 notes show
            // "(9)".
            holder.count.setText("("+(noteBooks.size()+notes.size())+")");
        }else if(labelItem.getItemId() == NewHomeSearchFragment.SeparatorId.GROUP_MARKET.ordinal()){
            if(countProvider!=null){
                holder.count.setText("("+ countProvider.getCount2() +")");
            }else {
                holder.count.setText("");
            }
        }else {
            holder.count.setText("("+contacts.size()+")");
        }
        holder.count.setVisibility(View.VISIBLE);

        // The very first row of the list gets no divider above it; every later header gets one to
        // separate it from the section before.
        if(position==0){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.title.setVisibility(View.VISIBLE);
    }

    /**
     * Fills a market-group row: avatar, name, a summary line, the divider rule and a join button
     * that depends on join state.
     */
    private void bindGroupMarket(GroupMarketViewHolder holder,Group group){
        // Uses the small logo when there is one; otherwise the avatar is built from the group's
        // photo list.
        if(group.getLogo_img()!=null){
            holder.avatar.setImage(group.getLogo_img().getLitimg());
        }else {
            holder.avatar.setImage(group.getPhotoList());
        }

        holder.name.setText(group.getName());
        String creatorName = group.getCreateRealName();
        // A null creator name becomes empty, so a group with 12 members and 3 topics reads ", 12人,
        // 3话题".
        creatorName = creatorName==null ? "" : creatorName;
        String content = creatorName + ", "+group.getMem_count()+"人, "+group.getTopic_Count()+"话题";
        holder.content.setText(content);

        // The same rule as the other sections: only the fifth of exactly five market groups loses
        // its divider, matched by group id.
        if(!marketGroups.isEmpty() && marketGroups.size()==5){
            if(StringUtils.isEqual(marketGroups.get(4).getId(),group.getId())){
                holder.divider.setVisibility(View.GONE);
            }else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        // Only groups with join status 0 get a clickable join button; any other status shows the
        // joined drawable.
        if(group.getStatus_join() == 0){
            holder.join.setBackgroundResource(R.drawable.btn_join);
            holder.join.setOnClickListener(new GroupJoinListener(group));
        }else{
            holder.join.setBackgroundResource(R.drawable.btn_joined);
            // The listener is removed here, so a recycled row from a joinable group cannot fire a
            // join for an already-joined one.
            holder.join.setOnClickListener(null);
        }
    }

    /**
     * Holds the group from bind time and forwards the join click to groupClickListener.
     */
    private class GroupJoinListener implements View.OnClickListener {

        private Group group;

        public GroupJoinListener(Group group) {
            super();
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            if(groupClickListener!=null){
                groupClickListener.onGroupJoin(group);
            }
        }
    }

    /**
     * Receives join clicks from market-group rows only.
     */
    public interface GroupClickListener {
        void onGroupJoin(Group group);
    }

    /**
     * Listeners can be set or replaced at any time; clicks read the field when they happen, so
     * already-bound rows use the new listener.
     */
    public void setGroupClickListener(GroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    public void setSeparatorClickListener(SeparatorClickListener separatorClickListener) {
        this.separatorClickListener = separatorClickListener;
    }

    public interface ContactActionListener {
        void onContactFollow(ContactPersonInfo personInfo, boolean isFollow);
    }

    public void setContactActionListener(ContactActionListener contactActionListener) {
        this.contactActionListener = contactActionListener;
    }

    public void setGroupActionListener(GroupActionListener groupActionListener) {
        this.groupActionListener = groupActionListener;
    }

    public void setResourceClickListener(ResourceClickListener resourceClickListener) {
        this.resourceClickListener = resourceClickListener;
    }

    /**
     * The holder for "more" rows holds only the clickable title.
     */
    static class MoreSeparatorViewHolder {
        TextView title;

        MoreSeparatorViewHolder(View itemView) {
            this.title = (TextView) itemView.findViewById(R.id.tv_separator);
        }
    }

    /**
     * The header holder: title, count and the divider that is hidden on the first row.
     */
    static class CommonSeparatorViewHolder {
        TextView title;
        View divider;
        TextView count;

        CommonSeparatorViewHolder(View itemView) {
            this.title = (TextView) itemView.findViewById(R.id.tv_separator);
            this.divider = itemView.findViewById(R.id.divide_view);
            this.count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Holds the views of item_search_resource, including the container whose right margin hides
     * the options layout.
     */
    static class ResourceViewHolder {
        View itemView;
        LinearLayout itemContainer;
        TextView title;
        TextView author;
        TextView position;
        GroupAvatar icon;
        ImageView folder;
        View divider;
        LinearLayout optionsLayout;
        TextView option1;
        TextView option2;
        TextView option3;

        ResourceViewHolder(View itemView) {
            this.itemView = itemView;
            this.itemContainer = (LinearLayout) itemView.findViewById(R.id.itemContainer);
            this.title = (TextView) itemView.findViewById(R.id.tv_title);
            this.author = (TextView) itemView.findViewById(R.id.tv_author);
            this.position = (TextView) itemView.findViewById(R.id.tv_resource_position);
            this.icon = (GroupAvatar) itemView.findViewById(R.id.ga_icon);
            this.folder = (ImageView) itemView.findViewById(R.id.iv_folder);
            this.divider = itemView.findViewById(R.id.divider);
            this.optionsLayout = (LinearLayout) itemView.findViewById(R.id.ll_options);
            this.option1 = (TextView) itemView.findViewById(R.id.tv_option1);
            this.option2 = (TextView) itemView.findViewById(R.id.tv_option2);
            this.option3 = (TextView) itemView.findViewById(R.id.tv_option3);
        }
    }

    /**
     * Holds the views of item_group. The optionsLayout and itemContainer pair drives the same
     * swipe margin as resource rows.
     */
    static class GroupViewHolder {
        View itemView;
        LinearLayout itemContainer;
        CheckBox selector;
        RelativeLayout avatarLayout;
        ImageView avatar;
        TextView messageTip;
        TextView name;
        TextView content;
        TextView topicCount;
        TextView tag;
        ImageView tagImage;
        View divider;
        TextView self;
        LinearLayout optionsLayout;
        TextView option1;
        TextView option2;
        TextView option3;

        GroupViewHolder(View itemView) {
            this.itemView = itemView;
            this.itemContainer = (LinearLayout) itemView.findViewById(R.id.itemContainer);
            this.selector = (CheckBox) itemView.findViewById(R.id.cb_selector);
            this.avatarLayout = (RelativeLayout) itemView.findViewById(R.id.rl_avatar);
            this.avatar = (ImageView) itemView.findViewById(R.id.ga_avatar);
            this.messageTip = (TextView) itemView.findViewById(R.id.tv_message_tip);
            this.name = (TextView) itemView.findViewById(R.id.tv_name);
            this.content = (TextView) itemView.findViewById(R.id.tv_content);
            this.topicCount = (TextView) itemView.findViewById(R.id.tv_topic_count);
            this.tag = (TextView) itemView.findViewById(R.id.tv_tag);
            this.tagImage = (ImageView) itemView.findViewById(R.id.iv_tag2);
            this.divider = itemView.findViewById(R.id.divider);
            this.self = (TextView) itemView.findViewById(R.id.tv_self);
            this.optionsLayout = (LinearLayout) itemView.findViewById(R.id.ll_options);
            this.option1 = (TextView) itemView.findViewById(R.id.tv_option);
            this.option2 = (TextView) itemView.findViewById(R.id.tv_option2);
            this.option3 = (TextView) itemView.findViewById(R.id.tv_option3);
        }
    }

    /**
     * Holds the views of item_recommend_group; the divider is public, while the other fields are
     * package-private.
     */
    static class GroupMarketViewHolder {
        GroupAvatar avatar;
        TextView name;
        TextView content;
        TextView join;
        public View divider;

        GroupMarketViewHolder(View itemView) {
            this.avatar = (GroupAvatar) itemView.findViewById(R.id.ga_avatar);
            this.name = (TextView) itemView.findViewById(R.id.tv_name);
            this.content = (TextView) itemView.findViewById(R.id.tv_content);
            this.join = (TextView) itemView.findViewById(R.id.tv_join);
            this.divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Move clicks on resource rows reach this callback; without it they are dropped.
     */
    public void setResourceCallback(ResourceCallback resourceCallback) {
        this.resourceCallback = resourceCallback;
    }

    /**
     * Can be set after construction; the next bind of a group-market header picks it up.
     */
    public void setCountProvider(CountProvider countProvider) {
        this.countProvider = countProvider;
    }

    /**
     * Returns whatever provider is currently set, which may be null.
     */
    public CountProvider getCountProvider() {
        return countProvider;
    }

    /**
     * onResourceMove receives the move button clicks from resource rows.
     */
    public interface ResourceCallback{
        Resource resolveResource(Resource resource);
        void onResourceMove(Resource resource);
    }
}
