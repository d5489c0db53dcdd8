/*
 * Lets the user pick up to a few hashtags for a post by editing static lists held on
 * AddUserPostUserPostLandonCoral: ArrHashtagsArray is the grouped list on screen,
 * FilterArrHashtagsArray is the full source it is rebuilt from, and ArrDataLocalForSaveHashTag
 * holds the chosen tags. The screen needs a "ArrMasterCatArray" extra; without any extras it shows
 * an error toast and finishes. Ticking a tag in the group list adds or removes it from the
 * selection, and typing in the search box rebuilds the group list as a case-insensitive substring
 * filter. When at least three typed characters match nothing, an add option opens a category list,
 * and tapping a category stores the typed text as a new tag. Save returns RESULT_OK and leaves the
 * selection in the static list, while close empties it and restores the full group list.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import adapter.mainclass.AdapterSelectHashTagCichlid;
import adapter.mainclass.AdapterSelectMasterCatForAddClouded;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.DataForAddPost;
import galneno.otherpojo.DataLocalForSaveHashTag;

import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectHashTagForDisplayJosiahClumber extends AppCompatActivity implements View.OnClickListener {

    private TextView addText, clearText, hashTagText, topAddCatText;
    private EditText searchEdit;
    private ImageView closeButton, clearAllHashTags;
    private TextView headerText;
    private RelativeLayout addHashTagLayout;
    private RecyclerView addHashTagRecycler;
    /**
     * Replaced by the list from the launching intent's extras; the category adapter is built over
     * this same reference, so the positions its clicks report index straight into it.
     */
    private ArrayList<DataForAddPost.MasterCatArray> masterCatList = new ArrayList<>();

    private RecyclerView hashTagRecycler;
    private AdapterSelectHashTagCichlid hashTagAdapter;
    private AdapterSelectMasterCatForAddClouded masterCatAdapter;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enter animation pair; onPause sets the matching exit pair.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_select_hashtag_com_user_ayden);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hashTagText = findViewById(R.id.txtHashTagList);
        addText = findViewById(R.id.txtAdd);
        clearText = findViewById(R.id.txtClear);
        searchEdit = findViewById(R.id.edtSearch);
        closeButton = findViewById(R.id.imgclose);
        // Despite the field name, this view is the imgSave case in onClick, which returns
        // RESULT_OK and finishes; clearing the selection goes through clearText.
        clearAllHashTags = findViewById(R.id.imgSave);
        headerText = findViewById(R.id.txtHeader);
        hashTagRecycler = findViewById(R.id.recycleview);
        addHashTagLayout = findViewById(R.id.raltiveForAddHashTag);
        topAddCatText = findViewById(R.id.txtTopaddCatText);
        addHashTagRecycler = findViewById(R.id.recycleviewForAddHashTag);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Every view setup below runs only when extras exist, so hashTagAdapter stays null on
            // the error path.
            masterCatList = (ArrayList<DataForAddPost.MasterCatArray>) bundle.getSerializable("ArrMasterCatArray");
            SafeLinearLayoutManager safeLinearLayoutManager = new SafeLinearLayoutManager(this, RecyclerView.VERTICAL, false);
            // A zero change duration makes a tick toggle redraw at once, without a change
            // cross-fade.
            hashTagRecycler.getItemAnimator().setChangeDuration(0); //1000=1second
            hashTagRecycler.setHasFixedSize(true);
            hashTagRecycler.setLayoutManager(safeLinearLayoutManager);
            // The adapter is given the shared static list itself. The search watcher and both
            // reset paths mutate that list in place and then notify, so it must be changed in
            // place and never reassigned.
            hashTagAdapter = new AdapterSelectHashTagCichlid(this, AddUserPostUserPostLandonCoral.ArrHashtagsArray);
            hashTagRecycler.setAdapter(hashTagAdapter);
            hashTagAdapter.setOnItemClickListener(new AdapterSelectHashTagCichlid.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int mainAdapPosition, int isCheck, int childAdapPosition) {
                    // A main position of -1 is ignored. The child position picks the tag inside
                    // the tapped group.
                    if (mainAdapPosition != -1) {
                        DataForAddPost.HashtagsArray hashtagGroup = AddUserPostUserPostLandonCoral.ArrHashtagsArray.get(mainAdapPosition);
                        // A check appends an entry with the tag's id, its name and 0 as the third
                        // value; this path does not look at the selection size or at entries
                        // already present.
                        if (isCheck == 1) {
                            DataLocalForSaveHashTag dataLocalForSaveHashTag =
                                    new DataLocalForSaveHashTag(hashtagGroup.getKeyhashList().get(childAdapPosition).getKeyhashId(),
                                            hashtagGroup.getKeyhashList().get(childAdapPosition).getKeyhashName(),
                                            0);
                            AddUserPostUserPostLandonCoral.ArrDataLocalForSaveHashTag.add(dataLocalForSaveHashTag);
                        } else {
                            // An uncheck removes only the first entry whose id equals the tag's
                            // id. The break stops the loop right after the removal, so the indices
                            // that follow are never visited once the list has shifted.
                            for (int i = 0; i < AddUserPostUserPostLandonCoral.ArrDataLocalForSaveHashTag.size(); i++) {
                                if (hashtagGroup.getKeyhashList().get(childAdapPosition).getKeyhashId()
                                        .equals(AddUserPostUserPostLandonCoral.ArrDataLocalForSaveHashTag.get(i).getHashtag_id())) {
                                    AddUserPostUserPostLandonCoral.ArrDataLocalForSaveHashTag.remove(i);
                                    break;
                                }
                            }
                        }
                        // Runs after both the add and remove paths, so the header text always
                        // matches the selection.
                        refreshHashTagText();
                    }
                }
            });

            // master category list used to add a new hashtag
            SafeLinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(this);
            addHashTagRecycler.setLayoutManager(linearLayoutManager);
            masterCatAdapter = new AdapterSelectMasterCatForAddClouded(this, masterCatList);
            addHashTagRecycler.setAdapter(masterCatAdapter);
            // Notifies straight after attaching the adapter, over the list taken from extras.
            masterCatAdapter.notifyDataSetChanged();
            masterCatAdapter.setOnItemClickListener(new AdapterSelectMasterCatForAddClouded.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int adapterPosition) {
                    if (view != null && adapterPosition != -1) {
                        DataForAddPost.MasterCatArray mCatArray = masterCatList.get(adapterPosition);
                        // A typed tag is added only while the selection holds fewer than 5
                        // entries. It gets id 0, the trimmed lower-cased search text as its name,
                        // and the tapped category's module id.
                        if (AddUserPostUserPostLandonCoral.ArrDataLocalForSaveHashTag.size() < 5) {
                            // The name is the search text, trimmed and lower-cased, so "  Food "
                            // is stored as "food".
                            DataLocalForSaveHashTag dataLocalForSaveHashTag =
                                    new DataLocalForSaveHashTag(0, searchEdit.getText().toString().trim().toLowerCase(),
                                            mCatArray.getCatModuleId());
                            AddUserPostUserPostLandonCoral.ArrDataLocalForSaveHashTag.add(dataLocalForSaveHashTag);
                            // refresh
                            refreshHashTagText();
                            // Clearing the box fires the watcher with empty input. That restores
                            // the full group list and hides the add text.
                            searchEdit.setText("");
                        } else {
                            Utils.showToastShort("please select maximum 5 Tags !", ActivitySelectHashTagForDisplayJosiahClumber.this);
                        }
                        // The category panel closes and the group list returns whether or not the
                        // tag was added.
                        addHashTagLayout.setVisibility(View.GONE);
                        hashTagRecycler.setVisibility(View.VISIBLE);
                        Utils.hideKeyboard(ActivitySelectHashTagForDisplayJosiahClumber.this);
                    }
                }
            });

            // Draws the header for any selection that was already in the static list when the
            // screen opened.
            refreshHashTagText();
            closeButton.setOnClickListener(this);
            clearAllHashTags.setOnClickListener(this);
            addText.setOnClickListener(this);
            clearText.setOnClickListener(this);
            // The watcher is attached last because onTextChanged calls hashTagAdapter, which
            // exists only from this point on.
            searchEdit.addTextChangedListener(searchWatcher);
        } else {
            Utils.showToastShortForErrorOccured(ActivitySelectHashTagForDisplayJosiahClumber.this);
            finish();
        }
    }

    /**
     * Builds "#name " for each selected tag, so "cat" and "dog" become "#cat #dog " with a
     * trailing space. An empty selection empties the text and hides the clear button.
     */
    private void refreshHashTagText() {
        if (AddUserPostUserPostLandonCoral.ArrDataLocalForSaveHashTag.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < AddUserPostUserPostLandonCoral.ArrDataLocalForSaveHashTag.size(); i++) {
                sb.append("#").append(AddUserPostUserPostLandonCoral.ArrDataLocalForSaveHashTag.get(i).getHashtag_name()).append(" ");
            }
            hashTagText.setText(sb.toString());
            clearText.setVisibility(View.VISIBLE);
        } else {
            hashTagText.setText("");
            clearText.setVisibility(View.GONE);
        }
    }

    /**
     * Only onTextChanged does work. For non-empty input it rebuilds the displayed list from the
     * full source, keeping each group with at least one match. Kept groups are new objects that
     * hold only the matching tag objects. For example, "CA" against a group with "cat" and "dog"
     * keeps that group with "cat" alone.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String inputValue = s.toString();
            if (inputValue.length() > 0) {
                // The displayed list is emptied first, so each keystroke filters the full source
                // and not the previous result.
                AddUserPostUserPostLandonCoral.ArrHashtagsArray.clear();
                for (int i = 0; i < AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.size(); i++) {
                    List<DataForAddPost.KeyhashList> matchingTags = new ArrayList<>();
                    for (int j = 0; j < AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.get(i).getKeyhashList().size(); j++) {
                        if (AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.get(i).getKeyhashList().get(j).getKeyhashName()
                                .toLowerCase().contains(inputValue.toLowerCase())) {
                            matchingTags.add(AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.get(i).getKeyhashList().get(j));
                        }
                    }
                    if (matchingTags.size() > 0) {
                        DataForAddPost.HashtagsArray data = new DataForAddPost.HashtagsArray(
                                AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.get(i).getMasterCatId(),
                                AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.get(i).getMasterCatName(),
                                AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.get(i).getMasterCatImage(),
                                matchingTags);
                        AddUserPostUserPostLandonCoral.ArrHashtagsArray.add(data);
                    }
                }
                // Add shows only for three or more characters with no match at all, so "ab"
                // matching nothing keeps it hidden while "abc" matching nothing shows it.
                if ((inputValue.length() >= 3) && (AddUserPostUserPostLandonCoral.ArrHashtagsArray.size() == 0)) {
                    addText.setVisibility(View.VISIBLE);
                } else {
                    addText.setVisibility(View.GONE);
                }
                hashTagAdapter.notifyDataSetChanged();
            } else {
                AddUserPostUserPostLandonCoral.ArrHashtagsArray.clear();
                // Empty input puts back the source group objects themselves, not filtered copies.
                AddUserPostUserPostLandonCoral.ArrHashtagsArray.addAll(AddUserPostUserPostLandonCoral.FilterArrHashtagsArray);
                hashTagAdapter.notifyDataSetChanged();
                addText.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgclose:
                // Close discards the selection and restores the full list before leaving.
                // onBackPressed then hides the keyboard and finishes without setting a result.
                AddUserPostUserPostLandonCoral.ArrDataLocalForSaveHashTag.clear();
                AddUserPostUserPostLandonCoral.ArrHashtagsArray.clear();
                AddUserPostUserPostLandonCoral.ArrHashtagsArray.addAll(AddUserPostUserPostLandonCoral.FilterArrHashtagsArray);
                hashTagAdapter.notifyDataSetChanged();
                onBackPressed();
                break;
            case R.id.imgSave:
                // The result intent carries no extras; the selection stays in the static list.
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.txtAdd:
                // Swaps the group list for the category panel. A category tap swaps them back.
                addHashTagLayout.setVisibility(View.VISIBLE);
                hashTagRecycler.setVisibility(View.GONE);
                break;
            case R.id.txtClear:
                resetAllHashTags();
                break;
        }
    }

    /**
     * The text and button are reset here directly, as this path does not go through
     * refreshHashTagText.
     */
    private void resetAllHashTags() {
        clearText.setVisibility(View.GONE);
        hashTagText.setText("");
        AddUserPostUserPostLandonCoral.ArrDataLocalForSaveHashTag.clear();
        AddUserPostUserPostLandonCoral.ArrHashtagsArray.clear();

        // Unlike the close path, each tag here is rebuilt as a new object, with 0 passed as its
        // fourth value in place of whatever the source tag held. The group list then shows every
        // tag again, and the source objects are left untouched.
        for (int i = 0; i < AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.size(); i++) {
            List<DataForAddPost.KeyhashList> tagCopies = new ArrayList<>();
            for (int j = 0; j < AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.get(i).getKeyhashList().size(); j++) {
                tagCopies.add(new DataForAddPost.KeyhashList(
                        AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.get(i).getKeyhashList().get(j).getKeyhashId(),
                        AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.get(i).getKeyhashList().get(j).getKeyhashName(),
                        AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.get(i).getKeyhashList().get(j).getKeyhashImage(),
                        0));
            }

            DataForAddPost.HashtagsArray data = new DataForAddPost.HashtagsArray(
                    AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.get(i).getMasterCatId(),
                    AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.get(i).getMasterCatName(),
                    AddUserPostUserPostLandonCoral.FilterArrHashtagsArray.get(i).getMasterCatImage(),
                    tagCopies);
            AddUserPostUserPostLandonCoral.ArrHashtagsArray.add(data);
        }
        hashTagAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finishing so it does not stay over the previous screen.
        Utils.hideKeyboard(this);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exit animation pair, the reverse of the one set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump's interceptors apply to every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Catches an IndexOutOfBoundsException thrown while laying out children and only prints it. A
     * layout pass that fails this way is dropped instead of crashing the activity.
     */
    final class SafeLinearLayoutManager extends LinearLayoutManager {

        SafeLinearLayoutManager(Context context) {
            super(context);
        }

        SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            // The orientation and reverse arguments are ignored, and this always builds a
            // vertical, non-reversed manager.
            super(context, VERTICAL, false);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

}
