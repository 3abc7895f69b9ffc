/*
 * Builds the question-material and answer-analysis parts of an exam page at runtime and adds them
 * to layouts the caller supplies. Each part is a WebView with zoom, wide viewport, overview mode
 * and overscroll turned off, and its HTML starts with the same inline style block. DownPhotoFile
 * decides which HTML is loaded: if isPhotoExist reports the content's pictures missing, the
 * original HTML is shown and downPhoto is started; otherwise the HTML returned by ReplaceURL is
 * shown. The last three static helpers pass option-image checks, downloads and lookups straight to
 * DownPhotoFile.
 */
package com.jd.exam.fragment.exam;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.exam.fragment.BaseFragment;
import com.jd.exam.utils.DownPhotoFile;
import com.jd.exam.view.common.JavascriptInterface;
import com.jd.exam.view.common.MyWebViewClient;

public class FragmentCommonUtil {


    /**
     * Inserts the material WebView at child index 1, so linearLayout must already hold at least
     * one child, or addView throws IndexOutOfBoundsException. materiaID becomes the WebView's id.
     */
    public void setWebViewStyle(LinearLayout linearLayout, int materiaID,String question, FragmentActivity fa) throws Exception{
        WebView webView = new WebView(fa);
        webView.setId(materiaID);
        webView.setBackgroundColor(Color.parseColor("#ffffff"));//设置背景色
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings() .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);

        webView.getSettings() .setSupportZoom(false);//设置是否允许WebView使用缩放的功能
        webView.getSettings() .setTextZoom(100);//设置文本的缩放倍数，默认为 100

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Grey 16px body text, and images sized to the view's full width with height kept in
        // proportion, so wide pictures fit even though the horizontal scroll bar is turned off.
        String CSS_STYLE = "<style>" + "body{"
                + "color:#666666;weight:bold;" + "font-size:16px" + "}"
                + "img{width:100%;height:auto}</style>";

        String text = CSS_STYLE
                + "&nbsp;&nbsp;<span style='color:#55aee5;font-size:22px'>(材料内容)</span><br>";
        // When pictures are missing, this load still shows the original image sources, and only
        // then is the download started.
        if (!DownPhotoFile.isPhotoExist(question)) {
            webView.loadDataWithBaseURL(null, text+question, "text/html", "utf-8", null);
            DownPhotoFile.downPhoto(question);
        } else {
            String nowQuestion = DownPhotoFile.ReplaceURL(question);
            webView.loadDataWithBaseURL(null,
                    text + nowQuestion, "text/html", "utf-8",
                    null);
        }

        LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity= Gravity.START;

