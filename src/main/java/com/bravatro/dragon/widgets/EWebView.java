/*
 * Wraps a jsbridge BridgeWebView and a thin horizontal ProgressBar in one RelativeLayout tied to a
 * host Activity. Each constructor does the same setup. It builds the web view, styles the bar,
 * applies view and WebSettings setup through configWebView and initializeSettings, turns on
 * cookies, and adds the web view before the bar. The inner clients pass page events to an optional
 * PageEventListener and drive the bar from load progress. They also ignore download requests and
 * map the back key to page history. The Activity serves as the context for sizing and resources.
 */
package com.bravatro.dragon.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.garriro.util.DensityUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.bravatro.dragon.R;

public class EWebView extends RelativeLayout {

  private BridgeWebView mWebView;
  private ProgressBar mProgressBar;
  private WebSettings mSettings;
  private Activity mActivity;
  private PageEventListener mPageEventListener;
  /**
   * Read once when the class loads. configWebView and initializeSettings compare against this
   * copy, while other checks read Build.VERSION.SDK_INT directly to the same effect.
   */
  private static int API = Build.VERSION.SDK_INT;

  /**
   * Differs from the Activity-only constructor only in the final loadUrl call and in doing the
   * cookie setup after, rather than before, the web view setup.
   */
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  public EWebView(Activity activity, String url) {
    super(activity);
    mActivity = activity;
    mWebView = new BridgeWebView(mActivity);

    mProgressBar =
        new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
    configProgressBar(mProgressBar);

    configWebView();

    // setAcceptThirdPartyCookies exists from API 21 and applies to one web view; older versions
    // only have the global setAcceptCookie switch.
    if (Build.VERSION.SDK_INT >= 21) {
      android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
      cookieManager.setAcceptThirdPartyCookies(mWebView, true);
    } else {
      android.webkit.CookieManager.getInstance().setAcceptCookie(true);
    }

    // Children added later are drawn on top, so the bar, which has no alignment rules, sits over
    // the top edge of the page.
    addView(mWebView);
    addView(mProgressBar);
    loadUrl(url);
  }

