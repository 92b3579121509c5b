/*
 * Shows a parental-control screen: an on/off switch and a 6×6 grid of rating locks. Rows follow
 * abb (TV-Y to TV-MA), and columns are All, Fantasy violence, Violence, Sex, Language and
 * Dialogue. loadRatingData reads each dimension's lock statuses through TVDimension into the
 * static Rating_status arrays, then flattens them row-major into mArrayPG, which backs the grid
 * adapter. A click on a cell rewrites mArrayPG by column-specific rules, and updateRatingData
 * copies the list back into the arrays and saves them through the same TVDimension objects. Key
 * presses move focus between the switch and the grid, and the switch state is read and written
 * through the IForViewChooser taken from the ViewShowChooser.
 */
package com.Evtatro.tvapp.views.fragment;

import static com.evmero.common.utils.LogUtils.TAG;
import static com.evmero.common.utils.LogUtils.d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.interfaces.IForViewChooser;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.managers.FocusManager;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.views.ViewShowChooser;
import com.Evtatro.tvapp.views.adapters.ParentControlAdapter;
import com.Evtatro.tvapp.views.decoration.SpacesItemDecoration;
import com.Evtatro.tvapp.views.recycler.MyGridLayoutManager;
import com.Evtatro.tvapp.viewtag.ParentControlItemTag;
import com.Evtatro.util.TVDimension;

import java.util.ArrayList;

/**
 * Serves as the click, long-click, focus and touch listener for both the switch and the grid
 * cells, and as the key handler that moves focus between them.
 */
public class ParentControlFragment extends Fragment implements IKeyHandler, IComplexListener {

	private ViewShowChooser mViewShowChooser;
	private View mRoot;
	private Context mContext;
	/**
	 * Lock status per rating for the All column, one entry per abb label in the same order.
	 * loadRatingData replaces these initial values, and because the six arrays are static they are
	 * shared by every instance of the fragment.
	 */
	private static int[] Rating_status_ALL = { 1, 1, 1, 1, 1, 1 };
	private static int[] Rating_status_FV = { -1, 1, -1, -1, -1, -1 };
	private static int[] Rating_status_V = { -1, -1, -1, 1, 1, 1 };
	private static int[] Rating_status_S = { -1, -1, -1, 1, 1, 1 };
	private static int[] Rating_status_L = { -1, -1, -1, 1, 1, 1 };
	private static int[] Rating_status_D = { -1, -1, -1, 1, 1, -1 };
	public static boolean isSettingPC = false;
	private GridLayoutManager mGridLayoutManager;
	private RecyclerView mRecyclerView;
	private ParentControlAdapter mParentControlAdapter;

	/**
	 * Holds the grid index that key navigation treats as focused. onKeyDown divides it by 6 to get
	 * the row, and onViewCreated resets it to 0.
	 */
	private FocusManager.RecyclerCurrentFoucusDataHolder mRecyclerCurrentFoucusDataHolder = new FocusManager.RecyclerCurrentFoucusDataHolder();
	private View mPrlParentControlTitle;
	private View mPllParentControlHorizontalGrading;
	private View mPllParentControlVerticalGrading;
	private ImageButton mBtnPGSwitch;
	private View line_0, line_1;

	private IForViewChooser mIForViewChooser;
	/**
	 * Filled by loadRatingData with one object per column in grid order, then reused by
	 * updateRatingData to save the edited statuses, so a save needs a prior load.
	 */
	private TVDimension[] dm = new TVDimension[6];// dimension
	/**
	 * Rating labels in grid row order, passed to every getLockStatus and setLockStatus call so
	 * that array index i always means rating abb[i].
	 */
	final private String[] abb = new String[] { "TV-Y", "TV-Y7", "TV-G", "TV-PG", "TV-14", "TV-MA" };

