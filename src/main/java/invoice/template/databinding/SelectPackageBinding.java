/*
 * Binds the select_package layout: a RelativeLayout root with nine required children, namely four
 * RelativeLayouts, three Buttons and two TextViews. Both inflate overloads inflate the layout,
 * attach it only on request and call bind. bind can also wrap a root inflated elsewhere. It
 * verifies each child in turn and calls the private constructor only once all nine are present, so
 * callers never see a binding with a null field.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class SelectPackageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout basic;

  @NonNull
  public final RelativeLayout basic1;

  @NonNull
  public final RelativeLayout basic2;

  @NonNull
  public final Button btBusiness;

  @NonNull
  public final Button btEnterprise;

  @NonNull
  public final Button btFree;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView16;

  private SelectPackageBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout basic,
      @NonNull RelativeLayout basic1, @NonNull RelativeLayout basic2, @NonNull Button btBusiness,
      @NonNull Button btEnterprise, @NonNull Button btFree, @NonNull RelativeLayout rel,
      @NonNull TextView textView, @NonNull TextView textView16) {
    this.rootView = rootView;
    this.basic = basic;
    this.basic1 = basic1;
    this.basic2 = basic2;
    this.btBusiness = btBusiness;
    this.btEnterprise = btEnterprise;
    this.btFree = btFree;
    this.rel = rel;
    this.textView = textView;
    this.textView16 = textView16;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root for bind. Attachment happens
    // afterwards by hand, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.select_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPackageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Before each search, id is set to the id being looked up. A break therefore exits with the
    // first missing view's id, and none after it are checked.
    missingId: {
      id = R.id.basic;
      // findChildViewById only searches descendants of rootView. A root that itself carried this
      // id would not satisfy the lookup.
      RelativeLayout basic = ViewBindings.findChildViewById(rootView, id);
      if (basic == null) {
        break missingId;
      }

      id = R.id.basic1;
      RelativeLayout basic1 = ViewBindings.findChildViewById(rootView, id);
      if (basic1 == null) {
        break missingId;
      }

      id = R.id.basic2;
      RelativeLayout basic2 = ViewBindings.findChildViewById(rootView, id);
      if (basic2 == null) {
        break missingId;
      }

      id = R.id.bt_business;
      // The Buttons are typed lookups. A view with this id that is not a Button throws
      // ClassCastException here instead of the NullPointerException below.
      Button btBusiness = ViewBindings.findChildViewById(rootView, id);
      if (btBusiness == null) {
        break missingId;
      }

      id = R.id.bt_enterprise;
      Button btEnterprise = ViewBindings.findChildViewById(rootView, id);
      if (btEnterprise == null) {
        break missingId;
      }

      id = R.id.bt_free;
      Button btFree = ViewBindings.findChildViewById(rootView, id);
      if (btFree == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. The cast is only reached after all nine lookups
      // succeed.
      return new SelectPackageBinding((RelativeLayout) rootView, basic, basic1, basic2, btBusiness,
          btEnterprise, btFree, rel, textView, textView16);
    }
    // For example, if bt_free and textView16 are both absent, the block breaks at bt_free. id
    // holds R.id.bt_free, and that name alone appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
