/*
 * Lets the user pick a sticker image from asset folders named "c_1" to "c_11" and returns its
 * asset path to the calling activity as the extra "extra_sticker_id". Tapping a category image
 * reads that view's tag as the category number. Categories below 6 open at once; higher ones open
 * only once the default shared preferences hold "position_<n>" as true, which a rewarded video
 * sets through MediaUtils.saveUnlockState. The static currentPosition carries the tapped category
 * from onClick to the reward callbacks, and applyLockVisibility rereads the flags to hide the lock
 * buttons of unlocked categories. Banner, interstitial and rewarded ads are set up in onCreate.
 */
package com.pellerel.extrachristmasblendingphoto.TEST;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.pellerel.extrachristmasblendingphoto.AdRequestFactory;
import com.pellerel.extrachristmasblendingphoto.R;
import com.pellerel.extrachristmasblendingphoto.TEST.util.MediaUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerSelectActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Holds the category last tapped in onClick; the reward callbacks save the "position_<n>" flag
     * for this number, so it must be set before the reward dialog appears. Being static, it is
     * shared by every instance of this activity.
     */
    private static int currentPosition;
    /**
     * Loads a drawable from the assets folder. In case of error loading the drawable
     * the launcher background drawable is returned.
     *
     * @param context   a context
     * @param assetPath path to the drawable asset
     * @return an Drawable representation of the asset
     */
    public static Drawable loadDrawable(Context context, String assetPath) {
        Drawable drawable;
        try {
            InputStream stream = context.getAssets().open(assetPath);
            // Decodes the asset bytes into a drawable synchronously, so each call blocks the
            // calling thread until the image is read.
            drawable = Drawable.createFromStream(stream, null);
            stream.close();
        } catch (IOException ex) {
            drawable = context.getResources().getDrawable(R.drawable.ic_launcher_background);
        }
        return drawable;
    }
    /**
     * Unlock flag read for the last tapped category in onClick; it only decides anything for
     * categories 6 and above.
     */
    boolean unlocked;
    /**
     * Lock overlays for the rewarded categories 6 to 11, hidden by applyLockVisibility once their
     * flag is saved.
     */
    ImageButton lockButton6;
    ImageButton lockButton7;
    ImageButton lockButton8;
    ImageButton lockButton9;
    ImageButton lockButton10;
    ImageButton lockButton11;
    private int initialCategory = 1;
    RecyclerView stickerRecycler;
    HorizontalScrollView controlScrollView;
    /**
     * Overwritten by each listAssetFiles call with the bare entry names of the folder just listed.
     */
    private String[] assetNames;
    /**
     * Default shared preferences, the same store MediaUtils.saveUnlockState writes to, so a flag
     * saved after a reward is seen by the next onClick.
     */
    SharedPreferences prefs;
    /**
     * Ends the picker with RESULT_OK and the chosen asset path. The interstitial is shown only if
     * it has already loaded; otherwise the result goes back without an ad.
     */
    private void returnSticker(String assetPath) {
        if(interstitialAd.isLoaded()) {
            interstitialAd.show(); // Display the ad.
        }
        Intent data = new Intent();
        data.putExtra("extra_sticker_id", assetPath);
        setResult(RESULT_OK, data);
        finish();
    }
    /**
     * Binds a list of asset paths to grid cells, each showing the decoded asset; a tap on the
     * image or on the cell returns that path through returnSticker.
     */
    class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

        private final List<String> stickerPaths;
        private final LayoutInflater inflater;
        private final Context context;

        StickerAdapter(List<String> stickerPaths, Context context) {
            this.stickerPaths = stickerPaths;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        private String getItem(int position) {
            return stickerPaths.get(position);
        }

        @Override
        public int getItemCount() {
            return stickerPaths.size();
        }

        @Override
        public StickerAdapter.StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createStickerHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(StickerAdapter.StickerViewHolder holder, int position) {
            bindSticker(holder, position);
        }

        public StickerAdapter.StickerViewHolder createStickerHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.test_sticker_item, parent, false);
            return new StickerAdapter.StickerViewHolder(view);
        }

        /**
         * Decodes the asset on every bind, falling back to the launcher background when the asset
         * cannot be opened. The image's listener captures the bound position, so it returns the
         * path this holder was bound with.
         */
        public void bindSticker(StickerAdapter.StickerViewHolder holder, final int position) {
            holder.image.setImageDrawable(loadDrawable(context,
                    stickerPaths.get(position)));
            holder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    returnSticker(stickerPaths.get(position));
                }
            });
        }

        class StickerViewHolder extends RecyclerView.ViewHolder {

            ImageView image;

            StickerViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.sticker_image);
                // Uses the holder's current adapter position, which is negative when the holder is
                // no longer bound, so such taps are ignored instead of indexing the list.
                itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        if(pos >= 0) {
                            returnSticker(getItem(pos));
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The action bar Up button acts like Back, so the picker closes without setting a
            // result and the caller gets no sticker.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Requests a rewarded video for the ad unit in resources; it is called on start, after a
     * reward, after the video closes, and when the user asks for a video that has not loaded yet.
     */
    private void loadRewardedAd() {
        this.rewardedVideoAd.loadAd(this.getString(R.string.rewarded_ad_unit_id),
                new AdRequestFactory().buildAdRequest());
    }

    @Override
    public void onRewarded(RewardItem reward) {
        //Unlock the level when video completed.
        //The class method provide the value of the level ID to be unlock.
        // Saves before refreshing, so applyLockVisibility reads the new flag.
        MediaUtils.saveUnlockState(getBaseContext(), currentPosition, true);
        applyLockVisibility();
        // Starts loading the next video so another locked category can be unlocked later.
        loadRewardedAd();
    }
    /**
     * Load an ad into the interstitial ad.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequestFactory().buildAdRequest());
    }
    /**
     * Loads the banner, creates the interstitial and reloads it each time it closes so
     * returnSticker can find a loaded one, then registers this activity as listener of the
     * rewarded-video instance and starts loading it.
     */
    private void setupAds() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequestFactory().buildAdRequest();
        mAdView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

        //Rewarded
        // Use an activity context to get the rewarded video instance.
        this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        this.rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Toast.makeText(this, "Video Ad is Loaded ! ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoStarted() {
        Toast.makeText(this, "Video Ad Started ! ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Toast.makeText(this, "Video Ad Failed To Load ! ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoCompleted() {

        // Saves the same true value as onRewarded, so the lock is hidden whichever of the two
        // callbacks runs.
        MediaUtils.saveUnlockState(getBaseContext(), currentPosition, true);
        applyLockVisibility();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Preloads the next video once the current one is dismissed, whether or not a reward was
        // earned.
        loadRewardedAd();
    }


    /**
     * Asks whether to watch a video to unlock the tapped category. Yes plays the rewarded video
     * when loaded, or starts a load and shows a toast; both paths dismiss the dialog, so the user
     * must tap the category again to retry.
     */
    public void showRewardDialog(final Context context) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        dialog.setMessage(R.string.rewarded_dialog_text);

        dialog.setNegativeButton(R.string.rewarded_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.rewarded_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface parent, int which) {
                {
                    if (rewardedVideoAd.isLoaded()) {

                        rewardedVideoAd.show();

                    }
                    else
                    {
                        loadRewardedAd();
                        Toast.makeText(StickerSelectActivity.this, "Chek your connection ! ", Toast.LENGTH_SHORT).show();
                    }

                    parent.dismiss();
                }
            }
        });
        dialog.create().show();
    }

    /**
     * Expects every category view's tag to be its number as text: tag "7" gives currentPosition 7,
     * preference key "position_7" and asset folder "c_7". A missing or non-numeric tag throws.
     */
    @Override
    public void onClick(View v) {
        currentPosition = Integer.valueOf(v.getTag().toString());
        unlocked = prefs.getBoolean("position_" + currentPosition, false);

        // Categories 1 to 5 are free. From 6 on, the grid changes only when the saved flag is
        // true; otherwise the reward dialog is shown and the current grid stays.
        if (currentPosition < 6) {
            stickerRecycler.setAdapter(new StickerAdapter(listAssetFiles("c_" + currentPosition), this));
         }
        else if (unlocked)
        {
            stickerRecycler.setAdapter(new StickerAdapter(listAssetFiles("c_" + currentPosition), this));
        }
        else
        {
            showRewardDialog(this);
        }
    }
    /**
     * Prefixes each entry of the assets folder with the folder path, so folder "c_3" with entry
     * "a.png" yields "c_3/a.png". On IOException it returns what was gathered so far, possibly an
     * empty list, which leaves the grid empty.
     */
    private ArrayList<String> listAssetFiles(String path) {

        ArrayList<String> files = new ArrayList<>();

        try {

            assetNames = getAssets().list(path);

            // Counts from 1 and reads index i-1, which covers entries 0 to length-1.
            for (int i = 1;  i <= assetNames.length; i++)
            {
                String file = path + "/" + assetNames[i-1];
                files.add(file);
                System.out.println(file);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return files;
    }
    /**
     * Order matters: the lock buttons must be looked up before applyLockVisibility uses them, and
     * setupAds must create the rewarded-video instance here because onStart, which runs after
     * onCreate, calls loadRewardedAd on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_select_sticker_activity);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        controlScrollView = findViewById(R.id.hsvcontrol);

        ImageView catimage1 = findViewById(R.id.c_1);
        ImageView catimage2 = findViewById(R.id.c_2);
        ImageView catimage3 = findViewById(R.id.c_3);
        ImageView catimage4 = findViewById(R.id.c_4);
        ImageView catimage5 = findViewById(R.id.c_5);
        ImageView catimage6 = findViewById(R.id.c_6);
        ImageView catimage7 = findViewById(R.id.c_7);
        ImageView catimage8 = findViewById(R.id.c_8);
        ImageView catimage9 = findViewById(R.id.c_9);
        ImageView catimage10 = findViewById(R.id.c_10);
        ImageView catimage11 = findViewById(R.id.c_11);

        lockButton6 = findViewById(R.id.lockb_6);
        lockButton7 = findViewById(R.id.lockb_7);
        lockButton8 = findViewById(R.id.lockb_8);
        lockButton9 = findViewById(R.id.lockb_9);
        lockButton10 = findViewById(R.id.lockb_10);
        lockButton11 = findViewById(R.id.lockb_11);


        catimage1.setOnClickListener(this);
        catimage2.setOnClickListener(this);
        catimage3.setOnClickListener(this);
        catimage4.setOnClickListener(this);
        catimage5.setOnClickListener(this);
        catimage6.setOnClickListener(this);
        catimage7.setOnClickListener(this);
        catimage8.setOnClickListener(this);
        catimage9.setOnClickListener(this);
        catimage10.setOnClickListener(this);
        catimage11.setOnClickListener(this);

        stickerRecycler = (RecyclerView) findViewById(R.id.stickers_recycler_view);
        // Opens on category 1, which needs no unlock.
        stickerRecycler.setAdapter(new StickerAdapter(listAssetFiles("c_1"), this));

        // Shows the stickers four per row.
        GridLayoutManager layoutmanager = new GridLayoutManager(this,4);
        stickerRecycler.setLayoutManager(layoutmanager);

        setupAds();
        applyLockVisibility();
    }
    @Override
    protected void onDestroy() {
        // The rewarded video instance outlives this activity, so it lets go of it as its listener.
        rewardedVideoAd.setRewardedVideoAdListener(null);
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the flags so a category unlocked while the activity was paused, for example
        // during a video, loses its lock.
        applyLockVisibility();

    }
    @Override
    protected void onStart() {
        super.onStart();
        applyLockVisibility();
        loadRewardedAd();
    }

    /**
     * Only ever hides buttons; a button whose flag is false keeps its inflated visibility. The
     * keys must match the "position_" + n form used by saveUnlockState and onClick.
     */
    private void applyLockVisibility() {
        //This method hides the lock buttons
        //of the categories that are already unlocked

        boolean isLock6;
        boolean isLock7;
        boolean isLock8;
        boolean isLock9;
        boolean isLock10;
        boolean isLock11;

        // This local store shadows the field but reads the same default preferences.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isLock6 = prefs.getBoolean("position_" + 6, false);
        isLock7 = prefs.getBoolean("position_" + 7, false);
        isLock8 = prefs.getBoolean("position_" + 8, false);
        isLock9 = prefs.getBoolean("position_" + 9, false);
        isLock10 = prefs.getBoolean("position_" + 10, false);
        isLock11 = prefs.getBoolean("position_" + 11, false);


        if (isLock6) {
            lockButton6.setVisibility(View.INVISIBLE);
        }

        if (isLock7) {
            lockButton7.setVisibility(View.INVISIBLE);
        }

        if (isLock8) {
            lockButton8.setVisibility(View.INVISIBLE);
        }

        if (isLock9) {
            lockButton9.setVisibility(View.INVISIBLE);
        }

        if (isLock10) {
            lockButton10.setVisibility(View.INVISIBLE);
        }

        if (isLock11) {
            lockButton11.setVisibility(View.INVISIBLE);
        }
    }


}
