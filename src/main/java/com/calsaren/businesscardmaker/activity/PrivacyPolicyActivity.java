/*
 * Shows a bundled HTML privacy page in a WebView below a toolbar with an up button. onCreate sets
 * the layout, then configures the toolbar, then loads privacy.html from the app's assets. Up
 * navigation is sent through the back-press handling.
 */
package com.calsaren.businesscardmaker.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calsaren.businesscardmaker.R;

import utils.AdManager;
import utils.ToolbarUtils;

public final class PrivacyPolicyActivity extends AppCompatActivity {

    private WebView web;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        // Attach toolbar to activity
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // Set title
        ToolbarUtils.setTitle(actionBar, "Privacy Policy");

        // getSupportActionBar can return null; in that case the up arrow and toolbar styling are
        // skipped, but the title call above still runs with the null bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setDisplayShowHomeEnabled(true);

            AdManager.styleToolbar(toolbar, this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the up arrow as a back press, then returns whatever the superclass reports.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The content view must be set first, because setupToolbar finds the toolbar by id inside
        // it.
        setContentView(R.layout.activity_privacy_policyctivity);
        setupToolbar();
        // The implicit cast fails at runtime if the layout's webView is not a WebView.
        WebView webView = findViewById(R.id.webView);
        this.web = webView;
        webView.loadUrl("file:///android_asset/privacy.html");


    }
}
