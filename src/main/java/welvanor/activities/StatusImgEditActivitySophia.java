/*
 * Shows the selected images from the shared AppClassChinchilla instance in a 3-column grid, where
 * an ItemTouchHelper lets them be dragged to a new order. Opening the screen turns the shared
 * edit-mode flag on. goToAnimation turns it off when it moves on to the preview or reports back to
 * it. onResume applies a replacement image passed through static AppconstantFtg fields, then
 * clears those fields. Back returns to a new selection screen.
 */
package welvanor.activities;

import adclass.CustomAds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import apputil.AppconstantFtg;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import java.io.File;
import java.util.Random;

import welvanor.adapters.StatusImageEditAdapter;
import welvanor.libffmpeg.FileUtilsAriana;

public class StatusImgEditActivitySophia extends AppCompatActivity implements StatusImageEditAdapter.EditImageListener {

    private RecyclerView videoRecycler;
    private Intent resultIntent = null;
    private AppClassChinchilla selectionManager;
    private boolean fromPreview = false;

    private StatusImageEditAdapter editAdapter;
    private TextView headerText;
    /**
     * Set by both click paths below to the position the adapter reports.
     */
    int clickedPosition;
    private ImageView backView;


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_img_edit_adeline_james_entley);

        headerText = findViewById(R.id.tv_header);
        // The same extra as on the selection screen. Only its presence matters.
        fromPreview = getIntent().hasExtra(StatusImageSelectionIsabella.EXTRA_FROM_PREVIEW);
        selectionManager = AppClassChinchilla.getInstance();
        // Stays true until goToAnimation moves on. Back does not reset it.
        selectionManager.isEditModeEnable = true;
        videoRecycler = findViewById(R.id.rvVideoAlbum);

        backView = findViewById(R.id.toolbar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        CustomAds.showBannerAd(StatusImgEditActivitySophia.this,getWindow().getDecorView().getRootView());

        GridLayoutManager videoLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        editAdapter = new StatusImageEditAdapter(this);

        videoRecycler.setLayoutManager(videoLayoutManager);
        videoRecycler.setItemAnimator(new DefaultItemAnimator());
        videoRecycler.setAdapter(editAdapter);

        // Attaches the drag callback below, so long presses in the grid can reorder items.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(videoRecycler);


        // Stores removedPos in clickedPosition and creates the .IMGEffects folder under the temp
        // directory if it is missing.
        editAdapter.setOnItemClickListener(new StatusImageEditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int removedPos, int position) {
                clickedPosition = removedPos;
                String imageName;
                Environment.getExternalStorageDirectory();
                File parentDir = new File(FileUtilsAriana.TEMP_DIRECTORY + "/.IMGEffects");
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                imageName = ".Image-" + new Random().nextInt(10000) + ".png";
                new File(parentDir, imageName).getAbsolutePath();
            }
        });
    }

    // Drag to reorder the selected images
    private final ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            // Every proposed move is accepted here. onMoved decides whether the data is actually
            // moved.
            return true;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Only drag flags are given, in all four directions, so there are no swipe flags and
            // onSwiped is left empty.
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // When a drag ends and the helper goes idle, the whole grid is rebound, so every item
            // shows its final position.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                StatusImgEditActivitySophia.this.editAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos, @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {

            // A move is applied only when neither position equals the number of selected images.
            // With 5 selected, 4 to 2 is swapped, but any move from or to position 5 is ignored.
            if (StatusImgEditActivitySophia.this.selectionManager.getSelectedImages().size() != fromPos
                    && StatusImgEditActivitySophia.this.selectionManager.getSelectedImages().size() != toPos) {

                StatusImgEditActivitySophia.this.editAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Keeps the lowest index touched by any move. For example, with min_pos 3, a move
                // from 5 to 1 sets it to 1.
                selectionManager.min_pos = Math.min(selectionManager.min_pos, Math.min(fromPos, toPos));
                AppClassChinchilla.isBreak = true;
            }
        }
    };


    /**
     * Starts a new selection screen without the preview extra, then closes this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(StatusImgEditActivitySophia.this, StatusImageSelectionIsabella.class));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // editAdapter is normally set in onCreate before any resume. The check guards against a
        // null adapter.
        if (editAdapter != null)
            editAdapter.notifyDataSetChanged();

        // The refresh request is used once. Its image replaces the one at the given position only
        // when both the path and a position other than -1 are present. All three fields are reset
        // either way, so a later resume does not apply them again.
        if (AppconstantFtg.ACTIVITY_REFRESH) {
            if (AppconstantFtg.newImageUrl != null && AppconstantFtg.newImagePosition != -1) {
                selectionManager.setNewSelectedImage(AppconstantFtg.newImageUrl, AppconstantFtg.newImagePosition);
                editAdapter.notifyDataSetChanged();
            }
            AppconstantFtg.ACTIVITY_REFRESH = false;
            AppconstantFtg.newImageUrl = null;
            AppconstantFtg.newImagePosition = -1;
        }
    }

    /**
     * Does the same as the adapter click listener above. It stores the position and creates the
     * .IMGEffects folder when it is missing.
     */
    @Override
    public void editImageListener(int position, String imagePath) {
        clickedPosition = position;
        String imageName;
        Environment.getExternalStorageDirectory();
        File parentDir = new File(FileUtilsAriana.TEMP_DIRECTORY + "/.IMGEffects");
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        imageName = ".Image-" + new Random().nextInt(10000) + ".png";
        new File(parentDir, imageName).getAbsolutePath();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    public void goToAnimation(View view) {
        // From the preview this only reports RESULT_OK. Otherwise at least 3 selected images are
        // needed to open the preview. Edit mode ends only when the screen is left.
        if (fromPreview) {
            selectionManager.isEditModeEnable = false;
            setResult(RESULT_OK);
            finish();
        } else {
            if(selectionManager.getSelectedImages().size()>2) {
                selectionManager.isEditModeEnable = false;
                // The preview opens on top of this screen, which is not finished, so back from the
                // preview returns here.
                startActivity(new Intent(StatusImgEditActivitySophia.this, StatusPreviewActivityGrace.class));
            }else{
                Toast.makeText(StatusImgEditActivitySophia.this,"Please Select more then 2 Images for create video",Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 201 that carry data are kept. The data is stored in
        // resultIntent.
        if (requestCode == 201 && data != null) {
            resultIntent = data;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }


}