	/**
	 * Must be called before the view is created, because initView reads the switch state through
	 * mIForViewChooser and onDestroyView calls back into mViewShowChooser.
	 */
	public void setViewChooser(ViewShowChooser viewShowChooser) {
		mViewShowChooser = viewShowChooser;
		mIForViewChooser = mViewShowChooser.getIForViewChooser();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_parent_control, null);
		return mRoot;
	}

	@Override
	public void onDestroyView() {
		d(TAG, "ParentControlFragment--onDestroyView ");
		// Tells the chooser the fragment is going away before the base class tears the view down.
		mViewShowChooser.hideParentControlFragment();
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = this.getContext();
		// Key navigation starts at the first cell, index 0.
		mRecyclerCurrentFoucusDataHolder.mCurrentRecyclerViewFocusIndex = 0;
		initView();

	}

	private void initView() {
		mBtnPGSwitch = mRoot.findViewById(R.id.btn_parent_control_switch_on_off);
		line_0 = mRoot.findViewById(R.id.line_0);
		line_1 = mRoot.findViewById(R.id.line_1);
		mBtnPGSwitch.setOnClickListener(this);
		mBtnPGSwitch.requestFocus();
		mPrlParentControlTitle = mRoot.findViewById(R.id.prl_parent_control_title);
		mPllParentControlHorizontalGrading = mRoot.findViewById(R.id.pll_parent_control_horizontal_grading);
		mPllParentControlVerticalGrading = mRoot.findViewById(R.id.pll_parent_control_vertical_grading);

		// The recycler and adapter are built before showRatingView, which notifies the adapter and
		// lets switchBtn change the recycler's visibility.
		initParentControlRecycler();

		showRatingView();
	}

	private void showLine() {
		line_0.setVisibility(View.VISIBLE);
		line_1.setVisibility(View.VISIBLE);

	}

	private void hideLine() {
		line_0.setVisibility(View.GONE);
		line_1.setVisibility(View.GONE);

	}

	/**
	 * 展示rating设置
	 */
	private void showRatingView() {
		mBtnPGSwitch.setVisibility(View.VISIBLE);
		mBtnPGSwitch.setOnClickListener(this);
		loadRatingData();
		mParentControlAdapter.notifyDataSetChanged();
		// The grid and its headers are visible only while parental control is on.
		boolean isOn = mIForViewChooser.isParentControlOn();
		switchBtn(isOn);
	}

	/**
	 * 加载rating数据
	 */
	private void loadRatingData() {
		// Reads one column at a time: each getLockStatus call returns one status per abb label for
		// that dimension.
		dm[0] = TVDimension.selectByName(mContext, 1, "All");
		Rating_status_ALL = dm[0].getLockStatus(abb);
		dm[1] = TVDimension.selectByName(mContext, 1, "Fantasy violence");
		Rating_status_FV = dm[1].getLockStatus(abb);
		dm[2] = TVDimension.selectByName(mContext, 1, "Violence");
		Rating_status_V = dm[2].getLockStatus(abb);
		dm[3] = TVDimension.selectByName(mContext, 1, "Sex");
		Rating_status_S = dm[3].getLockStatus(abb);
		dm[4] = TVDimension.selectByName(mContext, 1, "Language");
		Rating_status_L = dm[4].getLockStatus(abb);
		dm[5] = TVDimension.selectByName(mContext, 1, "Dialogue");
		Rating_status_D = dm[5].getLockStatus(abb);

		// The list handed to the adapter is cleared and refilled in place, so the same object
		// keeps backing the grid.
		mArrayPG.clear();
		// Flattens row-major, so rating i fills indices i*6 to i*6+5 in column order All, FV, V,
		// S, L, D. For example, Violence at TV-PG (i=3) lands at 3*6+2 = 20.
		for (int i = 0; i < 6; i++) {
			mArrayPG.add(Integer.valueOf(Rating_status_ALL[i]));
			mArrayPG.add(Integer.valueOf(Rating_status_FV[i]));
			mArrayPG.add(Integer.valueOf(Rating_status_V[i]));
			mArrayPG.add(Integer.valueOf(Rating_status_S[i]));
			mArrayPG.add(Integer.valueOf(Rating_status_L[i]));
			mArrayPG.add(Integer.valueOf(Rating_status_D[i]));
		}

	}

	/**
	 * 36 cell values, six per rating row; a cell holding -1 ignores clicks.
	 */
	private ArrayList<Integer> mArrayPG = new ArrayList<>();

	private void initParentControlRecycler() {
		mRecyclerView = mRoot.findViewById(R.id.rv_parent_control);
		mParentControlAdapter = new ParentControlAdapter(mArrayPG, this);
		// Six columns, one per dimension in each rating row.
		mGridLayoutManager = new MyGridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mGridLayoutManager);
		mRecyclerView.setAdapter(mParentControlAdapter);
		mRecyclerView.addItemDecoration(new SpacesItemDecoration(1, 1, Color.WHITE));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// BACK shows the settings screen, then still reaches the grid focus handler below
			// because it only breaks.
			case KeyEvent.KEYCODE_BACK:
				mViewShowChooser.showSettingsFragment();
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				FocusManager focusManager = mViewShowChooser.getFocusManager();
				int id = focusManager.findFocus();
				// From the switch, DOWN moves focus to the first child the recycler has laid out;
				// if it has none, nothing gets focus.
				if (id == R.id.btn_parent_control_switch_on_off) {
					View view = mRecyclerView.getChildAt(0);
					d(TAG, "ParentControlFragment--onKeyDown ");
					if (view != null) {
						view.requestFocus();
					}

					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// if first row go to switch
				int row = mRecyclerCurrentFoucusDataHolder.mCurrentRecyclerViewFocusIndex / 6;
				if (row == 0) {
					mBtnPGSwitch.requestFocus();
					mRecyclerCurrentFoucusDataHolder.mCurrentRecyclerViewFocusIndex = 0;
					return true;
				}
				break;
		}
		// All other keys go to the shared grid helper for 6 columns and 36 items, which updates
		// the holder.
		FocusManager.handleRecyclerItemFocusGridLayout(mRecyclerView, keyCode, 6, 36, mRecyclerCurrentFoucusDataHolder);

		// Every key is reported as handled, including ones the grid helper ignores.
		return true;
	}

	/**
	 * Applies one state to the switch background, both divider lines, the title, both grading
	 * headers and the grid.
	 */
	private void switchBtn(boolean isOn) {
		if (isOn) {
			showLine();
			mBtnPGSwitch.setBackgroundResource(R.drawable.switch_button_on);
			mPrlParentControlTitle.setVisibility(View.VISIBLE);
			mPllParentControlHorizontalGrading.setVisibility(View.VISIBLE);
			mPllParentControlVerticalGrading.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.VISIBLE);
		} else {
			hideLine();
			mBtnPGSwitch.setBackgroundResource(R.drawable.switch_button_off);
			mPrlParentControlTitle.setVisibility(View.GONE);
			mPllParentControlHorizontalGrading.setVisibility(View.GONE);
			mPllParentControlVerticalGrading.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		d(TAG, "ParentControlFragment--onClick v=" + v);

		int id = v.getId();
		if (id == R.id.btn_parent_control_switch_on_off) {
			// Flips the stored setting, then redraws from the negated old value instead of reading
			// the setting back.
			boolean isOn = mIForViewChooser.isParentControlOn();
			if (isOn) {
				mIForViewChooser.setParentControlOn(false);
			} else {
				mIForViewChooser.setParentControlOn(true);
			}
			switchBtn(!isOn);
		} else {
			// Grid cells carry a ParentControlItemTag whose position is the row-major index into
			// mArrayPG.
			Object tag = v.getTag();
			if (tag instanceof ParentControlItemTag) {
				int position = ((ParentControlItemTag) tag).position;
				int value = mArrayPG.get(position);
				if (value == -1) {
					return;
				}
				int column = position % 6;// 0-5
				int row = position / 6;// 0-5
				d(TAG, "ParentControlFragment--onClick value=" + value + " column=" + column + ",row=" + row + " position=" + position);
				// Clicking a 0 cell sets cells to 1, and clicking any other value sets cells to 0.
				// Which cells change depends on the column and, for All, on the row.
				switch (column) {
					// ALL
					case 0:
						// All in rows 0-1 is tied to the Fantasy violence cell of row 1, index 7.
						if (row <= 1) {
							// Sets All to 1 from the clicked row through row 1; for example,
							// position 0 sets indices 0 and 6. Index 7 goes from 0 to 1 in either
							// case, because it lies after any position here.
							if (value == 0) {
								for (int i = position; i < mArrayPG.size(); i++) {
									if (i % 6 == 0 && i / 6 < 2) {
										mArrayPG.set(i, 1);
									}
									if (i % 6 == 1 && i / 6 == 1) {
										if (mArrayPG.get(i) == 0) {
											mArrayPG.set(i, 1);
										}
									}
								}
							} else {
								// Sets to 0 every non-negative All cell from row 0 through the
								// clicked row. Index 7 is cleared from 1 to 0 only when row 1 was
								// clicked.
								for (int i = 0; i < mArrayPG.size(); i++) {
									if (i % 6 == 0 && i <= position) {
										//禁用去掉处理
										if (mArrayPG.get(i) < 0) {
											continue;
										}
										mArrayPG.set(i, 0);
									}
									if (i % 6 == 1 && i / 6 == 1 && row == 1) {
										if (mArrayPG.get(i) == 1) {
											mArrayPG.set(i, 0);
										}
									}
								}

							}
						} else {
							// For rows 2-5, All drives whole rows: from the clicked index to the
							// end, every cell not -1 becomes 1. For example, position 18 (row 3)
							// sets indices 18 to 35, covering all columns of rows 3 to 5.
							if (value == 0) {
								for (int i = position; i < mArrayPG.size(); i++) {
									if (mArrayPG.get(i) != -1) {
										mArrayPG.set(i, 1);
									}
								}
							} else {
								// This clears cells in every column, not just All, and only cells
								// holding 1, so -1 and 0 stay.
								for (int i = 0; i < mArrayPG.size(); i++) {
									// only rows 2-5, up to the clicked row
									int itemRow = i / 6;
									if (itemRow > 1) {
										// Indices are visited in order, so the first one past the
										// clicked row ends the loop.
										if (itemRow > position / 6) {
											break;
										}
										if (mArrayPG.get(i) == 1) {
											mArrayPG.set(i, 0);
										}

									}
								}
							}
						}
						break;
					case 1:
						// Fantasy violence: a 0 cell sets the whole column, in every row, to 1
						// wherever it is not negative.
						if (value == 0) {
							for (int i = 0; i < mArrayPG.size(); i++) {
								if (i % 6 == 1) {
									if (mArrayPG.get(i) < 0) {
										continue;
									}
									mArrayPG.set(i, 1);
								}

							}
						} else {

							// Otherwise clears Fantasy violence from row 0 through the clicked
							// row, and All in the same rows. For example, position 7 sets indices
							// 0 and 6 to 0, and indices 1 and 7 to 0 unless they are negative.
							for (int i = 0; i <= position; i++) {
								if (i % 6 == 1) {
									//禁用去掉处理
									if (mArrayPG.get(i) < 0) {
										continue;
									}

									mArrayPG.set(i, 0);
								}
								if (i % 6 == 0 && i / 6 <= row) {
									mArrayPG.set(i, 0);
								}

							}

						}

						break;
					case 2:
						// v
						if (value == 0) {
							// Violence: a 0 cell sets 1 in this column from the clicked row down,
							// skipping negative cells.
							for (int i = position; i < mArrayPG.size(); i++) {
								if (i % 6 == 2) {
									//禁用去掉处理
									if (mArrayPG.get(i) < 0) {
										continue;
									}

									mArrayPG.set(i, 1);
								}
							}
						} else {

							// Otherwise sets 0 in this column from row 0 through the clicked row,
							// and sets All to 0 only in rows 3 through the clicked row, so a click
							// in rows 0-2 leaves All unchanged.
							for (int i = 0; i <= position; i++) {
								if (i % 6 == 2) {
									//禁用去掉处理
									if (mArrayPG.get(i) < 0) {
										continue;
									}

									mArrayPG.set(i, 0);
								}
								if (i % 6 == 0 && i / 6 <= row && i / 6 >= 3) {
									mArrayPG.set(i, 0);
								}
							}
						}
						break;
					case 3:
						// s
						if (value == 0) {
							// Same rule as Violence, applied to the Sex column.
							for (int i = position; i < mArrayPG.size(); i++) {
								if (i % 6 == 3) {
									//禁用去掉处理
									if (mArrayPG.get(i) < 0) {
										continue;
									}

									mArrayPG.set(i, 1);
								}
							}
						} else {
							for (int i = 0; i <= position; i++) {
								if (i % 6 == 3) {
									//禁用去掉处理
									if (mArrayPG.get(i) < 0) {
										continue;
									}

									mArrayPG.set(i, 0);
								}
								if (i % 6 == 0 && i / 6 <= row && i / 6 >= 3) {
									mArrayPG.set(i, 0);
								}

							}

						}
						break;
					case 4:
						// L
						if (value == 0) {

							// Same rule as Violence, applied to the Language column.
							for (int i = position; i < mArrayPG.size(); i++) {

								if (i % 6 == 4) {
									//禁用去掉处理
									if (mArrayPG.get(i) < 0) {
										continue;
									}

									mArrayPG.set(i, 1);
								}
							}
						} else {
							for (int i = 0; i <= position; i++) {

								if (i % 6 == 4) {
									//禁用去掉处理
									if (mArrayPG.get(i) < 0) {
										continue;
									}


									mArrayPG.set(i, 0);
								}
								if (i % 6 == 0 && i / 6 <= row && i / 6 >= 3) {
									mArrayPG.set(i, 0);
								}
							}
						}
						break;
					case 5:
						// D
						if (value == 0) {
							// Same rule as Violence, applied to the Dialogue column.
							for (int i = position; i < mArrayPG.size(); i++) {

								if (i % 6 == 5) {
									//禁用去掉处理
									if (mArrayPG.get(i) < 0) {
										continue;
									}


									mArrayPG.set(i, 1);
								}
							}
						} else {
							for (int i = 0; i <= position; i++) {

								if (i % 6 == 5) {
									//禁用去掉处理
									if (mArrayPG.get(i) < 0) {
										continue;
									}
									mArrayPG.set(i, 0);
								}
								if (i % 6 == 0 && i / 6 <= row && i / 6 >= 3) {
									mArrayPG.set(i, 0);
								}
							}
						}

						break;

				}
				// Refreshes the grid, then writes the edited list back and saves it.
				mParentControlAdapter.notifyDataSetChanged();
				updateRatingData();

			}

		}
	}

	/**
	 * Reverses the flattening in loadRatingData: index i goes to row i/6 of the array for column
	 * i%6, so index 20 goes to Rating_status_V[3]. Each array must hold at least six entries.
	 */
	private void updateRatingData() {
		d(TAG, "ParentControlFragment--updateRatingData mArrayPG.size()=" + mArrayPG.size());
		for (int i = 0; i < mArrayPG.size(); i++) {
			int column = i % 6;// 0-5
			int row = i / 6;// 0-5
			d(TAG, "ParentControlFragment--updateRatingData index=" + i + " column=" + column + " row=" + row);
			switch (column) {
				case 0:
					Rating_status_ALL[row] = mArrayPG.get(i);
					break;
				case 1:
					Rating_status_FV[row] = mArrayPG.get(i);
					break;
				case 2:
					Rating_status_V[row] = mArrayPG.get(i);
					break;
				case 3:
					Rating_status_S[row] = mArrayPG.get(i);
					break;
				case 4:
					Rating_status_L[row] = mArrayPG.get(i);
					break;
				case 5:
					Rating_status_D[row] = mArrayPG.get(i);
					break;
			}
		}

		// Saves each dimension through the same TVDimension object it was read from.
		dm[0].setLockStatus(abb, Rating_status_ALL);
		dm[1].setLockStatus(abb, Rating_status_FV);
		dm[2].setLockStatus(abb, Rating_status_V);
		dm[3].setLockStatus(abb, Rating_status_S);
		dm[4].setLockStatus(abb, Rating_status_L);
		dm[5].setLockStatus(abb, Rating_status_D);

	}

	@Override
	public boolean onLongClick(View view) {
		// Long clicks are not consumed.
		return false;
	}

	@Override
	public void onFocusChange(View view, boolean b) {
		if (view.getId() != R.id.btn_parent_control_switch_on_off) {
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touch events are passed on unhandled.
		return false;
	}
}
