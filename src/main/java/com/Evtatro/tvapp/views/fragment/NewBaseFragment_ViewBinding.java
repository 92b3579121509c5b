/*
 * Copies four views of a NewBaseFragment from its layout into the fragment's fields and clears
 * them again, following ButterKnife's Unbinder contract. The constructor looks up each id under
 * the given root view, and unbind nulls the same fields.
 */
package com.Evtatro.tvapp.views.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.views.percent.PercentRelativeLayout;

public class NewBaseFragment_ViewBinding implements Unbinder {
  private NewBaseFragment target;

  public NewBaseFragment_ViewBinding(NewBaseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or its view has another type, so the layout
    // must contain all four views with these classes.
    target.tvFragmentBaseTitle = Utils.findRequiredViewAsType(source, R.id.tv_fragment_base_title, "field 'tvFragmentBaseTitle'", TextView.class);
    target.lvItemContainer = Utils.findRequiredViewAsType(source, R.id.lv_item_container, "field 'lvItemContainer'", ListView.class);
    target.prlBaseFragmentRightPartContainer = Utils.findRequiredViewAsType(source, R.id.prl_base_fragment_right_part_container, "field 'prlBaseFragmentRightPartContainer'", PercentRelativeLayout.class);
    target.prlBaseFragmentContainer = Utils.findRequiredViewAsType(source, R.id.prl_base_fragment_container, "field 'prlBaseFragmentContainer'", PercentRelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewBaseFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFragmentBaseTitle = null;
    target.lvItemContainer = null;
    target.prlBaseFragmentRightPartContainer = null;
    target.prlBaseFragmentContainer = null;
  }
}
