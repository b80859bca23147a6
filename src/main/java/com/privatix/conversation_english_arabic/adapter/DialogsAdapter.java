/*
 * Shows dialog lines in a RecyclerView using two layouts. Items whose type is 1 use item_dialogs_1
 * through ItemOne, and all other items use item_dialogs_2 through ItemTwo. Each bind shows the
 * English text decrypted with a cipher rebuilt in onBindViewHolder, and the Arabic text as stored.
 * A click on a row's lyt_parent passes that row's item and adapter position to the listener
 * registered with setOnItemClickListener, if one is set.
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
import com.privatix.conversation_english_arabic.model.Items;
import com.privatix.conversation_english_arabic.utils.AESEncyption;
import com.privatix.conversation_english_arabic.utils.Constant;
import com.privatix.conversation_english_arabic.utils.Tools;

import java.util.List;

public class DialogsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Items> data;
    private OnItemClickListener mOnItemClickListener;
    private AESEncyption encyp;


    /**
     * Receives the clicked view, the item at the row's adapter position when the click happens,
     * and that position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Items obj, int pos);
    }

    /**
     * Keeps the caller's list itself, so getItemCount and each bind read its current contents.
     */
    public DialogsAdapter(Context context, List<Items> mData) {
        this.mContext = context;
        data = mData;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    private static final int VIEW_TYPE_MESSAGE_SENT = 0;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 1;

    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the first layout. Any other value, 0 included, selects the second.
        if (data.get(position).getType() == 1) {
            return VIEW_TYPE_MESSAGE_SENT;
        } else {
            return VIEW_TYPE_MESSAGE_RECEIVED;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialogs_1, parent, false);
            return new ItemOne(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialogs_2, parent, false);
            return new ItemTwo(view);
        }

        // Reached only for a view type other than the two constants, and getItemViewType returns
        // nothing else.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Items myItem = data.get(position);
        try {
            // Rebuilt before every bind, and both holder classes use it. If construction throws,
            // the earlier cipher, or null, stays in place, and the decrypt failure is caught
            // inside bind.
            encyp = new AESEncyption(Tools.DecodeString(Constant.TextToSpeech));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The holder's own view type matches the class that onCreateViewHolder created for it, so
        // each cast is to the right holder class.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MESSAGE_SENT:
                ((ItemOne) holder).bind(myItem);
                break;
            case VIEW_TYPE_MESSAGE_RECEIVED:
                ((ItemTwo) holder).bind(myItem);
                break;

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class ItemOne extends RecyclerView.ViewHolder {

        TextView en;
        TextView ar;
        View lyt_parent;

        ItemOne(View view) {
            super(view);
            en = view.findViewById(R.id.fr);
            ar = view.findViewById(R.id.ar);
            lyt_parent = view.findViewById(R.id.lyt_parent);
        }

        /**
         * If decryption fails, the error is printed and en keeps whatever text this recycled view
         * held from its previous binding.
         */
        void bind(Items item) {
            try {
                en.setText(encyp.decrypt(item.getEn()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ar.setText(item.getAr());
            lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The position is read at click time rather than bind time, so it reflects
                        // any moves since the row was bound.
                        mOnItemClickListener.onItemClick(view, data.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }

    private class ItemTwo extends RecyclerView.ViewHolder {

        TextView en;
        TextView ar;
        View lyt_parent;

        ItemTwo(View view) {
            super(view);
            en = view.findViewById(R.id.fr);
            ar = view.findViewById(R.id.ar);
            lyt_parent = view.findViewById(R.id.lyt_parent);
        }

        /**
         * Binds exactly as ItemOne.bind does; only the inflated layout differs.
         */
        void bind(Items item) {
            try {
                en.setText(encyp.decrypt(item.getEn()));
            }catch (Exception e){e.printStackTrace();}
            ar.setText(item.getAr());
            lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view,data.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }

}
