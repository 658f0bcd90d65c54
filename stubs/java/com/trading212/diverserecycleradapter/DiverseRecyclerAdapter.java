// Stand-in for trading212's DiverseRecyclerAdapter: a RecyclerView adapter over rows of different
// kinds. Each row (RecyclerItem) tells its view type, makes the view holder for that type and
// gives the data its holder binds.
package com.trading212.diverserecycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DiverseRecyclerAdapter extends RecyclerView.Adapter<DiverseRecyclerAdapter.ViewHolder<?>> {

    private final List<RecyclerItem<?, ?>> items = new ArrayList<>();

    /** One row: its data and how to show it. */
    public abstract static class RecyclerItem<T, VH extends ViewHolder<T>> {
        public abstract int getType();

        public T getData() {
            return null;
        }

        protected abstract VH createViewHolder(ViewGroup container, LayoutInflater inflater);
    }

    /** Shows the data of one row. */
    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void bindTo(T data);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void addItem(RecyclerItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void addItems(List<? extends RecyclerItem> newItems) {
        if (newItems.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll((List) newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public ViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        for (RecyclerItem<?, ?> item : items) {
            if (item.getType() == viewType) {
                return item.createViewHolder(parent, LayoutInflater.from(parent.getContext()));
            }
        }
        throw new IllegalStateException("No item of view type " + viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder<?> holder, int position) {
        ((ViewHolder<Object>) holder).bindTo(items.get(position).getData());
    }
}
