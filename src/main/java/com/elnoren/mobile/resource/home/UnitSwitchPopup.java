package com.elnoren.mobile.resource.home;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.mobile.login.ui.AccountService;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the user's units (fetched from the server) under the home toolbar; choosing one makes it
 * the user's current unit.
 */
public class UnitSwitchPopup extends PopupWindow {
    final Activity activity;
    final List<String[]> units = new ArrayList<>();
    final ArrayAdapter<String> adapter;
    /** The home tab that shows the unit chosen here. */
    HomeFragment home;

    public UnitSwitchPopup(Activity activity, LoaderManager loaderManager, AccountService.AccountBinder accountService) {
        super(activity);
        this.activity = activity;
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new UnitClickListener(this));
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
        new UnitLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Shows the units fetched: each is {id, name}. */
    void setUnits(List<String[]> loaded) {
        units.clear();
        units.addAll(loaded);
        adapter.clear();
        for (String[] unit : loaded) {
            adapter.add(unit[1]);
        }
    }
}
