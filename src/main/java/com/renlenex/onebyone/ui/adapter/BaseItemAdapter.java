/*
 * Generic list adapter that keeps a mutable list of items and answers count, item and id from it.
 * Each row's view is built by a subclass through createItemView, using one LayoutInflater made in
 * the constructor. clear, addItems and setItems change the list and then call notifyDataSetChanged
 * so the attached list view redraws.
 */
package com.renlenex.onebyone.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter <T> extends BaseAdapter
{
	public Context context;
	protected List<T> items;
	protected LayoutInflater inflater;
	
	/**
	 * The list is stored as given, not copied, so the adapter and the caller share later changes.
	 * A null list fails at the first getCount.
	 */
	public BaseItemAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public T getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the row position, so it changes when items are inserted or removed.
		return position;
	}

	public void clear(){
		items.clear();
		notifyDataSetChanged();
	}

	public void addItems(List<T> addItems){
		items.addAll(addItems);
		notifyDataSetChanged();
	}
	
	public void setItems(List<T> items){
		// Copied first, so the adapter's own list given back is not cleared before it is appended.
		items = new ArrayList<T>(items);
		this.items.clear();
		this.addItems(items);
	}
	
	/**
	 * 子类实现该方法，确定ListView里面每个item的样式
	 * @param inflater BaseItemAdapter已初始化，直接拿来用，不用每个child类都去初始化一次
	 */
	public abstract View createItemView(int position, View convertView, LayoutInflater inflater);
	
	/**
	 * 子类不需要重写该方法，由BaseItemAdapter统一调用createItemView
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return createItemView(position, convertView, inflater);
	}
}
