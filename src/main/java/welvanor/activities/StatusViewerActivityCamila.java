/*
 * Displays one generated video, whose path arrives as the "path" extra, and lets the user play,
 * share, rename, delete or inspect it. Shortly after creation, a delayed task reads the duration
 * from the file and fills the thumbnail, title and duration views. Only after that does it make
 * the preview clickable. The WhatsApp, Facebook and generic share buttons and the toolbar menu
 * each build a content URI for the same file through the app's FileProvider authority. Creation
 * also clears the temporary working directory, and back or a confirmed delete returns to the main
 * screen.
 */
package welvanor.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;

import java.io.File;

import welvanor.libffmpeg.FileUtilsAriana;

public class StatusViewerActivityCamila extends AppCompatActivity
{
   private View clickArea;
   private ImageView thumbView;
   private Toolbar toolbar;
   private ImageView whatsappButton;
   private ImageView facebookButton;
   private ImageView shareButton;
   private TextView durationText, titleText, toolbarTitle;
   private ImageView backButton;
   /**
    * Stays null when the intent carries no extras, in which case the delayed loader leaves the
    * views empty. A successful rename replaces it with the new absolute path.
    */
   private String videoPath = null;
   /**
    * Filled by the delayed loader and reused by the details dialog; it stays 0 if loading did not
    * complete.
    */
   private long durationMillis;
   /**
    * File name without folder or extension, used as the share subject and title and changed by
    * rename.
    */
   private String videoTitle;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.status_viewer_maya_oliver_eonardo);
      if (getIntent().getExtras() != null) {
         videoPath = getIntent().getStringExtra("path");
      }

      clickArea = findViewById(R.id.list_item_video_clicker);
      thumbView = findViewById(R.id.list_item_video_thumb);
      durationText = findViewById(R.id.list_item_video_duration);
      titleText = findViewById(R.id.list_item_video_title);
      this.toolbar = findViewById(R.id.list_item_video_toolbar);
      whatsappButton = findViewById(R.id.imgWhatsap);
      facebookButton = findViewById(R.id.imgFB);
      shareButton = findViewById(R.id.imgShare);
      toolbarTitle = findViewById(R.id.toolabr_title);
      backButton = findViewById(R.id.toolbar_back);
      toolbarTitle.setText(getResources().getString(R.string.cretedVideo));
      backButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            StatusViewerActivityCamila.this.onBackPressed();
         }
      });

      (new Handler()).postDelayed(new Runnable() {
         // Posted with a 580 ms delay on a handler created in onCreate. It therefore runs on the
         // main thread, where the view updates below are allowed.
         public void run() {
            try {
               if (videoPath != null) {
                  MediaMetadataRetriever metadataRetriever =
                      new MediaMetadataRetriever();
                  // On API 24 and above the file is opened through the FileProvider content URI;
                  // older versions use a plain file URI.
                  Uri videoUri = Build.VERSION.SDK_INT >= 24 ? FileProvider
                      .getUriForFile(getApplicationContext(),
                          "com.jalvomex.videoforsnack.master.provider",
                          new File(videoPath)) : Uri.fromFile(new File(videoPath));
                  metadataRetriever.setDataSource(StatusViewerActivityCamila.this,
                      videoUri);
                  String time = metadataRetriever
                      .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                  // extractMetadata returns null when the duration is missing. Parsing null throws
                  // NumberFormatException, a subclass of IllegalArgumentException, so it lands in
                  // the first catch and the remaining views stay unfilled.
                  durationMillis = Long.parseLong(time);
                  metadataRetriever.release();
                  // Takes the text between the last "/" and the last ".", so "/x/Movies/trip.mp4"
                  // gives "trip".
                  videoTitle = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.lastIndexOf("."));
                  durationText.setText(FileUtilsAriana.getDuration(durationMillis));
                  Glide.with(StatusViewerActivityCamila.this).load(videoPath).into(thumbView);
                  titleText.setText(videoTitle);
                  // The preview becomes clickable only after every step above succeeds, so a
                  // failed metadata read leaves it inert.
                  clickArea.setOnClickListener(
                      new StatusViewerActivityCamila.PlayVideoClickListener());
               }
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
            } catch (SecurityException e) {
               e.printStackTrace();
            } catch (java.io.IOException e) {
               e.printStackTrace();
            }
         }
      }, 580L);
      StatusViewerActivityCamila.MenuItemClickListener menuListener = new StatusViewerActivityCamila
          .MenuItemClickListener();
      this.toolbar.getMenu().clear();
      this.toolbar.inflateMenu(R.menu.home_item_exported_video_local_menu);
      this.toolbar.setOnMenuItemClickListener(menuListener);
      this.whatsappButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            Uri uri = FileProvider.getUriForFile(StatusViewerActivityCamila.this,
                "com.jalvomex.videoforsnack.master.provider",
                new File(videoPath));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_SUBJECT, videoTitle);
            share.putExtra(Intent.EXTRA_TITLE, videoTitle);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Targets WhatsApp by package so only that app receives the share. If the package is
            // not installed, nothing is sent and a toast is shown.
            if (isAppInstalled("com.whatsapp")) {
               share.setPackage("com.whatsapp");
               startActivity(share);
            } else {
               Toast.makeText(getApplicationContext(), "Installed application first",
                   Toast.LENGTH_LONG).show();
            }
         }
      });
      this.facebookButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            File file = new File(videoPath);
            Uri uri = FileProvider.getUriForFile(StatusViewerActivityCamila.this,
                "com.jalvomex.videoforsnack.master.provider", file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_SUBJECT, videoTitle);
            share.putExtra(Intent.EXTRA_TITLE, videoTitle);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Same flow as the WhatsApp button, bound to the Facebook app package.
            if (isAppInstalled("com.facebook.katana")) {
               share.setPackage("com.facebook.katana");
               startActivity(share);
            } else {
               Toast.makeText(getApplicationContext(), "Installed application first",
                   Toast.LENGTH_LONG).show();
            }
         }
      });
      this.shareButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            Uri uri = FileProvider.getUriForFile(StatusViewerActivityCamila.this,
                "com.jalvomex.videoforsnack.master.provider",
                new File(videoPath));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_SUBJECT, videoTitle);
            share.putExtra(Intent.EXTRA_TITLE, videoTitle);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Video"));
         }
      });
      // Deletes each direct entry, then the directory itself. File.delete removes only files and
      // empty folders, so the final delete succeeds only if every entry could be removed.
      if (FileUtilsAriana.TEMP_DIRECTORY.exists()) {
         if (FileUtilsAriana.TEMP_DIRECTORY.isDirectory()) {
            String[] children = FileUtilsAriana.TEMP_DIRECTORY.list();
            for (String value : children) {
               new File(FileUtilsAriana.TEMP_DIRECTORY, value).delete();
            }
         }
         FileUtilsAriana.TEMP_DIRECTORY.delete();
      }
   }

   @Override
   public void onBackPressed() {
      // Back always opens the main screen and finishes this one, rather than returning to the
      // previous activity.
      startActivity(new Intent(this, MainActivityAdrianCottontop.class));
      finish();
   }

   /**
    * Returns true when the package manager finds the package, and false when getPackageInfo throws
    * NameNotFoundException.
    */
   private boolean isAppInstalled(String packageName) {
      PackageManager pm = getPackageManager();
      try {
         pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
         return true;
      } catch (PackageManager.NameNotFoundException e) {
         return false;
      }
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   /**
    * Runs on the delete confirmation: it removes the file, hides the R.id.rv view, opens the main
    * screen and finishes.
    */
   final class DeleteConfirmListener implements DialogInterface.OnClickListener {
      public void onClick(DialogInterface dialog, int which) {
         FileUtilsAriana.deleteFile(new File(videoPath));
         StatusViewerActivityCamila.this.findViewById(R.id.rv).setVisibility(View.GONE);
         Intent intent = new Intent(StatusViewerActivityCamila.this, MainActivityAdrianCottontop.class);
         startActivity(intent);
         finish();
      }
   }

   final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
      @SuppressLint("WrongConstant")
      public boolean onMenuItemClick(MenuItem menuItem) {
         switch (menuItem.getItemId()) {
            case R.id.action_delete:
               // Delete asks first; the file is removed only in DeleteConfirmListener.
               AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(
                   StatusViewerActivityCamila.this, R.style.Theme_MovieMaker_AlertDialog);
               deleteBuilder.setTitle("Delete Video !");
               deleteBuilder.setMessage("Are you sure to delete " + videoTitle + " ?");
               DeleteConfirmListener deleteListener = new DeleteConfirmListener();
               deleteBuilder.setPositiveButton("Delete", deleteListener);
               deleteBuilder.setNegativeButton("Cancel", null);
               deleteBuilder.show();
               break;
            case R.id.action_detail:
               AlertDialog.Builder detailsBuilder = new AlertDialog.Builder(
                   StatusViewerActivityCamila.this);
               View dialogView = LayoutInflater.from(StatusViewerActivityCamila.this)
                   .inflate(R.layout.status_video_james_avin, null);
               detailsBuilder.setView(dialogView);
               TextView videoTitleTextView = dialogView.findViewById(R.id.video_title);
               TextView videoPathTextView = dialogView.findViewById(R.id.video_path);
               TextView videoDurationTextView = dialogView.findViewById(R.id.videol_duration);
               TextView okButton = dialogView.findViewById(R.id.ok_button);
               // Shows the title and duration read by the delayed loader. If that load has not
               // completed, the fields' initial values are shown instead.
               videoTitleTextView.setText("Title: " + videoTitle);
               videoPathTextView.setText("Path: " + videoPath);
               videoDurationTextView.setText("Duration: " + FileUtilsAriana.getDuration(
                   durationMillis));
               AlertDialog detailsDialog = detailsBuilder.create();
               detailsDialog.show();
               okButton.setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                     detailsDialog.dismiss();
                  }
               });
               break;
            case R.id.action_open_with:
               Uri openWithUri = FileProvider.getUriForFile(getApplicationContext(),
                   "com.jalvomex.videoforsnack.master.provider",
                   new File(videoPath));
               Intent openWithIntent = new Intent(Intent.ACTION_VIEW);
               openWithIntent.setDataAndType(openWithUri, "video/*");
               // Grants the chosen viewer read access to the content URI; setFlags replaces any
               // flags set earlier.
               openWithIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               startActivity(openWithIntent);
               break;
            case R.id.action_rename:
               AlertDialog.Builder renameBuilder = new AlertDialog.Builder(
                   StatusViewerActivityCamila.this);
               View renameView = LayoutInflater.from(StatusViewerActivityCamila.this)
                   .inflate(R.layout.status_rename_dialog_benjamin_ameson, null);
               renameBuilder.setView(renameView);
               EditText newFileNameEditText = renameView.findViewById(R.id.new_file_name);
               TextView cancelButton = renameView.findViewById(com.facebook.R.id.cancel_button);
               TextView renameOkButton = renameView.findViewById(R.id.ok_button);
               // Pre-filled with the current title, so the user edits it rather than retyping it.
               newFileNameEditText.setText(videoTitle);
               AlertDialog alertRename = renameBuilder.create();
               alertRename.show();
               cancelButton.setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                     alertRename.dismiss();
                  }
               });
               renameOkButton.setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                     alertRename.dismiss();
                     String newFileName = newFileNameEditText.getText().toString();
                     // Reads the field at click time, so a second rename starts from the already
                     // renamed file.
                     String videoPath = StatusViewerActivityCamila.this.videoPath;
                     File file = new File(videoPath);
                     String parentDirectory = file.getParent();
                     // The new file stays in the same folder and always gets ".mp4": typing
                     // "beach" for "/v/clip.mp4" gives "/v/beach.mp4".
                     File newFile = new File(parentDirectory, newFileName + ".mp4");
                     // On success, the path, title and visible title follow the new file. The old
                     // MediaStore row is deleted by its DATA path, and a scan is requested for the
                     // new file. If renameTo returns false, none of this runs and nothing changes.
                     if (file.renameTo(newFile)) {
                        StatusViewerActivityCamila.this.videoPath = newFile.getAbsolutePath();
                        videoTitle = newFileName;
                        titleText.setText(videoTitle);
                        // Remove old file from MediaStore
                        getContentResolver().
                            delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Video.Media.DATA + "=?",
                                new String[]{file.getAbsolutePath()});
                        // Scan new file
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // The scanner reads file paths only; this action may carry a file URI.
                        Uri renamedUri = Uri.fromFile(newFile);
                        intent.setData(renamedUri);
                        sendBroadcast(intent);
                     }
                  }
               });
               break;
            case R.id.action_share_native:
               // Same chooser share as the share button, reached from the menu.
               File fileShare = new File(videoPath);
               Uri uriShare = FileProvider.getUriForFile(StatusViewerActivityCamila.this,
                   "com.jalvomex.videoforsnack.master.provider",
                   fileShare);
               Intent intentShare = new Intent(Intent.ACTION_SEND);
               intentShare.setType("video/*");
               intentShare.putExtra(Intent.EXTRA_SUBJECT, videoTitle);
               intentShare.putExtra(Intent.EXTRA_TITLE, videoTitle);
               intentShare.putExtra(Intent.EXTRA_STREAM, uriShare);
               startActivity(Intent.createChooser(intentShare, "Share Video"));
               break;
         }

         // Returns false for every item, including those handled above.
         return false;
      }

   }
   final class PlayVideoClickListener implements View.OnClickListener {
      @SuppressLint("WrongConstant")
      public void onClick(View v) {
         Uri uri = FileProvider.getUriForFile(getApplicationContext(),
             "com.jalvomex.videoforsnack.master.provider",
             new File(videoPath));
         Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.setDataAndType(uri, "video/*");
         intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         try {
            startActivity(intent);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }

   }

}
