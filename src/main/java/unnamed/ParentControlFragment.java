/*
 * Shows a parent-control screen inside a host controller. The screen has a switch that flips the
 * player's parent-control flag and a six-by-six grid of rating cells. buildRatingRows reads six
 * TVDimension objects into static per-category arrays and flattens them into ratingValues, which
 * the adapter displays. Clicking a cell edits that list with cascading rules, and updateRatingData
 * then writes the list back to the arrays and the TVDimension objects. setHost must run before
 * onViewCreated, which goes through initViews, initRatingList and refreshSwitchUi in that order.
 * onKeyDown moves focus between the switch and the grid.
 */
package unnamed;

import com.Evtatro.util.TVDimension;
import com.Evtatro.tvapp.viewtag.ParentControlItemTag;
import com.Evtatro.tvapp.views.decoration.SpacesItemDecoration;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.R;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.views.recycler.MyGridLayoutManager;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;

public class ParentControlFragment extends Fragment implements IKeyHandler, IComplexListener {

    public ImageButton switchButton;
    public View horizontalGradingLayout;
    public View verticalGradingLayout;
    public View titleLayout;
    public RecyclerView ratingList;
    public GridLayoutManager gridLayoutManager;
    public ParentControlAdapter ratingAdapter;
    /**
     * Set only by setHost; onDestroyView, onKeyDown and the player lookup all depend on it.
     */
    public PlayerScreenController host;
    public View root;
    /**
     * Taken from host in setHost; its parent-control flag decides the switch state and the
     * visibility of the grading views.
     */
    public PlayerController player;
    public Context context;

    /**
     * One TVDimension per category column, in grid order: All, Fantasy violence, Violence, Sex,
     * Language, Dialogue. Filled by buildRatingRows and written back by updateRatingData.
     */
    public TVDimension[] ratingRows = new TVDimension[6];
    /**
     * Static per-category arrays shared by every instance, with one entry per ratingLabels row;
     * buildRatingRows replaces these initial values. An entry of -1 marks a cell with no rating,
     * and click handling switches the other entries between 0 and 1.
     */
    public static int[] ratingsAll= {1,1,1,1,1,1};
    public static int[] ratingsFantasy = {-1,1,-1,-1,-1,-1};
    public static int[] ratingsViolence = {-1,-1,-1,1,1,1};
    public static int[] ratingsSex = {-1,-1,-1,1,1,1};
    public static int[] ratingsLanguage = {-1,-1,-1,1,1,1};
    public static int[] ratingsDialogue= {-1,-1,-1,1,1,-1};
    public static boolean isRatingsDirty = false;
    /**
     * Index of the focused grid cell, reset to 0 in onViewCreated. onKeyDown treats index / 6 == 0
     * as focus in the first row.
     */
    public FocusManager.FocusIndex focusState = new FocusManager.FocusIndex();
    //content rating items
    public final String[] ratingLabels = {"TV-Y","TV-Y7","TV-G","TV-PG","TV-14","TV-MA"};
    /**
     * Flat grid model of 36 Integers in row-major order: index = row * 6 + column, where row is
     * the position in ratingLabels and column is the category. For example, TV-14 Sex is 4 * 6 + 3
     * = 27.
     */
    public ArrayList ratingValues = new ArrayList();

