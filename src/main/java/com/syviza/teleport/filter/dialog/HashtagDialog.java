/*
 * Dialog fragment that shows a window without a title, the hashtag text and one button. Pressing
 * the button runs the optional callback given to setCallback and then dismisses. The callback is
 * held only in a field and is not written to arguments or saved state.
 */
package com.syviza.teleport.filter.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.syviza.teleport.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class HashtagDialog
  extends DialogFragment {
  /**
   * ConfirmClickListener reads this at click time, so it can be set or replaced any time before
   * the press. A null value means the button only dismisses.
   */
  private Function0<Unit> callback;

  private HashMap cachedViews;

  public final Function0<Unit> getCallback() {
    return this.callback;
  }

  public final void setCallback(Function0<Unit> paramCallback) {
    this.callback = paramCallback;
  }

  @Override
  public Dialog onCreateDialog(Bundle paramBundle) {
    Dialog dialog = super.onCreateDialog(paramBundle);
    Intrinsics.checkExpressionValueIsNotNull(dialog, "super.onCreateDialog(savedInstanceState)");
    // Window features must be requested before the dialog gets its content, so this is done on the
    // fresh dialog here and not in onCreateView.
    dialog.requestWindowFeature(1);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
    Intrinsics.checkParameterIsNotNull(paramLayoutInflater, "inflater");
    View view = paramLayoutInflater.inflate(R.layout.dialog_hashtag, paramViewGroup, false);
    if (view != null) {
      view.findViewById(R.id.button).setOnClickListener(new ConfirmClickListener(this));
      String text = getString(R.string.hashtag_text);
      Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.hashtag_text)");
      View textView = view.findViewById(R.id.text);
      // A missing view, or one that is not a TextView, becomes null, so the text is skipped
      // instead of throwing ClassCastException.
      if (!(textView instanceof TextView))
        textView = null;
      TextView label = (TextView)textView;
      if (label != null)
        label.setText(text);
    }
    return view;
  }

  public void clearViewCache() {
    if (this.cachedViews != null)
      this.cachedViews.clear();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }
}
