/*
 * Turns WordItem objects into rows of the item_word layout, filling the word and meaning text
 * views. The list given to the constructor backs the adapter, so the owning screen changes that
 * list and then asks the adapter to redraw.
 */
package com.melvinor.kamusjerman.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinor.kamusjerman.R;
import com.melvinor.kamusjerman.c.WordItem;

import java.util.ArrayList;

/**
 * Shows each item's word and meaning. It wraps the caller's list itself, so rows appended there
 * show after notifyDataSetChanged.
 */
public class WordAdapter extends ArrayAdapter<WordItem> {

    /**
     * Resource id 0 is passed because getView inflates item_word itself and never uses
     * ArrayAdapter's default row building.
     */
    public WordAdapter(Context context, ArrayList<WordItem> words) {
        super(context, 0, words);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_word, parent, false);
        WordItem item = getItem(position);
        ((TextView) view.findViewById(R.id.txt_word)).setText(item.getWord());
        ((TextView) view.findViewById(R.id.txt_meaning)).setText(item.getMeaning());
        return view;
    }
}
