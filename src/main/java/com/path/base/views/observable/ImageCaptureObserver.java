/*
 * Drives photo input for a view: it starts camera or picker activities through a CameraController
 * and routes each result back by request code. A plain capture result goes straight to
 * onViewChanged and updateView with the returned Uri. Custom-capture and picker results go through
 * onPhotoSelected, which records the value and then redraws from getValue. Each successful path
 * reports an analytics event, and the custom paths also pass sticker info to StoreController; the
 * owning screen must forward onActivityResult for any of this to fire.
 */
package com.path.base.views.observable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.path.base.App;
import com.path.base.controllers.StickerController;
import com.path.base.controllers.StoreController;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.CameraController;
import com.path.base.util.StartActivityProvider;

import java.util.Collection;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.CameraController$CameraPromptParams;
import com.path.base.util.CameraController$CaptureSuccessHandler;
import com.path.base.util.CameraController$CustomCaptureHandler;
import com.path.base.util.CameraController$ActionType;

public abstract class ImageCaptureObserver extends ViewDataObserver {

    /**
     * Any of the three codes may be null, which turns off matching for that path.
     */
    Integer takePhotoRequestCode;
    Integer choosePhotoRequestCode;
    Integer customRequestCode;

    private final CameraController$CaptureSuccessHandler captureSuccessHandler;
    private final CameraController$CustomCaptureHandler customCaptureHandler;
    private final CameraController cameraController;
    private StartActivityProvider startActivityProvider;

    public ImageCaptureObserver(
            StartActivityProvider startActivityProvider,
            CameraController cameraController,
            Integer takePhotoRequestCode,
            Integer choosePhotoRequestCode,
            Integer customRequestCode) {
        this.choosePhotoRequestCode = choosePhotoRequestCode;
        this.customRequestCode = customRequestCode;
        this.takePhotoRequestCode = takePhotoRequestCode;

        this.cameraController = cameraController;
        this.startActivityProvider = startActivityProvider;

        // Plain capture: the subclass is told first, then the view is set from the uri directly
        // rather than from getValue.
        this.captureSuccessHandler = new CameraController$CaptureSuccessHandler() {
            @Override
            public void onPhotoCaptured(Uri uri) {
                onViewChanged(uri);
                updateView(uri);
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXSignUpCardSetPhotoButton, "photosource", "Take Photo");
            }
        };

        this.customCaptureHandler = new CameraController$CustomCaptureHandler() {
            @Override
            public void onPhotoCaptured(Uri uri, String caption, Collection<StickerController.StickerSerializableInfo> stickerInfos) {
                // Both custom paths use onPhotoSelected. The view is then redrawn from
                // getValue, not from the uri itself.
                onPhotoSelected(uri);
                App.get(StoreController.class).onStickersUsed(stickerInfos);
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXSignUpCardSetPhotoButton, "photosource", "Take Photo");
            }

            @Override
            public void onPhotoFiltered(Uri uri, String caption, Collection<StickerController.StickerSerializableInfo> stickerInfos) {
                onPhotoSelected(uri);
                App.get(StoreController.class).onStickersUsed(stickerInfos);
                // A filtered photo is tracked as "Choose Photo", while a custom capture is tracked
                // as "Take Photo".
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXSignUpCardSetPhotoButton, "photosource", "Choose Photo");
            }
        };
    }

    public void takePhoto() {
        // No choose code is passed, so only take-photo and custom results come back.
        cameraController.showCameraPrompt(
                new CameraController$CameraPromptParams(startActivityProvider, takePhotoRequestCode, null, customRequestCode));
    }

    /**
     * Opens the image picker under choosePhotoRequestCode; its result is handled by the third
     * branch of onActivityResult.
     */
    public void chooseCustom() {
        cameraController.startPickImage(startActivityProvider, choosePhotoRequestCode);
    }


    /**
     * Codes are checked in the order take, custom, choose, so if two codes are equal the first
     * match wins. It returns true whenever a code matches, even for a cancelled result, so the
     * caller can stop looking; false means the request is not one of these.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (matchesRequestCode(requestCode, takePhotoRequestCode)) {
            cameraController.handleCaptureResult(CameraController$ActionType.PHOTO, resultCode, data, captureSuccessHandler);
            return true;
        }
        if (matchesRequestCode(requestCode, customRequestCode)) {
            cameraController.handleCustomCaptureResult(resultCode, data, customCaptureHandler);
            return true;
        }
        if (matchesRequestCode(requestCode, choosePhotoRequestCode)) {
            // Only RESULT_OK is acted on, and the Uri from data is passed on as it is.
            if (resultCode == Activity.RESULT_OK) {
                onPhotoSelected(data.getData());
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXSignUpCardSetPhotoButton, "photosource", "Choose Photo");
            }

            return true;
        }
        return false;
    }

    private boolean matchesRequestCode(int resultRequestCode, Integer requestCode) {
        // The null check comes first, so a null code never matches and is never unboxed.
        return requestCode != null && resultRequestCode == requestCode;
    }

    /**
     * Input is recorded before the refresh, so a subclass that stores it in onViewChanged sees it in
     * getValue.
     */
    final void onPhotoSelected(Uri data) {
        onViewChanged(data);
        notifyDataSetChanged();
    }
}
