package com.raldenia.houser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldenia.common.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * Puts one optional header at position 0 ahead of the wrapped adapter's rows, shifting their
 * positions by one.
 */
public class HeaderWrapperAdapter<T> extends BaseRecyclerAdapter<T> {

  private BaseRecyclerAdapter<T>              wrappedAdapter;
  private RecyclerView.ViewHolder             headerHolder;
  /**
   * Integer.MIN_VALUE as the header type, on the assumption that the wrapped adapter never returns
   * it.
   */
  private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;

  public HeaderWrapperAdapter(Context context,BaseRecyclerAdapter<T> wrappedAdapter) {
    super(context);
    this.wrappedAdapter = wrappedAdapter;
  }

  @Override
  public int getDataCount() {
    return wrappedAdapter.getCount();
  }

  @Override
  public int getCount() {
    int count=wrappedAdapter.getCount();
    // The header only counts once setHeaderView has been called.
    if (headerHolder!=null){
      count++;
    }
    return count;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
    // Returns the same header holder every time, so the header must appear at most once.
    return viewType==HEADER_VIEW_TYPE?headerHolder
        :(wrappedAdapter != null ? wrappedAdapter.onCreateViewHolder2(parent, viewType) : null);
  }

  public void setHeaderView(View view){
    headerHolder=new RecyclerView.ViewHolder(view) {};
  }

  @Override
  public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
    // Position 0 is the header, when one is set, and is never passed to the wrapped adapter;
    // others then map to position-1.
    if ((position!=0||headerHolder==null)&&wrappedAdapter != null) {
      wrappedAdapter.onBindViewHolder2(holder, headerHolder!=null?position-1:position);
    }
  }

  @Override
  public int getItemViewType2(int position) {
    // Position 0 is the header type only when a header view is set.
    return position==0&&headerHolder!=null? HEADER_VIEW_TYPE:super.getItemViewType2(position);
  }

  @Override
  public void setData(List<T> data) {
    if (wrappedAdapter!=null){
      wrappedAdapter.setData(data);
    }
  }

  @Override
  public void addData(List<T> data) {
    if (wrappedAdapter!=null){
      wrappedAdapter.addData(data);
    }
  }

  @Override
  public List<T> getData() {
    return wrappedAdapter!=null?wrappedAdapter.getData():null;
  }

  @Override
  public T getItem(int position) {
    // With a header, position 0 yields null and data items are shifted back by one.
    return wrappedAdapter != null&&(position!=0||headerHolder==null)?wrappedAdapter.getItem(headerHolder!=null?position-1:position):null;
  }
}
