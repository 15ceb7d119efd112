/*
 * Lets the user pick groups from a folder tree. Three select modes drive it: 0 shows a confirm
 * button with a count, 1 confirms on the first tap, and 2 picks folders instead of groups. The
 * same fragment serves the normal picker and, with "from" set to 1, the search screen, where
 * GroupSelectionStore carries the selection between the two activities. Browsing fills
 * displayGroups from currentGroup and remembers scroll positions per folder id. Search runs on a
 * worker thread and posts back through handler.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.R;
import com.elnoren.mobile.forward.ForwardManager;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupResourceRouter;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.Resource;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSelectFragment extends BaseFragment implements View.OnClickListener {
    public static final String SELECT_MODE_KEY = "selectMode";

    private static final int MAX_SELECTION = 30;

    /**
     * Request codes for the search screen and the resource screen; onActivityResult tells the two
     * results apart by them.
     */
    private static final int REQUEST_SEARCH = 35209;
    private static final int REQUEST_RESOURCE = 35210;

    private View toolbar;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    private View searchBar;
    private ListView listView;
    View loadingView;
    View reloadView;
    TextView promptView;
    GroupListAdapter2 adapter;

    private Activity hostActivity;

    /**
     * 0, 1 or 2 as read from the arguments. updateConfirmButton and the row click listener switch
     * on it.
     */
    int selectMode;
    /**
     * The "from" argument: 1 means this fragment sits in the search screen, 2 means it picks a
     * forward target for resource, and 0 selects the folder-empty prompt text.
     */
    private int fromType;
    private String title;
    private Resource resource;

    /**
     * Rows shown by adapter. Navigation and search clear and refill this same list instance, so
     * the adapter never needs a new list.
     */
    List<Group> displayGroups = new ArrayList<Group>();

    /**
     * First visible row per folder id, so that returning to a folder restores where the user was.
     */
    private Map<Long, Integer> scrollPositions = new HashMap<Long, Integer>();

    Group currentGroup;

    /**
     * Set while a search thread runs, so that only one runs at a time. The result or restart
     * runnable clears it on the main thread.
     */
    boolean searching;
    String searchKeyword;

    /**
     * The shared selection, changed by the row click listener, the adapter callback and the search
     * round trip.
     */
    List<Group> selectedGroups = new ArrayList<Group>();

    private AdapterView.OnItemClickListener itemClickListener = new GroupItemClickListener(this);
    private GroupListAdapter2.GroupItemCallback adapterCallback = new SelectionCallback(this);

    private SelectionListener listener;

    Handler handler = new Handler();
    /**
     * Flat list of all groups (all folder groups in mode 2), filled on the first search and reused
     * afterwards.
     */
    List<Group> allGroups = new ArrayList<Group>();

    public static GroupSelectFragment newInstance(Bundle args) {
        GroupSelectFragment fragment = new GroupSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = null;
        // A logged-out user closes the host screen and gets no view.
        if (!AccountManager.getInstance(getActivity()).isLoggedIn()) {
            getActivity().finish();
            return root;
        }

        Bundle args = getArguments();
        if (args != null) {
            selectMode = args.getInt(SELECT_MODE_KEY, 0);
            fromType = args.getInt("from", 0);
            title = args.getString("title", null);
            resource = args.getParcelable("resource");
        }

        // In the search screen, start from the selection the picker saved in GroupSelectionStore
        // before opening it.
        if (isFromSearch()) {
            List<Group> selected = GroupSelectionStore.getInstance().getSelected();
            selectedGroups.addAll(selected);
        }

        currentGroup = GroupManager.getInstance(getActivity()).getRootGroup();

        root = inflater.inflate(R.layout.fragment_group_selector2, container, false);
        initViews(root);
        // The search screen fills its list only from search results, so the folder tree is not
        // loaded there.
        if (!isFromSearch()) {
            loadGroups();
        }
        return root;
    }

    private void initViews(View root) {
        toolbar = root.findViewById(R.id.toolbar);
        // The search screen has its own confirm button, so this toolbar and the list's search
        // header are left out there.
        if (isFromSearch()) {
            toolbar.setVisibility(View.GONE);
        }

        leftButton = (Button) root.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);

        titleView = (TextView) root.findViewById(R.id.tvTitle);
        // An explicit title wins; otherwise forwarding (from 2) and plain picking each get a fixed
        // title.
        if (title != null) {
            titleView.setText(title);
        } else if (fromType == 2) {
            titleView.setText("转发");
        } else {
            titleView.setText("选取小组");
        }

        rightButton = (Button) root.findViewById(R.id.btnRight);
        rightButton.setOnClickListener(this);
        updateConfirmButton();

        listView = (ListView) root.findViewById(R.id.lv_group);
        if (!isFromSearch()) {
            searchBar = LayoutInflater.from(getActivity()).inflate(R.layout.search_bar_normal, null);
            searchBar.setOnClickListener(this);
            listView.addHeaderView(searchBar);
        }

        adapter = new GroupListAdapter2(getActivity(), displayGroups);
        adapter.setCallback(adapterCallback);

        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        loadingView = root.findViewById(R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);

        reloadView = root.findViewById(R.id.reload);
        reloadView.setVisibility(View.GONE);

        promptView = (TextView) root.findViewById(R.id.tv_prompt_message);
        if (fromType == 0) {
            promptView.setText(R.string.folder_empty_tip);
        } else {
            promptView.setText(R.string.find_group_nodata_tip);
        }
        promptView.setVisibility(View.GONE);
    }

    private boolean isFromSearch() {
        return fromType == 1;
    }

    /**
     * Only mode 0 shows the button: disabled and grey when empty, otherwise enabled and blue with
     * the count appended, e.g. three picks give "(3)". The listener is told only in mode 0, which
     * keeps the search screen's own button in step.
     */
    final void updateConfirmButton() {
        if (selectMode == 0) {
            if (selectedGroups.isEmpty()) {
                rightButton.setEnabled(false);
                rightButton.setText("确定");
                rightButton.setTextColor(0xFF999999);
            } else {
                rightButton.setEnabled(true);
                rightButton.setText("确定(" + selectedGroups.size() + ")");
                rightButton.setTextColor(0xFF0099FF);
            }
            rightButton.setVisibility(View.VISIBLE);

            if (listener != null) {
                listener.onSelectionChanged(selectedGroups);
            }
        } else if (selectMode == 1 || selectMode == 2) {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.btnRight) {
            confirmSelection();
        } else {
            // Saves the selection to the store before opening search with a copy of these
            // arguments and "from" set to 1. This lets the search fragment start from the same
            // picks, and onActivityResult reads them back.
            if (v.equals(searchBar)) {
                GroupSelectionStore.getInstance().save(selectedGroups);

                Intent intent = new Intent(getActivity(),
                        GroupSelectorSearchActivity.class);
                Bundle args = getArguments() != null ? new Bundle(getArguments()) : null;
                if (args == null) {
                    args = new Bundle();
                }
                args.putInt("from", 1);
                intent.putExtras(args);
                getActivity().startActivityForResult(intent, REQUEST_SEARCH);
            }
        }
    }

    /**
     * Uses GroupManager's root group if it already has children. Otherwise it refreshes, and
     * GroupLoadListener shows the result when the load is done.
     */
    final void loadGroups() {
        boolean cached = !GroupManager.getInstance(getActivity()).getRootGroup().getList().isEmpty();
        if (!cached) {
            GroupManager.GroupLoadCallback callback = new GroupLoadListener(this);
            GroupManager.getInstance(getActivity()).refresh(getActivity(), callback);
        } else {
            navigateToGroup(currentGroup, false);
        }
    }

    /**
     * A made-up root entry with id "0", shown at the top in mode 2 so that the top level can
     * itself be chosen as the folder.
     */
    private Group createRootGroup() {
        Group root = new Group();
        root.setIsFolder(1);
        root.setId("0");
        root.setFolderId(0L);
        root.setName("根目录");
        root.setList(new ArrayList<Group>());
        return root;
    }

    /**
     * With init true, the position stored for the folder being left is forgotten; this is used for
     * going up and for the first load. With false, it is saved so that coming back restores it. A
     * null target is ignored.
     */
    void navigateToGroup(Group selected, boolean init) {
        if (selected != null) {
            if (init) {
                clearScrollPosition();
            } else {
                saveScrollPosition();
            }

            displayGroup(selected);
        }
    }

    /**
     * Makes target the currentGroup and fills displayGroups from it, then restores the scroll
     * position saved for target's id, or row 0 if none is stored.
     */
    void displayGroup(Group target) {
        int preVisible = listView.getFirstVisiblePosition();

        currentGroup = target;
        if (target.getList() == null) {
            target.setList(new ArrayList<Group>());
        }

        displayGroups.clear();
        List<Group> groups = target.getList();
        // Mode 2 lists only folders, plus the made-up root entry when viewing the top level (id
        // parsed as 0).
        if (selectMode == 2) {
            if (GroupNavigator.parseGroupId(currentGroup) == 0L) {
                displayGroups.add(createRootGroup());
            }

            for (Group g : groups) {
                if (g.getIsFolder() == 1) {
                    displayGroups.add(g);
                }
            }
        } else {
            displayGroups.addAll(target.getList());
        }

        adapter.notifyDataSetChanged();

        if (displayGroups.isEmpty()) {
            promptView.setVisibility(View.VISIBLE);
        } else {
            promptView.setVisibility(View.GONE);
        }

        // The adapter is reset and the row selected only when the remembered position differs from
        // the one read before the switch. E.g. leaving a folder scrolled to row 5 for one with no
        // stored position jumps to row 0.
        int target0 = getScrollPosition();
        if (target0 != preVisible) {
            listView.setAdapter(adapter);
            listView.setSelection(target0);
        }
    }

    private void saveScrollPosition() {
        if (scrollPositions != null && currentGroup != null && listView != null) {
            long folderId = GroupNavigator.parseGroupId(currentGroup);
            int position = listView.getFirstVisiblePosition();
            scrollPositions.put(folderId, position);
        }
    }

    private void clearScrollPosition() {
        if (scrollPositions != null && currentGroup != null) {
            scrollPositions.remove(GroupNavigator.parseGroupId(currentGroup));
        }
    }

    private int getScrollPosition() {
        if (scrollPositions == null || currentGroup == null) {
            return 0;
        }

        long id = GroupNavigator.parseGroupId(currentGroup);
        Integer position = scrollPositions.get(id);
        return position == null ? 0 : position;
    }

    public int getSelectMode() {
        return selectMode;
    }

    /**
     * Back climbs one folder level while there is a parent; at the top it closes the host
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (hasParentGroup()) {
            goToParentGroup();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from search, that screen's final picks replace the local ones and the store is
        // emptied. RESULT_OK means the user confirmed there, so this picker finishes too;
        // otherwise only the checks and the button are refreshed.
        if (requestCode == REQUEST_SEARCH) {
            selectedGroups.clear();
            List<Group> selected = GroupSelectionStore.getInstance().getSelected();
            selectedGroups.addAll(selected);
            GroupSelectionStore.getInstance().clear();
            if (resultCode == Activity.RESULT_OK) {
                confirmSelection();
            } else {
                adapter.notifyDataSetChanged();
                updateConfirmButton();
            }
        } else if (requestCode == REQUEST_RESOURCE) {
            if (resultCode == Activity.RESULT_OK) {
                hostActivity.setResult(Activity.RESULT_OK);
                hostActivity.finish();
            }
        }
    }

    private boolean hasParentGroup() {
        return currentGroup != null && currentGroup.getParent() != null;
    }

    private void goToParentGroup() {
        Group parent = currentGroup.getParent();
        navigateToGroup(parent, true);
    }

    final void confirmSelection() {
        finishSelection(true);
    }

    /**
     * In the search screen, the picks go back through the store, and the result code tells the
     * picker whether to confirm. Otherwise the user is asked first only when forwarding a
     * forwardable resource to exactly one group whose auth allows adding to its data folder (flag
     * 1). Every other case delivers at once.
     */
    public void finishSelection(boolean selected) {
        if (isFromSearch()) {
            GroupSelectionStore.getInstance().save(selectedGroups);

            saveSearchHistory();
            if (selected) {
                getActivity().setResult(Activity.RESULT_OK);
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED);
            }
            getActivity().finish();
        } else {
            if (fromType == 2 && selectedGroups.size() == 1 && resource != null &&
                    ForwardManager.getInstance().isForwardable(resource)) {
                Group group = selectedGroups.get(0);
                if (group.getGroupAuth().getAddDataFolder() == 1) {
                    showForwardDialog();
                } else {
                    finishWithSelection();
                }
            } else {
                finishWithSelection();
            }
        }
    }

    /**
     * Writes the history on a new thread, and only when the keyword has non-blank text.
     */
    private void saveSearchHistory() {
        if (!StringUtil.isBlank(searchKeyword)) {
            new Thread(new SaveSearchRunnable(this)).start();
        }
    }

    private void showForwardDialog() {
        ForwardConfirmDialog dialog = new ForwardConfirmDialog(titleView, hostContext);
        ForwardDialogCallback callback = new ForwardDialogCallback(this);
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * Opens the chosen group's resource screen with REQUEST_RESOURCE, so that its RESULT_OK closes
     * this picker.
     */
    final void forwardToGroup() {
        if (selectedGroups.size() == 1) {
            Group group = selectedGroups.get(0);
            if (resource == null) {
                ToastUtil.showToast(hostActivity, "数据源出错!");
            } else {
                GroupResourceRouter.startGroupResource(hostContext, group, resource, REQUEST_RESOURCE);
            }
        }
    }

    /**
     * Hands a copy of the selection to the store's session when a session exists and the selection
     * is non-empty, then closes the screen in every case.
     */
    final void finishWithSelection() {
        GroupSelectionStore.GroupSelectionSession session = GroupSelectionStore.getInstance().getSession();
        if (session != null) {
            List<Group> selectedGroups0 = new ArrayList<Group>();
            selectedGroups0.addAll(selectedGroups);
            if (!selectedGroups0.isEmpty()) {
                session.deliver(selectedGroups0);
            }
        }
        getActivity().finish();
    }

    /**
     * Trims and stores the keyword, and starts a search unless the fragment reports itself busy. A
     * search already running picks up the new keyword through the checks in its runnables.
     */
    public void onSearchTextChanged(String keyword) {
        searchKeyword = keyword.trim();
        if (!isBusy()) {
            searchGroups();
        }
    }

    /**
     * An empty keyword clears the list at once, without a thread. Otherwise a worker searches a
     * snapshot of the keyword, and later changes are caught by comparing that snapshot with
     * searchKeyword.
     */
    final void searchGroups() {
        if (!searching) {
            searching = true;
            String key = searchKeyword;
            if (StringUtil.isEmpty(key)) {
                displayGroups.clear();
                adapter.notifyDataSetChanged();
                searching = false;
                return;
            }

            Context context = getActivity().getApplicationContext();
            new Thread(new SearchGroupsRunnable(this, context, key)).start();
        }
    }

    /**
     * The search screen uses this to mirror the selection count on its own button.
     */
    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelectionChanged(List<Group> selection);
    }
}