        // Page scripts must call the bridge by the exact name "imagelistner".
        webView.addJavascriptInterface(new JavascriptInterface(fa),"imagelistner");//添加js监听 这样html就能调用客户端
        webView.setWebViewClient(new MyWebViewClient());
        linearLayout.addView(webView, 1,lp);

    }

    /**
     * Stacks three views by RelativeLayout rules: the title sits below layoutLocation, the
     * analysis WebView below titleID, and the correction link below tvID. titleID, tvID and
     * correctionID must therefore be distinct ids that are not already used in relativeLayout, or
     * the BELOW rules may anchor to the wrong view.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void setAnswerWebViewStyle(RelativeLayout relativeLayout, FragmentActivity activity, int titleID,int tvID,int bkColor,String answer, int layoutLocation , int correctionID, BaseFragment fragment) throws Exception{
        TextView tvAnalysisTitle = new TextView(activity);
        tvAnalysisTitle.setText("答案解析：");
        tvAnalysisTitle.setId(titleID);

        tvAnalysisTitle.setTextSize(20);
        tvAnalysisTitle.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.BELOW,layoutLocation);
        titleParams.setMargins(15,10,15,10);
        relativeLayout.addView(tvAnalysisTitle, titleParams);

        WebView wvAnalysis = new WebView(activity);

        // The WebView stays invisible while it is set up and loaded, and is made visible again
        // just before it is added to the layout.
        wvAnalysis.setVisibility(View.INVISIBLE);
        wvAnalysis.setId(tvID);
        wvAnalysis.setBackgroundColor(bkColor);//设置背景色
        wvAnalysis.setHorizontalScrollBarEnabled(false);
        wvAnalysis.getSettings()
                .setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        wvAnalysis.getSettings().setLoadWithOverviewMode(false);
        wvAnalysis.getSettings().setDisplayZoomControls(false);
        wvAnalysis.getSettings().setUseWideViewPort(false);

        wvAnalysis.getSettings() .setSupportZoom(false);//设置是否允许WebView使用缩放的功能
        wvAnalysis.getSettings() .setTextZoom(100);//设置文本的缩放倍数，默认为 100
        wvAnalysis.setOverScrollMode(View.OVER_SCROLL_NEVER);

        String CSS_STYLE = "<style>" + "body{"
                + "color:#666666;weight:bold;" + "font-size:16px" + "}"
                + "img{width:100%;height:auto}</style>";

        // Same missing-picture branch as the material view, but with no heading, and with the
        // caller's bkColor as background.
        if (!DownPhotoFile.isPhotoExist(answer)) {
            wvAnalysis.loadDataWithBaseURL(null, CSS_STYLE + "&nbsp;&nbsp;"+ answer, "text/html", "utf-8",
                    null);
            DownPhotoFile.downPhoto(answer);
        } else {
            String nowQuestion = DownPhotoFile.ReplaceURL(answer);
            wvAnalysis.loadDataWithBaseURL(null,
                    CSS_STYLE + "&nbsp;&nbsp;"+ nowQuestion, "text/html", "utf-8",
                    null);
        }

        RelativeLayout.LayoutParams analysisParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        analysisParams.addRule(RelativeLayout.BELOW, titleID);
        wvAnalysis.addJavascriptInterface(new JavascriptInterface(activity),"imagelistner");
        wvAnalysis.setWebViewClient(new MyWebViewClient());
        wvAnalysis.setVisibility(View.VISIBLE);
        relativeLayout.addView(wvAnalysis, analysisParams);

        TextView  tvCorrection = new TextView(activity);
        tvCorrection.setText("我要纠错");
        tvCorrection.setId(correctionID);
        tvCorrection.setTextSize(15);
        tvCorrection.setTypeface(Typeface.DEFAULT_BOLD);
        tvCorrection.setTextColor(Color.parseColor("#999999"));
        tvCorrection.setPadding(20,20,20,20);
        // The fragment receives clicks on the link and can tell it apart from other views by
        // correctionID.
        tvCorrection.setOnClickListener(fragment);
        RelativeLayout.LayoutParams correctionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        correctionParams.addRule(RelativeLayout.BELOW,tvID);//位于解析内容的下方
        // RelativeLayout treats any non-zero anchor for ALIGN_PARENT_RIGHT as turning the rule on,
        // so the parent's id serves here only as that flag.
        correctionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, relativeLayout.getId());
        correctionParams.setMargins(15,10,100,10);
        relativeLayout.addView(tvCorrection, correctionParams);

    }

    /**
     * Uses downPhotoURL, not downPhoto, which the WebView builders use for question and answer
     * HTML.
     */
    public static void downOption(String url)throws Exception {
        DownPhotoFile.downPhotoURL(url);
    }

    /**
     * Checks with isPhotoOptionsExist, which is separate from the isPhotoExist check used for
     * question and answer HTML.
     */
    public static boolean isOptionExist(String url)throws Exception {
        return DownPhotoFile.isPhotoOptionsExist(url);
    }

    /**
     * Returns whatever DownPhotoFile.downPhoto returns; the WebView builders call the same method
     * but discard its result.
     */
    public static String getLocalOptionURL(String url ) throws Exception{
        return DownPhotoFile.downPhoto(url);
    }

}
