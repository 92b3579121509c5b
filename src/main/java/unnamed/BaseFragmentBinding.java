package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.views.percent.PercentRelativeLayout;

/**
 * View binding of layout fragment_new_base: the four views NewBaseFragment_ViewBinding binds.
 */
public final class BaseFragmentBinding {
    private final PercentRelativeLayout rootView;
    public final PercentRelativeLayout containerView;
    public final PercentRelativeLayout headerView;
    public final TextView titleView;
    public final ListView itemList;

    private BaseFragmentBinding(PercentRelativeLayout rootView, PercentRelativeLayout headerView, TextView titleView, ListView itemList) {
        this.rootView = rootView;
        this.containerView = rootView;
        this.headerView = headerView;
        this.titleView = titleView;
        this.itemList = itemList;
    }

    public PercentRelativeLayout getRoot() {
        return rootView;
    }

    public static BaseFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_new_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BaseFragmentBinding bind(View root) {
        return new BaseFragmentBinding((PercentRelativeLayout) root,
                (PercentRelativeLayout) root.findViewById(R.id.prl_base_fragment_right_part_container),
                (TextView) root.findViewById(R.id.tv_fragment_base_title),
                (ListView) root.findViewById(R.id.lv_item_container));
    }
}
