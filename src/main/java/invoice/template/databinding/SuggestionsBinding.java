/*
 * Binds the suggestions layout, a form with four text inputs (addre, feedback, name and phones)
 * plus the backcolor, imageButton, rel and txt views. The inflate overloads inflate the layout and
 * hand its top view to bind. bind looks up each of the eight views under that top view and builds
 * the binding only when all are present. Otherwise it throws, naming the first ID it could not
 * find. Callers then use getRoot to show the layout and the public fields to read or change the
 * inputs.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class SuggestionsBinding implements ViewBinding {
  /**
   * The layout's top view as cast in bind; it is held privately and exposed through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText addre;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final EditText feedback;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText phones;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView txt;

  private SuggestionsBinding(@NonNull RelativeLayout rootView, @NonNull EditText addre,
      @NonNull RelativeLayout backcolor, @NonNull EditText feedback,
      @NonNull ImageButton imageButton, @NonNull EditText name, @NonNull EditText phones,
      @NonNull RelativeLayout rel, @NonNull TextView txt) {
    this.rootView = rootView;
    this.addre = addre;
    this.backcolor = backcolor;
    this.feedback = feedback;
    this.imageButton = imageButton;
    this.name = name;
    this.phones = phones;
    this.rel = rel;
    this.txt = txt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a view that will be placed into a container later; nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent says, so the value handed to bind is
    // always the layout's own top view. parent, if given, is used only for its layout params.
    // Attaching then happens in one explicit step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The labelled block acts as a single exit for failed lookups. Each null result breaks out
    // with id set to the ID just searched. The return inside the block is reached only after all
    // eight lookups succeed.
    missingId: {
      id = R.id.addre;
      EditText addre = ViewBindings.findChildViewById(rootView, id);
      if (addre == null) {
        break missingId;
      }

      id = R.id.backcolor;
      RelativeLayout backcolor = ViewBindings.findChildViewById(rootView, id);
      if (backcolor == null) {
        break missingId;
      }

      id = R.id.feedback;
      EditText feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phones;
      EditText phones = ViewBindings.findChildViewById(rootView, id);
      if (phones == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a root of the wrong type
      // is detected. The cast throws ClassCastException if the top view is not a RelativeLayout.
      return new SuggestionsBinding((RelativeLayout) rootView, addre, backcolor, feedback,
          imageButton, name, phones, rel, txt);
    }
    // Reached only through a break, after which id holds the missing view's ID. Resolving it to a
    // resource name makes the NullPointerException message point at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
