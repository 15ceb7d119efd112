/*
 * Base for the ListView adapters here that keep their rows in one owned list and leave only
 * getView to subclasses. Subclasses read the protected items and context fields.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.email.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> items = new ArrayList<T>();
	protected Context context;
	protected int selectedPosition;
	protected BaseListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size() == 0 ? 0 : items.size();
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Copies the given elements into the owned list. A null or empty argument clears all rows, and
	 * later changes to the caller's list are not seen.
	 */
	public void setItems(List<T> items) {
		this.items.clear();
		if (!CollectionUtils.isEmpty(items)) {
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}
	/**
	 * 点中的项位置
	 * @param
	 * selectedPosition
     */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Works only when the list already has rows; an existing equal item is moved to the end
	 * instead of being added twice.
	 */
	public void addItem(T item){
		if (items != null && items.size() > 0){
			if (items.contains(item)) {
				items.remove(item);
			}
			items.add(item);
			notifyDataSetChanged();
		}
	}
}
