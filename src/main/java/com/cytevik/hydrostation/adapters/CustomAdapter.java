/*
 * Fills list_item rows with a title and a picture, reusing a recycled row when one is passed in,
 * and sizes each picture from imageSize in dp, converted to pixels by the screen density.
 */
package com.cytevik.hydrostation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytevik.hydrostation.R;

import java.util.List;

/**
 * Rows of list_item with a picture and a title. The picture is imageSize dp on each side.
 */
public class CustomAdapter extends ArrayAdapter<ListItem> {
    /**
     * Side length of the picture in dp, not pixels; getView scales it for each row.
     */
    private final int imageSize;

    public CustomAdapter(Context context, List<ListItem> items, int imageSize) {
        super(context, R.layout.list_item, items);
        this.imageSize = imageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        }
        ListItem item = getItem(position);
        ImageView imageView = convertView.findViewById(R.id.imageViewList);
        // The cast truncates: imageSize 48 at density 2.75 gives exactly 132 px, but imageSize 45
        // at density 1.5 gives 67.5, which becomes 67 px.
        int size = (int) (imageSize * getContext().getResources().getDisplayMetrics().density);
        imageView.getLayoutParams().width = size;
        imageView.getLayoutParams().height = size;
        imageView.setImageResource(item.getImageResource());
        ((TextView) convertView.findViewById(R.id.textViewList)).setText(item.getTitle());
        return convertView;
    }
}
