/*
 * Photo-blending editor screen built around a StickerView canvas. The canvas background comes from
 * asset images, chosen through tabs and a horizontal list, or from a solid colour slider. Image,
 * asset and text stickers are layered on top of it. Each tab refills the shared imagePaths list
 * that BackAdapter reads, and tapping an entry sets the canvas background. Photo and sticker
 * pickers are other activities started for a result, and onActivityResult turns what they return
 * into stickers. Four panels (share, background, colour, brightness) are toggled so that opening
 * one first hides the other three. The share buttons send exportFile, which only ExportPhoto sets.
 */
package com.pellerel.extrachristmasblendingphoto.TEST;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pellerel.extrachristmasblendingphoto.BasicActivity;
import com.pellerel.extrachristmasblendingphoto.R;
import com.pellerel.extrachristmasblendingphoto.TEST.util.BackAdapter;
import com.pellerel.extrachristmasblendingphoto.TEST.util.BackSelectListener;
import com.pellerel.extrachristmasblendingphoto.TEST.util.ColorFilterUtil;
import com.pellerel.extrachristmasblendingphoto.TEST.util.ConsentManager;
import com.pellerel.extrachristmasblendingphoto.TEST.util.MediaUtils;
import com.pellerel.extrachristmasblendingphoto.TEST.util.ShareHelper;
import com.pellerel.extrachristmasblendingphoto.TEST.util.ViewAnimator;
import com.pellerel.extrachristmasblendingphoto.AdRequestFactory;
import com.pellerel.extrachristmasblendingphoto.stickerlib.AlbumSticker;
import com.pellerel.extrachristmasblendingphoto.stickerlib.DeleteIconEvent;
import com.pellerel.extrachristmasblendingphoto.stickerlib.DrawableSticker;
import com.pellerel.extrachristmasblendingphoto.stickerlib.FlipIconEvent;
import com.pellerel.extrachristmasblendingphoto.stickerlib.StickerIcon;
import com.pellerel.extrachristmasblendingphoto.stickerlib.StickerTouchListener;
import com.pellerel.extrachristmasblendingphoto.stickerlib.Sticker;
import com.pellerel.extrachristmasblendingphoto.stickerlib.StickerView;
import com.pellerel.extrachristmasblendingphoto.stickerlib.TextEditListener;
import com.pellerel.extrachristmasblendingphoto.stickerlib.TextSticker;
import com.pellerel.extrachristmasblendingphoto.stickerlib.TextStickerDialog;
import com.pellerel.extrachristmasblendingphoto.stickerlib.ZoomIconEvent;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity implements StickerTouchListener, TextEditListener {

    public static String cropImageName = "CropImage.jpg";

    TabLayout tabLayout;
    BackAdapter imageAdapter;
    /**
     * Replaced by each ExportPhoto call and handed to every share handler; it stays null until the
     * first export.
     */
    public File exportFile;
    private StickerView stickerView;
    private RecyclerView backRecyclerView;
    private TextSticker textSticker;
    private TextStickerDialog textDialog;
    private LinearLayout brightnessPanel;
    private LinearLayout sharePanel;
    private LinearLayout backPanel;
    private LinearLayout colorPanel;
    private InterstitialAd interstitialAd;

    /**
     * BackAdapter holds this same list object: the tab listener clears and refills it, then
     * notifies the adapter, so it must be changed in place and never reassigned.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Each entry is both a tab label and the assets folder that loadAssetList reads, and a tab's
     * position indexes this array, so order and spelling must match the asset folders.
     */
    String[] tabNames = {"Noeil", "Nature", "Smoke","dust", "Bokeh", "Light", "gradient","Space", "overlay"};


    /**
     * Appends one "folder/file" entry per asset under folder without clearing first; callers that
     * switch folders clear imagePaths themselves.
     */
    private void loadAssetList(String folder) {

        // If listing throws, nothing is added and the list keeps its previous contents.
        try {
            String[] path = this.getAssets().list(folder);
            // The 1-based counter reads path[i - 1], so indices 0 to length-1 are visited; a
            // folder with 3 files adds 3 entries in listing order.
            for (int i = 1; i <= path.length; i++) {
                String pp = folder + "/" + path[i - 1];
                this.imagePaths.add(pp);
                System.out.println(pp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    private static final String TAG = "MainActivity";


    // Setup .......................................................................................

    private void setupStickerIcons() {
        // Set up the StickerView
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipIconEvent());

        // This Icon will show the brightness panel
        StickerIcon brightnessIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_visibility_white_18dp), 2);
        // The fourth icon's event is this activity, so tapping it reaches onTouchUp and toggles
        // the brightness panel.
        brightnessIcon.setIconEvent(this);

        // Set Sticker Icons
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, brightnessIcon));

        // The brightness panel is looked up here rather than in onCreate, so onTouchUp and the
        // other panel toggles need setupStickerIcons to have run first.
        brightnessPanel = (LinearLayout) findViewById(R.id.frameBrightnessControl);
    }

    private void setupColorSlider() {
        ColorSeekBar colorPicker = (ColorSeekBar) findViewById(R.id.colorSlider);
        colorPicker.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // View.setBackgroundColor replaces any asset image set as the canvas background
                // with the picked colour.
                stickerView.setBackgroundColor(color);
            }
        });
    }

    private void setupSeekBars() {
        SeekBar seekBright = findViewById(R.id.sbBright_value);
        SeekBar seekAlpha = findViewById(R.id.sbSaturation_value);
        // Set max and init
        seekBright.setMax(500);
        // Progress 100 is the neutral point of the filter mapping below, so the bar starts there.
        seekBright.setProgress(100);

        // Set max and init
        seekAlpha.setMax(255);
        // Both initial values are set before the listeners are attached, so they change no
        // sticker; only later moves of the bars do.
        seekAlpha.setProgress(100);

        // Change brightness of the current sticker
        seekBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                Sticker current = stickerView.getCurrentSticker();
                if (current == null) {
                    return;
                }
                Drawable drawable = current.getDrawable();
                if (drawable != null) {
                    // The expression equals progress - 100, so the range 0..500 maps to -100..400:
                    // 250 gives 150, 40 gives -60, and 100 gives 0. The filter goes on the
                    // Drawable object itself, so any sticker sharing that Drawable changes too.
                    drawable.setColorFilter(ColorFilterUtil.createColorFilter(progress > 100 ? progress - 100 : (100 - progress) * -1));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Change alpha (blending)
        seekAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if (stickerView.getCurrentSticker() == null) {
                    return;
                } else {
                    // Progress 0 is ignored, so this bar can lower a sticker to alpha 1 but never
                    // to fully transparent; values 1 to 255 go straight to setAlpha.
                    if (i > 0) {
                        Sticker sticker = stickerView.getCurrentSticker();
                        if (sticker != null) {
                            sticker.setAlpha(i);
                        }
                    }
                }
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Each call starts a fresh load. It runs once at setup and again after every closed ad, so an
     * ad is usually ready by the next export.
     */
    private void requestInterstitial() {
        interstitialAd.loadAd(new AdRequestFactory().buildAdRequest());
    }

    private void setupAds() {

        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequestFactory().buildAdRequest());

        // The banner and the interstitial each get their own request from a new AdRequestFactory.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitial();
            }
        });

        requestInterstitial();

    }


    private void initImagePicker() {
        a.a.a.a_2.a(this)
                .b(3)
                .a(3)
                .a();
    }


    private void initLibrary() {
        a.a.a.a_2.a(this);
    }

    // Button Actions ...............................................................................

    public void AddPic(View view) {
        // Request code 111 is matched in onActivityResult, which reads the returned
        // "extra_album_id" as a file-system path.
        Intent intent = new Intent(this, BasicActivity.class);
        startActivityForResult(intent, 111);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    // Export Function
    public void ExportPhoto(View view) {
        // Every press creates and saves a new file and replaces exportFile, even when the same
        // press closes the share panel.
        exportFile = MediaUtils.createImageFile(this, "Camera");
        stickerView.saveToFile(exportFile);
        Toast.makeText(this, "Save in " + exportFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
        // The interstitial is shown only if a load has already finished; otherwise the export goes
        // ahead with no ad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        if (sharePanel.isShown())
            ViewAnimator.hide(sharePanel);
        else {
            // Hide the other panels
            ViewAnimator.hide(backPanel);
            ViewAnimator.hide(brightnessPanel);
            ViewAnimator.hide(colorPanel);
            ViewAnimator.show(sharePanel);
        }

    }


    public void GalleryFBClick(View view) {
        // Each share handler builds a new ShareHelper around the latest exportFile.
        new ShareHelper(this, exportFile).shareFacebook();
    }

    public void GalleryInstaClick(View view) {
        new ShareHelper(this, exportFile).shareInstagram();
    }

    public void GalleryMoreClick(View view) {
        new ShareHelper(this, exportFile).shareMore();
    }

    public void GalleryTwitterClick(View view) {
        new ShareHelper(this, exportFile).shareTwitter();
    }


    public void GalleryWallClick(View view) {
        try {
            WallpaperManager myWallpaperManager
                    = WallpaperManager.getInstance(this);
            // The wallpaper comes from a fresh render of the canvas, not from exportFile, so it
            // doesn't depend on an earlier export. Only IOException is caught here.
            myWallpaperManager.setBitmap(stickerView.renderBitmap());
            Toast.makeText(this, "Image set into WallPaper", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "WallPaper not set", Toast.LENGTH_SHORT).show();
        }
    }

    public void GalleryWhatsappClick(View view) {
        new ShareHelper(this, exportFile).shareWhatsapp();
    }

    public void SetBackground(View view) {
        // Pressing again while the background panel is visible closes it; otherwise the other
        // three panels are hidden first.
        if (backPanel.isShown())
            ViewAnimator.hide(backPanel);
        else {
            // Hide the other panels
            ViewAnimator.hide(sharePanel);
            ViewAnimator.hide(brightnessPanel);
            ViewAnimator.hide(colorPanel);
            ViewAnimator.show(backPanel);
        }
    }

    public void SetColorBackground(View view) {
        if (colorPanel.isShown())
            ViewAnimator.hide(colorPanel);
        else {
            // Hide the other panels
            ViewAnimator.hide(sharePanel);
            ViewAnimator.hide(backPanel);
            ViewAnimator.hide(brightnessPanel);
            ViewAnimator.show(colorPanel);
        }
    }


    // TextEditListener .............................................................................

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {

    }


    // StickerTouchListener .........................................................................

    @Override
    public void onStickerSelected(TextSticker textSticker) {

        // The sticker is kept in a field so the dialog's onDone edits this one; a later selection
        // or addTextSticker replaces the field.
        this.textSticker = textSticker;

        // The dialog is prefilled with the sticker's current text, colour and font name.
        textDialog = TextStickerDialog.newInstance(this,
                this.textSticker.getText(),
                this.textSticker.getTextColor(),
                this.textSticker.getFontName());

        this.textDialog.setOnTextEditorListener(new TextStickerDialog.TextStickerListener() {

            @Override
            public void onDone(String text, int color, Typeface typeface, String textType) {
                // UPDATE text sticker
                MainActivity.this.textSticker.setText(text);
                MainActivity.this.textSticker.setTextColor(color);
                MainActivity.this.textSticker.setTypeface(typeface);
                MainActivity.this.textSticker.setFontName(textType);

                // updateText runs after all four properties are set, and then the view is
                // invalidated so the edited text is redrawn.
                MainActivity.this.textSticker.updateText();
                MainActivity.this.stickerView.replaceSticker(MainActivity.this.textSticker);

                MainActivity.this.stickerView.invalidate();
            }
        });
    }

    public void addSticker(View view) {

        // Request code 123 is matched in onActivityResult, which reads "extra_sticker_id" as an
        // asset path.
        Intent intent = new Intent(this, StickerSelectActivity.class);
        startActivityForResult(intent, 123);

    }

    public void addTextSticker(View view) {
        // The new TextSticker is added to the canvas only inside onDone, so closing the dialog any
        // other way leaves the canvas unchanged.
        this.textSticker = new TextSticker(this);

        this.textDialog = TextStickerDialog.newInstance(this);
        this.textDialog.setOnTextEditorListener(new TextStickerDialog.TextStickerListener() {

            @Override
            public void onDone(String text, int color, Typeface typeface, String textType) {
                MainActivity.this.textSticker.setText(text);
                MainActivity.this.textSticker.setTextColor(color);
                MainActivity.this.textSticker.setTypeface(typeface);
                MainActivity.this.textSticker.setFontName(textType);
                // Centre alignment is set only for new text stickers; edits through
                // onStickerSelected keep the existing alignment.
                MainActivity.this.textSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
                MainActivity.this.textSticker.updateText();
                MainActivity.this.stickerView.addSticker(textSticker );
            }
        });


        // Edits of text stickers on the canvas are sent back to onStickerSelected.
        stickerView.setOnTextClickListener(this);
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {

    }

    /**
     * Reached when the brightness icon is tapped, because setupStickerIcons registers this
     * activity as that icon's event.
     */
    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent event) {
        if (brightnessPanel.isShown())
            ViewAnimator.hide(brightnessPanel);
        else {
            // Hide the other panels
            ViewAnimator.hide(backPanel);
            ViewAnimator.hide(sharePanel);
            ViewAnimator.hide(colorPanel);
            ViewAnimator.show(brightnessPanel);
        }
    }

    public void moveToBackClick(View view) {
        stickerView.sendToBack(stickerView.getCurrentSticker());
    }

    public void moveToFrontClick(View view) {
        stickerView.bringToFront(stickerView.getCurrentSticker());
    }



    // Activity Lifecycle ...........................................................................

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with codes 111 (AddPic) or 123 (addSticker) and a non-null extra
        // add a sticker; everything else is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                // add album sticker
                if (data != null) {
                    String path = data.getStringExtra("extra_album_id");
                    if (path != null) {
                        // The extra is a file path, so the drawable is decoded straight from disk.
                        Drawable drawable = Drawable.createFromPath(path);
                        stickerView.addSticker(new AlbumSticker(drawable, this) );
                    }
                }
            } else if (requestCode == 123) {
                if (data != null) {
                    String assetId = data.getStringExtra("extra_sticker_id");
                    if (assetId != null) {
                        InputStream ims = null;
                        try {
                            // The stream is closed before the sticker is added, so an IOException
                            // from either open or close means no sticker is added.
                            ims = getAssets().open(assetId);
                            Drawable d = Drawable.createFromStream(ims, null);
                            ims.close();
                            stickerView.addSticker(new DrawableSticker(d));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        // Consent is set up before any ad request is made in setupAds.
        new ConsentManager().initConsent(this);
        setupAds();
        initImagePicker();
        initLibrary();

        // The first tab's assets are loaded before the adapter is built, so the list already has
        // content when it is first shown.
        this.loadAssetList(this.tabNames[0]);

        this.backPanel = (LinearLayout) findViewById(R.id.back_layout);
        this.stickerView = (StickerView) findViewById(R.id.sticker_view);
        this.backRecyclerView = (RecyclerView) findViewById(R.id.back_recycler_view);
        this.sharePanel = (LinearLayout) findViewById(R.id.share_panel);
        this.colorPanel = (LinearLayout) findViewById(R.id.colorControl);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        backRecyclerView.setLayoutManager(layoutManager);
        imageAdapter = new BackAdapter(this.getBaseContext(), imagePaths);


        // Tabs
        tabLayout = (TabLayout) findViewById(R.id.tabs);


        // The first addTab selects that tab, but the listener is attached afterwards, so no reload
        // happens here and the list from loadAssetList above stays.
        for (String name : this.tabNames) {
            tabLayout.addTab(tabLayout.newTab().setText(name));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Clearing, refilling and notifying must stay in this order so the adapter never
                // shows a half-updated list.
                MainActivity.this.imagePaths.clear();
                MainActivity.this.loadAssetList(MainActivity.this.tabNames[tab.getPosition()]);
                MainActivity.this.imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        setupStickerIcons();
        setupSeekBars();
        setupColorSlider();


        backRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnBackSelectedListener(new BackSelectListener() {
            @Override
            public void onBackSelected(int pos) {
                // The path is read from imagePaths when the item is tapped, so it follows
                // whichever tab is currently selected.
                stickerView.setBackground(MediaUtils.loadAssetDrawable(MainActivity.this, imagePaths.get(pos)));
            }
        });

        stickerView.setHandlingEnabled(false);
        stickerView.setLocked(true);


        // The check fails if either storage permission is missing, but only WRITE_EXTERNAL_STORAGE
        // is requested, under code 110.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int REQUEST_CODE = 110;
            ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 110 is matched. Export and wallpaper still run whether or not the permission
        // was granted.
        switch (requestCode) {
            case 110: {
                // A cancelled request gives no results, which counts as denied. The value read here
                // is not used.
                int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
                return;
            }
        }

    }


    public void testDuplicate(View view) {

        // Nothing is duplicated when no sticker is selected. The duplicate shares the same
        // Drawable, so colour filters on one also affect the other.
        Sticker current = stickerView.getCurrentSticker();
        if (current == null) {
            return;
        }
        Drawable drawable = current.getDrawable();
        if (drawable != null) {
            // Only the Drawable is passed, so none of the original's position, scale, flip or
            // alpha is copied to the new sticker.
            DrawableSticker sticker = new DrawableSticker(drawable);
            stickerView.addSticker(sticker);
        }
    }
}
