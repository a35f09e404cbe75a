/*
 * Handler that calls endDrop on the DropController singleton for messages whose what is 1; it
 * ignores all other messages.
 */
package com.mirilia.views.custom_views.drop;

import android.os.Handler;
import android.os.Message;

class DropEndHandler extends Handler
{
  final DropController controller;

  DropEndHandler(DropController controller)
  {
    this.controller = controller;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message.what == 1)
      DropController.instance().endDrop();
  }
}
