/*
 * Supplies one inflated page per dialog line to a ViewPager. The English text is decrypted with a
 * cipher rebuilt for each page, and the Arabic text is shown as stored. Each page object is its
 * view, so isViewFromObject compares by identity and destroyItem removes the same view that
 * instantiateItem added.
 */
package com.privatix.conversation_english_arabic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.privatix.conversation_english_arabic.R;
import com.privatix.conversation_english_arabic.model.Items;
import com.privatix.conversation_english_arabic.utils.AESEncyption;
import com.privatix.conversation_english_arabic.utils.Constant;
import com.privatix.conversation_english_arabic.utils.Tools;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Items> data;
    private AESEncyption encyp;


    public ViewPagerAdapter(Context context, List<Items> data) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        // Reads the size of the caller's list, so an empty list gives a pager with no pages.
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The view is inflated without attaching, so that it can be added to the container exactly
        // once, just before it is returned.
        View view = layoutInflater.inflate(R.layout.item_viewpager, container, false);
        try {
            encyp = new AESEncyption(Tools.DecodeString(Constant.TextToSpeech));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView en_txt = view.findViewById(R.id.text);
        TextView ar_txt = view.findViewById(R.id.body);

        // If building the cipher or decrypting fails, the error is printed and the English view
        // keeps its layout text.
        try {
            en_txt.setText(encyp.decrypt(data.get(position).getEn()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ar_txt.setText(data.get(position).getAr());


        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
