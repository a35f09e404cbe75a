/*
 * Hosts a WebView with JavaScript on that loads the URL from a string resource. Link navigation
 * stays inside it through GameWebViewClient, and the back key walks the WebView history.
 */
package com.mirilia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mirilia.R;

public class Game2048Activity extends Activity
{
    private WebView webView = null;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_2048_layout);

        webView = (WebView)findViewById(R.id.wvDemo);
        WebSettings settings = webView.getSettings();
        // Sets UTF-8 as the default encoding for pages that do not declare one.
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(getString(R.string.game_2048_url));
      
        // 覆盖WebView默认通过第三方或系统浏览器打开网页的行为，使网页用WebView打开
        webView.setWebViewClient(new GameWebViewClient(this));
      
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {  
        // Back steps through page history first; only when there is none does the default handling
        // run and leave the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
}
