/*
 * Full-screen dialog for entering or editing sticker text with a chosen color and font.
 * newInstance stores the text, color and font name as fragment arguments and shows the fragment.
 * onViewCreated reads them back, loads the font from assets, fills the edit text and sets up both
 * picker rows. Picks update the colorCode, fontName and typeface fields and the live preview, and
 * the done button hands those fields with the text to the listener. onStart makes the window fill
 * the screen, with a transparent background and the keyboard shown.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.pellerel.extrachristmasblendingphoto.R;

public class TextStickerDialog extends DialogFragment {
    public Dialog dialog;
    public TextStickerListener listener;
    public EditText editText;
    public int colorCode;
    public String fontName;
    public Typeface typeface;
    private ImageView doneButton, closeButton;


    public static TextStickerDialog newInstance(AppCompatActivity activity) {
        // Defaults are empty text, the first palette color and font "1", so both pickers match
        // their first item.
        return newInstance(activity, "", ContextCompat.getColor(activity, R.color.cp_1), "1");
    }

    public static TextStickerDialog newInstance(AppCompatActivity activity,
                                                String inputText, int colorCode, String inputTypeface) {
        Bundle args = new Bundle();
        args.putString("extra_input_text", inputText);
        args.putInt("extra_color_code", colorCode);
        args.putString("extra_input_typeface", inputTypeface);
        TextStickerDialog fragment = new TextStickerDialog();
        fragment.setArguments(args);
        // The fragment is shown before it is returned, so the caller attaches its listener
        // afterwards; the listener is read only when done is tapped.
        fragment.show(activity.getSupportFragmentManager(), "TextEditorDialogFragment");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText = (EditText) view.findViewById(R.id.add_text_edit_text);
        doneButton = (ImageView) view.findViewById(R.id.add_done_tv);
        closeButton = (ImageView) view.findViewById(R.id.add_close_tv);

        RecyclerView colorPickerRecyclerView = (RecyclerView)
                view.findViewById(R.id.add_text_color_picker_recycler_view);
        colorPickerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        colorPickerRecyclerView.setHasFixedSize(true);

        RecyclerView fontPickerRecyclerView = (RecyclerView)
                view.findViewById(R.id.add_text_font_picker_recycler_view);
        fontPickerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        fontPickerRecyclerView.setHasFixedSize(true);

        editText.setText(getArguments().getString("extra_input_text"));
        // Read into fields that the pickers overwrite and the done button reads.
        colorCode = getArguments().getInt("extra_color_code");
        fontName = getArguments().getString("extra_input_typeface");
        // The font name must name an asset font/<name>.ttf, or createFromAsset throws.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/" + fontName + ".ttf");

        // Each adapter constructor sets its static selectedPosition from colorCode or fontName, so
        // getSelectedPosition must be read after construction.
        final ColorPickerAdapter colorAdapter = new ColorPickerAdapter(getActivity(), colorCode);
        FontPickerAdapter fontAdapter = new FontPickerAdapter(getActivity(), fontName);

        // The layout manager keeps this position pending and applies it when it lays out the
        // adapter set below.
        colorPickerRecyclerView.getLayoutManager().scrollToPosition(colorAdapter.getSelectedPosition());
        fontPickerRecyclerView.getLayoutManager().scrollToPosition(fontAdapter.getSelectedPosition());

        colorAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int newColor) {
                // dialog is assigned in onStart() and must be non-null by the time a color is picked.
                colorCode = newColor;
                editText.setTextColor(newColor);

                // Black text gets a translucent white backdrop
                if (colorCode == Color.BLACK){
                    // 0xb0ffffff is white with alpha 0xb0, which is 176 of 255.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            0xb0ffffff));
                } else {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.TRANSPARENT));
                }
            }
        });

        fontAdapter.setOnFontSelectedListener(new FontPickerAdapter.OnFontSelectedListener() {
            @Override
            public void onFontSelected(Typeface newFont, String name) {
                // Keeps the typeface and its name together, since onDone passes both.
                typeface = newFont;
                fontName = name;
                editText.setTypeface(newFont);
            }
        });

        colorPickerRecyclerView.setAdapter(colorAdapter);
        fontPickerRecyclerView.setAdapter(fontAdapter);

        // The preview starts with the incoming color and font before any pick.
        editText.setTextColor(colorCode);
        editText.setTypeface(typeface);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs before the checks, so it happens even when nothing is delivered.
                // Nothing is reported for empty text or when no listener is set.
                dismiss();
                String inputText = editText.getText().toString();
                // A null typeface or font name also keeps onDone from being called.
                if (!TextUtils.isEmpty(inputText) && listener != null
                        && typeface != null && fontName != null) {
                    listener.onDone(inputText, colorCode, typeface, fontName);
                }
            }
        });

       closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing delivers nothing to the listener.
                dismiss();
            }
        });

        // Places the cursor after any preset text.
        editText.setSelection(editText.getText().length());
    }

    public void setOnTextEditorListener(TextStickerListener textEditorListener) {
        this.listener = textEditorListener;
    }

    public interface TextStickerListener {
        void onDone(String inputText, int colorCode, Typeface typeface, String fontName);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Saved for the color listener, which changes this window's background.
        dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT in both directions makes the dialog window fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Asks for the soft keyboard to be shown whenever this window gets input focus.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
