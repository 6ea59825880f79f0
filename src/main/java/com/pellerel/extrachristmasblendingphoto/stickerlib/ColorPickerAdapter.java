/*
 * RecyclerView adapter showing a row of color swatches, each an oval, with a check mark on the
 * selected one. When built from a color code, it loads 21 colors from resources and records where
 * that code sits. Tapping an item moves the selection, rebinds the old and new items and passes
 * the color to the listener. The selected index is static, so every instance shares it.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellerel.extrachristmasblendingphoto.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {
    public List<Integer> colors;
    /**
     * Static, so it outlives any one adapter: when buildColorList finds no match for the given
     * color, the index from an earlier selection stays in effect.
     */
    public static int selectedPosition = 0;
    private LayoutInflater inflater;
    private Context context;
    public OnColorSelectedListener listener;

    /**
     * Builds the list through the other constructor; buildColorList runs first, as an argument,
     * and updates selectedPosition before any constructor body runs.
     */
    ColorPickerAdapter(Context context, int colorCode) {
        this(context, buildColorList(context, colorCode));
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    ColorPickerAdapter(Context context, List<Integer> colors) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.colors = colors;
    }

    // Loads the colors cp_1..cp_21 and remembers the position of the given color
    private static List<Integer> buildColorList(Context context, int colorCode) {
        Log.i("selectedPos", "colorCode = " + colorCode);
        List<Integer> colors = new ArrayList<>();
        for (int i = 1; i <= 21; i++) {
            // getIdentifier returns 0 when no cp_<i> color resource exists, and getColor then
            // throws Resources.NotFoundException.
            int colorId = context.getResources().getIdentifier("cp_" + Integer.toString(i), "color", context.getPackageName());
            int mColor = ResourcesCompat.getColor(context.getResources(), colorId, null);
            colors.add(mColor);
            // The comparison is on the full ARGB int; if two entries share the code the later one
            // wins, e.g. matches at i = 5 and i = 9 leave selectedPosition at 8.
            if (mColor == colorCode) {
                selectedPosition = i - 1;
                Log.i("selectedPos", "selectedPos = " + selectedPosition);
            }
        }
        return colors;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder colorViewHolder, int i) {
        bindColorView(colorViewHolder, i);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public void bindColorView(final ColorPickerAdapter.ColorViewHolder holder, int i) {
        // Reads the static selectedPosition on every bind, so only a rebind after a tap moves the
        // check mark.
        applyColorBackground(holder.colorView, colors.get(i), selectedPosition == i);
    }

    private void applyColorBackground(View itemView, int color, boolean isSelected) {
        final ShapeDrawable selectedColor = new ShapeDrawable(new OvalShape());
        selectedColor.getPaint().setColor(color);
        selectedColor.setPadding(20, 20, 20, 20);

        Drawable[] layers;
        if (isSelected) {
            // White check mark on black, black check mark on any other color
            Drawable myIcon;
            // Color.BLACK is 0xFF000000, opaque black. The test is exact, so a near-black color
            // still gets the black mark.
            if (color == Color.BLACK) {
                myIcon = context.getResources().getDrawable(R.drawable.ic_done_white_24dp);
            } else {
                myIcon = context.getResources().getDrawable(R.drawable.ic_done_black_24dp);
            }
            layers = new Drawable[2];
            layers[0] = selectedColor;
            layers[1] = myIcon;
        } else {
            layers = new Drawable[1];
            layers[0] = selectedColor;
        }

        // Layers draw in array order, so the check icon at index 1 is painted over the oval at
        // index 0.
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        itemView.setBackgroundDrawable(layerDrawable);
    }

    public ColorPickerAdapter.ColorViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(inflater.inflate(R.layout.color_picker_item_list, parent, false));
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        View colorView;

        ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_picker_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old position is notified before selectedPosition is overwritten; with
                    // the order reversed, the old item would keep showing its check mark.
                    ColorPickerAdapter.this.notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    ColorPickerAdapter.this.notifyItemChanged(selectedPosition);
                    if (listener != null) {
                        // The listener receives the color value itself, not its index.
                        listener.onColorSelected(colors.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int colorCode);
    }
}