  private void configProgressBar(ProgressBar progressBar) {
    // Full width and 3dp tall, converted to pixels for the screen density.
    RelativeLayout.LayoutParams lp =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(mActivity, 3));
    progressBar.setLayoutParams(lp);
    progressBar.setBackgroundColor(Color.parseColor("#BFBFBF"));
    // Determinate with a range of 0 to 100, matching the percent values that onProgressChanged
    // reports.
    progressBar.setIndeterminate(false);
    progressBar.setMax(100);
    Drawable drawable = getResources().getDrawable(R.drawable.webview_progress_horizontal);
    progressBar.setProgressDrawable(drawable);
  }

  @SuppressWarnings("deprecation")
  @SuppressLint({"JavascriptInterface", "NewApi"})
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  private void configWebView() {
    // Download links reach EmptyDownloadListener, which does nothing, so downloads started from a
    // page go nowhere.
    mWebView.setDownloadListener(new EmptyDownloadListener());
    mWebView.setWebViewClient(new PageClient());
    mWebView.setWebChromeClient(new ProgressChromeClient());
    mWebView.setFocusableInTouchMode(true);
    mWebView.setFocusable(true);
    mWebView.setAnimationCacheEnabled(false);
    mWebView.setDrawingCacheBackgroundColor(0x00000000);
    mWebView.setDrawingCacheEnabled(true);
    mWebView.setBackgroundColor(mActivity.getResources().getColor(android.R.color.white));
    // A key listener only receives keys while the view has focus, which the focusable flags above
    // allow.
    mWebView.setOnKeyListener(new BackKeyListener());

    // setBackground was added in API 16; earlier versions only have setBackgroundDrawable.
    if (API > 15) {
      mWebView.setBackground(null);
    } else {
      // noinspection deprecation
      mWebView.setBackgroundDrawable(null);

    }

    mWebView.setWillNotCacheDrawing(true);
    mWebView.setSaveEnabled(true);
    RelativeLayout.LayoutParams lp =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    mWebView.setLayoutParams(lp);
    // mSettings must be assigned before initializeSettings runs, because that method writes
    // through both its parameter and this field.
    mSettings = mWebView.getSettings();
    initializeSettings(mSettings);
  }

  @SuppressWarnings("deprecation")
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  private void initializeSettings(WebSettings settings) {
    settings.setDatabaseEnabled(true);
    settings.setAppCacheEnabled(false);
    // LOAD_NO_CACHE sends every load to the network instead of using cached copies.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setDomStorageEnabled(true);
    settings.setAllowFileAccess(true);
    settings.setAllowContentAccess(true);
    if (Build.VERSION.SDK_INT > 16) {
      // Keeps pages loaded from file URLs from reading content of any other origin.
      settings.setAllowUniversalAccessFromFileURLs(false);
    }
    // Pins text scaling at 100% whatever the system font size. Pinch zoom stays available, with
    // the on-screen zoom buttons hidden.
    settings.setTextZoom(100);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    // Together these honor a page's viewport tag and open it zoomed out to fit the view width.
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      settings.setPluginState(WebSettings.PluginState.ON);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images, that
      // the default mode blocks.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    if (API < 18) {
      mSettings.setSavePassword(true);
    }

    mSettings.setSaveFormData(true);
    mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    // Pages may run scripts and may open new windows from script without a user gesture.
    mSettings.setJavaScriptEnabled(true);
  }

  public BridgeWebView getWebView() {
    return mWebView;
  }

  /**
   * Navigates the existing web view; progress and page events for this load come through the
   * clients set in configWebView.
   */
  public void loadUrl(String url) {
    mWebView.loadUrl(url);
  }

  public void setPageEventListener(PageEventListener listener) {
    mPageEventListener = listener;
  }

  /**
   * Callbacks relayed by PageClient. A true result from shouldOverrideUrl stops the web view from
   * loading that URL itself.
   */
  public interface PageEventListener {
    void onLoadResource(WebView view, String url);

    void onPageFinished(WebView view, String url);

    boolean shouldOverrideUrl(WebView view, String url);
  }

  class PageClient extends WebViewClient {
    @Override
    public void onLoadResource(WebView view, String url) {
      if (mPageEventListener != null) {
        mPageEventListener.onLoadResource(view, url);
      }
      super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      if (mPageEventListener != null) {
        mPageEventListener.onPageFinished(view, url);
      }
      super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

      // Once a listener is set, its answer replaces the default handling for every navigation.
      if (mPageEventListener != null) {
        return mPageEventListener.shouldOverrideUrl(view, url);
      }
      return super.shouldOverrideUrlLoading(view, url);
    }
  }

  class ProgressChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      mProgressBar.setProgress(newProgress);
      // At 100 the bar hides; any later lower value, such as the start of a new navigation, shows
      // it again.
      if (newProgress == 100) {
        mProgressBar.setVisibility(GONE);
      } else {
        mProgressBar.setVisibility(VISIBLE);
      }
    }
  }

  class EmptyDownloadListener implements DownloadListener {
    @Override
    public void onDownloadStart(
        String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }
  }

  private class BackKeyListener implements OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      // Only the first key down counts, so a press, or holding the key, steps back once. Returning
      // false when there is no history lets other handlers take the key.
      if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
          && (event.getRepeatCount() == 0)) {
        if (mWebView != null && mWebView.canGoBack()) {
          mWebView.goBack();
          return true;
        }
      }
      return false;
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  public EWebView(Activity activity){
    super(activity);

    mActivity = activity;

    mWebView = new BridgeWebView(mActivity);
    if (Build.VERSION.SDK_INT >= 21) {
      android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
      cookieManager.setAcceptThirdPartyCookies(mWebView, true);
    } else {
      android.webkit.CookieManager.getInstance().setAcceptCookie(true);
    }

    mProgressBar =
        new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
    configProgressBar(mProgressBar);

    configWebView();

    addView(mWebView);
    addView(mProgressBar);
  }

}
