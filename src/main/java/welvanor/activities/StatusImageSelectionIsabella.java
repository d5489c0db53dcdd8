/*
 * Lets the user pick the images for a video and keeps that pick in the shared AppClassChinchilla
 * instance, which the edit screen also reads. Three lists work together: a vertical list, a
 * 3-column grid and a strip of selected images inside a sliding panel. Each list's click listener
 * refreshes the other lists and the counters from the shared selection. Next needs at least 3
 * images. It then opens the edit screen, or, when started with EXTRA_FROM_PREVIEW, returns
 * RESULT_OK. A static pause flag makes onResume redraw everything after the user comes back to the
 * screen.
 */
package welvanor.activities;

import adclass.CustomAds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;

import welvanor.adapters.OnItemClickListnerIsabella;
import welvanor.adapters.StatusImageByAlbumAdapterSophia;
import welvanor.adapters.StatusImgSelectAdapterSamantha;
import welvanor.adapters.StatusSelectedImageAdapterAaliyah;
import welvanor.folderGallery.view.ExpandIconViewSophia;
import welvanor.folderGallery.view.VerticalSlidingPanelMaya;

/**
 * Registers itself as the sliding panel's listener, so the panel callbacks below switch the
 * selected strip between a single row and a grid.
 */
public class StatusImageSelectionIsabella extends AppCompatActivity implements VerticalSlidingPanelMaya.PanelSlideListener{


    TextView nextText;

    boolean editPending = true;

    private ImageView backView;
    private TextView titleText;


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    AppClassChinchilla selectionManager;
    StatusImageByAlbumAdapterSophia albumImageAdapter;
    StatusSelectedImageAdapterAaliyah selectedImageAdapter;
    private ExpandIconViewSophia expandIcon;
    TextView imageCountText;

    /**
     * Only the presence of this extra is checked, never its value, so any value marks a launch
     * from the preview.
     */
    public static final String EXTRA_FROM_PREVIEW = "extra_from_preview";
    public boolean isFromPreview = false;

    private VerticalSlidingPanelMaya slidingPanel;
    private View homeScreenPanel;
    private Button clearButton;
    private RecyclerView albumRecycler,imageAlbumRecycler,selectedRecycler;
    private StatusImgSelectAdapterSamantha imageSelectAdapter;

    /**
     * Static, so it is shared by every instance of this screen. onPause sets it and onResume
     * consumes it.
     */
    public static boolean isPause = false;

    /**
     * Resets the shared flag so a new instance does not start with a true value left behind by an
     * earlier one.
     */
    public StatusImageSelectionIsabella() {
        isPause = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_image_selection_liam_ameson);



        selectionManager = AppClassChinchilla.getInstance();

        // Decides both whether onCreate clears the selection and where Next and back lead.
        isFromPreview = getIntent().hasExtra(EXTRA_FROM_PREVIEW);


        // A new pick starts with an empty selection and no video images; the preview's own pick
        // and a screen made again after a rotation keep theirs.
        if (!isFromPreview && savedInstanceState == null) {
            selectionManager.videoImages.clear();
            selectionManager.clearAllSelection();
        }

        imageCountText = findViewById(R.id.tvImageCount);


        expandIcon = findViewById(R.id.settings_drag_arrow);

        albumRecycler = findViewById(R.id.rvAlbum);
        imageAlbumRecycler = findViewById(R.id.rvImageAlbum);
        selectedRecycler = findViewById(R.id.rvSelectedImagesList);


        slidingPanel = findViewById(R.id.overview_panel);
        // Drags start only from the header view set on the next line. Slide events arrive in the
        // PanelSlideListener methods of this class.
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(findViewById(R.id.settings_pane_header));
        slidingPanel.setPanelSlideListener(this);
        homeScreenPanel = findViewById(R.id.default_home_screen_panel);
        clearButton = findViewById(R.id.btnClear);


        titleText = findViewById(R.id.toolabr_title);
        backView = findViewById(R.id.toolbar_back);
        nextText = findViewById(R.id.toolbar_next);

