/*
 * Shows a list of text rows in a fragment and remembers the last clicked row. setHost must supply
 * the host and its player before the view exists. onCreateView inflates the binding, then
 * onViewCreated captures the context and runs initView. initView wires click listeners, builds an
 * ItemAdapter over the shared items list, asks the subclass to loadData and, after a short delay,
 * restores focus and the saved row. onItemClick writes the clicked position into the player's
 * settings, and initView reads it back the next time the view is built.
 */
package unnamed;

import com.evmero.common.utils.Constant;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.R;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;

public abstract class BaseListFragment extends Fragment implements IComplexListener, IKeyHandler, AdapterView.OnItemClickListener {
    public Context context;
    public ItemAdapter adapter;
    public PlayerScreenController host;
    public PlayerController player;

    public BaseFragmentBinding binding;
    public Resources resources;
    /**
     * The adapter holds this same list, so setItems changes it in place and the adapter shows the
     * new rows after notifyDataSetChanged.
     */
    public final ArrayList items = new ArrayList<>();

    private void initView() {
        resources = context.getResources();
        binding.containerView.setOnClickListener(this);
        binding.headerView.setOnClickListener(this);
        LogUtils.d(LogUtils.TAG, "NewBaseFragment--initView " + items.toString());
        adapter = new ItemAdapter(context, items);
        binding.itemList.setAdapter(adapter);
        binding.itemList.setOnItemClickListener(this);
        // loadData runs after the adapter is attached, so a subclass may call setItems from it,
        // which needs adapter to be non-null.
        loadData();

        // Restore the last selected row once the list has been laid out.
        binding.itemList.postDelayed(() -> {
            binding.itemList.requestFocus();
            // The stored value defaults to 0. The bounds check skips the selection when the list
            // is now shorter: a saved 7 with 5 items leaves the list's own selection.
            int savedPosition = (Integer) player.getSettings().getValue(SHARE_KEY_NEW_BASE_FRAG_POSITION, 0);
            if (savedPosition < items.size()) {
                binding.itemList.setSelection(savedPosition);
            }
        }, 100L);
    }

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        binding = BaseFragmentBinding.inflate(layoutInflater, viewGroup, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Call only after initView, because adapter is null before then. addAll copies the elements,
     * so later changes to the argument list don't reach items.
     */
    public void setItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }


    public void setTitle(int titleResId) {
        binding.titleView.setText(titleResId);
    }

    /**
     * This must run before the view is created, because initView and onItemClick both read
     * player.
     */
    public void setHost(PlayerScreenController controller) {
        host = controller;
        player = controller.getPlayer();
    }

    @Override
    public void onClick(View view) {
        // Only the container id triggers onContainerClicked. Clicks from views with any other id
        // are ignored.
        if (view.getId() == R.id.prl_base_fragment_container) {
            onContainerClicked();
        }
    }

    public abstract void onContainerClicked();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saves the row under the same key that initView reads, so the next build reselects it.
        player.getSettings().putValue(SHARE_KEY_NEW_BASE_FRAG_POSITION, position);
    }

    /**
     * Returning false leaves the long click unconsumed, so default handling goes on.
     */
    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    /**
     * Returning false leaves the touch unconsumed, so default handling goes on.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }


    /**
     * Draws each element of the shared list as one text row. Its height, text size and left
     * padding scale with the screen size in Constant.
     */
    public static class ItemAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ArrayList data;

        public float itemHeight = 0.0F;
        public float textSize = 0.0F;
        public float itemPadding = 0.0F;

        public ItemAdapter(Context context, ArrayList data) {
            // Sizes are computed once per adapter. With a screen height of 1080, the row is about
            // 117 px and the text 0.4 of that, about 46.8 px. With a width of 1920, the base is
            // 726 and the padding 0.4 of it, 290.4, truncated to 290 px.
            double height = itemHeight = Constant.DEVICE_SCREEN_HEIGHT * 0.108333334F;
            textSize = (float) (height * 0.4);
            double width = Constant.DEVICE_SCREEN_WIDTH * 0.378125F;
            itemPadding = (float) (width * 0.4);
            this.data = data;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it does not follow an element when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;

            // A row is inflated only when there is no view to recycle. The holder is stored as the
            // tag so a reused view skips findViewById, and it keeps the padding set here.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = inflater.inflate(R.layout.fragment_base_item, null);

                holder.label = convertView.findViewById(R.id.tv_fragment_item);
                convertView.setPadding((int) itemPadding, 0, 0, 0);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            // Each element must be a CharSequence, or this cast throws ClassCastException. Text
            // size and row height are set on every call, so recycled views always match the
            // adapter's sizes.
            holder.label.setText((CharSequence) data.get(position));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) itemHeight);
            convertView.setLayoutParams(params);

            return convertView;
        }
    }

    public static class ItemHolder {
        public TextView label;
    }

    /**
     * Settings key shared by onItemClick, which writes the row, and initView, which reads it.
     */
    private static final String SHARE_KEY_NEW_BASE_FRAG_POSITION = "SHARE_KEY_NEW_BASE_FRAG_POSITION";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs context for resources and the adapter's inflater, so context must be set
        // first.
        context = getContext();
        initView();
    }
}
