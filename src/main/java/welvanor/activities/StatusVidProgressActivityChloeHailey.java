/*
 * Shows progress while a video is generated elsewhere, then hands the finished file to the post
 * screen. The application object delivers image-phase and video-phase frame progress through the
 * receiver interface. This activity registers as that receiver in onResume and unregisters in
 * onStop. It maps both phases onto one 0–100 scale and animates the circular loader and percentage
 * text toward each new value. When generation finishes it opens the post screen with the output
 * path and closes itself.
 */
package welvanor.activities;

import adclass.CustomNativeAds;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import apputil.AppconstantFtg;

import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.AddUserPostUserPostLandonCoral;

import welvanor.services.StatusVideoGeneratorServiceIsabella;
import welvanor.utils.OnProgressReceiverHailey;

public class StatusVidProgressActivityChloeHailey extends AppCompatActivity implements OnProgressReceiverHailey
{
   private AppClassChinchilla appClass;
   private TextView progressText, cancelButton;
   private String outputPath;
   private CircularFillableLoaders progressLoader;
   private int redColor, greenColor;
   /**
    * HSV forms of the red and green colours, filled once in onCreate; currentHsv receives the
    * blended components as progress animates.
    */
   private final float[] startHsv = new float[3];
   private final float[] endHsv = new float[3];
   private final float[] currentHsv = new float[3];
   /**
    * Progress the last started animation ends on, on the 0–100 scale; the next animation starts
    * from here.
    */
   private float currentProgress = 0f;
   /**
    * Turns false when an animation starts and true when it ends or is cancelled. Values that
    * arrive while an animation runs are therefore not animated and do not move currentProgress.
    */
   private boolean isAnimating = true;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.status_progress_sarah_oliver_ayden);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      appClass = AppClassChinchilla.getInstance();
      progressText = findViewById(R.id.txtProg);
      cancelButton = findViewById(com.facebook.R.id.cancel_action);
      redColor = getResources().getColor(R.color.red_material);
      greenColor = getResources().getColor(R.color.m_green_accent);
      Color.colorToHSV(redColor, startHsv);
      Color.colorToHSV(greenColor, endHsv);
      progressLoader = findViewById(R.id.circularFillableLoaders);
      progressLoader.setProgress(0);
      FolderListLoader runnable = new FolderListLoader();
      new Thread(runnable).start();
      // The back key is swallowed in onKeyDown, so this dialog is how the user leaves. "Stay here"
      // has a null listener, which only closes the dialog.
      this.cancelButton.setOnClickListener(new View.OnClickListener() {
         public  void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(StatusVidProgressActivityChloeHailey.this);
            builder.setMessage("Are you sure want to cancel this process ?");
            builder
                .setPositiveButton("Go Back", new StatusVidProgressActivityChloeHailey.GoBackListener())
                .setNegativeButton("Stay here", null);
            AlertDialog alert = builder.create();
            alert.show();
         }
      });

      // native ad
      CustomNativeAds.showNativeAd(this, this.getWindow().getDecorView().getRootView());
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Set here and cleared in onStop, so progress callbacks reach this activity only between
      // those two calls.
      appClass.setOnProgressReceiver(this);
   }

   @Override
   public void onStop() {
      super.onStop();
      appClass.setOnProgressReceiver(null);
      // If the generator service is still running when the screen leaves view, the activity
      // finishes; otherwise it stays in the back stack.
      if (AppClassChinchilla.isMyServiceRunning(this, StatusVideoGeneratorServiceIsabella.class)) {
         finish();
      }
   }

   @Override
   public void onProgressFinish(String outFile) {
      outputPath = outFile;
      // The callback may arrive off the main thread, so navigation is posted through
      // runOnUiThread.
      runOnUiThread(new Runnable() {
         public void run() {
            AppconstantFtg.NEW_VIDEO_PATH = outputPath;
            String musicId = AppconstantFtg.Selected_sound_id;
            // A sound id equal to the text "null", in any letter case, is sent as "-1"; other ids
            // pass through unchanged.
            if (musicId.equalsIgnoreCase("null")) {
               musicId = "-1";
            }
            Intent intent = new Intent(StatusVidProgressActivityChloeHailey.this, AddUserPostUserPostLandonCoral.class);
            intent.putExtra("type", "_slideshow");
            intent.putExtra("music_id", musicId);
            intent.putExtra("custom_music", "");
            intent.putExtra("custom_image", "");
            intent.putExtra("custom_file", AppconstantFtg.NEW_VIDEO_PATH);
            intent.putExtra("post_id_original", "0");
            startActivityForResult(intent, 594);
            finish();
         }
      });
   }

   /**
    * Animates from currentProgress to newProgress over 300 ms at a linear rate. The frame
    * callbacks call it on the UI thread.
    */
   private synchronized void animateProgress(float newProgress) {
      if (isAnimating) {
         ValueAnimator animator = ValueAnimator.ofFloat(currentProgress, newProgress);
         animator.setDuration(300);
         animator.setInterpolator(new LinearInterpolator());
         animator.addUpdateListener(animation -> {
            // Blends each HSV component in proportion to the animated value over 100, so a value
            // of 50 gives the midpoint between red and green.
            currentHsv[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * (float) animation.getAnimatedValue() / 100;
            currentHsv[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * (float) animation.getAnimatedValue() / 100;
            currentHsv[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * (float) animation.getAnimatedValue() / 100;
            float progressValue = (float) animation.getAnimatedValue();
            float progressPercentage = (float) animation.getAnimatedValue();
            progressLoader.setProgress((int) progressValue);
            // Zero-padded to five characters with two decimals, so 5 shows as "05.00%" and 62.5 as
            // "62.50%".
            progressText.setText(String.format("%05.2f%%", progressPercentage));
         });
         animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
               isAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
               isAnimating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
               isAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
         });
         animator.start();
         currentProgress = newProgress;
      }
   }

   @Override
   public void onImageProgressFrameUpdate(float frameProgress) {
      if (progressLoader != null) {
         // The image phase fills the first quarter: a frame progress of 50 becomes 50 * 25 / 100 =
         // 12.5.
         runOnUiThread(() -> animateProgress(frameProgress * 25 / 100));
      }
   }

   @Override
   public void onVideoProgressFrameUpdate(float frameProgress) {
      if (progressLoader != null) {
         runOnUiThread(() -> {
            // The video phase fills the remaining three quarters: a frame progress of 40 becomes
            // 25 + 40 * 75 / 100 = 55, and 100 becomes 100.
            float overallProgress = 25 + (frameProgress * 75 / 100);
            animateProgress(overallProgress);
         });
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back is consumed so the key cannot leave the screen during generation; other keys get the
      // default handling.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   /**
    * Reloads the albums off the UI thread while the video builds, so the image screens have them
    * when the user comes back to them.
    */
   final class FolderListLoader implements Runnable {
      public void run() {
         appClass.getFolderList();
      }
   }

   /**
    * Handles "Go Back": it sends an "action.MAIN" broadcast, then opens the image editing screen
    * and closes this one.
    */
   final class GoBackListener implements DialogInterface.OnClickListener {
      public void onClick(DialogInterface dialog, int which) {
         Intent intent = new Intent("action.MAIN").putExtra("some_msg", "I will be sent!");
         sendBroadcast(intent);
         Runnable runnable = new Runnable() {
            public void run() {
               AppClassChinchilla.getInstance().getFolderList();
            }
         };
         startActivity(new Intent(StatusVidProgressActivityChloeHailey.this, StatusImgEditActivitySophia.class));
         finish();
      }
   }

}