        titleText.setText(getResources().getString(R.string.photos));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });

        CustomAds.showBannerAd(StatusImageSelectionIsabella.this,getWindow().getDecorView().getRootView());


        imageSelectAdapter = new StatusImgSelectAdapterSamantha(this);
        albumImageAdapter = new StatusImageByAlbumAdapterSophia(this);
        selectedImageAdapter = new StatusSelectedImageAdapterAaliyah(this);

        albumRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        albumRecycler.setItemAnimator(new DefaultItemAnimator());
        albumRecycler.setAdapter(imageSelectAdapter);

        // The image grid has 3 columns and no item animator, so the frequent notifyDataSetChanged
        // calls from the other lists redraw it directly.
        imageAlbumRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        imageAlbumRecycler.setItemAnimator(null);
        imageAlbumRecycler.setAdapter(albumImageAdapter);

        selectedRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));
        selectedRecycler.setItemAnimator(new DefaultItemAnimator());
        // The selected strip grows and shrinks with every pick, so its size is not fixed.
        selectedRecycler.setHasFixedSize(false);
        selectedRecycler.setAdapter(selectedImageAdapter);


        // Before any pick this shows 0 for a new selection, which was just cleared above.
        imageCountText.setText("" + selectionManager.getSelectedImages().size());

        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // More than 2 means at least 3 images. With 2 selected, only the toast is shown.
                if (selectionManager.getSelectedImages().size()> 2) {
                    if( isFromPreview == false){

                        Intent intent = new Intent(StatusImageSelectionIsabella.this, StatusImgEditActivitySophia.class);

                        editPending = true;
                        startActivity(intent);
                        // This screen is finished rather than kept under the edit screen. Back
                        // from the edit screen starts a new instance without the extra.
                        finish();

                    } else {
                        // From the preview the pick goes back to it, as back does.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                else{
                    Toast.makeText(StatusImageSelectionIsabella.this,"Please Select more then 2 Images for create video",Toast.LENGTH_LONG).show();
                }
            }
        });



        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes from the last index down to 0, so earlier indices do not shift during
                // removal. With 3 images it removes 2, then 1, then 0. With none, the loop does
                // not run.
                int size = selectionManager.getSelectedImages().size();
                for(int i= size-1 ; i>=0; i--){
                    selectionManager.removeSelectedImage(i);
                }

                imageCountText.setText("0");
                selectedImageAdapter.notifyDataSetChanged();
                albumImageAdapter.notifyDataSetChanged();
            }
        });


        // Any click in the vertical list only redraws the grid. The listener ignores v and item.
        imageSelectAdapter.setOnItemClickListner(new OnItemClickListnerIsabella() {
            @Override
            public void onItemClick(View v, Object item) {
                albumImageAdapter.notifyDataSetChanged();
            }
        });



        // A grid click has already changed the shared selection, so the counters and the strip are
        // rebuilt from its size. For example, 3 selected images show "3" and Next (3).
        albumImageAdapter.setOnItemClickListner(new OnItemClickListnerIsabella() {
            @Override
            public void onItemClick(View v, Object item) {

                imageCountText.setText("" + selectionManager.getSelectedImages().size());
                nextText.setText(getResources().getString(R.string.next)+" (" + selectionManager.getSelectedImages().size() + ")");//select image count ("next (3)")
                selectedImageAdapter.notifyDataSetChanged();

                // The selected area is visible only while at least one image is picked and is
                // hidden again at 0.
                if(selectionManager.getSelectedImages().size()>0){
                    findViewById(R.id.rv_selected).setVisibility(View.VISIBLE);
                }
                else{
                    findViewById(R.id.rv_selected).setVisibility(View.GONE);
                }

            }
        });

        // Mirrors the grid listener. A change made in the strip redraws the grid, so its marks
        // match the selection.
        selectedImageAdapter.setOnItemClickListner(new OnItemClickListnerIsabella() {
            @Override
            public void onItemClick(View v, Object item) {

                imageCountText.setText("" + selectionManager.getSelectedImages().size());
                nextText.setText(getResources().getString(R.string.next)+" (" + selectionManager.getSelectedImages().size() + ")");
                albumImageAdapter.notifyDataSetChanged();


                if(selectionManager.getSelectedImages().size()>0){
                    findViewById(R.id.rv_selected).setVisibility(View.VISIBLE);
                }
                else{
                    findViewById(R.id.rv_selected).setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only after this screen was paused. The first resume follows onCreate, which has
        // already filled the views.
        if(isPause){
            isPause = false;

            imageCountText.setText("" + selectionManager.getSelectedImages().size());
            nextText.setText(getResources().getString(R.string.next)+" (" + selectionManager.getSelectedImages().size() + ")");


            if(selectionManager.getSelectedImages().size()>0){
                findViewById(R.id.rv_selected).setVisibility(View.VISIBLE);
            }
            else{
                findViewById(R.id.rv_selected).setVisibility(View.GONE);
            }


            albumImageAdapter.notifyDataSetChanged();
            selectedImageAdapter.notifyDataSetChanged();

        }


    }




    @Override
    public void onPause() {
        super.onPause();

        isPause = true;
    }


    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        if (expandIcon != null) {
            expandIcon.setFraction(slideOffset, false);
        }

        // The threshold is a small positive offset. At 0.004 the home panel is hidden, and at 0.01
        // it is shown again.
        if(slideOffset >= 0.005f) {
            if(homeScreenPanel != null && homeScreenPanel.getVisibility() != View.VISIBLE) {
                homeScreenPanel.setVisibility(View.VISIBLE);
            }
        }

        else if (homeScreenPanel != null && homeScreenPanel.getVisibility() == View.VISIBLE){
            homeScreenPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPanelCollapsed(View panel) {
        if(homeScreenPanel != null) {
            homeScreenPanel.setVisibility(View.VISIBLE);
        }

        // A new horizontal layout manager is set each time the panel collapses, so the strip
        // returns to one row. The adapter's isExpanded flag is set before notifyDataSetChanged, so
        // the rebind sees the new mode.
        selectedRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));
        selectedRecycler.getLayoutManager().setMeasurementCacheEnabled(false);
        selectedImageAdapter.isExpanded =false;
        selectedImageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPanelExpanded(View panel) {
        if(homeScreenPanel != null) {
            homeScreenPanel.setVisibility(View.GONE);
        }

        // When expanded, the same list becomes a 6-column grid. Its measurement cache is turned
        // off like the collapsed layout's.
        selectedRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(),6));
        selectedRecycler.getLayoutManager().setMeasurementCacheEnabled(false);
        selectedImageAdapter.isExpanded =true;
        selectedImageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onPanelShown(View panel) {

    }


    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel. Only a second back leaves the screen.
        if(slidingPanel.isExpanded()){
            slidingPanel.collapsePane();
        }
        else {
            if(isFromPreview){
                setResult(RESULT_OK);
                finish();
            }
            else {
                // Leaving for the main screen drops the shared selection and video images, so a
                // later pick starts empty.
                selectionManager.videoImages.clear();
                selectionManager.clearAllSelection();

                startActivity(new Intent(StatusImageSelectionIsabella.this, MainActivityAdrianCottontop.class));
                finish();
            }
        }
    }
}
