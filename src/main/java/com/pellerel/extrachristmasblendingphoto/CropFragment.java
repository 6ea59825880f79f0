/*
 * Hosts an image cropping screen: the user picks an image, chooses a crop shape, tunes star or
 * polygon shapes with two sliders or picks a letter or shape from a horizontal list, then taps
 * Done. Picking and cropping go through PermissionHelper, which calls pickImage or startCrop once
 * storage access is granted. The picked image comes back in onActivityResult and is loaded into
 * the crop view. A crop is saved to a fixed cache file, and the save callback finishes the
 * activity with that file's path. A banner and an interstitial ad load with the view, and the
 * interstitial reloads after each close.
 */
package com.pellerel.extrachristmasblendingphoto;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.isseiaoki.simplecropview.util.Utils;
import com.pellerel.extrachristmasblendingphoto.TEST.util.BackAdapter;
import com.pellerel.extrachristmasblendingphoto.TEST.util.BackSelectListener;
import com.pellerel.extrachristmasblendingphoto.TEST.util.ViewAnimator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

public class CropFragment extends Fragment {
    private static final String TAG = "CropFragment";
    LinearLayout sideLayout;
    SeekBar star_number_seekbar, corner_raduis_seekbar;
    RecyclerView shapeRecyclerView;
    BackAdapter shapeAdapter;
    private InterstitialAd mInterstitialAd;
    private CropImageView mCropView;
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Frame to apply when an image is loaded; null passes no initial frame. It is reset to null
     * for each newly picked image and restored from saved state after recreation.
     */
    private RectF mFrameRect = null;
    /**
     * Image loaded into the crop view and later passed to crop() in startCrop. It is set from
     * onActivityResult or restored from saved state.
     */
    private Uri mSourceUri = null;
    /**
     * Asset paths shown by the shape list. The adapter receives this list in onViewCreated, and
     * the Text and Shapes buttons clear and refill it before notifying the adapter.
     */
    private ArrayList<String> assetPaths = new ArrayList<>();
    /**
     * One listener serves every button bound in bindButtons and switches on the view id. Each
     * shape mode also shows or hides the slider panel and the shape list, so only the controls for
     * the current mode stay visible.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonDone:
                    // The interstitial shows only if one has finished loading. Cropping starts
                    // either way, without waiting for the ad to close.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                    PermissionHelper.requestCropPermission(CropFragment.this);
                    break;
                case R.id.button_heart:
                    ViewAnimator.hide(sideLayout);
                    ViewAnimator.hide(shapeRecyclerView);
                    // Heart, circle, blur circle and free modes have no extra settings, so both
                    // the slider panel and the shape list are hidden.
                    mCropView.setCropMode(CropImageView.CropMode.HEART);
                    break;

                case R.id.button_star:
                    mCropView.setCropMode(CropImageView.CropMode.STAR);
					// Star mode lets the count slider go to 100, while polygon mode below caps it
					// at 12. Both modes keep the corner radius slider at 100.
					star_number_seekbar.setMax(100);
					corner_raduis_seekbar.setMax(100);
                    ViewAnimator.show(sideLayout);
                    ViewAnimator.hide(shapeRecyclerView);
                    break;
				case R.id.button_polygone:
                    mCropView.setCropMode(CropImageView.CropMode.POLYGONE);
					star_number_seekbar.setMax(12);
					corner_raduis_seekbar.setMax(100);
                    ViewAnimator.show(sideLayout);
                    ViewAnimator.hide(shapeRecyclerView);
                    break;
                case R.id.buttonFree:
                    ViewAnimator.hide(sideLayout);
                    ViewAnimator.hide(shapeRecyclerView);
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.buttonPickImage:
                    ViewAnimator.hide(sideLayout);
                    ViewAnimator.hide(shapeRecyclerView);
                    PermissionHelper.requestPickImagePermission(CropFragment.this);
                    break;
                case R.id.buttonRotateLeft:
                    // Rotation changes the image in the crop view without changing the crop mode
                    // or which panels are visible.
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
				case R.id.buttonCircle:
                    mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
                    ViewAnimator.hide(sideLayout);
                    ViewAnimator.hide(shapeRecyclerView);
                    break;
                case R.id.buttonBlurCircle:
                    mCropView.setCropMode(CropImageView.CropMode.BLUR_CIRCLE);
                    ViewAnimator.hide(sideLayout);
                    ViewAnimator.hide(shapeRecyclerView);
                    break;
                case R.id.buttonText:
                    assetPaths.clear();
                    // Clearing first replaces the previous mode's entries instead of appending to
                    // them. The adapter is then told that the whole data set changed.
                    loadAssetPaths("aphabet");
                    shapeAdapter.notifyDataSetChanged();
                    mCropView.setCropMode(CropImageView.CropMode.TEXT);
                    ViewAnimator.hide(sideLayout);
                    ViewAnimator.show(shapeRecyclerView);
					break;
                case R.id.buttonShapes:
                    assetPaths.clear();
                    loadAssetPaths("shapes");
                    shapeAdapter.notifyDataSetChanged();
                    mCropView.setCropMode(CropImageView.CropMode.SHAPES);
                    ViewAnimator.hide(sideLayout);
                    ViewAnimator.show(shapeRecyclerView);
					break;
            }
        }
    };
    /**
     * Both callbacks are empty, so a failed load leaves the view as it was and shows no message.
     */
    private final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(Throwable e) {
        }
    };
    private final CropCallback cropCallback = new CropCallback() {

        @Override
        public void onSuccess(Bitmap croppedBitmap) {
            // Second stage of cropping: the cropped bitmap is saved to the cache file from
            // getCroppedUri, and saveCallback handles the result. If the crop fails, only the
            // progress dialog is closed.
            mCropView.save(croppedBitmap).execute(getCroppedUri(getContext()), saveCallback);
        }

        @Override
        public void onError(Throwable e) {
            dismissProgressDialog();
        }
    };
    private final SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            dismissProgressDialog();
            // The Uri comes from Uri.fromFile, so getPath yields the file system path of the cache
            // file, which becomes the extra_album_id result.
            returnResult(outputUri.getPath());
        }

        @Override
        public void onError(Throwable e) {
            dismissProgressDialog();
        }
    };

    /**
     * Not cancelable, so the dialog ends only through Allow, which lets the request proceed, or
     * Deny, which cancels it.
     */
    private void showRationale(int messageResId, final PermissionRequest listener) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    private void initAds(View view, Context context) {
        AdView mAdView = view.findViewById(R.id.adView);
        // Each request is built by a new AdRequestFactory. The non-personalized setting lives in a
        // static field, so it carries over to every new factory.
        AdRequest adRequest = new AdRequestFactory().buildAdRequest();
        mAdView.loadAd(adRequest);

        // ReloadAdListener's onAdClosed() calls loadAd to request the next ad. The first request is made
        // just below.
        mInterstitialAd = new InterstitialAd(context);
        // The listener is set before the first load, so every close of a shown ad triggers the
        // next load.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new ReloadAdListener());
        loadAd();
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequestFactory().buildAdRequest();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Always the same file named cropped in the app's cache directory, so each crop overwrites the
     * previous result.
     */
    public static Uri getCroppedUri(Context con) {
        final File file = new File(con.getCacheDir(), "cropped");
        return Uri.fromFile(file);
    }

    private void bindButtons(View rootView) {
        mCropView = rootView.findViewById(R.id.cropImageView);
        rootView.findViewById(R.id.buttonDone).setOnClickListener(buttonClickListener);
		rootView.findViewById(R.id.button_heart).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.button_star).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.button_polygone).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.buttonFree).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.buttonPickImage).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.buttonRotateLeft).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.buttonRotateRight).setOnClickListener(buttonClickListener);
		rootView.findViewById(R.id.buttonCircle).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.buttonBlurCircle).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.buttonText).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.buttonShapes).setOnClickListener(buttonClickListener);
    }

    public static CropFragment newInstance() {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

	/**
	 * Only the number of entries in the asset folder is used, and names are rebuilt from p0.png
	 * upward. For example, a folder "shapes" holding three files yields shapes/p0.png,
	 * shapes/p1.png and shapes/p2.png. If listing fails, the stack trace is printed and the list
	 * stays empty after the caller's clear.
	 */
	private void loadAssetPaths(String name) {
        try {
            String files[] = getActivity().getAssets().list(name);
            for (int i = 0; i < files.length; i++) {
                assetPaths.add(name +"/p"+i+".png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the saved file path under the key extra_album_id with RESULT_OK and closes the
     * hosting activity, which ends the screen.
     */
    private void returnResult(String albumId) {
        Intent intent = new Intent();
        intent.putExtra("extra_album_id", albumId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the views are looked up later in onViewCreated.
        View rootView = inflater.inflate(R.layout.fragment_basic, null, false);
        return rootView;
    }

    /**
     * Loading again after each close keeps an interstitial ready for the next Done tap.
     */
    class ReloadAdListener extends AdListener {

        @Override
        public void onAdClosed() {
            loadAd();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current image in place, and so does any unknown request
        // code.
        if (resultCode != Activity.RESULT_OK) return;

        // A new image gets no frame carried over from the previous one.
        mFrameRect = null;
        Uri sourceUri;
        // 10011 and 10012 are the codes set in pickImage. The plain content pick returns its Uri
        // directly, while the document pick goes through Utils.ensureUriPermission.
        switch (requestCode) {
            case 10011:
                sourceUri = data.getData();
                break;
            case 10012:
                sourceUri = Utils.ensureUriPermission(getContext(), data);
                break;
            default:
                return;
        }
        mSourceUri = sourceUri;

        mCropView.load(mSourceUri)
                .initialFrameRect(mFrameRect)
                .useThumbnail(true)
                .execute(loadCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so fields such as mSourceUri
        // survive a rotation.
        setRetainInstance(true);
    }
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Buttons are bound first because bindButtons also sets mCropView, which the slider and
        // list listeners below use.
        bindButtons(rootView);
        initAds(rootView, getActivity());
        sideLayout = rootView.findViewById(R.id.side_layout);
		final TextView star_numbre = rootView.findViewById(R.id.txt_star_numbre);
		final TextView corner_raduis_numbre = rootView.findViewById(R.id.txt_corner_raduis);
        star_number_seekbar = rootView.findViewById(R.id.star_numbre);
		corner_raduis_seekbar = rootView.findViewById(R.id.corner_raduis);
        star_number_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values 0 and 1 are skipped, so the label and the crop view keep the last applied
                // count, which is never below 2.
                if(progress>1)
                {
					star_numbre.setText(""+progress);
					mCropView.setStar_numbre(progress);
					mCropView.invalidate();
				}
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

		corner_raduis_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Unlike the count slider, every value including 0 is applied, and invalidate
					// redraws the frame with the new radius.
					corner_raduis_numbre.setText(""+progress);
					mCropView.setCorner_raduis(progress);
					mCropView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

		shapeRecyclerView = rootView.findViewById(R.id.shape_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        shapeRecyclerView.setLayoutManager(layoutManager);
		
		shapeAdapter = new BackAdapter(getContext(), assetPaths);
        shapeRecyclerView.setAdapter(shapeAdapter);
		
		 
        // The position matches the index in assetPaths, so position i selects the entry ending in
        // p<i>.png.
        shapeAdapter.setOnBackSelectedListener(new BackSelectListener() {
            @Override
            public void onBackSelected(int position) {
				// the selected shape index is kept in a static field of the crop view
				CropImageView.shapeIndex = position;
				mCropView.invalidate();
            }
        });
		

        mCropView.setDebug(true);
        if (savedInstanceState != null) {
            // These keys match onSaveInstanceState. The frame and source are restored after recreation, so the
            // same image reloads with the same frame.
            mFrameRect = savedInstanceState.getParcelable("FrameRect");
            mSourceUri = savedInstanceState.getParcelable("SourceUri");
        }
        // With no image yet, the pick flow starts at once. The load below still runs with the
        // current, possibly null, source.
        if (mSourceUri == null) {
            PermissionHelper.requestPickImagePermission(this);
            Log.e("cropper", "mSourceUri = " + mSourceUri);
        }
        mCropView.load(mSourceUri)
                .initialFrameRect(mFrameRect)
                .useThumbnail(true)
                .execute(loadCallback);
    }

    public void showPickRationale(PermissionRequest listener) {
        showRationale(R.string.permission_pick_rationale, listener);
    }

    public void showProgressDialog() {
        ProgressDialogFragment fragment = ProgressDialogFragment.newInstance();
        // Added under a tag so dismissProgressDialog can find it. commitAllowingStateLoss keeps
        // the commit from throwing if state was already saved.
        getFragmentManager().beginTransaction().add(fragment, "ProgressDialog").commitAllowingStateLoss();
    }

    public void dismissProgressDialog() {
        // Crop and save callbacks can arrive after the fragment is detached, so both guards return
        // early instead of using a missing manager.
        if (!isAdded()) {
            return;
        }
        final FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        // Looked up by the same tag used in showProgressDialog; if no dialog is shown, nothing is
        // removed.
        ProgressDialogFragment df = (ProgressDialogFragment) manager
                .findFragmentByTag("ProgressDialog");
        if (df != null) {
            manager.beginTransaction().remove(df)
                    .commitAllowingStateLoss();
        }
    }

    public void showCropRationale(PermissionRequest listener) {
        showRationale(R.string.permission_crop_rationale, listener);
    }

    public void pickImage() {
        int requestCode;
        Intent intent;
        // ACTION_OPEN_DOCUMENT exists only from API 19. The request code tells onActivityResult
        // how to read the returned Uri.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            requestCode = 10011;
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            requestCode = 10012;
        }
        startActivityForResult(intent, requestCode);
    }

    public void startCrop() {
        // The dialog is shown before cropping starts. A failed crop or the save callbacks dismiss it.
        showProgressDialog();
        mCropView.crop(mSourceUri)
                .execute(cropCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the live values from the crop view rather than the fragment fields, so the frame
        // as the user last adjusted it is what gets restored.
        outState.putParcelable("FrameRect", mCropView.getActualCropRect());
        outState.putParcelable("SourceUri", mCropView.getSourceUri());
    }
}
