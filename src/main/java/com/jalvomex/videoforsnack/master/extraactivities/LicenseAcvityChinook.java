/*
 * Shows a screen of third-party library notices. onCreate sets up the action bar with an up arrow
 * and wires a button that opens a full-screen dialog from its own layout. It then builds a
 * Licenser list of libraries, each with a name, a link and a license type, and renders the
 * resulting HTML into a WebView. onOptionsItemSelected turns the up arrow into a back press.
 * attachBaseContext routes the activity's context through ViewPump so its inflation hooks apply to
 * every view here. Nothing is kept in fields; the list is rebuilt on each onCreate.
 */
package com.jalvomex.videoforsnack.master.extraactivities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.marcoscg.licenser.Library;
import com.marcoscg.licenser.License;
import com.marcoscg.licenser.Licenser;
import com.jalvomex.videoforsnack.master.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Screen state lives only in its views, so a recreated activity simply rebuilds the dialog button
 * and the notice HTML.
 */
public class LicenseAcvityChinook extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain the btnsources and webView ids, because both lookups below are
        // used without a null check and a missing id throws in onCreate.
        setContentView(R.layout.actvity_licenses_data_education_display_eonardo_clumber);
        // The action bar comes from the activity theme, and the three calls below use it directly,
        // so the theme must provide one.
        assert getSupportActionBar() != null;
        // Enabling the home button and showing it as up makes the arrow appear; its taps reach
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Licenses");
        // Each tap builds a new Dialog, so no dialog state carries over between taps.
        findViewById(R.id.btnsources).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try
                {
                    // The dialog is tied to this activity's context, which it needs for its
                    // window.
                    final Dialog dialog = new Dialog(LicenseAcvityChinook.this);
                    // The window feature must be requested before setContentView, because a
                    // feature requested after content is set throws.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_media_sources_vid_user_update_avin);
                    // A transparent window background drops the default dialog frame, so only what
                    // the dialog layout draws is visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(true);

                    // The dialog layout must hold txtDialogRetryCancel. If it is missing, the
                    // listener call below throws, the catch logs it, and the dialog is never
                    // shown.
                    TextView cancel = dialog.findViewById(R.id.txtDialogRetryCancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // The match-parent size is applied to the window only after show(), so the
                    // dialog ends up filling the screen.
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                }catch (Exception e){
                    // Any failure while building or showing the dialog is only logged, and the tap
                    // then has no visible effect.
                    e.printStackTrace();
                }

            }
        });


        //Initialize your Licenser object and add the libraries or other files you use
        Licenser licenser = new Licenser()
                .setCustomNoticeTitle("Notices for files:")
                .setLibrary(new Library(
                        "Android Support Libraries",
                        "https://developer.android.com/topic/libraries/support-library/index.html",
                        License.APACHE))
                .setLibrary(new Library(
                        "Retrofit",
                        "https://github.com/square/retrofit/blob/master/LICENSE.txt",
                        License.APACHE))
                .setLibrary(new Library(
                        "Otto - An event bus by Square",
                        "https://github.com/square/otto/blob/master/README.md",
                        License.APACHE))
                .setLibrary(new Library(
                        "Firebase",
                        "https://github.com/firebase/FirebaseUI-Android/blob/master/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("SDP - a scalable size unit",
                        "https://github.com/intuit/sdp/blob/master/LICENSE",
                        License.MIT))
                .setLibrary(new Library(
                        "Universal Image Loader",
                        "https://github.com/nostra13/Android-Universal-Image-Loader/blob/master/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("Android-SpinKit",
                        "https://github.com/ybq/Android-SpinKit/blob/master/LICENSE",
                        License.MIT))
                .setLibrary(new Library(
                        "Compressor",
                        "https://github.com/zetbaitsu/Compressor",
                        License.APACHE))
                .setLibrary(new Library(
                        "CircleImageView",
                        "https://github.com/hdodenhof/CircleImageView/blob/master/LICENSE.txt",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "Jsoup",
                        "https://github.com/jhy/jsoup/blob/master/LICENSE",
                        License.MIT))
                .setLibrary(new Library(
                        "RichLink-Preview",
                        "https://github.com/PonnamKarthik/RichLinkPreview/blob/master/LICENSE",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "HtmlTextView for Android",
                        "https://github.com/PrivacyApps/html-textview/blob/master/LICENSE",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "TedPermission",
                        "https://github.com/ParkSangGwon/TedPermission",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "PRDownloader",
                        "https://github.com/MindorksOpenSource/PRDownloader/blob/master/LICENSE",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "ImageViewTouch",
                        "https://github.com/sephiroth74/ImageViewZoom/blob/master/LICENSE",
                        License.MIT
                ))
                .setLibrary(new Library(
                        "Top Snackbar",
                        "https://github.com/AndreiD/TSnackBar",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "ImagePickerUtil",
                        "https://github.com/himangipatel/ImagePickerUtil",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "Android-pagecurl",
                        "https://github.com/harism/android-pagecurl/blob/master/LICENSE",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "Matisse",
                        "https://github.com/zhihu/Matisse/blob/master/LICENSE.txt",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "TouchImageView",
                        "https://github.com/MikeOrtiz/TouchImageView/blob/master/LICENSE",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "StickyScrollView",
                        "https://github.com/nitrico/StickyScrollView",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "Icon made by",
                        "https://www.flaticon.com/",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "Calligraphy",
                        "https://github.com/InflationX/Calligraphy/blob/master/LICENSE",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "ExoPlayer",
                        "https://github.com/google/ExoPlayer/blob/release-v2/LICENSE",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "AndroidStaggeredGrid",
                        "https://github.com/etsy/AndroidStaggeredGrid",
                        License.APACHE
                ))
                .setLibrary(new Library(
                        "SmartAd",
                        "https://github.com/ShockUtility/SmartAdForAndroid",
                        License.MIT
                ))
                .setLibrary(new Library(
                        "Glide",
                        "https://github.com/bumptech/glide/blob/master/LICENSE",
                        License.MIT
                ))
                .setLibrary(new Library(
                        "Glide",
                        "https://github.com/bumptech/glide/blob/master/LICENSE",
                        License.APACHE
                ))
                .setLibrary(new Library(
                    "Licenser",
                    "https://github.com/marcoscgdev/Licenser",
                    License.MIT
        ));

        // The WebView shows the HTML that Licenser produced from every library added to the chain
        // above, so adding another setLibrary call adds another entry to the page. The charset is
        // passed inside the MIME type string, and the encoding argument is left null.
        WebView webView = findViewById(R.id.webView);
        //Load HTML string from Licenser
        webView.loadData(licenser.getHTMLContent(), "text/html; charset=UTF-8", null);

    }
    /**
     * Returning true after the back press consumes the up-arrow tap. Any other item falls through
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only delegates to the superclass; no pause work is done here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The wrap must happen here, before setContentView inflates anything, so that the wrapped
     * context's inflater handles every view of this activity.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
