/*
 * Binds DirectoryPreview's gallery view and two click handlers, and undoes them on unbind. The
 * one-argument constructor searches from the window's decor view. The gallery view serves as both
 * field and click target, so one lookup covers both. The close button only gets a listener. Each
 * DebouncingOnClickListener forwards a click to the activity method and drops rapid repeat clicks.
 */
package com.galrotra.app.ui.directory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrotra.app.R;
import com.galrotra.app.helpers.ScrollGalleryView;

public class DirectoryPreview_ViewBinding implements Unbinder {
  private DirectoryPreview target;

  /**
   * view2131820757 and view2131820758 keep the views that received listeners so unbind can detach
   * them.
   */
  private View view2131820757;

  private View view2131820758;

  @UiThread
  public DirectoryPreview_ViewBinding(DirectoryPreview target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DirectoryPreview_ViewBinding(final DirectoryPreview target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.scroll_gallery_view, "field 'scrollGalleryView' and method 'hideThumbnails'");
    target.scrollGalleryView = Utils.castView(view, R.id.scroll_gallery_view, "field 'scrollGalleryView'", ScrollGalleryView.class);
    view2131820757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideThumbnails();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onButtonCloseClick'");
    view2131820758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectoryPreview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollGalleryView = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener objects.
    view2131820757.setOnClickListener(null);
    view2131820757 = null;
    view2131820758.setOnClickListener(null);
    view2131820758 = null;
  }
}
