/*
 * Shows a static about page as HTML in a WebView and keeps the theme music going while the screen
 * is in use.
 */
package com.evvolin.pottytime;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.zentavio.utils.MusicManager;
import com.evvolin.R;

public class AboutUsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aboutus);
        WebView wv = (WebView)findViewById(R.id.aboutus_text);
        // The page text, its styling and its links all live inline in this one string, so changing
        // the screen's content means editing it here.
        String txt="<html><body style=\"color:#7C8081; line-height:1.5em;\"><p>Two Little Hands Productions is a leading publisher of innovative educational products that enhance children's learning and self esteem, including the award-winning Signing Time, Baby Signing Time, and Potty Time programs featuring Emmy-nominated host, Jamie Rivers. Two Little Hands provides programming for Nick, Jr. and public television stations. In recent years, Two Little Hands has expanded to offer curriculums, resources, and training to educators, caregivers, and parents around the world.</p><p><b>Links:</b></p><p><a href=\"http://www.publisher.example\" style=\"color:#f26522\">Two Little Hands</a></p><p><a href=\"http://www.series-shop.example/shop/product-type/\" style=\"color:#f26522\">Signing Time</a></p><p><a href=\"http://www.series-shop.example/baby-signing-time-full-collection\" style=\"color:#f26522\">Baby Signing Time</a></p><p><a href=\"http://www.training-program.example\" style=\"color:#f26522\">Potty Time</a></p></body></html>";
        // The content is handed over as data, so the WebView renders it straight from this string;
        // with no base URL it is not read as a data: URL, whose first '#' would end the page.
        wv.loadDataWithBaseURL(null, txt, "text/html", "utf-8", null);
        // onCreate is always followed by onResume, so a fresh launch calls MusicManager.start
        // twice with the same track.
        MusicManager.start(this, R.raw.themesong);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MusicManager.start(this, R.raw.themesong);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Music pauses on the user-leave hint rather than in onPause, so a pause that comes
        // without that hint leaves it playing.
        MusicManager.pause();
    }
}
