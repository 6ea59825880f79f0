/*
 * RecyclerView adapter listing 22 asset fonts, each shown as a sample label in its own typeface,
 * with a rounded border on the selected one. When built from a font name, it loads the fonts and
 * records which one matches. A tap moves the selection, rebinds both items and hands the typeface
 * and name to the listener. The selected index is static, so all instances share it.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellerel.extrachristmasblendingphoto.R;

import java.util.ArrayList;
import java.util.List;

public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.FontViewHolder> {
    public List<FontItem> fonts;
    public static int selectedPosition = 0;
    private LayoutInflater inflater;
    private Context context;
    public OnFontSelectedListener listener;

    FontPickerAdapter(Context context, String fontName) {
        this(context, buildFontList(context, fontName));
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    FontPickerAdapter(Context context, List<FontItem> fonts) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.fonts = fonts;
    }

    // Loads the asset fonts font/1.ttf..font/22.ttf and remembers the position of the given one
    private static List<FontItem> buildFontList(Context context, String fontName) {
        List<FontItem> fonts = new ArrayList<>();
        for (int i = 1; i <= 22; i++) {
            // createFromAsset throws when font/<i>.ttf is missing from assets.
            Typeface mType = Typeface.createFromAsset(context.getAssets(), "font/" + i + ".ttf");
            // The stored name is the number as text, so the dialog can rebuild the path
            // font/<name>.ttf from it.
            fonts.add(new FontItem(mType, Integer.toString(i)));
            // Names are compared as strings, so only "1" to "22" select an item; any other name,
            // such as "01", keeps the previous static index.
            if (Integer.toString(i).equals(fontName)) {
                selectedPosition = i - 1;
            }
        }
        return fonts;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(FontViewHolder fontViewHolder, int i) {
        bindFontView(fontViewHolder, i);
    }

    public void setOnFontSelectedListener(OnFontSelectedListener listener) {
        this.listener = listener;
    }

    public void bindFontView(final FontPickerAdapter.FontViewHolder holder, int i) {
        // setSelected and the border both follow the static selectedPosition, so only a rebind
        // changes them.
        holder.fontNameView.setSelected(selectedPosition == i);

        if (selectedPosition == i) {
            holder.fontNameView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_border));
        } else {
            holder.fontNameView.setBackgroundDrawable(null);
        }

        // Positions 0 to 16 (fonts "1" to "17") get the label Font, and positions 17 to 21 (fonts
        // "18" to "22") get the other label; e.g. position 17 shows font "18" with the other
        // label.
        if (i<=16){
            holder.fontNameView.setText("Font");
        }else {
            holder.fontNameView.setText("الخط");
        }

        holder.fontNameView.setTypeface(fonts.get(i).getTypeface());
    }

    public FontViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(inflater.inflate(R.layout.font_picker_item_list,
                parent, false));
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        TextView fontNameView;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontNameView = (TextView) itemView.findViewById(R.id.font_picker_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old position is notified first, while selectedPosition still holds it,
                    // then the new one, so both items redraw their border state.
                    FontPickerAdapter.this.notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    FontPickerAdapter.this.notifyItemChanged(selectedPosition);
                    if (listener != null) {
                        listener.onFontSelected(fonts.get(getAdapterPosition()).getTypeface(), fonts.get(getAdapterPosition()).getName());
                    }
                }
            });
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public interface OnFontSelectedListener {
        void onFontSelected(Typeface typeface, String name);
    }
}
