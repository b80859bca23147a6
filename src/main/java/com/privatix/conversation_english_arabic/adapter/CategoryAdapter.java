/*
 * Binds a list of Category rows to a RecyclerView, inflating the layout resource passed in and
 * showing each row's name. A tap on a row's lyt_parent view goes to the listener set with
 * setOnItemClickListener, along with the row and its current position. With no listener set, taps
 * do nothing. The list reference is kept as given, so later changes to it show only after the
 * caller notifies the adapter.
 */
package com.privatix.conversation_english_arabic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privatix.conversation_english_arabic.R;
import com.privatix.conversation_english_arabic.model.Category;

import java.util.List;

/**
 * Lists categories by name in the given layout, which must contain the ids name and lyt_parent.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Any layout id works as long as it contains the name and lyt_parent views that ViewHolder
     * looks up.
     */
    private int layout;
    private List<Category> data;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Category obj, int pos);
    }

    public CategoryAdapter(Context context, int layout, List<Category> mData) {
        this.mContext = context;
        this.layout = layout;
        data = mData;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
        // A new listener is set on each bind and replaces the one left from the row this holder
        // showed before.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time rather than captured in onBindViewHolder,
                    // so it stays right after items move.
                    int pos = holder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(view, data.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View lyt_parent;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            lyt_parent = view.findViewById(R.id.lyt_parent);
        }
    }
}