    /**
     * to set divider
     */
    public View topDivider;
    public View bottomDivider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_parent_control, null);
        return root;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before initViews because initRatingList passes it to the layout manager and
        // buildRatingRows passes it to TVDimension.create.
        context=getContext();
        focusState.index = 0;
        initViews();
    }

    private void initViews(){
        switchButton = (ImageButton) root.findViewById(R.id.btn_parent_control_switch_on_off);
        topDivider = root.findViewById(R.id.line_0);
        bottomDivider = root.findViewById(R.id.line_1);
        switchButton.setOnClickListener(this);
        switchButton.requestFocus();
        titleLayout = root.findViewById(R.id.prl_parent_control_title);
        horizontalGradingLayout = root.findViewById(R.id.pll_parent_control_horizontal_grading);
        verticalGradingLayout = root.findViewById(R.id.pll_parent_control_vertical_grading);
        initRatingList();
        // Must follow initRatingList, since it uses ratingAdapter. setHost must also have run,
        // because player is assigned only there.
        refreshSwitchUi();
    }

    @Override
    public void onDestroyView() {
        LogUtils.d(LogUtils.TAG, "ParentControlFragment--onDestroyView ");

        // host is assigned only by setHost; without that call this throws
        // NullPointerException.
        host.hideParentControlFragment();
        super.onDestroyView();
    }

    /**
     * Called by applySwitchState when parent control is off; initViews must already have looked up
     * both dividers.
     */
    public final void hideDividers(){
        topDivider.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
    }

    /**
     * The adapter receives ratingValues, which is still empty on first creation; refreshSwitchUi
     * fills it afterwards and calls notifyDataSetChanged. The layout manager gets 6 columns,
     * matching the six categories in each row of the model.
     */
    public final void initRatingList() {
        ratingList = root.findViewById(R.id.rv_parent_control);

        ratingAdapter = new ParentControlAdapter(ratingValues, this);

        gridLayoutManager =  new MyGridLayoutManager(context, 6, GridLayoutManager.VERTICAL,false);

        ratingList.setLayoutManager(gridLayoutManager);
        ratingList.setAdapter(ratingAdapter);
        ratingList.addItemDecoration(new SpacesItemDecoration(1,1,-1));
    }

    /**
     * Clearing ratingValues first stops repeated calls from growing the list past 36 entries. Each
     * getRatings result needs at least six entries, since the loop reads indices 0 to 5 of every
     * array. The loop emits one full row per label, so TV-PG (row 3) Sex (column 3) lands at index
     * 21.
     */
    public final void buildRatingRows() {
        ratingRows[0] = TVDimension.create(context, 1,"All");
        ratingsAll =ratingRows[0].getRatings(ratingLabels);
        ratingRows[1] = TVDimension.create(context, 1, "Fantasy violence");
        ratingsFantasy =ratingRows[1].getRatings(ratingLabels);
        ratingRows[2] = TVDimension.create(context, 1, "Violence");
        ratingsViolence =ratingRows[2].getRatings(ratingLabels);
        ratingRows[3] = TVDimension.create(context, 1, "Sex");
        ratingsSex =ratingRows[3].getRatings(ratingLabels);
        ratingRows[4] = TVDimension.create(context, 1, "Language");
        ratingsLanguage =ratingRows[4].getRatings(ratingLabels);
        ratingRows[5] = TVDimension.create(context, 1, "Dialogue");
        ratingsDialogue =ratingRows[5].getRatings(ratingLabels);
        ratingValues.clear();
        for (int i = 0; i < 6; i++) {
            ratingValues.add(ratingsAll[i]);
            ratingValues.add(ratingsFantasy[i]);
            ratingValues.add(ratingsViolence[i]);
            ratingValues.add(ratingsSex[i]);
            ratingValues.add(ratingsLanguage[i]);
            ratingValues.add(ratingsDialogue[i]);
        }
    }


    /**
     * Must run before onViewCreated, because refreshSwitchUi reads player, which is assigned only
     * here.
     */
    public void setHost(PlayerScreenController host){
        this.host = host;
        player = this.host.getPlayer();
    }


    public final void showDividers(){
        topDivider.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
    }


    /**
     * Rebuilds the grid from the TVDimension objects and refreshes the adapter. It then shows or
     * hides the grading views according to the player's current flag.
     */
    public final void refreshSwitchUi() {
        switchButton.setVisibility(View.VISIBLE);
        switchButton.setOnClickListener(this);

        buildRatingRows();
        ratingAdapter.notifyDataSetChanged();

        applySwitchState(player.isParentControlOn());
    }

    /**
     * Changes only visibility and the switch background; the player's flag has to be set
     * separately, as onClick does.
     */
    public final void applySwitchState(boolean on) {
        if(on) {
            // Turn on
            showDividers();
            switchButton.setBackgroundResource(DrawableIds.switch_button_on);
            titleLayout.setVisibility(View.VISIBLE);
            horizontalGradingLayout.setVisibility(View.VISIBLE);
            verticalGradingLayout.setVisibility(View.VISIBLE);
            ratingList.setVisibility(View.VISIBLE);
        } else{
            // Turn off
            hideDividers();
            switchButton.setBackgroundResource(DrawableIds.switch_button_off);
            titleLayout.setVisibility(View.GONE);
            horizontalGradingLayout.setVisibility(View.GONE);
            verticalGradingLayout.setVisibility(View.GONE);
            ratingList.setVisibility(View.GONE);
        }
    }

    /**
     * Inverse of buildRatingRows: the column picks the category array and the row picks the entry,
     * then each TVDimension receives its updated array. Entries must be Integers.
     */
    public final void updateRatingData() {
        LogUtils.d(LogUtils.TAG, "ParentControlFragment--updateRatingData mArrayPG.size()=" + ratingValues.size());
        // Example: index 27 gives column 3 and row 4, so ratingsSex[4] takes that value.
        for (int index = 0; index < ratingValues.size(); index++) {
            int column = index % 6;
            int row = index / 6;
            LogUtils.d(LogUtils.TAG, "ParentControlFragment--updateRatingData index=" + index +
                    " column=" + column + " row=" + row);
            switch (column) {
                case 0:
                    ratingsAll[row] = (Integer) ratingValues.get(index);
                    break;
                case 1:
                    ratingsFantasy[row] = (Integer) ratingValues.get(index);
                    break;
                case 2:
                    ratingsViolence[row] = (Integer) ratingValues.get(index);
                    break;
                case 3:
                    ratingsSex[row] = (Integer) ratingValues.get(index);
                    break;
                case 4:
                    ratingsLanguage[row] = (Integer) ratingValues.get(index);
                    break;
                case 5:
                    ratingsDialogue[row] = (Integer) ratingValues.get(index);
                    break;
            }
        }
        // ratingRows must already hold the objects made by buildRatingRows; before that, these
        // calls throw NullPointerException.
        ratingRows[0].setRatings(ratingLabels, ratingsAll);
        ratingRows[1].setRatings(ratingLabels, ratingsFantasy);
        ratingRows[2].setRatings(ratingLabels, ratingsViolence);
        ratingRows[3].setRatings(ratingLabels, ratingsSex);
        ratingRows[4].setRatings(ratingLabels, ratingsLanguage);
        ratingRows[5].setRatings(ratingLabels, ratingsDialogue);
    }

    /**
     * Returning false leaves the long click unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Returning false leaves the touch event unconsumed, so normal handling continues.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(LogUtils.TAG, "ParentControlFragment--onClick v="+v);
        if(v.getId() == R.id.btn_parent_control_switch_on_off) {
            // The UI is updated with the inverse of the flag read before the change, not by
            // reading the player again.
            boolean wasOn = player.isParentControlOn();
            if(wasOn) {
                // Turn off
                player.setParentControlOn(false);
            } else{
                // Turn on
                player.setParentControlOn(true);
            }
            applySwitchState(!wasOn);
        } else {
            // Grid cells carry a ParentControlItemTag whose position indexes ratingValues; views
            // with any other tag are ignored.
            Object obj = v.getTag();
            if(obj instanceof  ParentControlItemTag){
                int position = ((ParentControlItemTag)obj).position;
                int value = (int) ratingValues.get(position);
                // -1 marks a cell that has no rating
                if (value != -1) {
                    int column = position % 6;
                    int row = position / 6;
                    LogUtils.d(LogUtils.TAG, "ParentControlFragment--onClick" +
                            " value="+value+" column=" + column + ",row=" + row + " position="+position);
                    switch (column) {
                        case 0:
                        default:
                            // All column at TV-G or above. Example: position 24 (TV-14) holding 0
                            // turns every non -1 entry from index 24 to 35 into 1, which covers
                            // all categories at TV-14 and TV-MA.
                            if (row > 1) {
                                if (value == 0) {
                                    for (int i = position; i < ratingValues.size(); i++) {
                                        if (((Integer) ratingValues.get(i)) != -1) {
                                            ratingValues.set(i, 1);
                                        }
                                    }
                                } else {
                                    // Holding 1: every 1 in rows 2 through the clicked row becomes
                                    // 0, and rows 0 and 1 are skipped. The loop stops at the first
                                    // index past the clicked row, so position 24 clears indices 12
                                    // to 29 and breaks at 30.
                                    for (int i = 0; i < ratingValues.size(); i++) {
                                        row = i / 6;
                                        if (row > 1) {
                                            if (row <= (position / 6)) {
                                                if (((Integer) ratingValues.get(i)) == 1) {
                                                    ratingValues.set(i, 0);
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // All column at TV-Y or TV-Y7. Holding 0 sets the All cells of
                                // rows 0 and 1 from position onward to 1, plus index 7 (TV-Y7
                                // Fantasy violence) when it is 0. For example, position 0 sets
                                // indices 0 and 6.
                                if (value == 0) {
                                    for (int i = position; i < ratingValues.size(); i++) {
                                        if ((i % 6) == 0 && i / 6 < 2) {
                                            ratingValues.set(i, 1);
                                        }
                                        if ((i % 6) == 1 && i / 6 == 1 && ((Integer) ratingValues.get(i)) == 0) {
                                            ratingValues.set(i, 1);
                                        }
                                    }
                                } else {
                                    // Holding 1 clears every non -1 All cell at or above the
                                    // clicked row. row still holds the clicked row here, so index
                                    // 7 is cleared only when TV-Y7 was clicked: position 6 clears
                                    // 0, 6 and, if it is 1, 7.
                                    for (int i = 0; i < ratingValues.size(); i++) {
                                        if ((i % 6) == 0) {
                                            if (i <= position) {
                                                if (((Integer) ratingValues.get(i)) >= 0) {
                                                    ratingValues.set(i, 0);
                                                }
                                            }
                                        }
                                        if ((i % 6) == 1 && i / 6 == 1 && row == 1) {
                                            if (((Integer) ratingValues.get(i)) == 1) {
                                                ratingValues.set(i, 0);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        // Fantasy violence: holding 0 sets every non -1 cell of this column to 1
                        // in all rows, not only from the clicked row down.
                        case 1:
                            if (value == 0) {
                                for (int i = 0; i < ratingValues.size(); i++) {
                                    if ((i % 6) == 1) {
                                        if (((Integer) ratingValues.get(i)) >= 0) {
                                            ratingValues.set(i, 1);
                                        }
                                    }
                                }
                            } else {
                                // Holding 1 clears this column's non -1 cells up to the clicked
                                // row. It also sets the All cells of rows 0 through the clicked
                                // row to 0, without checking them for -1.
                                for (int i = 0; i <= position; i++) {
                                    if ((i % 6) == 1) {
                                        if (((Integer) ratingValues.get(i)) >= 0) {
                                            ratingValues.set(i, 0);
                                        }
                                    }
                                    if ((i % 6) == 0) {
                                        row = i / 6;
                                        if (row <= (position / 6)) {
                                            ratingValues.set(i, 0);
                                        }
                                    }
                                }
                            }
                            break;
                        // Violence: holding 0 sets this column's non -1 cells from the clicked row
                        // down to 1. For example, at position 26 it sets 26 and 32.
                        case 2:
                            if (value == 0) {
                                for (int i = position; i < ratingValues.size(); i++) {
                                    if ((i % 6) == 2) {
                                        if (((Integer) ratingValues.get(i)) >= 0) {
                                            ratingValues.set(i, 1);
                                        }
                                    }
                                }
                            } else {
                                // Holding 1 clears this column's non -1 cells from row 0 to the
                                // clicked row, and the All cells in rows 3 through the clicked
                                // row. Position 26 clears 2, 8, 14, 20 and 26 where they are not
                                // -1, and All at 18 and 24.
                                for (int i = 0; i <= position; i++) {
                                    if ((i % 6) == 2) {
                                        if (((Integer) ratingValues.get(i)) >= 0) {
                                            ratingValues.set(i, 0);
                                        }
                                    }
                                    if ((i % 6) == 0) {
                                        row = i / 6;
                                        if (row <= (position / 6) && row >= 3) {
                                            ratingValues.set(i, 0);
                                        }
                                    }
                                }
                            }
                            break;
                        // Sex follows the Violence rules on column 3; for example, position 27
                        // holding 0 sets 27 and 33.
                        case 3:
                            if (value == 0) {
                                for (int i = position; i < ratingValues.size(); i++) {
                                    if ((i % 6) == 3) {
                                        if (((Integer) ratingValues.get(i)) >= 0) {
                                            ratingValues.set(i, 1);
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i <= position; i++) {
                                    if ((i % 6) == 3) {
                                        if (((Integer) ratingValues.get(i)) >= 0) {
                                            ratingValues.set(i, 0);
                                        }
                                    }
                                    if ((i % 6) == 0) {
                                        row = i / 6;
                                        if (row <= (position / 6) && row >= 3) {
                                            ratingValues.set(i, 0);
                                        }
                                    }
                                }
                            }
                            break;
                        // Language follows the Violence rules on column 4.
                        case 4:
                            if (value == 0) {
                                for (int i = position; i < ratingValues.size(); i++) {
                                    if ((i % 6) == 4) {
                                        if (((Integer) ratingValues.get(i)) >= 0) {
                                            ratingValues.set(i, 1);
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i <= position; i++) {
                                    if ((i % 6) == 4) {
                                        if (((Integer) ratingValues.get(i)) >= 0) {
                                            ratingValues.set(i, 0);
                                        }
                                    }
                                    if ((i % 6) == 0) {
                                        row = i / 6;
                                        if (row <= (position / 6) && row >= 3) {
                                            ratingValues.set(i, 0);
                                        }
                                    }
                                }
                            }
                            break;
                        // Dialogue follows the Violence rules on column 5.
                        case 5:
                            if (value == 0) {
                                for (int i = position; i < ratingValues.size(); i++) {
                                    if ((i % 6) == 5) {
                                        if (((Integer) ratingValues.get(i)) >= 0) {
                                            ratingValues.set(i, 1);
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i <= position; i++) {
                                    if ((i % 6) == 5) {
                                        if (((Integer) ratingValues.get(i)) >= 0) {
                                            ratingValues.set(i, 0);
                                        }
                                    }
                                    if ((i % 6) == 0) {
                                        row = i / 6;
                                        if (row <= (position / 6) && row >= 3) {
                                            ratingValues.set(i, 0);
                                        }
                                    }
                                }
                            }
                            break;
                    }

                    // Reached only when the clicked value was not -1. The edited list is then
                    // pushed back into the static arrays and ratingRows.
                    ratingAdapter.notifyDataSetChanged();
                    updateRatingData();
                }
            }
        }
    }

    /**
     * Does nothing; the id it reads is discarded.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.getId();
    }

    /**
     * Every key is reported as handled, since the method ends by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_UP:
                // Focus in the first grid row (indices 0-5) moves up to the switch, and the
                // tracked index resets.
                if((focusState.index)/6 ==0) {
                    switchButton.requestFocus();
                    focusState.index = 0;
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // From the switch, down moves focus to the grid's first attached child, if there
                // is one, and consumes the key even when there is none.
                if((host.getFocusManager().findFocusedId() == R.id.btn_parent_control_switch_on_off)) {
                    View view = ratingList.getChildAt(0);
                    LogUtils.d(LogUtils.TAG, "ParentControlFragment--onKeyDown ");
                    if(view != null) {
                        view.requestFocus();
                    }
                    return true;
                }
                break;
            // BACK asks the host for the settings fragment and then, with no break, falls through
            // to the grid focus handling below.
            case KeyEvent.KEYCODE_BACK:
                host.showSettingsFragment();
        }
        // Reached for BACK, for UP or DOWN when their conditions fail, and for every other key. It
        // is passed 6 and 36, which match the grid's column count and cell count.
        FocusManager.handleGridItemFocus(ratingList,keyCode,6,36,focusState);
        return true;
    }
}
