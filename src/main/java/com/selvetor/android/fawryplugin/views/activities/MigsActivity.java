/*
 * onCreate builds a WebView, installs a client that checks every navigation, and posts the
 * form-encoded MIGS params to the payment server URL held by FinancialTrxManager. getPostData sets
 * returnUrl while encoding, so it is known before any page event. Every URL checked by
 * finishIfReturnUrl is compared with it, and the first match ends the activity with the URL's
 * query. Back ends the activity with RESULT_CANCELED instead.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.models.MigsRequestParam;
import com.selvetor.android.fawryplugin.models.MigsResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;

/**
 * The 3-D Secure page: it posts the MIGS params to the payment server in a WebView and finishes
 * with RESULT_OK and the return URL's query once the page reaches the return URL.
 */
public class MigsActivity extends AppCompatActivity {
    /**
     * The request code FawryPaymentActivity starts this activity with.
     */
    public static final int MIGS_REQUEST_CODE = 3001;
    private static final String RETURN_URL_PARAM_CODE = "vpc_ReturnURL";

    /**
     * Null until getPostData meets the vpc_ReturnURL param; while it is null, no URL ends the
     * activity.
     */
    private String returnUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the return URL itself.
                return finishIfReturnUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Also checked when a page starts, since not every navigation passes through
                // shouldOverrideUrlLoading; the load is then stopped.
                if (finishIfReturnUrl(url)) {
                    view.stopLoading();
                }
            }
        });

        MigsResponse migsResponse = FinancialTrxManager.getInstance().getMigsResponseWrapper().getMigsResponse();
        // The post body is built before postUrl is called, which sets returnUrl before the first
        // page event.
        webView.postUrl(migsResponse.getPaymentServerUrl(), getPostData(migsResponse).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Form-encodes the params and keeps the return URL.
     */
    @SneakyThrows(UnsupportedEncodingException.class)
    private String getPostData(MigsResponse migsResponse) {
        StringBuilder postData = new StringBuilder();
        for (MigsRequestParam migsRequestParam : migsResponse.getMigsParams()) {
            // The return URL is kept for matching and is also posted like any other param.
            if (RETURN_URL_PARAM_CODE.equals(migsRequestParam.getCode())) {
                returnUrl = migsRequestParam.getValue();
            }
            // '&' goes only between pairs, so the body has no leading or trailing separator.
            if (postData.length() > 0) {
                postData.append('&');
            }
            // Both code and value are URL-encoded, so a space becomes "+" and '&' or '=' inside a
            // value cannot split the pairs.
            postData.append(URLEncoder.encode(migsRequestParam.getCode(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(migsRequestParam.getValue(), "UTF-8"));
        }
        return postData.toString();
    }

    /**
     * @return true when url is the return URL, after finishing with its query as the result
     */
    private boolean finishIfReturnUrl(String url) {
        // A prefix match, so the return URL followed by a query or a longer path also counts.
        if (returnUrl == null || url == null || !url.startsWith(returnUrl)) {
            return false;
        }
        // Both client callbacks can see the same URL, and isFinishing keeps the result from being
        // set twice.
        if (!isFinishing()) {
            // getEncodedQuery keeps the query percent-encoded and gives null if the URL has none.
            setResult(RESULT_OK, new Intent().putExtra(FinancialTrxManager.KEY_3DS_AUTHENTICATION, Uri.parse(url).getEncodedQuery()));
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Ends without a query and does not step back through the WebView's history.
        setResult(RESULT_CANCELED);
        finish();
    }
}
