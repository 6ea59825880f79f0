/*
 * Gates the two storage-dependent actions of CropFragment: read access before picking an image and
 * write access before cropping. Each request method either runs the action at once, shows the
 * fragment's rationale dialog, or asks the system. Request code 0 stands for read and 1 for write,
 * and handlePermissionResult uses those codes to resume the matching action after a grant.
 */
package com.pellerel.extrachristmasblendingphoto;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {
    private static final String[] writePermissions =
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] readPermissions =
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Checks in order: already granted, then whether a rationale should be shown, then a plain
     * system request whose answer comes back through handlePermissionResult.
     */
    static void requestPickImagePermission(final CropFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), readPermissions)) {
            fragment.pickImage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, readPermissions)) {
            fragment.showPickRationale(new ReadPermissionListener(fragment));
        } else {
            fragment.requestPermissions(readPermissions, 0);
        }
    }

    static void handlePermissionResult(final CropFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Only a grant resumes the action; otherwise nothing further happens.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.pickImage();
                }
                break;
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.startCrop();
                }
                break;
        }
    }

    static void requestCropPermission(final CropFragment fragment) {

        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), writePermissions)) {
            fragment.startCrop();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, writePermissions)) {
            fragment.showCropRationale(new WritePermissionListener(fragment));
        } else {
            fragment.requestPermissions(writePermissions, 1);
        }
    }

    /**
     * Held weakly so that a pending rationale dialog does not keep the fragment alive; if the
     * fragment has been collected, proceed does nothing. cancel is empty, so choosing Deny ends
     * the flow.
     */
    private static final class ReadPermissionListener implements PermissionRequest {
        private final WeakReference<CropFragment> fragmentRef;

        private ReadPermissionListener(CropFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            CropFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.requestPermissions(readPermissions, 0);
        }

        @Override
        public void cancel() {

        }
    }

    /**
     * Same shape as the read listener, but it requests again with code 1, which resumes cropping.
     */
    private static final class WritePermissionListener implements PermissionRequest {
        private final WeakReference<CropFragment> fragmentRef;

        private WritePermissionListener(CropFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            CropFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.requestPermissions(writePermissions, 1);
        }

        @Override
        public void cancel() {

        }
    }
}
