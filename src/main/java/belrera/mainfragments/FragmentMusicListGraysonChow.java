/*
 * Shows one music category as a list and turns a tapped track into a recording session.
 * onViewCreated reads the session credentials and cat_id, wires the list, then either fills it
 * from the arguments or calls loadMusic, which fetches the category and reports the outcome
 * through showError. downloadMusic fetches the chosen track with PRDownloader under a progress
 * dialog from Functions, then starts RecorderActivity and finishes the host activity.
 */
package belrera.mainfragments;

import adapter.mainclass.AdapterMusicListGreysonChipmunk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataMusicList;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.AppconstantFtg;
import apputil.Utils;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import java.io.File;
import java.util.ArrayList;

import recording.Functions;
import recording.RecorderActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One page of the music picker: the tracks of category cat_id. Category 0 shows the list handed in
 * as arr_data; the others load theirs with getMusicList. A tap downloads the track to
 * app_folder/SelectedAudio.aac and opens the recorder with it.
 */
public class FragmentMusicListGraysonChow extends Fragment {

    /**
     * Shared with the adapter by reference, so it is changed in place and followed by a notify
     * call.
     */
    private final ArrayList<DataMusicList.MusicDataList> musicList = new ArrayList<>();
    private AdapterMusicListGreysonChipmunk adapter;
    private SharedPreferences prefs;
    /**
     * From the cat_id argument; 0 selects the preloaded list instead of a server call.
     */
    private int catId;
    private String userId;
    private String accessToken;

    private View rlLoader, relativeError;
    private ImageView imgErrorImage;
    private TextView txtHeadetText, txtTapToRetry;

    /**
     * Empty constructor the framework uses to recreate the fragment; all input comes through the
     * arguments bundle.
     */
    public FragmentMusicListGraysonChow() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_list_post, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = requireActivity().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        // requireArguments throws when no bundle was set; getInt gives 0 for a missing cat_id,
        // which picks the preloaded branch.
        catId = requireArguments().getInt("cat_id");

        rlLoader = view.findViewById(R.id.relative_loader);
        relativeError = view.findViewById(R.id.relative_error);
        imgErrorImage = view.findViewById(R.id.imgErrorImage);
        txtHeadetText = view.findViewById(R.id.txtHeadetText);
        txtTapToRetry = view.findViewById(R.id.txtTapToRetry);

        RecyclerView recyclerView = view.findViewById(R.id.recycleviewMusic);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdapterMusicListGreysonChipmunk(requireActivity(), musicList);
        recyclerView.setAdapter(adapter);
        // The selected flag is ignored; any tap downloads that row's track.
        adapter.setOnItemClickListener((position, isSelected) -> downloadMusic(musicList.get(position)));

        if (catId == 0) {
            // This path never calls the server and sets no retry click on the error panel.
            ArrayList<DataMusicList.MusicDataList> preloaded = requireArguments().getParcelableArrayList("arr_data");
            musicList.addAll(preloaded);
            if (musicList.isEmpty()) {
                showError(3);
            }
        } else {
            // The error panel retries by calling loadMusic again, which clears the panel itself on
            // success of the network check.
            relativeError.setOnClickListener(v -> loadMusic());
            loadMusic();
        }
    }

    private void loadMusic() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            showError(1);
            return;
        }
        relativeError.setVisibility(View.GONE);
        rlLoader.setVisibility(View.VISIBLE);
        // Same header order as the activity's own call: page, token, category, user.
        String header = Utils.findheader("0" + accessToken + catId + userId);
        // Only page 0 is requested; this list is not paged.
        APIclientData.getClient().create(AppApis.class).getMusicList(header, userId, accessToken, catId, 0).enqueue(new Callback<DataMusicList>() {
            @Override
            public void onResponse(@NonNull Call<DataMusicList> call, @NonNull Response<DataMusicList> response) {
                // The fragment may have detached while the call ran; then its views are left
                // alone.
                if (getActivity() == null) {
                    return;
                }
                rlLoader.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    showError(2);
                } else if (response.body().getMsgcode() == 1) {
                    // Cleared before adding so a retry replaces the list instead of appending to
                    // it.
                    musicList.clear();
                    musicList.addAll(response.body().getMusicDataList());
                    adapter.notifyDataSetChanged();
                    // A successful reply with no tracks still shows the no-data panel.
                    if (musicList.isEmpty()) {
                        showError(3);
                    }
                } else if (response.body().getMsgcode() == 0) {
                    showError(3);
                } else if (response.body().getMsgcode() == 99) {
                    // 99 hands off to Utils.UserPrefLogout; 100 below shows the server message,
                    // wipes the preferences and restarts at the splash screen in a cleared task.
                    Utils.UserPrefLogout(getActivity().getApplicationContext());
                } else if (response.body().getMsgcode() == 100) {
                    Utils.showToastShort(response.body().getMessage(), getActivity());
                    prefs.edit().clear().apply();
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), SplashScreenActivityCameronCow.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataMusicList> call, @NonNull Throwable t) {
                if (getActivity() != null) {
                    rlLoader.setVisibility(View.GONE);
                    showError(2);
                }
            }
        });
    }

    /**
     * 1 is no internet, 2 a failed request and 3 no data.
     */
    private void showError(int errorStatus) {
        txtTapToRetry.setText("Retry");
        if (errorStatus == 1) {
            txtHeadetText.setText("No Internet Connection");
            imgErrorImage.setImageResource(R.drawable.img_app_no_internet_conncted_for_likes_raxton_chinook);
        } else if (errorStatus == 2) {
            txtHeadetText.setText("Something went wrong !");
            imgErrorImage.setImageResource(R.drawable.img_app_something_went_chipmunk);
        } else {
            // Any status other than 1 or 2 lands here.
            txtHeadetText.setText("No data Found !");
            imgErrorImage.setImageResource(R.drawable.img_app_no_data_found_large_uis_chinese);
        }
        relativeError.setVisibility(View.VISIBLE);
    }

    private void downloadMusic(final DataMusicList.MusicDataList item) {
        // Creates the target folder if missing before the download writes into it; the result is
        // not checked.
        new File(AppconstantFtg.app_folder).mkdirs();
        Functions.Show_determinent_loader(getActivity(), false, false);
        // Characters in the allow list stay as they are, so separators and existing percent
        // escapes survive while a space becomes %20; the fixed file name means each download
        // overwrites the last, and progress is whole percent, 512 of 2048 bytes giving 25.
        PRDownloader.download(Uri.encode(item.getUrl(), "@#&=*+-_.,:!?()/~'%"), AppconstantFtg.app_folder, AppconstantFtg.SelectedAudio_AAC)
                .build()
                .setOnProgressListener(progress -> Functions.Show_loading_progress((int) (progress.currentBytes * 100 / progress.totalBytes)))
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The loader is closed before the detach check so it goes away even if the
                        // fragment is gone.
                        Functions.cancel_determinent_loader();
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), RecorderActivity.class);
                        intent.putExtra("sound_name", item.getTitle());
                        // The track id is passed as a string, with orig_post_id fixed at "0".
                        intent.putExtra("sound_id", "" + item.getMusicId());
                        intent.putExtra("orig_post_id", "0");
                        startActivity(intent);
                        // Finishing the host removes the picker from the back stack, so leaving
                        // the recorder does not return here.
                        getActivity().finish();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Functions.cancel_determinent_loader();
                        if (getActivity() != null) {
                            Utils.showToastShort("Try Again", getActivity());
                        }
                    }
                });
    }
}
