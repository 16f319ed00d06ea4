/*
 * Adapts a Kotlin one-argument function to an Android dialog click listener, passing it the dialog
 * and ignoring which button was pressed.
 */
package com.syviza.teleport.permissions;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

final class CallbackClickAdapter implements DialogInterface.OnClickListener {
  final Function1 callback;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Function1 listener = this.callback;
    listener.invoke(dialog);
  }

  CallbackClickAdapter(Function1 callback) {
    this.callback = callback;
  }
}
