/*
 * ListView that keeps pinned group headers in place while scrolling. It listens to its own
 * scrolling. On each onScroll it asks the adapter which group state the first visible position is
 * in. It then measures the first one or two child rows, passes a vertical offset back through
 * setGroupOffset, and toggles the second child of a row. The adapter must implement
 * GroupStateAdapter; the three group_head dimensions are read once at construction.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvivex.client.activity5629.R;

public class ResListView extends ListView implements AbsListView.OnScrollListener {

	private GroupStateAdapter groupAdapter;
	
	private int groupHeadHeight;

	private int groupHeadHeightBottom;

	private int groupHeadPadding;

	private Context context;
	
	public ResListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initDimens(context);
	}

	public ResListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initDimens(context);
	}

	public ResListView(Context context) {
		super(context);
		this.context = context;
		initDimens(context);
	}

	/**
	* 初始化分组头部尺寸属性
	*/
	private void initDimens(Context context) {
		// Dimensions are truncated to whole pixels.
		groupHeadHeight = (int) this.context.getResources().getDimension(
				R.dimen.group_head_height);
		groupHeadHeightBottom = (int) this.context.getResources()
				.getDimension(R.dimen.group_head_height_bottom);
		groupHeadPadding = (int) this.context.getResources().getDimension(
				R.dimen.group_head_paddig);
		this.setOnScrollListener(this);
	}


	/**
	* 更新分组头部，处理头部的显示隐藏，以及部分分组移动后的位置变化
	*/
	public void updateGroupHeader(int firstVisibleItem) {
		if (groupAdapter != null) {
			switch (groupAdapter.getGroupState(firstVisibleItem)) {
			case GroupStateAdapter.GroupState_Head:
				// 分组头部
				View listLayout = getChildAt(0);
				int distance = listLayout.getBottom();
				// Once the first row's bottom is less than groupHeadPadding - 1, its second child
				// is hidden and the offset is cleared.
				if (distance < groupHeadPadding - 1) {
					ViewGroup listLayoutGroup = (ViewGroup) listLayout;
					listLayoutGroup.getChildAt(1).setVisibility(View.INVISIBLE);
					groupAdapter.setGroupOffset(firstVisibleItem, 0);
				} else {
					ViewGroup listLayoutGroup = (ViewGroup) listLayout;
					listLayoutGroup.getChildAt(1).setVisibility(View.VISIBLE);
					if (distance < groupHeadHeightBottom
							&& distance > groupHeadPadding) {
						// Between padding and groupHeadHeightBottom the header is pushed: with
						// head 40, bottom 60 and a row bottom at 30, the offset is 40 + (60 - 30)
						// = 70.
						int offsetY = groupHeadHeight
								+ (groupHeadHeightBottom - distance);
						groupAdapter.setGroupOffset(firstVisibleItem, offsetY);
					}
				}
				break;
			case GroupStateAdapter.GroupState_Online:
				// 在线顶部
				groupAdapter.setGroupOffset(firstVisibleItem, 0);
				break;
			case GroupStateAdapter.GroupState_Outline:
				// 离线顶部
				listLayout = getChildAt(0);
				View listLayout2 = getChildAt(1);
				if(listLayout2 != null){
					ViewGroup listLayoutGroup = (ViewGroup) listLayout2;
					listLayoutGroup.getChildAt(1).setVisibility(View.VISIBLE);
				}
				int distance2 = listLayout.getBottom();
				// While the first row's bottom is above one header height, the next header pushes
				// up: a bottom at 25 with head 40 gives offset 15.
				if (distance2 < groupHeadHeight) {
					int offsetY = groupHeadHeight - distance2;
					groupAdapter.setGroupOffset(firstVisibleItem, offsetY);
				} else {
					groupAdapter.setGroupOffset(firstVisibleItem, 0);
				}
				break;
			}
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (groupAdapter != null) {
			updateGroupHeader(firstVisibleItem);
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			// A non-null adapter must implement GroupStateAdapter or the cast throws; a null
			// adapter keeps the previous groupAdapter.
			groupAdapter = (GroupStateAdapter) adapter;
		}
	}


	/**
	* 分组状态定义，分组顶部从底部进入的状态，分组顶部在线状态，分组顶部离线状态
	*/
	public interface GroupStateAdapter {
		public static final int GroupState_Head = 0;
		public static final int GroupState_Online = 1;
		public static final int GroupState_Outline = 2;


		public int getGroupState(int position);

		public void setGroupOffset(int position, int offset);
	}

}
