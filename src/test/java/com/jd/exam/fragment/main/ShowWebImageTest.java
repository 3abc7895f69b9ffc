/*
 * Follows a picture from a question's analysis to the full-screen viewer. The test opens a
 * practice, answers its first question, pulls the picture's src out of the analysis HTML and lets
 * the WebViewClient attach its click hook. It then calls openImage on the imagelistner interface
 * directly: once with the real src, expecting a drawable, and once with a name that does not
 * exist, expecting a toast.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.activity.exam.pointexame.SecondKnowledgeLineActivity;
import com.jd.exam.fragment.exam.PointQuestionFragment;
import com.jd.exam.view.common.JavascriptInterface;
import com.jd.exam.view.common.ShowWebImageActivity;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 18: a picture in a question's analysis, clicked, opens full screen and is downloaded from the server; a missing one is told in a toast. */
public class ShowWebImageTest extends AppTest {

    @Test
    public void analysisPictureOpensFullScreen() throws Exception {
        // Must run before the picture is downloaded; the content handler factory is global to the
        // JVM.
        streamsAsOnAndroid();
        ListView points = (ListView) home("13666000081").findViewById(R.id.lv_kd);
        // This account's home list has exactly three points, so index 2 is the last.
        waitFor("the points", () -> points.getChildCount() == 3);
        points.performItemClick(points.getChildAt(2), 2, 2);                    // 数量关系
        SecondKnowledgeLineActivity subs = next(SecondKnowledgeLineActivity.class);
        ListView rows = (ListView) subs.findViewById(R.id.lv);
        waitFor("the sub-points", () -> rows.getChildCount() == 2);
        int maths = DashboardTest.text(rows.getChildAt(0), R.id.title_tv).equals("数学运算") ? 0 : 1;
        rows.performItemClick(rows.getChildAt(maths), maths, maths);
        waitFor("the third-level points", () -> rows.getChildCount() == 4);
        // After expansion maths + 1 is the first third-level row, so maths + 2 is the second.
        rows.getChildAt(maths + 2).findViewById(R.id.ib_open).performClick();   // 行程问题, whose first question has a picture
        PointPractice practice = next(PointPractice.class);
        ViewPager pager = (ViewPager) practice.findViewById(R.id.vp_fragment);
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);

        PointQuestionFragment q = (PointQuestionFragment) ((PointPractice.MyFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        ListView options = (ListView) q.getView().findViewById(R.id.lv_answer);
        // Picking an option is what brings up the analysis, which the test then expects as a
        // WebView.
        options.performItemClick(options.getChildAt(0), 0, 0);
        waitFor("the analysis", () -> q.getView().findViewById(q.getID_TV_ANALYSIS()) instanceof WebView);
        WebView analysis = (WebView) q.getView().findViewById(q.getID_TV_ANALYSIS());
        ShadowWebView page = shadowOf(analysis);
        // Captures the first double-quoted src from the HTML given to loadDataWithBaseURL; for
        // <img src="q1.png"> group 1 is q1.png.
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(page.getLastLoadDataWithBaseURL().data);
        assertTrue(page.getLastLoadDataWithBaseURL().data, img.find());

        // Robolectric runs no page, so the client's callback is called by hand.
        page.getWebViewClient().onPageFinished(analysis, "about:blank");      // hooks the page's pictures to the interface
        // The hook goes in through loadUrl, which the shadow records as the last loaded URL.
        assertTrue(page.getLastLoadedUrl().contains("window.imagelistner.openImage(this.src)"));
        ((JavascriptInterface) page.getJavascriptInterface("imagelistner")).openImage(img.group(1));  // as the page's click script does

        ShowWebImageActivity full = next(ShowWebImageActivity.class);
        ImageView picture = (ImageView) full.findViewById(R.id.wg_ziv);
        waitFor("the downloaded picture", () -> picture.getDrawable() != null);

        ((JavascriptInterface) page.getJavascriptInterface("imagelistner")).openImage(img.group(1).replace(".png", "-missing.png"));
        // A src changed from q1.png to q1-missing.png still opens the viewer; the failure shows as
        // a toast.
        next(ShowWebImageActivity.class);
        waitFor("the failure toast", () -> "打开图片失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Android's URLConnection.getContent() hands back the stream for a picture; the JDK's would hand back an AWT image producer. */
    private static void streamsAsOnAndroid() {
        // A second setContentHandlerFactory call throws an Error, which is caught so later tests
        // can run this again.
        try {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    // Every content type gets the connection's raw input stream.
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // set once per JVM
        }
    }
}
