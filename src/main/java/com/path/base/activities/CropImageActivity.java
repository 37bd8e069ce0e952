/*
 * Lets the user crop an image file and writes the result to a second file. Callers build the
 * launch intent with intentFor, and onCreate reads those extras back, wraps the crop view in a
 * CropImageController and, 100 ms later, has it load the source bitmap with the given rotation and
 * optional earlier crop state. The square and rectangle buttons switch the controller's crop type
 * and keep the two buttons' selection in step. The accept button saves the crop and returns
 * RESULT_OK with the controller's state. A failed load cancels and closes the activity; a failed
 * save only shows a toast.
 */
package com.path.base.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.path.base.R;
import com.path.base.dialogs.SafeToast;
import com.path.base.util.CropImageController;
import com.path.base.util.CropImageController$CommandListener;
import com.path.base.util.annotations.RetainOnConfigurationChange;
import com.path.base.views.camera.CropView2;
import com.path.base.views.camera.CropView2$CropType;
import com.path.base.views.camera.CropView2$State;
import com.path.common.util.IntentBuilder;
import com.path.di.library.annotations.InjectView;

public class CropImageActivity extends BaseActivity {

    @InjectView
    ImageView acceptCropButton;
    @InjectView
    ImageView resetButton;
    @InjectView
    ImageView squareButton;
    @InjectView
    ImageView rectButton;
    @InjectView("toolbarBottom")
    ViewGroup toolbarBottom;
    @InjectView("cropView")
    CropView2 cropView;

    /**
     * These four values come from the launch extras in readIntentExtras and feed the delayed load
     * and the save.
     */
    @RetainOnConfigurationChange
    String sourceFile;
    @RetainOnConfigurationChange
    String destFile;
    @RetainOnConfigurationChange
    int rotation;
    @RetainOnConfigurationChange
    CropView2$State cropState;

    /**
     * Created in onCreate after the extras are read; the click listeners are attached only after
     * this, so every listener sees a non-null controller.
     */
    CropImageController cropController;

    public static Intent intentFor(Context context, String srcFile, String dstFile, int rotation, CropView2$State cropState) {
        Intent intent = new IntentBuilder(context, CropImageActivity.class)
                .withExtra("src_file", srcFile)
                .withExtra("dst_file", dstFile)
                .withExtra("rotation", rotation)
                .build();

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // crop_state is added only when given, so readIntentExtras then gets null for it and the
        // load starts with no earlier state.
        if(cropState != null){
            intent.putExtra("crop_state", cropState);
        }
        return intent;
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    private View.OnClickListener squareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cropController.setCropType(CropView2$CropType.SQUARE);
            squareButton.setSelected(true);
            rectButton.setSelected(false);
        }
    };

    private View.OnClickListener rectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cropController.setCropType(CropView2$CropType.RECT);
            squareButton.setSelected(false);
            rectButton.setSelected(true);
        }
    };

    private View.OnClickListener resultOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(RESULT_OK);
            finish();
        }
    };

    private View.OnClickListener cropClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The crop is written to the dst_file path; on success the state goes back under the
            // same crop_state key that intentFor uses, so a caller can pass it into a later
            // launch.
            cropController.saveCroppedImage(CropImageActivity.this, destFile, new CropImageController$CommandListener() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent();
                    intent.putExtra("crop_state", cropController.getState());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure() {
                    // The activity stays open, so the user can try again.
                    SafeToast.showToast(getString(R.string.camera_crop_could_not_crop));
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.crop_image_activity);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.camera_new_bar));

        readIntentExtras();

        cropController = new CropImageController(cropView);

        // The load is posted 100 ms later on a Handler for the current thread's looper, so it runs
        // after onCreate has returned and all listeners are set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cropController.loadBitmap(CropImageActivity.this, sourceFile, rotation, cropState, new CropImageController$CommandListener() {
                    @Override
                    public void onSuccess() {
                        // Selects the button that matches the crop type the view holds after
                        // loading, so the toolbar shows the loaded state.
                        CropView2$CropType cropType = cropView.getCropType();
                        squareButton.setSelected(cropType == CropView2$CropType.SQUARE);
                        rectButton.setSelected(cropType == CropView2$CropType.RECT);
                    }

                    @Override
                    public void onFailure() {
                        setResult(RESULT_CANCELED);
                        SafeToast.showToast(getString(R.string.camera_crop_could_not_load_image));
                        finish();
                    }
                });
            }
        }, 100);

        acceptCropButton.setOnClickListener(cropClickListener);

        squareButton.setOnClickListener(squareClickListener);
        rectButton.setOnClickListener(rectClickListener);
        // The reset button finishes with RESULT_OK but, unlike accept, saves nothing and attaches
        // no data.
        resetButton.setOnClickListener(resultOkClickListener);
    }

    private void readIntentExtras() {
        sourceFile = getIntent().getExtras().getString("src_file");
        destFile = getIntent().getExtras().getString("dst_file");
        // Rotation defaults to 0 when the extra is absent.
        rotation = getIntent().getExtras().getInt("rotation", 0);
        cropState = (CropView2$State) getIntent().getExtras().getSerializable("crop_state");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
