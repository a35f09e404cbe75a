package com.mirilia.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mirilia.common.application.AppApplication;
import com.mirilia.common.entity.PhotoInfo;
import com.mirilia.common.utils.store.AppDataStore;

public class ConfirmationSendActivity extends BaseActivity3
{
   private Button confirmButton;
   private Button cancelButton;
   ImageView previewImage;
   ImageView thumbnailImage;
   ProgressBar loadingBar;
   PhotoInfo fileInfo;
   private AppDataStore session;
   final String fileUriPrefix = "file://";

   private String toFileUri(String path)
   {
      return "file://" + path;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(2130903112);
      confirmButton = ((Button)findViewById(2131493196));
      cancelButton = ((Button)findViewById(2131492972));
      previewImage = ((ImageView)findViewById(2131493194));
      thumbnailImage = ((ImageView)findViewById(2131493193));
      loadingBar = ((ProgressBar)findViewById(2131493195));
      session = AppApplication.getInstance(getApplicationContext()).getDataStore();
      confirmButton.setOnClickListener(new ConfirmSendClickListener(this));
      cancelButton.setOnClickListener(new ConfirmCancelClickListener(this));
      Bundle localBundle = getIntent().getExtras();
      // The launching intent must carry this extra, because the next line reads the file path.
      if (localBundle != null)
         fileInfo = ((PhotoInfo)localBundle.getSerializable("uploadFileInfo"));
      CacheOptions.a(toFileUri(fileInfo.getFilePath()), previewImage, session.imageOptions, new ConfirmPreviewLoadingListener(this));
   }

   @Override
   protected void onDestroy() {
      // Runs only when a file was received.
      if (fileInfo != null)
         com.a.a.c.f.a(toFileUri(fileInfo.getFilePath()), CacheOptions.c());
      super.onDestroy();
   }
}
