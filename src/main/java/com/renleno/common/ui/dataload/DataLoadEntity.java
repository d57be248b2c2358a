/*
 * Bundles an item list with the DataLoadControler that fills it, the entity itself acting as the
 * ControlerHolder that builds requests and parses responses; attach and detatch forward to the
 * controller.
 */
package com.renleno.common.ui.dataload;

import android.view.View;

import com.renleno.common.ui.dataload.DataLoadControler.ControlerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 具备数据加载能力的实体,必须可以结合 DataLoadControler
 * 
 */
@SuppressWarnings("unchecked")
public abstract class DataLoadEntity<T, RefreshView extends View> implements
		ControlerHolder<T> {

	private final ArrayList<T> data = new ArrayList<T>();

	private DataLoadControler<T, RefreshView> mDataLoadControler;

	public DataLoadEntity() {
		// Runs the abstract factory from the base constructor, before subclass fields are
		// initialised, so createLoadcontroler must not depend on them.
		mDataLoadControler = createLoadcontroler(data, this);
	}

	/** 创建数据加载 */
	protected abstract DataLoadControler<T, RefreshView> createLoadcontroler(
			List<T> data, ControlerHolder holder);

	public DataLoadControler<T, RefreshView> getDataLoadControler() {
		return mDataLoadControler;
	}

	public ArrayList<T> getData() {
		return data;
	}

	public void attach() {
		mDataLoadControler.attachView();
	}

	public void detatch() {
		mDataLoadControler.detatchView();
	}

	public int getDataCount() {
		return data.size();
	}
}
